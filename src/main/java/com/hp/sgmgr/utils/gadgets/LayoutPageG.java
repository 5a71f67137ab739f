package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ButtonGroupG;
import com.hp.vse.ui.glib.ContentPaneG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.MenuBarG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;
import com.hp.vse.ui.styles.WhiteSpace;

import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Page generator.
 *
 */

public class LayoutPageG extends PageG {
    // the help bundle
    public static final String BUNDLE_NAME = "com.hp.sgmgr.resources.helpmap";

    protected PageId pageId;
    protected Context context;
    protected PageHelper helper;

    // The content pane that constitutes the body of the form.  The contents of
    // content pane are set by the derived classes.
    private ContentPaneG contentPane;

    // The group of buttons that are added by the derived classes.
    private ButtonGroupG buttonGroup;

    private Gadget contents;

    private String subTitle;

    /**
     * Order matters: helper must exist before autoName is used, and the content pane is installed
     * before the help, styles and form wrapping.
     */
    protected LayoutPageG(Context context, Session session, PageId pageId) {
        super(context, pageId.getPageName(), null);

        this.context = context;
        this.pageId = pageId;

        helper = new PageHelper(context, session, pageId);
        addHiddenField("page", pageId.getPageName());

        // create the content pane
        contentPane = new ContentPaneG(getContext(), helper.autoName());
        setContents(contentPane);

        initHelp();

        // form errors are not displayed
        setDisplayErrors(false);

        // Add the css
        String contextPath = context.getContextPath();
        addStyleSheet(contextPath + "/css/sgmgr.css");

        // wrap the page in a form
        makeForm();
    }

    private void initHelp() {
        context.setHelpBundle(BUNDLE_NAME);
        context.setHelpApplicationID("sgmgr");
        setHelpTopic("sgmgr_overview");
    }

    /**
     * Set the contents of the page.
     */
    public void setPageContents(Gadget gadget) {
        contentPane.setContents(gadget);
        // Kept so beforePageEmit can check whether the body is a tab set.
        contents = gadget;
    }

    /**
     * Set the subtitle for the page.
     */
    public void setPageTitle(String title) {
        subTitle = title;
    }

    /**
     * Set the help topic.
     *
     * @param help Topic id in the help bundle.
     */
    public void setHelpTopic(String help) {
        context.setHelpTopicID(help);
    }

    /**
     * Set the menu bar for the page. If none passed, then no menu bar is shown.
     */
    public void setMenuBar(MenuBarG menu) {
        contentPane.setMenuBar(menu);
    }

    public NodeList getNodeList(Document domFactory) {
        // Title and banner are computed at render time, so overrides of calcTitle, calcSubTitle
        // and createRightButtonControls see data loaded after construction.
        beforePageEmit();

        return super.getNodeList(domFactory);
    }

    private void beforePageEmit() {
        if (contents instanceof TabG) {
            ((TabG)contents).getSelectedTabPane();
        }

        // set the page title
        String pageTitle = calcTitle();
        setTitle(pageTitle);

        setBanner1(pageTitle);

        // the subtitle goes into the banner controls
        String bannerTitle = calcSubTitle();

        // set the right control (if any.)
        LayoutG banner2 = new LayoutG(context, helper.autoName(), 2, true);
        banner2.setCell(0, 0, makeSubTitle(bannerTitle));

        // Column 0 takes the maximum width, which pushes the optional right control to the far
        // edge.
        banner2.addColAttr(0, "width", Length.MAX.toString());

        Gadget topRight = createRightButtonControls();

        if (topRight != null) {
            // Column 1 stays empty when a subclass supplies no right-hand control.
            banner2.setCell(0, 1, wrapBannerControl(topRight));
        }

        setBannerControls(banner2);
    }

    /**
     * Create the control that goes in the upper right hand corner of the
     * title bar.  If there is no control to be created, return null;
     */
    protected Gadget createRightButtonControls() {
        return null;
    }

    /**
     * calculate the title for the page.
     */
    protected String calcTitle() {
        return helper.getResourceString("BasePage", "title", "label");
    }

    /**
     * Calculate and return the subtitle for the page. In the base version, this method
     * returns the subtitle set through setPageTitle(). However it can be
     * overridden to do other things.
     */
    protected String calcSubTitle() {
        return subTitle;
    }

    private Gadget makeSubTitle(String title) {
        // No attributes are given, so the h4 tag is emitted bare.
        Gadget displayTitle = new AnyTagG(context, helper.compName("pageSubtitle"), helper.createString(title), "h4",
                                          Collections.EMPTY_MAP);

        PanelG panel = new PanelG(getContext(), helper.autoName(), displayTitle);
        panel.setPadding(Insets.insets(10, 0, 0, 0));
        panel.setGrey(true);

        return panel;
    }

    /**
     * Null and empty parts are skipped, and the divider goes only between kept parts. For example,
     * {"A", null, "", "B"} gives "A", the divider and then "B", with single spaces around the
     * divider. No usable parts gives "".
     */
    protected String composeTitle(String[] parts) {
        StringBuffer buffer = new StringBuffer();

        String divider = " " + helper.getResourceString("BasePage", "title", "divider") + " ";

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];

            if ((part != null) && (part.length() != 0)) {
                if (buffer.length() > 0) {
                    buffer.append(divider);
                }

                buffer.append(part);
            }
        }

        return buffer.toString();
    }

    protected Gadget wrapBannerControl(Gadget gadget) {
        if (gadget == null) {
            // Lets callers pass createRightButtonControls() through unchecked.
            return null;
        }

        PanelG panel = new PanelG(getContext(), helper.autoName(), gadget);

        panel.setBorder(Insets.NONE);
        panel.setPadding(Insets.NONE);
        panel.setGrey(true);
        panel.addStyle(Style.make(new StyleElement[] { WhiteSpace.NOWRAP }));

        return panel;
    }

    /**
     * Add a button at the bottom of the page.
     */
    public void addPageButton(ButtonG button) {
        // The button group is created and attached only with the first button, so pages without
        // buttons have no button bar.
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroupG(getContext(), helper.autoName());

            contentPane.setButtonGroup(buttonGroup);
        }

        buttonGroup.addButton(button);
    }

    public void addMainPageButton() {
        addMainPageButton(helper.getResourceString("BasePage", "backToSummary", "label"));
    }

    public void addMainPageButton(String label) {

        ButtonG mainButton = new NotifierButtonG(context, "mainPageButton", label,
                                                 new ActionNotifier(new LocalGoToAction(PageId.MAIN.getURL())));

        addPageButton(mainButton);
    }

} // class LayoutPageG
