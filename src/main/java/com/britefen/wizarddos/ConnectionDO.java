package com.britefen.wizarddos;

import java.io.Serializable;

/**
 * What the New Connection wizard fills in. Saved inside scheduled tasks.
 */
public class ConnectionDO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String connectionName;
	public String bindDN;
	public String filter;
	public String entryCountLimit;
	public String timeout;
	public String derefAliases;
	public String referralHandler;
	public boolean enableReferrals;
	
	public String getBindDN(){
		return bindDN;
	}
}
