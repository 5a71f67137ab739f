// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.Notifier.
package com.hp.vse.ui.notifiers;

/**
 * Generates a client-side JavaScript fragment. Expression notifiers emit an expression without a
 * trailing ';'; statement notifiers emit statements each ending in ';'. The fragments call the
 * page runtime {@link #RUNTIME_JS}, which every page includes in its head.
 */
public abstract class Notifier
{
    /**
     * The page runtime. Form conventions: the page form has id/name "vseForm" and a hidden input
     * "vse.action"; inputs have name = id = gadget name; menu-bound table selection inputs carry
     * data-vse-types (comma-joined selection types) and value = row id.
     */
    public static final String RUNTIME_JS =
        "var sURL = null;\n"
        + "function vseForm() {\n"
        + "  var f = document.getElementById('vseForm');\n"
        + "  if (!f || f.tagName != 'FORM') f = document.forms['vseForm'];\n"
        + "  if (!f && document.forms.length > 0) f = document.forms[0];\n"
        + "  if (!f) {\n"
        + "    f = document.createElement('form'); f.id = 'vseForm'; f.name = 'vseForm'; f.method = 'post';\n"
        + "    f.action = location.pathname; document.body.appendChild(f);\n"
        + "  }\n"
        + "  return f;\n"
        + "}\n"
        + "function vseHidden(f, name, value) {\n"
        + "  var e = f.elements[name];\n"
        + "  if (e && !e.tagName && e.length) e = e[0];\n"
        + "  if (!e) {\n"
        + "    e = document.createElement('input'); e.type = 'hidden'; e.name = name; f.appendChild(e);\n"
        + "  }\n"
        + "  e.disabled = false; e.value = value;\n"
        + "  return e;\n"
        + "}\n"
        + "function vsePageUrl() {\n"
        + "  var p = location.pathname; var i = p.lastIndexOf('/');\n"
        + "  return p.substring(i + 1) + location.search;\n"
        + "}\n"
        + "var vseSubmitting = false;\n"
        + "function vseSubmit(f) {\n"
        + "  if (vseSubmitting) return;\n"
        + "  vseSubmitting = true;\n"
        + "  setTimeout(function () { vseSubmitting = false; }, 5000);\n"
        + "  vseHidden(f, 'vse.page', vsePageUrl());\n"
        + "  f.submit();\n"
        + "}\n"
        + "function formSubmit(nameEqValue) {\n"
        + "  var f = vseForm(); var s = '' + nameEqValue; var i = s.indexOf('=');\n"
        + "  if (i > 0) vseHidden(f, s.substring(0, i), s.substring(i + 1));\n"
        + "  else if (s.length > 0) vseHidden(f, s, '');\n"
        + "  if (f.elements['vse.action']) vseHidden(f, 'vse.action', '');\n"
        + "  vseSubmit(f);\n"
        + "}\n"
        + "function vseAction(encoded) {\n"
        + "  var f = vseForm();\n"
        + "  vseHidden(f, 'vse.action', encoded);\n"
        + "  vseSubmit(f);\n"
        + "}\n"
        + "function vseEls(name) {\n"
        + "  var r = []; var l = document.getElementsByName(name); var i;\n"
        + "  for (i = 0; i < l.length; i++) r.push(l[i]);\n"
        + "  if (r.length == 0) { var e = document.getElementById(name); if (e) r.push(e); }\n"
        + "  return r;\n"
        + "}\n"
        + "function vseIsChoice(e) { return e.type == 'radio' || e.type == 'checkbox'; }\n"
        + "function vseGet(name) {\n"
        + "  var l = vseEls(name); var i;\n"
        + "  for (i = 0; i < l.length; i++) {\n"
        + "    var e = l[i];\n"
        + "    if (vseIsChoice(e)) { if (e.checked) return e.value; }\n"
        + "    else if (e.value !== undefined) return e.value;\n"
        + "  }\n"
        + "  return '';\n"
        + "}\n"
        + "function vseSet(name, value) {\n"
        + "  var l = vseEls(name); var v = (value == null) ? '' : '' + value; var i, j;\n"
        + "  for (i = 0; i < l.length; i++) {\n"
        + "    var e = l[i];\n"
        + "    if (vseIsChoice(e)) e.checked = (e.value == v && v != '');\n"
        + "    else if (e.tagName == 'SELECT') {\n"
        + "      for (j = 0; j < e.options.length; j++) e.options[j].selected = (e.options[j].value == v);\n"
        + "    }\n"
        + "    else if (e.value !== undefined) e.value = v;\n"
        + "  }\n"
        + "}\n"
        + "function vseClear(name) { vseSet(name, ''); }\n"
        + "function vseDisable(name, disabled) {\n"
        + "  var l = vseEls(name); var i;\n"
        + "  for (i = 0; i < l.length; i++) {\n"
        + "    l[i].disabled = disabled;\n"
        + "    var s = l[i].getElementsByTagName ? l[i].getElementsByTagName('*') : []; var j;\n"
        + "    for (j = 0; j < s.length; j++) if ('disabled' in s[j]) s[j].disabled = disabled;\n"
        + "  }\n"
        + "}\n"
        + "function vseAttr(name, attr, value) {\n"
        + "  var l = vseEls(name); var i;\n"
        + "  for (i = 0; i < l.length; i++) l[i][attr] = value;\n"
        + "}\n"
        + "function vseShow(id, show) {\n"
        + "  var e = document.getElementById(id);\n"
        + "  if (!e) { var l = document.getElementsByName(id); if (l.length > 0) e = l[0]; }\n"
        + "  if (e) e.style.display = show ? '' : 'none';\n"
        + "}\n"
        + "function vseOpenWindow(url, name, features) {\n"
        + "  var w = window.open(url, name, features);\n"
        + "  if (w) { try { w.focus(); } catch (ex) { } }\n"
        + "  return w;\n"
        + "}\n"
        + "function vseRefresh() {\n"
        + "  if (sURL) { location.href = sURL; return; }\n"
        + "  location.href = location.pathname + location.search;\n"
        + "}\n"
        + "function vseSelInfo(types, scope) {\n"
        + "  var r = { ids: [], other: 0 }; var l = document.getElementsByTagName('input'); var i, j;\n"
        + "  for (i = 0; i < l.length; i++) {\n"
        + "    var e = l[i]; var t = e.getAttribute('data-vse-types');\n"
        + "    if (t == null || !e.checked || e.disabled) continue;\n"
        + "    var et = t.split(','); var inType = false, inScope = !scope;\n"
        + "    for (j = 0; j < et.length; j++) {\n"
        + "      if (vseIn(et[j], types)) inType = true;\n"
        + "      if (scope && vseIn(et[j], scope)) inScope = true;\n"
        + "    }\n"
        + "    if (inType) { if (!vseIn(e.value, r.ids)) r.ids.push(e.value); }\n"
        + "    else if (inScope) r.other++;\n"
        + "  }\n"
        + "  return r;\n"
        + "}\n"
        + "function vseIn(x, arr) { var i; for (i = 0; i < arr.length; i++) if (arr[i] == x) return true; return false; }\n"
        + "var vseMenuScope = null;\n"
        + "function vseObjectsSelected(types, mandatory) {\n"
        + "  var s = vseSelInfo(types, vseMenuScope);\n"
        + "  return s.other == 0 && (!mandatory || s.ids.length > 0);\n"
        + "}\n"
        + "function vseSingleObjectSelected(types, mandatory) {\n"
        + "  var s = vseSelInfo(types, vseMenuScope);\n"
        + "  return s.other == 0 && s.ids.length <= 1 && (!mandatory || s.ids.length == 1);\n"
        + "}\n"
        + "function vseSelIds(types, multiple) {\n"
        + "  var ids = vseSelInfo(types, null).ids;\n"
        + "  if (!multiple && ids.length > 1) ids = [ids[0]];\n"
        + "  return ids.join(',');\n"
        + "}\n"
        + "function vseMenuOk(el) {\n"
        + "  var c = el.getAttribute('data-vse-cond');\n"
        + "  if (!c) return true;\n"
        + "  try { return !!(new Function('return (' + c + ');'))(); } catch (ex) { return false; }\n"
        + "}\n"
        + "function vseMenuRefresh() {\n"
        + "  var l = document.getElementsByTagName('a'); var i;\n"
        + "  for (i = 0; i < l.length; i++) {\n"
        + "    var e = l[i]; if (e.getAttribute('data-vse-js') == null) continue;\n"
        + "    var ok = vseMenuOk(e);\n"
        + "    e.className = ok ? 'vseMenuItem' : 'vseMenuItem vseMenuUnmet';\n"
        + "    e.title = ok ? (e.getAttribute('data-vse-desc') || '') : (e.getAttribute('data-vse-reason') || '');\n"
        + "  }\n"
        + "}\n"
        + "function vseMenuClick(el) {\n"
        + "  if (!vseMenuOk(el)) { var r = el.getAttribute('data-vse-reason'); if (r) alert(r); return false; }\n"
        + "  (new Function(el.getAttribute('data-vse-js'))).call(el);\n"
        + "  return false;\n"
        + "}\n"
        + "if (window.addEventListener) {\n"
        + "  window.addEventListener('load', vseMenuRefresh, false);\n"
        + "  window.addEventListener('pageshow', function () { vseSubmitting = false; }, false);\n"
        + "  document.addEventListener('click', function (ev) {\n"
        + "    var t = ev.target; if (t && t.getAttribute && t.getAttribute('data-vse-types') != null) setTimeout(vseMenuRefresh, 0);\n"
        + "  }, false);\n"
        + "  document.addEventListener('change', function (ev) {\n"
        + "    var t = ev.target; if (t && t.getAttribute && t.getAttribute('data-vse-types') != null) vseMenuRefresh();\n"
        + "  }, false);\n"
        + "}\n";

    /** Returns the JavaScript text of this notifier. */
    public abstract String emit();

    /**
     * The text as a statement: emit() followed by ';' unless it is empty or already ends with
     * ';' or '}'. Use this where the text runs on its own (event attributes, body onload).
     */
    public String emitStatement()
    {
        return asStatement(emit());
    }

    public String toString()
    {
        return emit();
    }

    static String asStatement(String js)
    {
        if (js == null) {
            return "";
        }
        String t = js.trim();
        if (t.length() == 0 || t.endsWith(";") || t.endsWith("}")) {
            return js;
        }
        return js + ";";
    }

    /**
     * A single-quoted JavaScript string literal of the text, fully escaped; '<', '>' and '&' are
     * escaped too so that the literal is safe inside a script element.
     */
    public static String quote(String s)
    {
        if (s == null) {
            return "''";
        }
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\t': sb.append("\\t"); break;
            case '<': sb.append("\\u003c"); break;
            case '>': sb.append("\\u003e"); break;
            case '&': sb.append("\\u0026"); break;
            case '\u2028': sb.append("\\u2028"); break;
            case '\u2029': sb.append("\\u2029"); break;
            default:
                if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                }
                else {
                    sb.append(c);
                }
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /** A JavaScript array literal of quoted strings. */
    public static String quoteArray(String[] items)
    {
        StringBuilder sb = new StringBuilder("[");
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(quote(items[i]));
            }
        }
        return sb.append(']').toString();
    }
}
