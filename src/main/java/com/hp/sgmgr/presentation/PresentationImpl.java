/*
 * Holds a named, ordered set of fields and a flat list of rows, and renders them as gadgets: a
 * property list with one row per field and one column per data row, a column table with one row
 * per data row, or a matrix. Rows come from createRow or createDetailRow; detail rows are also
 * kept in groups keyed by group id. A presentation linked to a master through setDetail or
 * setMaster shows only the detail rows whose group ids are selected in the master, then only those
 * that every added filter includes. The master's selection is captured only while its own table is
 * rendered, so the master's createTable must run before the detail renders anything.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.Filter;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.DetailTableG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.styles.Length;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

public class PresentationImpl implements Presentation {
    /**
     * Supplies the rendering context, unique gadget names, resource strings and layouts used by
     * every create method.
     */
    private PageHelper helper;
    private FieldSet fields;
    private FieldSet editableFields;
    private FieldSet requiredFields;
    private String name;
    private boolean menuBound;
    private boolean selectionEnabled;
    private SELECTION_MODE selectionMode;
    private PresentationModule owner;

    private List rows;
    private List selection;   // set after rendering
    // only one supported at the moment
    private List detailPresentations;
    /**
     * Maps a group id to the rows made by createDetailRow for it; each of these rows is also in
     * rows.
     */
    private Map detailRowGroups;
    private PresentationImpl master;

    private List filters;
    /**
     * MessageFormat arguments for the caption and empty message; when null the resource text is
     * used unchanged.
     */
    private Object[] titleParams;

    /**
     * Editable fields start empty and required fields start as all fields, so no label shows an
     * asterisk until setEditable adds fields.
     */
    public PresentationImpl(PageHelper helper, String name, FieldSet fields, PresentationModule owner) {
        this.helper = helper;
        this.name = name;
        this.fields = fields;
        this.owner = owner;
        this.titleParams = null;
        this.editableFields = new FieldSetImpl(Collections.EMPTY_LIST);
        this.requiredFields = fields;
        this.rows = new ArrayList();

        this.selectionMode = SELECTION_MODE.SINGLE;
        this.menuBound = false;
        this.selectionEnabled = false;
        this.detailPresentations = new ArrayList();
        this.detailRowGroups = new HashMap();
        this.filters = new ArrayList();
    }

    public String getName() {
        return name;
    }

    /**
     * The asterisk appears only when a field is both editable and required; for label "Name",
     * apostrophes true and required, the shown text is "Name:*" while the cell value stays "Name".
     * The help module gets the gadget last and returns what is actually placed.
     */
    Gadget createFieldLabel(Field field, boolean apostrophes) {
        boolean required = editableFields.contains(field) && requiredFields.contains(field);
        String label = getStringFieldLabel(field);
        String labelName = label + (apostrophes ? ":" : "") + (required ? "*" : "");
        StringG result = new StringG(helper.getContext(), helper.autoName(), labelName);
        result.setBold(true);
        result.setCellValue(label);
        return owner.getModules().help().attachHelp(field, helper, result);
    }

    public String getStringFieldLabel(Field field) {
        // The resource key is "Column." followed by the field's string form.
        return helper.getResourceString("Column." + field.toString());
    }

    public PresentationRow createRow(String id) {
        assert id != null;
        PresentationRowImpl row = new PresentationRowImpl(this, null, id);
        rows.add(row);
        return row;
    }

    /**
     * The stored id is composite, so group "g1" with id "r2" gives "g1.r2", and getRow must be
     * asked for that composite id.
     */
    public PresentationRow createDetailRow(String groupId, String id) {
        assert id != null;
        assert groupId != null;
        String autoId = groupId + "." + id;
        PresentationRowImpl row = new PresentationRowImpl(this, groupId, autoId);
        rows.add(row);

        // add row to appropriate group
        List group = (List)detailRowGroups.get(groupId);
        // Groups are created lazily on their first row.
        if (group == null) {
            group = new ArrayList();
            detailRowGroups.put(groupId, group);
        }

        group.add(row);

        return row;
    }

    public List getRows() {
        return rows;
    }

    public FieldSet getFields() {
        return fields;
    }

    public void setEditable(FieldSet editableFields, boolean editable) {
        // The adjusted set replaces the current one; passing false removes the given fields
        // instead of adding them.
        this.editableFields = set(this.editableFields, editableFields, editable);
    }

    public void setRequired(FieldSet requiredFields, boolean required) {
        this.requiredFields = set(this.requiredFields, requiredFields, required);
    }

    private FieldSet set(FieldSet fs, FieldSet fieldSet, boolean set) {
        if (set) {
            return fs.include(fieldSet);
        } else {
            return fs.exclude(fieldSet);
        }
    }

    /**
     * Fields are split into columns by ceiling division: 7 fields in 3 columns gives 3 per column,
     * holding fields 0-2, 3-5 and 6. The assert keeps the column count between one and the field
     * count.
     */
    public Gadget createPropertyList(int columns) {
        assert columns > 0 && columns <= fields.size();
        Gadget[] gadgets = new Gadget[columns];
        int rowsPerColumn = (fields.size() + columns - 1) / columns;
        for (int i = 0; i < columns; i++) {
            gadgets[i] = createPropertyListColumn(i, rowsPerColumn);
        }
        // A single column is returned as its table, without a layout around it.
        if (columns == 1) return gadgets[0];
        Length[] lengths = new Length[columns];
        for (int i = 0; i < columns - 1; i++) {
            // Every column but the last gets a fixed 350 pixel width; the last takes the remaining
            // space.
            lengths[i] = Length.pixels(350);
        }
        lengths[columns - 1] = Length.AUTO;
        return helper.createHorizontalLayout(gadgets, lengths);
    }

    /**
     * Each table has one column for labels plus one per visible row, and the offset in its name
     * keeps the names of sibling columns distinct.
     */
    private Gadget createPropertyListColumn(int ofs, int rows) {
        List rowList = getVisibleRows();
        DetailTableG table =
            new DetailTableG(helper.getContext(), helper.compName(name) + ".form" + ofs, rowList.size() + 1);
        int from = ofs * rows;
        int to = from + rows;
        // Clamping keeps the last column from reading past the final field.
        if (to > fields.size()) to = fields.size();
        for (int i = from; i < to; i++) {
            Field field = fields.get(i);
            Gadget gadgets[] = createPropertyListRowData(field);
            table.addRow(gadgets);
        }
        return table;
    }

    public Gadget createPropertyList() {
        return createPropertyList(1);
    }

    /**
     * Visible rows are recomputed here, so filters and the master selection in force at render
     * time decide the columns.
     */
    private Gadget[] createPropertyListRowData(Field field) {
        // create gadget array
        List rowList = getVisibleRows();
        Gadget gadgets[] = new Gadget[rowList.size() + 1];
        gadgets[0] = createFieldLabel(field, true);

        // fill gadget array
        for (int i = 0; i < rowList.size(); i++) {
            PresentationRowImpl row = (PresentationRowImpl)rowList.get(i);
            gadgets[i + 1] = row.createGadget(field);
        }

        return gadgets;
    }

    public ColumnTableG createTable() {
        return createTable(fields);
    }

    public ColumnTableG createTable(FieldSet visibleFields) {
        // Including the visible fields must not grow the set, so they have to be a subset of this
        // presentation's fields.
        assert fields.include(visibleFields).size() == fields.size() : visibleFields;
        TableRenderer renderer = new TableRenderer(visibleFields);
        return renderer.getTable();
    }

    public Gadget createFieldLabel(Field field) {
        return createFieldLabel(field, true);
    }

    PageHelper getHelper() {
        return helper;
    }

    PresentationModule getOwner() {
        return owner;
    }

    public PresentationRow getRow(String id) {
        // Linear search over all rows, detail rows included; returns null when no id matches.
        for (int i = 0; i < rows.size(); i++) {
            PresentationRow row = (PresentationRow)rows.get(i);
            if (row.getId().equals(id)) return row;
        }
        return null;
    }

    public Gadget createMatrix(Field rowField, Field columnField, FieldSet showFields,
        Presentation detailPresentation) {
        // The detail presentation is cast to this class, so it must be a PresentationImpl.
        return new MatrixG(helper, helper.compName(name) + ".matrix", owner, this,
            (PresentationImpl)detailPresentation, rowField, columnField, showFields);
    }

    // creates list with unique values of the specified field
    List getUniqueValues(Field field) {
        // The values are sorted by natural order, so they must be mutually comparable and
        // non-null, or Collections.sort throws.
        Set uniqueValues = new HashSet();
        for (Iterator itr = rows.iterator(); itr.hasNext();) {
            PresentationRowImpl row = (PresentationRowImpl)itr.next();
            Object value = row.getFieldValue(field);
            if (uniqueValues.contains(value)) continue;
            uniqueValues.add(value);
        }
        List result = new ArrayList(uniqueValues);
        Collections.sort(result);
        return result;
    }

    private String getCaption() {
        try {
            // A missing caption resource yields null, and the table is then left without a
            // caption.
            String text = helper.getResourceString0(name, "caption");
            if (titleParams != null) {
                text = MessageFormat.format(text, titleParams);
            }
            return text;
        } catch (MissingResourceException e) {
            return null;
        }
    }

    private String getEmptyMessage() {
        try {
            // As with the caption, a missing resource yields null and no empty message is set.
            String text = helper.getResourceString0(name, "emptyMessage");
            if (titleParams != null) {
                text = MessageFormat.format(text, titleParams);
            }
            return text;
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public void setDetail(Presentation detail) {
        // Only the detail side is called here; its setMaster then registers it back with this
        // master.
        detail.setMaster(this);
    }

    void onSetMaster(Presentation detail) {
        detailPresentations.add(detail);
    }

    public void setFilter(Filter filter) {
        filters.add(filter);
    }

    private List getVisibleRows() {
        // With no master and no filters the live rows list itself is returned, not a copy.
        List masterRows = master != null ? applyMasterDetail() : rows;
        if (filters.size() == 0) return masterRows;
        List visibleRows = new ArrayList();
        for (int i = 0; i < masterRows.size(); i++) {
            PresentationRow row = (PresentationRow)masterRows.get(i);
            // A row is kept only if every filter includes it; with no filters all rows pass.
            if (passesFilters(row)) {
                visibleRows.add(row);
            }
        }
        return visibleRows;
    }

    private boolean passesFilters(PresentationRow row) {
        for (int i = 0; i < filters.size(); i++) {
            Filter filter = (Filter)filters.get(i);
            if (!filter.isIncluded(row)) return false;
        }
        return true;
    }

    private List applyMasterDetail() {
        assert master != null;
        // collect the detail rows of every row selected in the master
        List result = new ArrayList();
        // The master's selected entries are its row ids, used here as group ids, so detail rows
        // must be created with the matching master row's id as their group.
        List selection = master.getSelection();
        for (int i = 0; i < selection.size(); i++) {
            List detailRows = getDetailRows((String)selection.get(i));
            // getDetailRows never returns null, so this check never skips a group.
            if (detailRows == null) continue;
            result.addAll(detailRows);
        }
        return result;
    }

    public void setTitleParams(Object[] titleParams) {
        this.titleParams = titleParams;
    }

    public SELECTION_MODE getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(SELECTION_MODE selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isMenuBound() {
        return menuBound;
    }

    public void setMenuBound(boolean menuBound) {
        this.menuBound = menuBound;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setMaster(Presentation master) {
        assert master != null;
        // The link must be made before any rows are added to this detail.
        assert rows.isEmpty();
        this.master = (PresentationImpl) master;
        ((PresentationImpl)master).onSetMaster(this);
    }

    PresentationImpl getDetail() {
        // Only a single detail presentation is supported here; the assert fails otherwise.
        assert detailPresentations.size() == 1;
        return (PresentationImpl) detailPresentations.get(0);
    }

    List getSelection() {
        // Filled only by a rendered table with a selection column; calling earlier trips the
        // assert.
        assert selection != null : "selection not calculated yet";
        return selection;
    }

    List getDetailRows(String groupId) {
        List result = (List)detailRowGroups.get(groupId);
        if (result == null) {
            // Groups with no rows get the shared immutable empty list.
            result = Collections.EMPTY_LIST;
        }
        return result;
    }

    /**
     * Renders one table per createTable call, doing all the work in its constructor; it sees the
     * enclosing presentation's state and stores the captured selection back into it.
     */
    private class TableRenderer {
        private FieldSet fields;
        private ColumnTableG table;

        TableRenderer(FieldSet visibleFields) {
            this.fields = visibleFields;

            // A selection column is needed for menu binding, explicit selection, or so that a
            // master's selection can drive its details.
            boolean selectionColumn =
                menuBound ||
                selectionEnabled ||
                !detailPresentations.isEmpty();

            table = initTableGadget(selectionColumn);
            fillTableGadget(table, selectionColumn);
            if (menuBound) {
                table.setPersistentSelection(owner.getSession());
            }

            if (selectionColumn) {
                // create selection support
                initSelection(table);
            }
        }

        public ColumnTableG getTable() {
            return table;
        }

        private ColumnTableG initTableGadget(boolean activeTable) {
            ColumnTableG result =
                new ColumnTableG(helper.getContext(),
                    helper.compName(name) + ".table", fields.size());

            String caption = getCaption();
            if (caption != null) {
                result.setCaption(caption);
            }

            String emptyStr = getEmptyMessage();
            // When this is a detail whose master has nothing selected, the empty message is
            // withheld, because the empty table then reflects the missing selection rather than
            // missing data.
            boolean masterSelectionEmpty = master != null && master.getSelection().isEmpty();
            if (emptyStr != null && !masterSelectionEmpty) {
                result.setEmptyStr(emptyStr);
            }

            result.setTableHeaders(createTableHeaders());
            if (activeTable) {
                // Multiple selection uses checkboxes; any other mode uses radio buttons.
                if (selectionMode == SELECTION_MODE.MULTIPLE) {
                    result.setCheckboxes(true);
                } else {
                    result.setRadioButtons(true);
                }
            }
            if (menuBound) {
                result.setModifySelection(true);
            }
            return result;
        }

        private Gadget[] createTableHeaders() {
            Gadget[] result = new Gadget[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                result[i] = createFieldLabel(field, false);
            }
            return result;
        }

        private void fillTableGadget(ColumnTableG table, boolean activeTable) {
            for (Iterator itr = getVisibleRows().iterator(); itr.hasNext();) {
                PresentationRow row = (PresentationRow)itr.next();
                Gadget[] rowGadgets = createTableRowGadgets(row);
                if (!activeTable) {
                    table.addRow(rowGadgets);
                } else {
                    // Rows of an active table are registered under their id so that the selection
                    // reported later consists of row ids.
                    List selectionType;
                    if (row.getSelectionType() != null) {
                        selectionType = Arrays.asList(row.getSelectionType().toSelectionTypes());
                    } else {
                        // A row without a selection type gets an empty list instead of null.
                        selectionType = new ArrayList();
                    }
                    table.addRow(rowGadgets, row.getId(), selectionType);
                }
            }
        }

        private void initSelection(ColumnTableG table) {
            if (!detailPresentations.isEmpty()) {
                // A master in single mode selects on click, and its first row is selected by
                // default so its details have rows to show.
                if (selectionMode == SELECTION_MODE.SINGLE) {
                    table.setOnClick(true);
                }
                table.setDefaultSelectionToFirstRow(true);
            }

            if (menuBound) {
                table.setPersistentSelection(owner.getSession());
            }
            Collection selectedRows = table.getSelection();
            // The selection is frozen as an unmodifiable copy; detail presentations read this
            // snapshot through getSelection.
            selection = Collections.unmodifiableList(new ArrayList(selectedRows));
        }

        private Gadget[] createTableRowGadgets(PresentationRow row) {
            // One gadget per field, following the order of the renderer's visible fields.
            Gadget[] result = new Gadget[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                result[i] = row.createGadget(field);
            }
            return result;
        }

    }
}
