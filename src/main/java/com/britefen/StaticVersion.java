package com.britefen;

/**
 * Names shared by the log, scheduler and e-mail code.
 */
public class StaticVersion {
	public static String admintoollogs="admintoollogs";
	public static String ldapAdminToolDirectoryString="LdapAdminToolProfessional";
	public static String ldapAdminToolSpecificString="Security";
}
