/*
 * Text buffer filled either from a file named together with a node or from a reader, and replaced
 * through setContents. Its progress is tracked by a four-value STATE.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.BufferedReader;

public interface FileBuffer
{
    /**
     * The constructor is private, so these four constants are the only states that can exist.
     */
    public static class STATE extends BasicEnum
    {
        public final static STATE EMPTY = new STATE( "empty" );
        public final static STATE LOADED = new STATE( "loaded" );
        public final static STATE MODIFIED = new STATE( "modified" );
        public final static STATE SAVED = new STATE( "saved" );

        private STATE( final String name )
        {
            super( name );
        }
    }

    public STATE getState();
    public boolean load(String aFile, String aNode);
    public void load(BufferedReader aReader);
    public String getSourceFileName();
    public String getSourceNodeName();
    public StringBuffer getContents();
    public void setContents( String aContents );
    public void clear();
    public void setModified();
}
