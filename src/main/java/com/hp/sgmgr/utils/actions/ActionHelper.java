/*
 * Serves as a per-request helper for actions. It looks up localized strings in a resource bundle,
 * using page.category.label keys and one level of '@' indirection, and builds enum-based keys. It
 * also reports errors to the context, formats dates, and creates the operation log popup window
 * and redirect actions. The constructor loads the bundle from the context, and every lookup method
 * reads that bundle. Overloads that take no page name use the held page id, so they need one to be
 * set.
 */
package com.hp.sgmgr.utils.actions;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An instance of this class is passed as the 3rd argument to {@link BaseAction#perform},
 * whenever the latter is called.  This object provides data and methods that are commonly 
 * used to create SG Manager general-purpose actions.
 */
public class ActionHelper {
    /**
     * Name of the resource file which contains translatable Strings.
     *
     */
    public static final String BUNDLE_NAME = "com.hp.sgmgr.resources.localize";


    // The bundle for allowing NLS of Strings.
    protected final ResourceBundle bundle;

    protected final String unknownStr;

    protected Context context;

    protected int autoNameCounter = 0;

    /**
     * Built from the same bundle, so its text matches the bundle of this helper.
     */
    protected TimeDurationScale timeDurationScale;

    protected PageId pageId;

    protected Session session;

    /**
     * The context must be non-null, because the bundle comes from it. The page id may be null, but
     * the overloads that read the current page name then throw a NullPointerException.
     */
    public ActionHelper(Context context, Session session, PageId pageId) {
        this.context = context;
        this.session = session;
        this.pageId = pageId;
        // Must run before the lookup on the next line, because every getResourceString variant
        // reads the bundle field.
        bundle = context.getBundle(BUNDLE_NAME);
        unknownStr = getResourceString("BasePage", "general", "unknown");
        timeDurationScale = new TimeDurationScale(bundle);
    }
    
    public ResourceBundle getBundle()
    {
        return bundle;
    }
    
    public TimeDurationScale getTimeDurationScale()
    {
        return timeDurationScale;
    }
    
    public String getResourceString(String resourceString)
    {
        try
        {
            return getResourceString0(resourceString);
        }
        catch (MissingResourceException mre)
        {
            System.err.println("TODO: Localize " + resourceString);
            return "TODO:" + resourceString;
        }
    }
    
    public String getResourceString0(String resourceString) throws MissingResourceException
    {
        String string = bundle.getString(resourceString);
        // A value starting with '@' refers to another key
        if (string.startsWith("@")) {
            String secondaryKey = string.substring(1);
            string = bundle.getString(secondaryKey);
        }
        return string;
    }

    public String getResourceString0(String category, String label) throws MissingResourceException
    {
        // Uses the current page name, so a null page id throws a NullPointerException here.
        return getResourceString0( pageId.getPageName(), category, label);
    }

    public String getResourceString0(String pageName, String category, String label) throws MissingResourceException
    {
        return getResourceString0(pageName + "." + category + "." + label);
    }
    
    public String getResourceString(String pageName, String category, String label)
    {
        // The assert only takes effect when assertions are enabled. Otherwise a null page name
        // becomes the literal "null" in the key.
        assert pageName != null;
        return getResourceString(pageName + "." + category + "." + label);
    }

    /**
     * Looks up the string keyed by the current page name, the category and the label.
     */
    public String getResourceString(String category, String label)
    {
        return getResourceString(pageId.getPageName(), category, label);
    }
    
    public String getResourceString(String category, String label, Object arguments[]) {
        String template = getResourceString(pageId.getPageName(), category, label);
        return MessageFormat.format(template, arguments);
    }

    /**
     * Get resource string array.
     */
    public String[] getResourceStringArray( String pageName, String category, String label, int size) {

        assert(pageName != null);

        List stringList = new ArrayList();

        for (int i = 0;i < size; i++) {

            stringList.add(getResourceString(getArrayElementKey(pageName, category, label, i)));
        }

        // Check against the scenario where there are too many resources.
        try
        {
            // Probes the first index past the expected size. For example, with size 3 it looks up
            // label.3, and if that key exists it only logs a warning. The extra entry is never
            // returned.
            String tooMuchKey = getArrayElementKey(pageName, category, label, size);
            getResourceString0(tooMuchKey);
            System.err.println("TODO: Remove " + tooMuchKey);
        }
        catch (MissingResourceException mre)
        {
            // Ignore, this is the expected case
        }

        return (String [])stringList.toArray(new String[stringList.size()]);
    }

    private String getArrayElementKey(String pageName, String category, String label, int i)
    {
        return pageName + "." + category + "." + label + "." + i;
    }

    public String[] getResourceStringArray( String category, String label, int size) {
        return getResourceStringArray(pageId.getPageName(), category, label, size);
    }

    public String listToString(List list) {
        return listToString(list, ", ");
    }

    /**
     * The separator goes only between elements, and an empty list gives "". Each element is
     * appended through StringBuffer.append(Object), so a null element appears as "null".
     */
    public String listToString(List list, String separator) {
        StringBuffer buf = new StringBuffer();
        for(Iterator it = list.iterator(); it.hasNext();) {
            if (buf.length() > 0) { buf.append(separator); }
            buf.append(it.next());
        }
        return buf.toString();
    }

    /**
     * The key has the form Enum.<Class>.<value>.label and is built by getEnumKey.
     */
    public String getLabel(BasicEnum basicEnum) {
        String i18nKey = getEnumKey(basicEnum, "label");
        return getResourceString(i18nKey);
    }

    /**
     * A null reason adds nothing. Otherwise the overload matching the type of the reason handles
     * it.
     */
    public void addErrorMessage(Context context, DatamodelException exception) {
        if (exception.getReason() != null) {
            addErrorMessage(context, exception.getReason());
        }
    }

    public void addErrorMessage(Context context, AdminOperationException exception) {
        if (exception.getReason() != null) {
            addErrorMessage(context, exception.getReason());
        }
    }

    /**
     * Adds one error per failure, to the context passed in rather than the held one. The text is
     * the label of the failure reason, formatted with its description arguments when there are
     * any.
     */
    public void addErrorMessage(Context context, ValidationResult validationResult) {
        List results = validationResult.getResults();

        for(Iterator iterator = results.iterator() ; iterator.hasNext();) {
            ValidationFailure reason = (ValidationFailure)iterator.next();
            String message =  getLabel(reason.getReason());

            if (reason.getDescriptionArguments() != null) {
                message =  MessageFormat.format(message, reason.getDescriptionArguments());
            }

            context.addError(message);
        }
    }

    /**
     * Takes the pattern from the key Enum.<DateType class>.<value>.format and formats the date in
     * the locale of the held context. A new formatter is built on each call.
     */
    public String formatDate(Date date, DateType type) {
        String format = getResourceString(getEnumKey(type, "format"));
        SimpleDateFormat sdf = new SimpleDateFormat(format, context.getLocale());
        return sdf.format(date);
    }

    /**
     * Example: for a value A of nested class com.x.Foo$Bar with property "label", the package is
     * stripped to leave "Foo$Bar". The '$' then becomes '.', giving "Enum.Foo.Bar.A.label".
     */
    public String getEnumKey(BasicEnum basicEnum, String propertyName) {
        String className = basicEnum.getClass().getName();
        final String packageName = basicEnum.getClass().getPackage().getName();

        // Strip the package, keeping nested class names (Outer$Inner)
        className = className.substring(packageName.length() + 1);
        String keyName = className + "." + basicEnum.toString();

        // i18n key = "Enum.<Class>.<value>.<property>", nested classes separated by '.'
        String i18nName = className.replace('$', '.');
        return "Enum." + i18nName + "." + basicEnum.toString() + "." + propertyName;
    }

    public CreateWindowNotifier createOperationLogWindow() {
        return createOperationLogWindow("");
    }

    /**
     * The command is appended after sysCmdReq= exactly as given. The no-argument overload passes
     * "", which leaves the parameter with an empty value.
     */
    public CreateWindowNotifier createOperationLogWindow(String command) {
        final String url = PageId.OPERATION_LOG.getURL() + "?"
            +  "sysCmdReq"
            + "=" + command;

        final String op_log_title = "sgmgr_operation_log";
        final String op_log_specs = "toolbar=no, location=no, resizable=yes, width=800, height=600";

        return new CreateWindowNotifier(url, op_log_title, op_log_specs);
    }

    public LocalGoToAction createOperationLogAction(Command command) {
        return createOperationLogAction(command, PageId.MAIN.getURL());
    }

    public LocalGoToAction createOperationLogAction(Command command, boolean isWaiting) {
        return createOperationLogAction(command, isWaiting, PageId.MAIN.getURL());
    }

    public LocalGoToAction createOperationLogAction(Command command, String successResultPage) {
        return createOperationLogAction(command, false, successResultPage);
    }

    public LocalGoToAction createOperationLogAction(Command command, boolean isWaiting, String successResultPage) {
        return createOperationLogAction(command, isWaiting, successResultPage, successResultPage);
    }

    /**
     * Unlike the single-page overloads, which default to not waiting, this two-page overload
     * always asks the log to wait.
     */
    public LocalGoToAction createOperationLogAction(Command command, String successResultPage, String failureResultPage) {
        return createOperationLogAction(command, true, successResultPage, failureResultPage);
    }

    /**
     * Create LocalGoToAction
     * @param command command
     * @return LocalGoToAction
     */
    protected LocalGoToAction createOperationLogAction(Command command, boolean isWaiting, String successResultPage, String failureResultPage) {
        // The wait parameter is omitted entirely when isWaiting is false. Both result URLs are
        // always appended, even when they are the same page.
        final LocalGoToAction action = new LocalGoToAction((PageId.OPERATION_LOG_REDIRECT).getURL());

        action.appendParameter("cmdID", command.getID());
        if (isWaiting) {
            action.appendParameter("wait", "true");
        }

        action.appendParameter("successURL", successResultPage);
        action.appendParameter("failureURL", failureResultPage);
        return action;
    }

    public Context getContext() {
        return context;
    }

    public PageId getPageId() {
        return pageId;
    }

    public Session getSession() {
        return session;
    }
    
}
