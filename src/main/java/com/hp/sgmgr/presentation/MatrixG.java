/*
 * Renders a two-dimensional table for a main/detail pair of presentations: each unique row-field
 * value of the main presentation becomes a table row, each unique column-field value of the detail
 * becomes a column, and each cell lists the selected data field's values from the detail rows at
 * that crossing. On each getNodeList call a new Renderer first picks the data field from the tab
 * selector's state. It then stores the row and column values in shared fields, fills a
 * rows-by-columns grid of lists, and builds the DOM table. The table is wrapped and placed as the
 * content of the selected tab, with one tab per data field.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.utils.gadgets.BlockFormatG;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.styles.Length;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A matrix gadget shows a matrix with rows and columns presenting 
 * the values for two different fields
 *  Each cell of the matrix shows the data of a field. If several rows
 * from the detail are included, all their values are shown in the cell
 * 
 */

public class MatrixG extends Gadget {

    private PageHelper helper;
    private PresentationImpl p; // the main presentation
    private PresentationImpl detailP; // the detail presentation
    private Field rowField; // field for the rows
    private Field colField; // field of the columns
    private FieldSet dataFields; // fields containing the data of the cells
    /**
     * Supplies the FieldRenderer for the column, row and selected data fields.
     */
    private PresentationModule owner;
    

    /**
     * Builds a new Renderer on every call, so the selected data field and the row and column
     * values are worked out again for each render.
     */
    public NodeList getNodeList(Document d) {
        Renderer renderer = new Renderer(d);
        return renderer.render();
    }

    public MatrixG (PageHelper helper, String name, PresentationModule owner,
            PresentationImpl p, PresentationImpl dp, Field rowField, 
            Field colField, FieldSet dataFields) {
        super(helper.getContext(), name);
        this.owner = owner;
        this.p = p;
        this.detailP = dp;
        this.helper = helper;
        this.colField = colField;
        this.rowField = rowField;
        this.dataFields = dataFields;
        // The assertions require the row field to be in the main presentation and the column field
        // to be in the detail. The third compares the detail's field count with the count of its
        // include(dataFields) result, expecting the data fields to add nothing.
        assert p.getFields().contains(rowField);
        assert dp.getFields().contains(colField);
        assert dp.getFields().include(dataFields).size() 
                == dp.getFields().size();
    }
    
    /**
     * Both lists are filled by createSelectedMatrix before initData and populateData read them.
     * search relies on Collections.binarySearch, so each list must be sorted in natural order.
     */
    private List rowValues; // the values of rowField in the main presentation
    private List columnValues; // the values of colField in the detail
    
    // initialize the data. Create an array of arraylists
    private List[][] initData () {
        // Builds a rowValues.size() by columnValues.size() grid in which every cell starts as an
        // empty list. For 2 row values and 3 column values this gives 6 empty lists, so a cell
        // that receives no detail data stays empty.
        List[][] data = new List[rowValues.size()][];
        for (int i = 0; i < rowValues.size(); i++) {
            data[i] = new List[columnValues.size()];
            for (int j = 0; j < columnValues.size(); j++) {
                data[i][j] = new ArrayList(1);
            }
        }
        return data;
    }

    private void populateData (Field dataField, List[][] data) {
        // For every main row, the row index comes from its rowField value. Every detail row
        // belonging to that main row then adds its dataField value to the cell at that row and at
        // the detail row's column index. Two detail rows of one main row with the same column
        // value both land in one cell, giving it two entries, which is why cells are lists.
        Iterator rows = p.getRows().iterator();
        while (rows.hasNext()) {
            PresentationRowImpl row = (PresentationRowImpl) rows.next();
            Object rowValue = row.getFieldValue(rowField);
            int rowNr = search(rowValues, rowValue);
            assert rowNr >= 0;            
            List dr = detailP.getDetailRows(row.getId());
            Iterator detailRows = dr.iterator();
            while (detailRows.hasNext()) {
                PresentationRowImpl d = (PresentationRowImpl) detailRows.next();
                Object columnValue = d.getFieldValue(colField);
                int colNr = search(columnValues, columnValue);
                assert colNr >= 0;
                data[rowNr][colNr].add(d.getFieldValue(dataField));
            }
        }
    }
    
    /**
     * Returns the index of an entry that equals the value, not merely one that compares equal.
     * binarySearch lands somewhere in a run of entries that compare equal, then the loops scan
     * forward and backward through that run. For example, if entries 3, 4 and 5 compare equal but
     * only 5 equals the value, a hit at 4 checks 4, then 5, and returns 5. Returns -1 when nothing
     * compares equal or nothing in the run equals the value; the value must be Comparable.
     */
    private int search (List list, Object value) {
        Comparable cv = (Comparable) value;
        int i = Collections.binarySearch(list, value);
        if (i < 0) {
            return -1;
        }
        // Search among the entries comparing equal for the one that equals the value
        for (int j = i; j < list.size(); j++) {
            Object lv = list.get(j);            
            // must be j, Objects might be equal but different
            if (cv.equals(lv)) {
                // already the correct one
                return j;
            } else if (cv.compareTo(lv) == 0) {
                continue;
            } else {
                // break because no more equal values
                break;
            } 
        }
        // The backward scan starts just below the binary-search hit, because the forward loop
        // already checked that index.
        for (int j = i - 1; j >= 0; j--) {
            Object lv = list.get(j);            
            // must be j, Objects might be equal but different
            if (cv.equals(lv)) {
                // already the correct one
                return j;
            } else if (cv.compareTo(lv) == 0) {
                continue;
            } else {
                // break because no more equal values
                break;
            } 
        }
        return -1;
    }
    
    /*
     * This gadget creates an intermediate DIV around the matrix gadget. This
     * intermediate DIV is necessary for the tabs of selector.
     */
    static class WrapperG extends Gadget {
        /**
         * Holds an already built DOM node so it can be passed where a Gadget is required, here as
         * the content of the matrix tab.
         */
        WrapperG (Context ctx, String name, Node node) {
            super(ctx, name);
            this.node = node;
        }
        /**
         * Returns a list holding only the stored node; nothing is rebuilt from the document passed
         * in.
         */
        public NodeList getNodeList(Document d) {
            GNodeList nl = new GNodeList(d);
            nl.add(node);
            return nl;
        }
        private Node node;
    }
    
    
    /**
     * Renderer to create the NodeList.
     */
    
    private class Renderer {
        
        private Document doc;
        /**
         * Component name under which the tab selector is registered and its selection is read,
         * derived from the gadget's name.
         */
        private String MATRIX_TAB_COMP_NAME;
        private String MATRIX_COMP_NAME;
        /**
         * Data field whose values fill the cells, fixed once per Renderer.
         */
        private Field selDataField;
        
        Renderer (Document d) {
            this.doc = d;
            // The tab component name must be set before findSelectedDataField runs, because that
            // method reads the selection under this name.
            MATRIX_TAB_COMP_NAME = getName() + ".tabs";
            MATRIX_COMP_NAME = getName() + ".matrix";
            this.selDataField = findSelectedDataField();
        }
        
        /**
         * Builds the matrix for the selected data field first, then hands it, wrapped, to the tab
         * selector, whose node list is the final output.
         */
        public NodeList render () {
            Node node = createSelectedMatrix();
            TabG mat = createDataFieldSelector(new WrapperG(getContext(), 
                    MATRIX_COMP_NAME, node));
            return mat.getNodeList(doc);
        }
        
        private Node createSelectedMatrix () {
            // Create the arrays that show the values for the rows and columns
            rowValues = p.getUniqueValues(rowField);
            columnValues = p.getDetail().getUniqueValues(colField);
            // initialize the data
            List[][] data = initData();
            // populate the data
            populateData(selDataField, data);
            // render the matrix and return it
            return populateMatrix(data);
        }

        /**
         * Lays out the table in three parts. The first row holds an empty cell and the data-field
         * label spanning all columns. The header row holds the corner cell with the column and row
         * titles, then one cell per column value. After that comes one row per row value, with its
         * label cell and one cell per column. With 2 row values and 3 column values this gives 4
         * rows, 4 columns wide.
         */
        private Node populateMatrix (List[][] data) {
            Element table = populateMatrixTable();
            FieldRenderer frenderer = owner.getFieldRenderer(colField);
            FieldRenderer rrenderer = owner.getFieldRenderer(rowField);
            FieldRenderer dataRenderer = owner.getFieldRenderer(selDataField);
            Element tr = doc.createElement("tr");
            table.appendChild(tr);
            tr.appendChild(createCell((Gadget) null, null));
            // The title spans columnValues.size() columns; when that is 0, createCell leaves out
            // the colspan attribute.
            Element cell = createCell(detailP.createFieldLabel(
                    selDataField, false), 1, columnValues.size(), "MatrixTitle");
            cell.setAttribute("align", "center");
            tr.appendChild(cell);
            
            tr = doc.createElement("tr");
            table.appendChild(tr);
            // corner cell with the column and row titles
            Gadget cd = createDiv(
                    detailP.createFieldLabel(colField, false), 
                    "MatrixColTitle");
            Gadget rd = createDiv(
                    p.createFieldLabel(rowField, false), "MatrixRowTitle");
            ContainerG cg = new ContainerG(helper.getContext(), 
                        helper.autoName());
            cg.addChild(cd);
            cg.addChild(rd);
            tr.appendChild(createCell(cg, "FirstRow FirstCol Corner"));
            
            for (int i = 0; i < columnValues.size(); i++) {
                Gadget c = frenderer.createGadget(helper, 
                        colField, columnValues.get(i));
                tr.appendChild(createCell(c, "FirstRow"));
            }
            
            // With no rows and no columns the header row would hold only the corner cell, so an
            // extra empty cell is added.
            if (columnValues.size() == 0 && rowValues.size() == 0) {
                tr.appendChild(createCell((Gadget) null, "EmptyCell"));
            }

            for (int i = 0; i < rowValues.size(); i++) {
                tr = doc.createElement("tr");
                table.appendChild(tr);
                Gadget row = rrenderer.createGadget(helper, 
                        rowField, rowValues.get(i));
                tr.appendChild(createCell(row, "FirstCol"));
                
                for (int j = 0; j < columnValues.size(); j++) {
                    List d = data[i][j];
                    // A crossing with no detail data gets an EmptyCell-class cell instead of a
                    // container.
                    if (d.isEmpty()) {
                        tr.appendChild(createCell((Gadget) null, "EmptyCell"));
                        continue;
                    }
                    // create container for the entries
                    ContainerG dg = new ContainerG(helper.getContext(), 
                            helper.autoName());
                    // Adds one gadget per collected value, each made by the data field's renderer,
                    // in the order populateData added them.
                    for (Iterator items = d.iterator(); items.hasNext();) {
                        Object item = items.next();
                        Gadget ddg = dataRenderer.createGadget(helper, 
                                selDataField, item);
                        dg.addChild(ddg);
                    }
                    tr.appendChild(createCell(dg, "DataCell"));
                }
            }
            
            return table;
        }

        /**
         * Creates the bare table element with no padding, 1-pixel spacing and the matrix class;
         * the caller appends the rows.
         */
        private Element populateMatrixTable () throws DOMException {
            Element table = doc.createElement("table");
            table.setAttribute("cellpadding", "0");
            table.setAttribute("cellspacing", 
                    Length.pixels(1).toString());
            table.setAttribute("class", "matrix");
            return table;
        }

        private Element createCell (Gadget g) {
            return createCell(g, null);
        }

        private Element createCell (Gadget g, String cl) {
            return createCell(g, 1, 1, cl);
        }
        
        /**
         * Sets rowspan and colspan only when they are positive, and the class only when one is
         * given. A null gadget gives an empty td; otherwise the gadget's nodes are appended as
         * children.
         */
        private Element createCell (Gadget g, int rowspan, int colspan, String cl) {
            Element cell = doc.createElement("td");
            if (rowspan > 0) {
                cell.setAttribute("rowspan", "" + rowspan);
            }
            if (colspan > 0) {
                cell.setAttribute("colspan", "" + colspan);
            }
            if (cl != null) {
                cell.setAttribute("class", cl);
            }
            if (g != null) {
                appendChildren(cell, g.getNodeList(doc));
            }
            return cell;
        }
        
        private Gadget createDiv (Gadget g, String style) {
            return new BlockFormatG(helper.getContext(), 
                    helper.autoName(), g, style);
        }

        
        /**
         * Reads the tab newly selected under the tab component name and maps its id back to a
         * Field; the tab ids are the fields' toString values set in createDataFieldSelector. With
         * no selection the first data field is used, so dataFields must not be empty.
         */
        private Field findSelectedDataField () {
            Field f = Field.getField(TabG.getNewlySelectedTab(getContext(), 
                    MATRIX_TAB_COMP_NAME));
            if (f == null) {
                f = dataFields.get(0);
            }
            assert dataFields.contains(f);
            return f;
        }

        /**
         * Adds one tab per data field, keyed by the field's toString and labeled from the detail
         * presentation. Only the selected tab gets the rendered matrix; the others get an empty
         * string gadget, so only one matrix is built per render.
         */
        private TabG createDataFieldSelector(Gadget g) {
            TabG selector = new TabG(
                    getContext(), MATRIX_TAB_COMP_NAME, TabG.Priority.PRIMARY);
            selector.setSelected(selDataField.toString());
            Iterator fi = dataFields.getFields().iterator();
            while (fi.hasNext()) {
                Field f = (Field) fi.next();
                Gadget gi;
                if (f == selDataField) {
                    gi = g; 
                } else {
                    gi = helper.createString("");
                }
                
                selector.addTab(f.toString(), detailP.getStringFieldLabel(f), 
                        detailP.getStringFieldLabel(f), gi, 
                        getContext().getHelpApplicationID(), 
                        getContext().getHelpTopicID()); 
            }
            return selector;
        }
    }
}
