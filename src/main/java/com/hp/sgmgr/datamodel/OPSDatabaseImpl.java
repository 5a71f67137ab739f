/*
 * Represents a database known to the cluster, with instance status entries keyed by node name. The
 * static parse reads text line by line: a "Database" line selects or stores a database in the
 * cluster's OPSDatabases map, and the "Instance" lines after it fill that database's node status
 * map. The reader is closed however parsing ends.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabase;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/*
 * This is the implementation of the OPSDatabase interface
 */
public class OPSDatabaseImpl extends NamedObjectImpl implements OPSDatabase {

	/**
	 * Keyed by node name; parse stores OPSDatabaseNodeStatusImpl values here.
	 */
	private Map nodeStatus = null;
	
	public OPSDatabaseImpl(String name) {
		this.name = name;
		this.id = name;
		this.nodeStatus = new HashMap();
	}
	
	public Map getNodeStatus() {
		return this.nodeStatus;
	}
	
	/**
	 * Lines starting with "#" are skipped. A "not installed" message aborts the parse with a
	 * DatamodelException, while the finally block still closes the reader.
	 */
	protected static synchronized void parse(BufferedReader br, ClusterImpl cluster) throws DatamodelException, IOException {
		OPSDatabaseImpl db = null;
		String line = null;
		try{
		line = br.readLine();
		while(line != null) {
			if(!line.startsWith("#")) {
				// The indexOf > 0 test requires some text before the phrase, so a line that starts
				// with it does not match.
				if(line.indexOf("Oracle is not installed") > 0) {
					ValidationResultImpl vri = new ValidationResultImpl();
					vri.addFailureReason(ValidationFailure.REASON.ORAClE_IS_NOT_INSTALLED);
					throw new DatamodelException("Oracle is not installed",vri);
				}
				if(line.startsWith("Database")) {
					// For example, "Database sales" gives "sales". The database stored or found
					// through lookupStoreObject becomes the target for the following Instance
					// lines.
					String dbName = line.replaceAll("Database ","").trim();
					if(dbName!=null && dbName.length() > 0) {
						db = (OPSDatabaseImpl)CmdLineParser.lookupStoreObject(cluster.getOPSDatabases(),dbName,new OPSDatabaseImpl(dbName));
					}
				}
				else if(line.startsWith("Instance"))
				{
					// Instance lines that come before any Database line are ignored.
					if(db!=null) {
						// Turning each "Instance" into "~" splits one line into several entries.
						// For example, "Instance ora1 is running on node n1 Instance ora2 is not
						// running on node n2" yields "ora1 is running on node n1" and "ora2 is not
						// running on node n2".
						StringTokenizer tok = new StringTokenizer(line.replaceAll("Instance","~"),"~");
						while(tok.hasMoreTokens()) {
							String theEntry = tok.nextToken().trim();
							// is it an entry that tells us about an instance not running?
							if(theEntry.indexOf(" is not running ") > 0) {
								// remove the part that separates instance name from node
								String repl = theEntry.replaceAll(" is not running on node ","~");
								// For example, "ora2 is not running on node n2" becomes "ora2~n2",
								// giving instance "ora2" and node "n2".
								StringTokenizer tok2 = new StringTokenizer(repl,"~");
								String instanceName = tok2.nextToken().trim();
								String nodeName = tok2.nextToken();
								CmdLineParser.lookupStoreObject(db.getNodeStatus(),nodeName,new OPSDatabaseNodeStatusImpl(db,instanceName,nodeName,"down"));
							}
							else
							{
								// is it an entry that tells us about an instance running?
								if(theEntry.indexOf(" is running ") > 0) {
								// remove the part that separates instance name from node
								String repl = theEntry.replaceAll(" is running on node ","~");
								// Same split for running entries: "ora1 is running on node n1"
								// gives instance "ora1", node "n1" and status "up".
								StringTokenizer tok2 = new StringTokenizer(repl,"~");
								String instanceName = tok2.nextToken().trim();
								String nodeName = tok2.nextToken();
								CmdLineParser.lookupStoreObject(db.getNodeStatus(),nodeName,new OPSDatabaseNodeStatusImpl(db,instanceName,nodeName,"up"));
								}
							}// else
						}
					}
				}
			}// line.startsWith("#")
			line = br.readLine();
		}//exit while(line != null)
		}// try
		finally {
			// Runs on success, on exception and on a thrown DatamodelException alike.
			br.close();  
		}
	}
	
	
	
}
