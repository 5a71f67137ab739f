/*
 * Builds the navigation actions that open property pages. Each public method creates a GoToAction
 * or GoToSelectionAction for a page URL, and initAction then appends RESET_PARAM=y so the target
 * PropertyPage resets its component state when it opens.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.PropertyPagesIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.GoToSelectionAction;

public class PropertyPagesModule implements PropertyPagesIF {

    /**
     * PropertyPage checks only for this parameter's presence, not its value.
     */
    static final String RESET_PARAM = "reset";

    private Session session;

    public PropertyPagesModule(Session session) {
        this.session = session;
    }

    /**
     * Returns null when the object's type has no property page; the id parameter is appended only
     * when the type names one.
     */
    public GoToAction displayProperties(NamedObject object) {
        SGObjectType type = SGObjectType.typeFor(object);
        if (type.getPsheetPage() == null) {
            return null;
        }

        GoToAction action = new GoToAction(type.getPsheetPage().getURL());
        if (type.getPsheetParamName() != null) {
            action.appendParameter(type.getPsheetParamName(), object.getId());
        }
        initAction(action);

        return action;
    }

    /**
     * Unlike displayProperties, this does not check that the type has a property page before using
     * it.
     */
    public GoToSelectionAction displayPropertiesForSelection(SGObjectType objectType) {
        GoToSelectionAction action = new GoToSelectionAction(
            objectType.getPsheetPage().getURL(),
            ModelObjectTypes.getStringTypes(objectType.getSelTypes()),
            false,
            false);
        action.setLargeSelection(false);
        initAction(action);
        return action;
    }

    /**
     * Applied to every action this class returns, so each navigation it offers opens with reset
     * state.
     */
    private void initAction(GoToAction action) {
        action.appendParameter(RESET_PARAM, "y");
    }

    public GoToAction displayMainPage() {
        GoToAction action = new GoToAction(PageId.CLUSTER_VIEW.getURL());
        initAction(action);
        return action;
    }

}
