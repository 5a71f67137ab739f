// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.ColumnTableG.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A sortable data table with an optional leading selection column of check boxes or radio
 * buttons named "&lt;table&gt;.rs" (value = row id). The selection is the forced one, else the
 * submitted/stored one, else the default one, else the first row when so configured.
 */
public class ColumnTableG extends Gadget
{
    private static final class Row
    {
        final Object[] cells;
        final String id;
        final String[] types;

        Row(Object[] cells, String id, String[] types)
        {
            this.cells = cells;
            this.id = id;
            this.types = types;
        }
    }

    private final int columns;
    private final List<Row> rows = new ArrayList<Row>();
    private Object[] headers;
    private String caption;
    private String emptyStr;
    private boolean checkboxes;
    private boolean radioButtons;
    private boolean onClick;
    private boolean modifySelection;
    private boolean persistent;
    private boolean userCanChangeSortOrder = true;
    private int defaultSortColumn = 0;
    private boolean defaultDescending;
    private boolean scrolling;
    private int scrollHeight;
    private final Map<Integer, String> columnWidths = new HashMap<Integer, String>();
    private final Map<String, String> tableAttrs = new LinkedHashMap<String, String>();
    private final List<Notifier> selectionNotifiers = new ArrayList<Notifier>();
    private List<String> forcedSelection;
    private List<String> defaultSelection;
    private boolean defaultSelectionToFirstRow;
    private final Set<String> exclusiveWith = new LinkedHashSet<String>();

    public ColumnTableG(Context context, String name, int columns)
    {
        super(context, name);
        this.columns = columns;
    }

    /** Name of the request field carrying a table's selection. */
    static String selectionField(String tableName)
    {
        return tableName + ".rs";
    }

    private static String sortField(String tableName)
    {
        return tableName + ".sort";
    }

    // ---- rows and headers ----

    public void addRow(Object[] cells)
    {
        addRow(cells, Integer.toString(rows.size()));
    }

    public void addRow(Object[] cells, String id)
    {
        rows.add(new Row(cells != null ? cells : new Object[0], id, new String[0]));
    }

    public void addRow(Object[] cells, String id, List types)
    {
        String[] t = types != null ? (String[]) types.toArray(new String[types.size()]) : new String[0];
        rows.add(new Row(cells != null ? cells : new Object[0], id, t));
    }

    public void setTableHeaders(Object[] headers)
    {
        this.headers = headers;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public void setEmptyStr(String emptyStr)
    {
        this.emptyStr = emptyStr;
    }

    public int getTableSize()
    {
        return rows.size();
    }

    public boolean isTableEmpty()
    {
        return rows.isEmpty();
    }

    public void addTableAttr(String name, String value)
    {
        tableAttrs.put(name, value);
    }

    public void setColumnWidth(int column, String width)
    {
        columnWidths.put(column, width);
    }

    public void setScrolling(boolean scrolling, int height)
    {
        this.scrolling = scrolling;
        this.scrollHeight = height;
    }

    // ---- sorting ----

    /** Initial sort column; -1 keeps the insertion order. */
    public void setDefaultSortOrder(int column)
    {
        setDefaultSortOrder(column, false);
    }

    /** Initial sort column and direction (true = descending). */
    public void setDefaultSortOrder(int column, boolean descending)
    {
        this.defaultSortColumn = column;
        this.defaultDescending = descending;
    }

    public void setUserCanChangeSortOrder(boolean userCanChange)
    {
        this.userCanChangeSortOrder = userCanChange;
    }

    // ---- selection ----

    public void setCheckboxes(boolean checkboxes)
    {
        this.checkboxes = checkboxes;
        if (checkboxes) {
            radioButtons = false;
        }
    }

    public void setRadioButtons(boolean radioButtons)
    {
        this.radioButtons = radioButtons;
        if (radioButtons) {
            checkboxes = false;
        }
    }

    public void setOnClick(boolean onClick)
    {
        this.onClick = onClick;
    }

    public void addSelectionNotifier(Notifier notifier)
    {
        selectionNotifiers.add(notifier);
    }

    public void setPersistentSelection(GlibSession session)
    {
        this.persistent = true;
    }

    public void setModifySelection(boolean modifySelection)
    {
        this.modifySelection = modifySelection;
    }

    public void setSelection(String[] ids)
    {
        forcedSelection = new ArrayList<String>(Arrays.asList(ids != null ? ids : new String[0]));
    }

    public void setSelection(Collection ids)
    {
        forcedSelection = new ArrayList<String>();
        if (ids != null) {
            for (Object id : ids) {
                forcedSelection.add(String.valueOf(id));
            }
        }
    }

    public void setDefaultSelection(Collection ids)
    {
        defaultSelection = new ArrayList<String>();
        if (ids != null) {
            for (Object id : ids) {
                defaultSelection.add(String.valueOf(id));
            }
        }
    }

    public void setDefaultSelectionToFirstRow(boolean firstRow)
    {
        this.defaultSelectionToFirstRow = firstRow;
    }

    /** Selecting in one of the tables clears the selection of the others. */
    public static void makeSelectionMutuallyExclusive(ColumnTableG[] tables)
    {
        for (ColumnTableG t : tables) {
            for (ColumnTableG other : tables) {
                if (other != t) {
                    t.exclusiveWith.add(other.getName());
                }
            }
        }
    }

    /** Row ids selected in the submitted (or stored) form for the named table. */
    public static Collection getSelection(Context context, String name)
    {
        String value = get(context, selectionField(name));
        if (value == null || value.length() == 0) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(value.split(",")));
    }

    /** The current selection (row ids). */
    public Collection getSelection()
    {
        List<String> result = new ArrayList<String>();
        if (forcedSelection != null) {
            result.addAll(existing(forcedSelection));
        } else if (isStored(getContext(), selectionField(getName()))
                   && (getSelection(getContext(), getName()).isEmpty()
                       || !existing(getSelection(getContext(), getName())).isEmpty())) {
            result.addAll(existing(getSelection(getContext(), getName())));
        } else if (defaultSelection != null) {
            result.addAll(existing(defaultSelection));
        } else if (defaultSelectionToFirstRow && !rows.isEmpty()) {
            result.add(sortedRows().get(0).id);
        }
        if (radioButtons && result.size() > 1) {
            return new ArrayList<String>(result.subList(0, 1));
        }
        return result;
    }

    private List<String> existing(Collection ids)
    {
        Set<String> known = new LinkedHashSet<String>();
        for (Row r : rows) {
            known.add(r.id);
        }
        List<String> result = new ArrayList<String>();
        for (Object id : ids) {
            if (known.contains(String.valueOf(id)) && !result.contains(String.valueOf(id))) {
                result.add(String.valueOf(id));
            }
        }
        return result;
    }

    // ---- rendering ----

    private int[] sortOrder()
    {
        int column = defaultSortColumn;
        boolean descending = defaultDescending;
        String stored = userCanChangeSortOrder ? get(getContext(), sortField(getName())) : null;
        if (stored != null && stored.length() > 0) {
            try {
                descending = stored.endsWith("d");
                column = Integer.parseInt(descending || stored.endsWith("a") ? stored.substring(0, stored.length() - 1) : stored);
            } catch (NumberFormatException e) {
                column = defaultSortColumn;
                descending = defaultDescending;
            }
        }
        return new int[] { column, descending ? 1 : 0 };
    }

    private List<Row> sortedRows()
    {
        List<Row> sorted = new ArrayList<Row>(rows);
        int[] order = sortOrder();
        final int column = order[0];
        final boolean descending = order[1] == 1;
        if (column >= 0) {
            Collections.sort(sorted, new Comparator<Row>() {
                public int compare(Row a, Row b)
                {
                    int c = compareKeys(key(a, column), key(b, column));
                    return descending ? -c : c;
                }
            });
        }
        return sorted;
    }

    private static Object key(Row row, int column)
    {
        if (column >= row.cells.length) {
            return null;
        }
        Object cell = row.cells[column];
        if (cell instanceof CellValue) {
            return ((CellValue) cell).getCellValue();
        }
        return textOf(cell);
    }

    @SuppressWarnings("unchecked")
    private static int compareKeys(Object a, Object b)
    {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            try {
                return ((Comparable) a).compareTo(b);
            } catch (RuntimeException e) {
                // fall back to the text
            }
        }
        if (a instanceof Comparable && b instanceof Comparable) {
            try {
                return ((Comparable) a).compareTo(b);
            } catch (RuntimeException e) {
                // fall back to the text
            }
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    private String selectionOnClick()
    {
        StringBuilder js = new StringBuilder();
        for (String other : exclusiveWith) {
            js.append("if (this.checked) { var o = document.getElementsByName(")
                .append(jsString(selectionField(other)))
                .append("); for (var i = 0; i < o.length; i++) { o[i].checked = false; } }");
        }
        js.append(CheckBoxG.emitAll(selectionNotifiers));
        if (onClick) {
            js.append("formSubmit('');");
        }
        return js.toString();
    }

    public NodeList getNodeList(Document document)
    {
        ContextImpl ctx = (ContextImpl) getContext();
        boolean selectable = checkboxes || radioButtons;
        List<String> selection = new ArrayList<String>((Collection<String>) getSelection());
        List<Row> sorted = sortedRows();
        String rsName = selectionField(getName());

        if (selectable) {
            ctx.registerCheckInput(rsName);
        }
        if (modifySelection) {
            Map<String, String[]> types = new LinkedHashMap<String, String[]>();
            for (Row r : rows) {
                types.put(r.id, r.types);
            }
            ctx.registerSelectionTable(getName(), types);
        }
        if ((modifySelection || persistent) && selectable) {
            // the effective selection becomes the remembered one
            set(ctx, rsName, selection.isEmpty() ? ContextImpl.EMPTY : String.join(",", selection));
        }

        Element div = document.createElement("div");
        div.setAttribute("id", getName());
        div.setAttribute("class", "vse-columntable");
        applyAttributes(div);
        if (caption != null && caption.length() > 0) {
            Element c = element(document, "div", caption);
            c.setAttribute("class", "vse-caption");
            c.setAttribute("style", "font-weight: bold; padding: 2px 0px;");
            div.appendChild(c);
        }
        Element table = document.createElement("table");
        table.setAttribute("class", "vse-table");
        table.setAttribute("border", "1");
        table.setAttribute("cellspacing", "0");
        table.setAttribute("cellpadding", "3");
        table.setAttribute("style", "border-collapse: collapse;");
        LayoutG.setAll(table, tableAttrs);
        Element scrollBox = div;
        if (scrolling && scrollHeight > 0) {
            scrollBox = document.createElement("div");
            scrollBox.setAttribute("style", "height: " + scrollHeight + "px; overflow: auto;");
            div.appendChild(scrollBox);
        }
        scrollBox.appendChild(table);

        if (headers != null) {
            Element thead = document.createElement("thead");
            Element tr = document.createElement("tr");
            tr.setAttribute("style", "background-color: #dddddd;");
            if (selectable) {
                Element th = document.createElement("th");
                th.setAttribute("width", "1%");
                if (checkboxes && !rows.isEmpty()) {
                    Element all = document.createElement("input");
                    all.setAttribute("type", "checkbox");
                    all.setAttribute("title", "Select all");
                    all.setAttribute("onclick", "var o = document.getElementsByName(" + jsString(rsName)
                        + "); for (var i = 0; i < o.length; i++) { if (!o[i].disabled && o[i].checked != this.checked)"
                        + " { o[i].checked = this.checked; " + (selectionNotifiers.isEmpty() && !onClick ? "" : "o[i].onclick && o[i].onclick(); ")
                        + "} }");
                    th.appendChild(all);
                }
                tr.appendChild(th);
            }
            int[] order = sortOrder();
            for (int i = 0; i < headers.length; i++) {
                Element th = document.createElement("th");
                th.setAttribute("align", "left");
                th.setAttribute("nowrap", "nowrap");
                if (columnWidths.containsKey(i)) {
                    th.setAttribute("width", columnWidths.get(i));
                }
                Element target = th;
                if (userCanChangeSortOrder && !rows.isEmpty()) {
                    String next = i + ((order[0] == i && order[1] == 0) ? "d" : "a");
                    String sort = "formSubmit(" + jsString(sortField(getName()) + "=" + next) + "); return false;";
                    if (headers[i] instanceof String) {
                        Element a = document.createElement("a");
                        a.setAttribute("href", "#");
                        a.setAttribute("onclick", sort);
                        th.appendChild(a);
                        target = a;
                    } else {
                        // a gadget header (a label with its help popup) is not put in a link: the whole cell sorts
                        th.setAttribute("onclick", sort);
                        th.setAttribute("style", "cursor: pointer;");
                    }
                }
                appendObject(target, headers[i], document);
                if (order[0] == i && !rows.isEmpty()) {
                    target.appendChild(document.createTextNode(order[1] == 1 ? " \u25bc" : " \u25b2"));
                }
                tr.appendChild(th);
            }
            thead.appendChild(tr);
            table.appendChild(thead);
        }

        Element tbody = document.createElement("tbody");
        table.appendChild(tbody);
        int width = Math.max(columns, headers != null ? headers.length : 0) + (selectable ? 1 : 0);
        if (rows.isEmpty()) {
            Element tr = document.createElement("tr");
            Element td = element(document, "td", emptyStr != null ? emptyStr : "");
            td.setAttribute("colspan", Integer.toString(Math.max(width, 1)));
            td.setAttribute("style", "font-style: italic;");
            tr.appendChild(td);
            tbody.appendChild(tr);
        }
        String onclick = selectable ? selectionOnClick() : "";
        for (Row row : sorted) {
            Element tr = document.createElement("tr");
            tr.setAttribute("valign", "top");
            if (selectable) {
                Element td = document.createElement("td");
                Element input = document.createElement("input");
                input.setAttribute("type", checkboxes ? "checkbox" : "radio");
                input.setAttribute("name", rsName);
                input.setAttribute("value", row.id);
                if (selection.contains(row.id)) {
                    input.setAttribute("checked", "checked");
                }
                if (modifySelection) {
                    input.setAttribute("data-vse-types", String.join(",", row.types));
                }
                if (onclick.length() > 0) {
                    input.setAttribute("onclick", onclick);
                }
                td.appendChild(input);
                tr.appendChild(td);
            }
            for (int i = 0; i < columns; i++) {
                Element td = document.createElement("td");
                if (columnWidths.containsKey(i)) {
                    td.setAttribute("width", columnWidths.get(i));
                }
                if (i < row.cells.length) {
                    appendObject(td, row.cells[i], document);
                }
                tr.appendChild(td);
            }
            tbody.appendChild(tr);
        }
        return single(document, div);
    }
}
