package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.EnabledState;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.scale.Scale;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DetailTableG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HrG;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Defiens lots of convenience methods to create gadgets for popular controls.
 */
public class PageHelper extends ActionHelper {
    private int autoNameCounter = 0;
    
    private final ResourceBundle imageMapBundle; // map bwt enumeration keys and icon names

    public PageHelper(Context context, Session session, PageId pageId) {
        super(context, session, pageId);
        imageMapBundle = bundle; // initialized in parent
    }
    
    private static final String COMPONENT_NAME_PREFIX = "comp";

    public Gadget createIconString(BasicEnum type) {
        // the image map bundle is used to find icon name
        final StringG label = createString(getLabel(type));
        final IconG icon = createIcon(type); // icon is to the left of the label
        // The ordinal is the cell value, so columns sort in enum order rather than alphabetically
        // by label.
        return createIconString(icon, label, 4, new Integer(type.getOrdinal()));
    }

    public Gadget createIconString(IconG icon, StringG label, int gap, Comparable cellValue) {
        final StringG str = new StringG(context, autoName(), "");
        str.append(icon);
        str.append(new SpacerG(context, autoName(), 1, gap));
        str.append(label);
        // FIXME label to be spoken/copied is the same as the one which is to be shown to the user; this may not be the case all the time.
        str.setCellValue(cellValue);
        return new TextFormatG(context, autoName(), str, "IconString");
    }

        
    public IconG createIcon(BasicEnum type) {
        // the image map bundle is used to find icon name
        return createIcon(type, "icon", 16, 16, getLabel(type));
    }
    
    public Gadget createCheck(boolean b) {
        return createString(YesNo.toYesNo(b));
    }

    public Gadget createEnabledState(boolean b) {
        return createString(EnabledState.toEnabledState(b));
    }

    public Gadget createEnabledState(boolean isEnabled, boolean isApplicable) {
        return createString(EnabledState.toEnabledStateNA(isEnabled, !isApplicable));
    }

    public IconG createIcon(BasicEnum label, String suffix, int width, int height, String tooltip) {
        // the image map bundle is used to find icon name
        final String file = getIconFileName(label, suffix);
        final IconG icon = new IconG(context, autoName(), file, width, height, tooltip);
        icon.setCellValue(new Integer(label.getOrdinal()));
            // FIXME tooltip is a label to be spoken - will this work in all cases? What about localization?
        return icon;
    }
    
    public String getIconFileName(BasicEnum label, String suffix) {
        final String key = getEnumKey(label, suffix);
        String file;
        try {
            file = imageMapBundle.getString(key);
        } catch (MissingResourceException ex) {
            // A missing key is logged and replaced by a placeholder icon instead of failing the
            // page.
            System.err.println("TODO: Image map: " + key);
            file = "status_unknown_15.gif";
        }
        // Both found and placeholder names are resolved under the context path's images folder.
        file = context.getContextPath()+"/images/"+file;
        return file;
    }

    public LinkG createLink(ActionView view, Gadget linkText) {
        // A null link text falls back to the view's own label.
        if (linkText == null)
            linkText = createString(view.getLabel());
        final LinkG link = new LinkG(context, autoName(), view, linkText);
        // propagate cell value FIXME review if it needs to be added to linkText instead
        if (linkText instanceof CellValue) {
            // The link takes the inner gadget's cell value, so a column of links sorts by the
            // wrapped value rather than by link text.
            link.setCellValue(((CellValue)linkText).getCellValue());
        }
        return link;
    }
        
    public StringG createString(boolean b, boolean enabled) {
        // When disabled the value shows as not applicable whatever b is.
        return createString(enabled ? YesNo.toYesNo(b) : YesNo.NOT_APPLICABLE);
    }

    /**
     * @return <code>auN</code>
     */
    public String autoName() {
        // The counter is per PageHelper instance and advances on every gadget created, so names
        // like "au0", "au1" depend on creation order. They are unique only within this helper.
        return "au"+(autoNameCounter++);
    }

    public ColumnTableG createTable(String labelKey, int cols, boolean radioButtons) {
        // TODO use ColumnTableG attributes for appearance?
        return createTable(labelKey, cols, radioButtons, new Object[0]);
    }

    public ColumnTableG createTable(final String labelKey, final int cols, final boolean radioButtons, Object[] msgArgs) {
        final ColumnTableG tbl = new ColumnTableG(context, labelKey, cols);
        if (radioButtons)
            tbl.setRadioButtons(true);
        try {
            final String caption = getResourceString0(labelKey, "caption");
            // The text goes through MessageFormat, so a single quote in the resource is a quoting
            // character and must be doubled to show. A missing caption or empty message is simply
            // left unset, but headers are always requested.
            tbl.setCaption(MessageFormat.format(caption, msgArgs));
        } catch(MissingResourceException ex) {/* no caption defined.*/}
        try {
            final String emptyMessage = getResourceString0(labelKey, "emptyMessage");
            tbl.setEmptyStr(MessageFormat.format(emptyMessage, msgArgs));
        } catch(MissingResourceException ex) {/* no empty message defined.*/}
        final String headers[] = getResourceStringArray(labelKey, "headers", cols);
        for (int i = 0; i < headers.length; i++) {
            // Headers are formatted with the same arguments as the caption, in place in the
            // returned array.
            headers[i] = MessageFormat.format(headers[i], msgArgs);
        }
        tbl.setTableHeaders(headers);
        tbl.setDefaultSelectionToFirstRow(true);
        return tbl;
    }

    public TabG createTabs(final String name, final String[] tabNames, final Gadget[] views) {
        // The prefixed name puts this tab component's state under the prefix cleared by
        // resetComponentState.
        final TabG tabs = new TabG(context, compName(name));
        final String[] headers = getResourceStringArray(name, "headers", tabNames.length);
        final String[] descriptions = getResourceStringArray(name, "descriptions", tabNames.length);
        final String[] helpTopics = getResourceStringArray(name, "helpTopics", tabNames.length);
        final String defaultHelpTopicID = context.getHelpTopicID();
        for (int i=0; i < tabNames.length; i++) {
            // A null view drops that tab. views must be at least as long as tabNames.
            if (views[i] == null)
                continue;
            // Only entries past the end of helpTopics fall back to the page default. headers and
            // descriptions are indexed directly, so they need an entry for every tab that is
            // shown.
            final String helpTopicID = (helpTopics.length <= i ? defaultHelpTopicID : helpTopics[i]);
            tabs.addTab(tabNames[i], headers[i], descriptions[i], views[i], context.getHelpApplicationID(), helpTopicID);
        }
        return tabs;
    }

    public TabG createTabs(final String name, final String[] tabNames, final DynamicTab[] dynamicTabs) {
        final TabG tabs = new TabG(context, compName(name), TabG.Priority.SECONDARY);
        final String[] headers = getResourceStringArray(name, "headers", tabNames.length);
        final String[] descriptions = getResourceStringArray(name, "descriptions", tabNames.length);
        final String[] helpTopics = getResourceStringArray(name, "helpTopics", tabNames.length);
        String selectedTab = TabG.getNewlySelectedTab(context, tabs.getName());
        // Falls back to the first tab when the request names none, so tabNames must not be empty.
        if (selectedTab == null)
            selectedTab = tabNames[0];
        final String defaultHelpTopicID = context.getHelpTopicID();
        for (int i=0; i < tabNames.length; i++) {
            if (dynamicTabs[i] == null)
                continue;
            final Gadget view;
            // Only the selected tab is built. Every other tab gets a 1x1 spacer, so populate()
            // runs at most once per render.
            if (selectedTab.equals(tabNames[i])) {
                view = dynamicTabs[i].populate();
            } else { // populate it lazy way
                view = new SpacerG(context, autoName(), 1, 1);
            }
            // Unlike the static tabs, an empty help topic also falls back to the page default
            // here.
            final String helpTopicID = ((helpTopics.length <= i || helpTopics[i].length() == 0) ? defaultHelpTopicID : helpTopics[i]);
            tabs.addTab(tabNames[i], headers[i], descriptions[i], view, context.getHelpApplicationID(), helpTopicID);
        }
        tabs.setSelected(selectedTab);
        return tabs;
    }
        
    /** This method assumes labels.length == cells.length.
     * @param cells may contain null values in which cases these rows are skipped.
     */
    public Gadget createPropertyList0(String labelKey, Gadget[] cells) {
        final LayoutG table = new LayoutG(context, labelKey, 2, false);
        // TBD if labelKey is used in LayoutG, what should it be and what will it be used for?
        table.addTableAttr("cellspacing", "4");
        table.addTableAttr("border", "0");
        table.addColAttr(0, "align", Gadget.Alignment.RIGHT.toString());
        table.addColAttr(1, "align", Gadget.Alignment.LEFT.toString());
        final String[] labels = this.getResourceStringArray(labelKey, "labels", cells.length);
        // The row counter r advances only for non-null cells, so skipped entries leave no empty
        // rows. cells must be at least as long as labels.
        for (int i=0,r=0; i < labels.length; i++) {
            if (cells[i] == null)
                continue;
            table.addRowAttr(r, "valign", Gadget.Alignment.TOP.toString());
            final Gadget label = createFieldLabel(labels[i], false);
            table.setCell(r, 0, label);
            table.setCell(r, 1, cells[i]);
                r++;
        }
        return table;
    }

    /** This method assumes labels.length == cells.length.
     * This looks better than HTML table if the page contains several of these tables.
     * Width the of labels will be properly alighned then.
     * @param cells may contain null values in which cases these rows are skipped.
     * The methof uses DetailTableG.
     */
    public Gadget createPropertyList(String labelKey, Gadget[] cells) {
        final DetailTableG table = new DetailTableG(context, autoName(), 2);
        final String[] labels = this.getResourceStringArray(labelKey, "labels", cells.length);
        for (int i=0; i < labels.length; i++) {
            if (cells[i] == null)
                continue;
            final Gadget label = createFieldLabel(labels[i], false);
            table.addRow(label, cells[i]);
        }
        return table;
    }

    /** Creates a string with the given cell value and given conent. */
    public StringG createString(final String string, Comparable cellValue) {
        // Checked only with assertions enabled.
        assert string != null;
        final StringG str = new StringG(context, autoName(), string);
        str.setCellValue(cellValue);
        return str;
    }

    /** Creates a string with attached value equal to the same string and given conent.
     */
    public StringG createString(final String string) {
        String cellValue = string;
        String text = string;
        // A null string shows unknownStr but keeps "" as its cell value, so it sorts with empty
        // strings rather than by the unknown label.
        if (string == null) {
            cellValue = "";
            text = unknownStr;
        }
        return createString(text, cellValue);
    }

    /** Creates a string with the ordinal value of the enumeration associated with it. */
    public StringG createString(final BasicEnum itemValue) {
        return createString(getLabel(itemValue), new Integer(itemValue.getOrdinal()));
    }

    /** Creates a string with the number associated with it as its value. */
    public StringG createString(final int number) {
        // An Integer cell value sorts numerically, so 9 comes before 10.
        return createString(""+number, new Integer(number));
    }

    /** Creates a string with unique value associated with the duration. */
    public StringG createString(final TimeDuration duration) {
        return createString(timeDurationScale.toString(duration), duration);
    }

    /** Creates a string with unique value associated with the object.
     */
    public StringG createString(final Version version) {
        // A null version is treated as an empty Version. Both show unknownStr when isNull() holds,
        // and the Version itself stays the cell value.
        Version verToUse = version == null ? new Version() : version;
        return createString(verToUse.isNull() ? unknownStr : verToUse.toString(), verToUse);
    }

    /** Default (stretching) layout. */
    public Gadget createVerticalLayout(final Gadget[] gadgets) {
        return createVerticalLayout(gadgets, Length.MAX, false);
    }

    /** Also supports null cells that are skipped. */
    public Gadget createVerticalLayout(final Gadget[] gadgets, final Length width, final boolean hrBetweenItems) {
        final LayoutG layout = new LayoutG(context, autoName(), 1, true);
        layout.addTableAttr("width", width.toString());
        for (int i=0, r=0; i < gadgets.length; i++) {
            final Gadget g = gadgets[i];
            if (g == null)
                continue;
            // A separator goes only before the second and later gadgets. Three non-null gadgets
            // with hrBetweenItems give rows gadget, hr, gadget, hr, gadget (rows 0 to 4).
            if (r > 0) {
                if (hrBetweenItems) {
                    layout.setCell(r++, 0, new HrG(context, autoName()));
                } else {
                    layout.setCell(r++, 0, new SpacerG(context, autoName(), 10, 0));
                }
            }
            layout.setCell(r++, 0, g);
        }
        return layout;
    }
    
    public IconG createIcon(final String file, int width, int height, String tooltip) {
        return new IconG(context, autoName(), context.getContextPath()+"/images/"+file, width, height, tooltip);
    }
    
    public Gadget createFieldLabel(String string, final boolean required) {
        return createFieldLabel(string, required, true); 
    }

    public Gadget createFieldLabel(String string, final boolean required, boolean bold) {
        // "Name" with required set gives "Name:*". The cell value keeps the bare "Name" without
        // colon or marker.
        final String text = string + ":" + (required ? "*" : "");
        StringG str = new StringG(context, autoName(), text);
        str.setBold(bold);
        str.setCellValue(string);
        return str;
    }

    public Gadget createNameIconString(NamedObject object) {
        if (object == null) {
            // A null object gives an empty cell whose untyped cell value sorts before every named
            // object.
            TypedObject cellValue = new TypedObject(null, "");
            return createString("", cellValue);
        }
        SGObjectType type = SGObjectType.typeFor(object);
        assert type != null : "not supported";
        String text = object.getName();
        if (object instanceof SGPackage) {
            SGPackage pkg = (SGPackage)object;
            final String typeLabel = getResourceString(getEnumKey(pkg.getPackageType(), "shortLabel"));
            // The package type label is appended only when the resource is non-empty. The cell
            // value still uses the plain name, so the suffix does not affect sorting.
            if (typeLabel.length() > 0)
                text += " ("+typeLabel+")";
        }
        IconG icon = createIcon(type);
        StringG obName = createString(text);
        final TypedObject cellValue = new TypedObject(type, object.getName());
        return createIconString(icon, obName, 4, cellValue);
    }

    public Gadget createNameLink(NamedObject object) {
        Gadget itemName = createNameIconString(object);
        if (object == null)
            return itemName;
        SGObjectType type = SGObjectType.typeFor(object);
        GoToAction action = session.getModuleRepository().propertyPages().displayProperties(object);
        if (action == null) 
            return itemName;
        // No link is made to the page already shown: same property page and either no parameter or
        // the same object id.
        if (isCurrentPageSameAsLink(type, object))
            return itemName;
        String key = getEnumKey(type, "nameLinkToolTip");
        String toolTip = getResourceString(key);
        ActionView view = new ActionView(object.getName(), toolTip, action);
        return createLink(view, itemName);
    }

    private boolean isCurrentPageSameAsLink(SGObjectType type, NamedObject object) {
        // Compares page ids by reference.
        if (type.getPsheetPage() != this.pageId)
            return false;
        if (type.getPsheetParamName() == null)
            return true;
        final String propValue = context.getProperty(type.getPsheetParamName());
        return propValue != null && propValue.equals(object.getId());
    }

    /** Creates a string widget with status value associated with it.
     * No Link will be created.
     */
    public Gadget createStatusLink(StatusObject object) {
        return createStatus(object.getStatus());
    }

    /** Creates a string widget with status value associated with it.
     * No link will be created.
     */
    public Gadget createStatus(Status status) {
        final IconG statusIcon = createIcon(status, "icon", 15, 15, getLabel(status));
        final StringG statusName = createString(status);
        // Cell value is the status ordinal, matching createIconString(BasicEnum).
        return createIconString(statusIcon, statusName, 4, new Integer(status.getOrdinal()));
    }

    /** Helper function that chooses the right method between createStatusLink and createAlertSummary based on showSummary flag.
     * Severity summary is displayed by createAlertSummary whereas status icon-string is displayed by the createStatusLink()
     * @param showSummary true to create alert summary link, false to create status link.
     */
    public Gadget createStatusLink(StatusObject object, boolean showSummary) {
        return (showSummary ? createAlertSummary(object) : createStatusLink(object));
    }

    /** Creates an alert summary link with custom tooltip to show what summary status is and
     * the URL to properly open status page with proper parameters.
     * @param object - must be not null.
     */
    public Gadget createAlertSummary(StatusObject object) {
        assert object != null;
        SGObjectType type = SGObjectType.typeFor(object);
        assert type != null : "not supported";
        Severity status = object.getSummaryStatus();
        assert type.getPsheetPage() != null;
        String key = getEnumKey(status, "toolTip");
        String toolTip = getResourceString(key);
        // An OK severity shows nothing but keeps its ordinal as cell value, so sorting by severity
        // still places it.
        if (status == Severity.OK) {
            StringG str = createString("");
            str.setCellValue(new Integer(status.getOrdinal()));
            return str;
        }
        Gadget icon = createIcon(status, "icon", 16, 16, toolTip);
        GoToAction action = new GoToAction(type.getStatusPage().getURL());
        // The object id is passed only when the type defines a status parameter name.
        if (type.getStatusParamName() != null)
            action.appendParameter(type.getStatusParamName(), object.getId());
        return createLink(new ActionView("none", "", action), icon);
    }

    /** Creates a message object consiting of messgae and message icon.
     * CellValue(): MessageType, message arguments.
     */
    public Gadget createMessage(MessageType type, String messageArguments) {
        IconG icon = createIcon(type);
        StringG string = createString(messageArguments);
        TypedObject cellValue = new TypedObject(type, messageArguments);
        return createIconString(icon, string, 4, cellValue);
    }

    /** Convert date to a string and appends the same date as the value (so it can be sorted in the table)
     * @param date is the date value; if null, "-" is returned and internal value will be set to the earliest date possible
     * @param type is the date format type
     */
    public StringG createString(Date date, DateType type) {
        if (date == null)
            return createString("-", new Date(0));
        return createString(formatDate(date, type), date);
    }
    
    /** Creates a string out of priority.
     * CellVaue will be set to priority object.
     */
    public StringG createString(Priority priority) {
        if (priority == Priority.NOPRIORITY) {
            return createString(getResourceString("PageHelper", "priority", "nopriority"), priority);
        }
        if (priority == Priority.UNSPECIFIED) {
            return createString(getResourceString("PageHelper", "priority", "unspecified"), priority);
        }
        return createString("" + priority.getValue(), priority);
    }

    public void redirectToErrorPage(Session session, GenericError exc) throws IOException {
        // The error is sent to the error page as its ordinal in decimal form.
        String key = exc.getOrdinal() + "";
        final GoToAction action = new GoToAction(PageId.ERROR.getURL());
        action.appendParameter("genericErrorMsg", key);
        action.perform(context, session);
    }

    public void setTableColumnWidths(ColumnTableG table, int[] colWidths) {
        for (int i = 0; i < colWidths.length; i++) {
            // A negative width means automatic. {120, -1} fixes column 0 at 120 pixels and leaves
            // column 1 automatic.
            Length l = (colWidths[i] < 0 ? Length.AUTO : Length.pixels(colWidths[i]));
            table.setColumnWidth(i, l.toString());
        }
    }

    /** Formats date as StringG together with the time elapsed since that date.
     * Date is used as cellValue for the StringG, though it does not represent real cell value, it is only used for sorting.
     */
    public Gadget createTimeAgo(Date date, DateType type, String ifNull) {
        if (date == null)
            return createString(ifNull, new Date(0));
        String msg = getResourceString("PageHelper", "timeAgo", "format");
        String formattedDate = formatDate(date, type);
        long diffMillis = System.currentTimeMillis() - date.getTime();
        // The constructor receives 1000 times the elapsed milliseconds: 90 seconds ago gives
        // diffMillis 90000 and a value of 90000000. The text is floored to whole minutes. A date
        // in the future gives a negative difference.
        TimeDuration duration = new TimeDuration(1000 * diffMillis);
        String durStr = timeDurationScale.toString(duration, TimeDurationScale.Unit.MINUTES, Scale.RoundMode.FLOOR);
        String result = MessageFormat.format(msg, formattedDate, durStr);
        return createString(result, date);
    }

    /** Adds a COMPONENT_NAME_PREFIX to the existing name. This allows to store component state in the user's
     * profile and later to reset all components to their default state (by removing their properties from
     * the user profile.)
     */
    public String compName(String name) {
        // compName("alerts") gives "comp.alerts". Only names built here are removed by
        // resetComponentState.
        return COMPONENT_NAME_PREFIX+"."+name;
    }
    
    /** Shifts detail view to the right, while displaying master byt the left. Exact positions are configured by CSS.
     * The vertical indecator is shown in the shift area.
     */
    public Gadget createMasterDetail(Gadget master, Gadget detail) {
        String imageFile = "md_vertical.gif";
        String tooltip = getResourceString("BasePage", "masterDetailIcon", "tooltip");
        Gadget vertIndicator = createIcon(imageFile, 28, 21, tooltip);
        Gadget masterBox = new BlockFormatG(context, autoName(), master, "");
        Gadget vertIndicatorBox = new BlockFormatG(context, autoName(), vertIndicator, "masterDetailIcon");
        Gadget detailBox  = new BlockFormatG(context, autoName(), detail, "masterDetailVerticalSeparator");
        // TBD add cellspacing to 0? 
        LayoutG inner  = new LayoutG(context, autoName(), 2, true);
        inner.setCell(0, 1, detailBox);
        inner.setCell(0, 0, vertIndicatorBox);
        inner.addCellAttr(0, 0, "class", "masterDetailShiftSpace");
        inner.addCellAttr(0, 0, "valign", "top");
        Gadget box = new BlockFormatG(context, autoName(), inner, "");
        // The master box sits above a two-column row whose first cell holds the indicator icon and
        // whose second cell holds the detail.
        ContainerG vert = new ContainerG(context, autoName());
        vert.addChild(masterBox);
        vert.addChild(box);
        return vert;
    }
    
    /** Creates layout and sets fixed positions for all columns. If width is AUTO for a column, that column will not be fixed.
     */
    public Gadget createHorizontalLayout(final Gadget[] gadgets, final Length[] width) {
        // Holds only with assertions enabled. Otherwise a shorter width array fails on indexing
        // below.
        assert width.length == gadgets.length;
        final LayoutG layout = new LayoutG(context, autoName(), gadgets.length, true);
        for (int i=0; i < gadgets.length; i++) {
            layout.setCell(0, i, gadgets[i]);
            // Only cells after the first also get padding from Insets.insets(10, 0, 0, 0),
            // separating them from the previous column.
            StyleElement[] els = new StyleElement[(i > 0) ? 2 : 1];
            els[0] = Dimension.width(width[i]);
            if (i > 0)
                els[1] = Padding.make(Insets.insets(10, 0, 0, 0));
            Style sty = Style.make(els);
            layout.addCellAttr(0, i, "style", sty.getStyleValue());
            layout.addCellAttr(0, i, "valign", "top");
        }
        return layout;
    }

    /** Returns non-null gadget wrapping the content in a tray container.
     * LabelKey is needed to get easily qualified resource key.
     */
    public TrayContainerG createTrayContainer(String labelKey, Gadget content, final boolean expandable, final boolean collapsed) {
        PanelG panel = new PanelG(context, autoName(), content);
        panel.setGrey(false);
        panel.setPadding(Insets.even(10));
        String caption = this.getResourceString(labelKey, "caption");
        // Named through compName, so its stored state is cleared together with other components.
        TrayContainerG result = new TrayContainerG(context, compName(labelKey), caption, panel, expandable, collapsed);
        return result;
    }

    /** Removes all component states from user profile. */
    public void resetComponentState() {
        // Clears every property under the "comp" prefix, i.e. all components named through
        // compName.
        this.context.clearPropertiesFor(COMPONENT_NAME_PREFIX);
    }

    /** Auxiliary class to associate a enumeration type with a GadgetCell. */
    private static class TypedObject implements Comparable {
        public TypedObject(BasicEnum type, String val) {
            this.type = type;
            this.name = val;
        }
        private BasicEnum type;
        private String name; 
        public int compareTo(Object object) {
            TypedObject another = (TypedObject)object;
            if (type == null || another.type == null)
                return (type == null ? (another.type == null ? 0 : -1 ): 1); // the one without type goes first - it may be an empty cell or a text in which ordinal is not applicable
            if (type.getOrdinal() != another.type.getOrdinal())
                return (type.getOrdinal() < another.type.getOrdinal()) ? -1 : 1;
            return name.compareToIgnoreCase(another.name);
        }
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // The ClassNotFoundException is kept as the cause, so the missing class name
                // survives in the stack trace.
                NoClassDefFoundError t = new NoClassDefFoundError();
                throw (NoClassDefFoundError)t.initCause(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as is, even a checked
        // one. This method never returns normally; its return type only lets callers write "throw
        // rethrow(t)" so the compiler sees the branch end.
        throw (T)t;
    }
}
