/*
 * Holds the name of an NPAR software extension, which starts as an empty string. parse sets the
 * name from the reader's first line and ignores the rest; an empty stream leaves the name
 * unchanged. The reader is closed in finally even if readLine throws, and the static synchronized
 * method serializes calls on the class.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.NPar;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;

import java.io.BufferedReader;
import java.io.IOException;

public class NParImpl
    extends SoftwareExtensionImpl
    implements NPar
{
    private String name;

    public NParImpl() 
    {
        super(SoftwareExtension.TYPE.NPAR);
        name = "";
    };
    public String getName() { return this.name; }
    public void setName(String name) { this.name = name; }

    protected static synchronized 
    void parse(BufferedReader r, NParImpl npar)
        throws IOException
    {
        /* The first line read is taken as the name. */
        
        try 
        {
            String firstLine;

            if ((firstLine = r.readLine()) != null) 
            {
                npar.setName(firstLine);
            }
        } 
        finally {
            r.close();
        }
    }
}
