// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.AddonListG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A list edited in the browser: the add/edit/update/remove buttons (placed by the caller) move
 * values between the input gadgets of the columns and the list rows. The rows travel to the
 * server in a hidden input (getHiddenInputs) that getTableData decodes.
 */
public class AddonListG extends Gadget
{
    /** A column: getNotifier() is the JS expression giving the cell text from the inputs. */
    public abstract static class Col
    {
        private final String header;

        public Col(String header)
        {
            this.header = header;
        }

        public String getHeader()
        {
            return header;
        }

        public abstract Notifier getNotifier();

        /** Statement run after add/update (null = none). */
        String resetJS()
        {
            return null;
        }

        /** Statement loading the cell text (JS variable value) into the inputs (null = none). */
        String updateJS()
        {
            return null;
        }
    }

    /** A column whose inputs can be reset and loaded back from a cell. */
    public abstract static class UpdatableCol extends Col
    {
        public UpdatableCol(String header)
        {
            super(header);
        }

        public abstract Notifier getResetNotifier();

        public abstract Notifier getUpdateNotifier();

        String resetJS()
        {
            Notifier n = getResetNotifier();
            return n != null ? n.emitStatement() : null;
        }

        String updateJS()
        {
            Notifier n = getUpdateNotifier();
            return n != null ? n.emitStatement() : null;
        }
    }

    /** A column holding the value of one input gadget. */
    public static class ColByInput extends UpdatableCol
    {
        protected Gadget input;
        private final String defaultValue;

        public ColByInput(String header, Gadget input)
        {
            this(header, input, null);
        }

        /** defaultValue: what the input is reset to after add/update. */
        public ColByInput(String header, Gadget input, String defaultValue)
        {
            super(header);
            this.input = input;
            this.defaultValue = defaultValue;
        }

        public Notifier getNotifier()
        {
            return new GetFieldValueNotifier(input.getName());
        }

        public Notifier getResetNotifier()
        {
            return defaultValue != null ? new SetFieldValueNotifier(input, defaultValue)
                                        : new ClearFieldValueNotifier(input.getName());
        }

        public Notifier getUpdateNotifier()
        {
            return new SetFieldValueNotifier(input, new VariableNotifier("value"));
        }
    }

    /** A column holding the selected row id(s) of a ColumnTableG. */
    public static class ColByTableSelection extends Col
    {
        private final ColumnTableG table;

        public ColByTableSelection(String header, ColumnTableG table)
        {
            super(header);
            this.table = table;
        }

        public Notifier getNotifier()
        {
            return new SimpleNotifier("vseAl.tableSel(" + jsString(ColumnTableG.selectionField(table.getName())) + ")");
        }

        String updateJS()
        {
            return "vseAl.setTableSel(" + jsString(ColumnTableG.selectionField(table.getName())) + ", value);";
        }
    }

    /** A column holding all rows of a nested AddonListG, encoded with the delimiter. */
    public static class ColByAddonList extends Col
    {
        private final AddonListG list;
        private final String delimiter;

        public ColByAddonList(String header, AddonListG list, String delimiter)
        {
            super(header);
            this.list = list;
            this.delimiter = delimiter;
        }

        public Notifier getNotifier()
        {
            return new SimpleNotifier("vseAl.encode(" + jsString(list.getName()) + ", " + jsString(delimiter) + ")");
        }

        String resetJS()
        {
            return "vseAl.load(" + jsString(list.getName()) + ", '', " + jsString(delimiter) + ");";
        }

        String updateJS()
        {
            return "vseAl.load(" + jsString(list.getName()) + ", value, " + jsString(delimiter) + ");";
        }
    }

    private static final String SCRIPT =
        "if (!window.vseAl) { window.vseAl = {\n"
        + " lists: {},\n"
        + " init: function(name, ncols, rows) { this.lists[name] = {ncols: ncols, rows: rows, editing: -1}; this.render(name); },\n"
        + " render: function(name) {\n"
        + "  var l = this.lists[name]; var tb = document.getElementById(name + '.rows');\n"
        + "  while (tb.firstChild) { tb.removeChild(tb.firstChild); }\n"
        + "  for (var i = 0; i < l.rows.length; i++) {\n"
        + "   var tr = document.createElement('tr'); var td = document.createElement('td');\n"
        + "   var cb = document.createElement('input'); cb.type = 'checkbox'; cb.name = name + '.sel'; cb.value = i;\n"
        + "   td.appendChild(cb); tr.appendChild(td);\n"
        + "   for (var j = 0; j < l.ncols; j++) { td = document.createElement('td');\n"
        + "    td.appendChild(document.createTextNode(l.rows[i][j] == null ? '' : String(l.rows[i][j]))); tr.appendChild(td); }\n"
        + "   if (i == l.editing) { tr.style.backgroundColor = '#ffffcc'; }\n"
        + "   tb.appendChild(tr);\n"
        + "  }\n"
        + "  var e = document.getElementById(name + '.empty'); if (e) { e.style.display = l.rows.length ? 'none' : ''; }\n"
        + "  var enc = [];\n"
        + "  for (var i = 0; i < l.rows.length; i++) { for (var j = 0; j < l.ncols; j++) {\n"
        + "   enc.push(encodeURIComponent(l.rows[i][j] == null ? '' : String(l.rows[i][j]))); } }\n"
        + "  var h = document.getElementById(name); if (h) { h.value = l.ncols + ':' + enc.join(','); }\n"
        + " },\n"
        + " checked: function(name) { var r = []; var o = document.getElementsByName(name + '.sel');\n"
        + "  for (var i = 0; i < o.length; i++) { if (o[i].checked) { r.push(parseInt(o[i].value, 10)); } } return r; },\n"
        + " add: function(name, cells) { var l = this.lists[name]; l.rows.push(cells); l.editing = -1; this.render(name); },\n"
        + " remove: function(name) { var l = this.lists[name]; var c = this.checked(name);\n"
        + "  for (var k = c.length - 1; k >= 0; k--) { l.rows.splice(c[k], 1); } l.editing = -1; this.render(name); },\n"
        + " edit: function(name) { var l = this.lists[name]; var c = this.checked(name); if (!c.length) { return null; }\n"
        + "  l.editing = c[0]; this.render(name); return l.rows[c[0]]; },\n"
        + " update: function(name, cells) { var l = this.lists[name]; var i = l.editing;\n"
        + "  if (i < 0) { var c = this.checked(name); if (!c.length) { return false; } i = c[0]; }\n"
        + "  l.rows[i] = cells; l.editing = -1; this.render(name); return true; },\n"
        + " encode: function(name, delim) { var l = this.lists[name]; var a = [];\n"
        + "  for (var i = 0; i < l.rows.length; i++) { for (var j = 0; j < l.ncols; j++) { a.push(l.rows[i][j]); } }\n"
        + "  return a.join(delim); },\n"
        + " load: function(name, text, delim) { var l = this.lists[name]; l.rows = []; l.editing = -1;\n"
        + "  if (text != null && text !== '') { var a = String(text).split(delim);\n"
        + "   for (var i = 0; i + l.ncols <= a.length; i += l.ncols) { l.rows.push(a.slice(i, i + l.ncols)); } }\n"
        + "  this.render(name); },\n"
        + " tableSel: function(field) { var r = []; var o = document.getElementsByName(field);\n"
        + "  for (var i = 0; i < o.length; i++) { if (o[i].checked) { r.push(o[i].value); } } return r.join(','); },\n"
        + " setTableSel: function(field, value) { var v = String(value).split(','); var o = document.getElementsByName(field);\n"
        + "  for (var i = 0; i < o.length; i++) { o[i].checked = false; for (var k = 0; k < v.length; k++) {\n"
        + "   if (o[i].value == v[k]) { o[i].checked = true; } } } }\n"
        + "}; }\n";

    private final Col[] columns;
    private final boolean sorted;
    private final int headerRows;
    private final List<String[]> rows = new ArrayList<String[]>();
    private String caption;
    private final HiddenInputG hiddenInput;

    /** (context, name, columns, sorted (unused: rows keep their order), header rows shown (0 or 1)) */
    public AddonListG(Context context, String name, Col[] columns, boolean sorted, int headerRows)
    {
        super(context, name);
        this.columns = columns;
        this.sorted = sorted;
        this.headerRows = headerRows;
        this.hiddenInput = new HiddenInputG(context, name, null);
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public void addRow(String[] row)
    {
        rows.add(row.clone());
    }

    /** The hidden inputs carrying the rows; the caller adds them to the page form. */
    public Collection getHiddenInputs()
    {
        hiddenInput.setValue(encodeRows());
        List<HiddenInputG> list = new ArrayList<HiddenInputG>();
        list.add(hiddenInput);
        return list;
    }

    private String encodeRows()
    {
        StringBuilder b = new StringBuilder();
        b.append(columns.length).append(':');
        boolean first = true;
        for (String[] row : rows) {
            for (int j = 0; j < columns.length; j++) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                b.append(uriEncode(j < row.length && row[j] != null ? row[j] : ""));
            }
        }
        return b.toString();
    }

    private static String uriEncode(String s)
    {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The submitted rows of the named list: a Collection of String[] (one String per column). */
    public static Collection getTableData(Context context, String name)
    {
        List<String[]> result = new ArrayList<String[]>();
        String value = get(context, name);
        if (value == null) {
            return result;
        }
        int colon = value.indexOf(':');
        if (colon < 0) {
            return result;
        }
        int n;
        try {
            n = Integer.parseInt(value.substring(0, colon));
        } catch (NumberFormatException e) {
            return result;
        }
        String data = value.substring(colon + 1);
        if (n <= 0 || data.length() == 0) {
            return result;
        }
        String[] cells = data.split(",", -1);
        try {
            for (int i = 0; i + n <= cells.length; i += n) {
                String[] row = new String[n];
                for (int j = 0; j < n; j++) {
                    row[j] = URLDecoder.decode(cells[i + j], "UTF-8");
                }
                result.add(row);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** Encodes rows as one flat, delimiter-separated sequence of cells. */
    public static String encodeTableData(String[][] rows, String delimiter)
    {
        StringBuilder b = new StringBuilder();
        boolean first = true;
        for (String[] row : rows) {
            for (String cell : row) {
                if (!first) {
                    b.append(delimiter);
                }
                first = false;
                b.append(cell != null ? cell : "");
            }
        }
        return b.toString();
    }

    /** Splits an encoded sequence of cells into rows of n cells. */
    public static String[][] decodeTableData(String data, int n, String delimiter)
    {
        if (data == null || data.length() == 0 || n <= 0) {
            return new String[0][];
        }
        String[] cells = data.split(Pattern.quote(delimiter), -1);
        int count = cells.length / n;
        String[][] result = new String[count][];
        for (int i = 0; i < count; i++) {
            result[i] = new String[n];
            System.arraycopy(cells, i * n, result[i], 0, n);
        }
        return result;
    }

    public ButtonG getAddButton()
    {
        StringBuilder js = new StringBuilder("vseAl.add(").append(jsString(getName())).append(", ").append(cellsJS()).append(");");
        js.append(resetJS());
        return new ListButton(getContext(), getName() + ".add", "Add", js.toString());
    }

    public ButtonG getEditButton()
    {
        StringBuilder js = new StringBuilder("var vseRow = vseAl.edit(").append(jsString(getName())).append(");");
        js.append(" if (vseRow) { var value;");
        for (int j = 0; j < columns.length; j++) {
            String update = columns[j].updateJS();
            if (update != null && update.length() > 0) {
                js.append(" value = vseRow[").append(j).append("]; ").append(update);
            }
        }
        js.append(" }");
        return new ListButton(getContext(), getName() + ".edit", "Edit", js.toString());
    }

    public ButtonG getUpdateButton()
    {
        StringBuilder js = new StringBuilder("if (vseAl.update(").append(jsString(getName())).append(", ")
            .append(cellsJS()).append(")) {").append(resetJS()).append("}");
        return new ListButton(getContext(), getName() + ".update", "Update", js.toString());
    }

    public ButtonG getRemoveButton()
    {
        return new ListButton(getContext(), getName() + ".remove", "Remove",
                              "vseAl.remove(" + jsString(getName()) + ");");
    }

    private String cellsJS()
    {
        StringBuilder b = new StringBuilder("[");
        for (int j = 0; j < columns.length; j++) {
            if (j > 0) {
                b.append(", ");
            }
            Notifier n = columns[j].getNotifier();
            b.append('(').append(n != null ? n.emit() : "''").append(')');
        }
        return b.append(']').toString();
    }

    private String resetJS()
    {
        StringBuilder b = new StringBuilder();
        for (Col c : columns) {
            String reset = c.resetJS();
            if (reset != null) {
                b.append(' ').append(reset);
            }
        }
        return b.toString();
    }

    public NodeList getNodeList(Document document)
    {
        Element div = document.createElement("div");
        div.setAttribute("class", "vse-addonlist");
        applyAttributes(div);
        if (caption != null && caption.length() > 0) {
            Element c = element(document, "div", caption);
            c.setAttribute("style", "font-weight: bold; padding: 2px 0px;");
            div.appendChild(c);
        }
        Element table = document.createElement("table");
        table.setAttribute("id", getName() + ".table");
        table.setAttribute("border", "1");
        table.setAttribute("cellspacing", "0");
        table.setAttribute("cellpadding", "3");
        table.setAttribute("style", "border-collapse: collapse; min-width: 200px;");
        if (headerRows > 0) {
            Element thead = document.createElement("thead");
            Element tr = document.createElement("tr");
            tr.setAttribute("style", "background-color: #dddddd;");
            tr.appendChild(document.createElement("th"));
            for (Col col : columns) {
                Element th = element(document, "th", col.getHeader() != null ? col.getHeader() : "");
                th.setAttribute("align", "left");
                tr.appendChild(th);
            }
            thead.appendChild(tr);
            table.appendChild(thead);
        }
        Element tbody = document.createElement("tbody");
        tbody.setAttribute("id", getName() + ".rows");
        // filled by the script below; the server-side rows are also rendered for browsers without it
        for (String[] row : rows) {
            Element tr = document.createElement("tr");
            tr.appendChild(document.createElement("td"));
            for (int j = 0; j < columns.length; j++) {
                tr.appendChild(element(document, "td", j < row.length && row[j] != null ? row[j] : ""));
            }
            tbody.appendChild(tr);
        }
        table.appendChild(tbody);
        div.appendChild(table);
        Element empty = element(document, "div", "\u00a0");
        empty.setAttribute("id", getName() + ".empty");
        div.appendChild(empty);

        StringBuilder init = new StringBuilder(SCRIPT);
        init.append("vseAl.init(").append(jsString(getName())).append(", ").append(columns.length).append(", [");
        for (int i = 0; i < rows.size(); i++) {
            init.append(i > 0 ? ", [" : "[");
            String[] row = rows.get(i);
            for (int j = 0; j < columns.length; j++) {
                if (j > 0) {
                    init.append(", ");
                }
                init.append(jsString(j < row.length && row[j] != null ? row[j] : ""));
            }
            init.append(']');
        }
        init.append("]);\n");
        Element script = document.createElement("script");
        script.setAttribute("type", "text/javascript");
        script.appendChild(document.createTextNode(init.toString()));
        div.appendChild(script);
        return single(document, div);
    }

    /** A button of the list, running the list's script. */
    private static final class ListButton extends ButtonG
    {
        private final String js;

        ListButton(Context context, String name, String label, String js)
        {
            super(context, name, label, Size.SECONDARY);
            this.js = js;
        }

        protected String getOnClickJS()
        {
            return js;
        }
    }
}
