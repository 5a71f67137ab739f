package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actionviews.ActionView;

/**
 * Base Action View
 */
public abstract class BaseActionView extends ActionView {
	private String id; // id of this actionview as defined in the resource file

	/**
	 * Constructs actionview with the specified id
	 * @param helper  ActionHelper
	 * @param id      id of this actionview as defined in the resource file
	 */
	protected BaseActionView(ActionHelper helper, String id) {
		// The id keys both lookups under the "Menu" section, so it must match an entry there that
		// has label and description elements.
		this.id = id;
		// Set the label and description strings
		setLabel(helper.getResourceString("Menu", id, "label"));
		setDescription(helper.getResourceString("Menu", id, "description"));
	}

	/**
	 * Get id of this actionview
	 * @return  id as defined in the resource file
	 */
	public String getId() {
		return id;
	}

}
