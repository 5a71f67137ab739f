/*
 * A PrintWriter whose println always writes a lone "\n", whatever the platform line separator.
 */
package com.hp.sgmgr.commandengine.utils;

import java.io.PrintWriter;
import java.io.Writer;

public class UnixPrintWriter extends PrintWriter {
	


	public UnixPrintWriter(Writer out) {
		super(out);
	}
	
	public void println() {
		print("\n");
	}

}
