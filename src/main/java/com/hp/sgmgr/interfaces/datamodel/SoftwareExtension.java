/*
 * Describes a software extension on a node: its TYPE, a SoftwareState that can be read and
 * replaced, and flags for supported, installed and configured. TYPE is a closed set of ten
 * constants, each pairing a short name with a URL string.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.enums.BasicEnum;

public interface SoftwareExtension
{
	/**
	 * TYPE of this extension.
	 */
	public TYPE getType();
	
	/**
	 * Software state on this node.
	 */
	public SoftwareState getSoftwareState();
	public void setSoftwareState(SoftwareState state);
  
  public boolean isSupported();
	public boolean isInstalled();
	public boolean isConfigured();
	
	
	public static class TYPE extends BasicEnum
	{
		public static final TYPE SG = new TYPE("SG","http://products.example/go/serviceguard");
		public static final TYPE SGeRAC = new TYPE("SGeRAC","http://products.example/go/SGeRAC");
		public static final TYPE FF = new TYPE("FF","http://products.example/enterprise/cache/314517-0-0-0-121.html");
		public static final TYPE MC = new TYPE("MC","http://products.example/go/DT");
		/**
		 * MC and CC share the same URL value.
		 */
		public static final TYPE CC = new TYPE("CC","http://products.example/go/DT");
		public static final TYPE XDC = new TYPE("XDC","http://products.example/go/xdclinux/");
		public static final TYPE CLXEVA= new TYPE("CLXEVA","http://products.example/go/clxeva/");
		public static final TYPE CLXXP= new TYPE("CLXXP","http://products.example/go/clxxp/");
		/**
		 * NPAR and VPAR have a null URL, so getURL returns null for them and callers must check
		 * before using it.
		 */
		public static final TYPE NPAR = new TYPE("NPAR",null);
		public static final TYPE VPAR = new TYPE("VPAR",null);

		/**
		 * Initialized to null but always overwritten by the constructor.
		 */
		private String url = null;
		
		private TYPE(String name, String url)
		{
			super(name);
			this.url = url;
		}
		
		public String getURL()
		{
			return url;
		}
		
	}
}
