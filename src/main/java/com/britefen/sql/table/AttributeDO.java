package com.britefen.sql.table;

/**
 * One statement of a statement file, with its result columns, type and 1-based index.
 */
public class AttributeDO {
	public String statement;
	public String result;
	public String status;
	public String type;
	public String execute;
	public int index;
	
	public AttributeDO(String statement,String result,String status,String type,String execute,int index){
		this.statement=statement;
		this.result=result;
		this.status=status;
		this.type=type;
		this.execute=execute;
		this.index=index;
	}
}
