/*
 * Reads a BufferedReader to its end and returns its lines, each followed by "\n", so lines "a" and
 * "b" give "a\nb\n". An empty stream or an IOException gives null instead, and the reader is
 * closed in every case. With echo set, each line is also printed.
 */
package com.hp.sgmgr.commandengine.utils;

import java.io.BufferedReader;
import java.io.IOException;

public class StringUtils {
	public static String transformBufferedReaderToString(BufferedReader br) {
		return transformBufferedReaderToString(br, false);
	}

	public static String transformBufferedReaderToString(BufferedReader br, boolean echo) {
		String reportLine = null;
		String feedbackStr = new String();
		
		try{
			reportLine = br.readLine();
			if (reportLine == null){
				br.close();
				return null;
			}

			while(reportLine != null) {
				feedbackStr = feedbackStr + reportLine+"\n";
				if (echo) {
					System.out.println(reportLine);
				}
				reportLine = br.readLine();
			} 
			
			if (echo) 
				System.out.println("Finish reading!");

			br.close();
		}
		catch(IOException ioex) {
			try { br.close(); } catch(IOException closeEx) {}
			return null;
		}
		reportLine = null;

		return feedbackStr;
	}	

}
