/*
 * Bundles one attribute record with an error flag, the LDAP exception behind it and a skip-all
 * flag, all held in public fields set by the constructor.
 */
package com.britefen.util;

import com.britefen.sql.table.AttributeDO;
import com.novell.ldap.LDAPException;

public class LdifHelper {
	public AttributeDO	attributeDO=null;
	public boolean		errorOccured=false;
	public LDAPException 	le=null;
	public boolean		skipAll=false;
	
	public LdifHelper(AttributeDO attributeDO,boolean errorOccured,LDAPException le,boolean skipAll){
		this.attributeDO=attributeDO;
		this.errorOccured=errorOccured;
		this.le=le;
		this.skipAll=skipAll;
	}
		
}
