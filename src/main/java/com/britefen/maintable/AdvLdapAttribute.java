package com.britefen.maintable;

/**
 * One attribute of an entry in the main table.
 */
public class AdvLdapAttribute {
}
