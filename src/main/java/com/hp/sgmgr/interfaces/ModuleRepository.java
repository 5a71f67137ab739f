/*
 * Single access point through which callers reach each application module, from the command engine
 * and data model to menu, graph, presentation, logs, help, property pages and build.
 */
package com.hp.sgmgr.interfaces;

public abstract interface ModuleRepository {

	public abstract CommandEngineIF getCommandEngine();
	public abstract DatamodelIF getDatamodel();
	public abstract MenuIF menu();
	public abstract DepGraphIF depGraph();
	public abstract PresentationIF presentation();
	public abstract LogViewerIF logViewer();
	public abstract HelpIF help();
	public abstract PropertyPagesIF propertyPages();
	public abstract BuildIF build();

}
