/*
 * Bundles one connection's settings with its name, and with a log listener created for that name
 * when the object is built.
 */
package com.britefen;

import com.britefen.log.LogListener;
import com.britefen.wizarddos.ConnectionDO;

/**
 * One open connection and its log.
 */
public class AdvLdapBrowser {
	public String connectionName;
	public ConnectionDO connectionDO;
	public LogListener logListener;
	
	public AdvLdapBrowser(ConnectionDO connectionDO){
		this.connectionDO=connectionDO;
		this.connectionName=connectionDO.connectionName;
		logListener=new LogListener(connectionName);
	}
}
