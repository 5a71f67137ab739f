/*
 * Builds a page that saves the current data to a named snapshot and loads one of the .zip
 * snapshots found in the command engine's development log directory. The constructor lays out in
 * one column a host field, a save-name field and save button, a list of snapshot files and a load
 * button, and it stores that directory in the static sZipDir. SaveAction and LoadAction read the
 * gadget values back by the same name constants, keep the chosen name inside sZipDir through
 * resolveSnapshotPath, call the command engine, and then return to the main page. Because sZipDir
 * is static, the actions rely on a page having been built first, and all pages share the last
 * value written.
 */
package com.hp.sgmgr.commandengine.gadgets;

import com.hp.sgmgr.commandengine.CommandEngineImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.notifiers.ActionNotifier;

import java.io.File;
import java.io.IOException;

/**
 * 
 * Snapshot Management UI gadget.
 *
 */
public class SnapshotMgmtPageG extends BasePageG {
	/**
	 * These gadget names are shared by the constructor and the actions; a mismatch would make
	 * Gadget.get read a different field.
	 */
	private static final String HOST_NAME = "hostName";
	private static final String SAVE_FILENAME = "saveFilename";
	private static final String LOAD_FILENAME = "loadFilename";	
	
	public SnapshotMgmtPageG(Context context, Session session) {
		super(context, session, PageId.SNAPSHOT_MGMT, true);
		
		setPageTitle("Snapshot Management View");

		LayoutG framework = new LayoutG(context, helper.autoName(), 1);
		int i = 0;
		
		TextEditG hostNameG = new TextEditG(context, HOST_NAME, "Data Provider Host: ", 20, 50);
		// Defaults to the configured development server; SaveAction treats a blank value as no
		// host.
		hostNameG.setValue(DevelopmentPlatformConfig.PLATFORM.getDevelopmentServer());
		framework.setCell(i, 0, hostNameG);

		TextEditG saveFilenameG = new TextEditG(context, SAVE_FILENAME, "Save current data in this filename: ", 20, 50);
		framework.setCell(++i, 0, saveFilenameG);
		
		ActionNotifier saveNotifier = new ActionNotifier(new SaveAction());
		NotifierButtonG saveButton = new NotifierButtonG(getContext(), helper.autoName(), "Save Snapshot", saveNotifier);			
		framework.setCell(++i, 0, saveButton);

		framework.setCell(++i, 0, new SpacerG(context, helper.autoName(), 40, 10));
		
		SelectG loadFileOptions = new SelectG(context, LOAD_FILENAME, "Select a snapshot to load", 1);
		
		// The cast fails with ClassCastException if the session holds another engine
		// implementation.
		CommandEngineImpl cmdEngine = (CommandEngineImpl)session.getModuleRepository().getCommandEngine();
		sZipDir = cmdEngine.getDevelopmentLogDirectory();
		File zipDir = new File(sZipDir);
		File[] fileList = zipDir.listFiles();
		for (int j=0; j < fileList.length; j++) {
			String filename = fileList[j].getName();
			// Any name that contains .zip is listed, not only names that end in it. The option
			// value and its label are both the bare file name, which LoadAction gets back.
			if (filename.indexOf(".zip") != -1) {
				loadFileOptions.addOption(filename, filename);
			}
		}
		framework.setCell(++i, 0, loadFileOptions);		
		
		ActionNotifier loadNotifier = new ActionNotifier(new LoadAction());
		NotifierButtonG loadButton = new NotifierButtonG(getContext(), helper.autoName(), "Load Snapshot", loadNotifier);	
		framework.setCell(++i, 0, loadButton);					
		
		setPageContents(framework);
		addMainPageButton("Back to Mainpage");
 	}

	
	// Load the directory where all of the zip files live
	private static String sZipDir;
	
	/**
	 * Returns the path of the given snapshot file within the zip directory,
	 * or null if the name does not denote a file inside that directory.
	 */
	private static String resolveSnapshotPath(String filename) {
		if (filename == null) {
			return null;
		}
		try {
			File base = new File(sZipDir).getCanonicalFile();
			File target = new File(base, filename).getCanonicalFile();
			// Both paths are made canonical first, so ".." parts are resolved before the check.
			// Requiring the base followed by a separator rejects the base itself and any sibling
			// whose name only starts with it: "../x.zip" gives null, while "sub/a.zip" passes.
			if (!target.getPath().startsWith(base.getPath() + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		// The returned path is joined from the name as given, not from the canonical target.
		return sZipDir + File.separator + filename;
	}
	
	/**
	 * Save all system config
	 *
	 */
	public static class SaveAction extends BaseAction {
		public Action perform(Context context, Session session, ActionHelper helper) {
			String filename =  Gadget.get(context, SAVE_FILENAME);
			
			// A blank host becomes null, so the engine gets no host rather than an empty string.
			String hostName = Gadget.get(context, HOST_NAME).trim();
			if (hostName.length() == 0)
			{
				hostName = null;
			}
			
			String savePath = resolveSnapshotPath(filename);
			// A rejected name returns to the main page without saving and without any message.
			if (savePath == null) {
				return new LocalGoToAction(PageId.MAIN.getURL());
			}
			
			session.getModuleRepository().getCommandEngine().saveDataSource(savePath, hostName);
			
			// Trigger a refresh of the system
			session.getModuleRepository().getDatamodel().getLocalSystem();
			
			return new LocalGoToAction(PageId.MAIN.getURL());
		}
	}
	
	/**
	 * Load all system config
	 *
	 */
	public static class LoadAction extends BaseAction {
		public Action perform(Context context, Session session, ActionHelper helper) {			
			String filename =  Gadget.get(context, LOAD_FILENAME);
			
			String loadPath = resolveSnapshotPath(filename);
			if (loadPath == null) {
				return new LocalGoToAction(PageId.MAIN.getURL());
			}
			
			session.getModuleRepository().getCommandEngine().loadDataSource(loadPath);

			// Trigger a refresh of the system
			session.getModuleRepository().getDatamodel().getLocalSystem();
			
			return new LocalGoToAction(PageId.MAIN.getURL());
		}
	}
}
