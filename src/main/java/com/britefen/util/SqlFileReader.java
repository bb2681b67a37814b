/*
 * Reads a text file line by line and groups the lines into update, insert or delete statements. It
 * returns one AttributeDO per completed statement, in file order.
 */
package com.britefen.util;

import com.britefen.sql.table.AttributeDO;
import com.britefen.statics.StaticText;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

public class SqlFileReader{
	/**
	 * Read errors propagate to the caller after the finally block closes the file. A statement
	 * still open at end of file is dropped.
	 */
	public static AttributeDO[] readLines(String filePath) throws Exception{
		FileReader fr=null;
		
		int index=0;
		
		ArrayList attributeDOlist= new ArrayList();
		
		try{
			fr= new FileReader(filePath);
	
		    BufferedReader br = new BufferedReader(fr);
		    String line;
		    StringBuffer buff=new StringBuffer();
		    // These flags carry the current statement's state across lines. Once a statement has
		    // started, exactly one type flag is true, and all the flags are cleared when it ends.
		    boolean startOfStatement=false;
		    boolean updateStatement=false;
		    boolean insertStatement=false;
		    boolean deleteStatement=false;
		    // Lines beginning with // are skipped. Kept lines are joined with a space in place of
		    // each line break.
		    while ((line = br.readLine()) != null) {
              
				//skip comment lines
				if (line.startsWith("//")) {
				  // Just discard
				}else{

    				//if its part of new statement
    				if(line.toLowerCase().startsWith("update") || line.toLowerCase().startsWith("insert") || line.toLowerCase().startsWith("delete") ){
    				    // A line that begins a statement also goes through the end check below, so
    				    // a one-line statement is completed on the same pass.
    				    startOfStatement=true;
    				    
    				    if(line.toLowerCase().startsWith("update")){
    				        updateStatement=true;
    				        insertStatement=false;
    				        deleteStatement=false;
    				    }else if(line.toLowerCase().startsWith("insert")){
    				        insertStatement=true;
    				        updateStatement=false;
    				        deleteStatement=false;
    				    }else if(line.toLowerCase().startsWith("delete")){
    				        insertStatement=false;
    				        updateStatement=false;
    				        deleteStatement=true;
    				    }
    				}
    				
    				//end of statement
    				if(line.toLowerCase().startsWith("basescope;") || line.toLowerCase().endsWith("basescope;")|| line.toLowerCase().endsWith("onelevelscope;")||line.toLowerCase().endsWith("subtreescope;") || (insertStatement && line.toLowerCase().endsWith(";"))){
    				    // Update and delete statements end only on a line ending with a scope
    				    // keyword, or starting with basescope;, while an insert also ends at any
    				    // line ending with a semicolon. The ending line is appended with no
    				    // trailing space. Because this test also runs outside a statement, a stray
    				    // line of that kind still yields an INSERT record.
    				    buff.append(line);
    				    
    				    String temp="INSERT";
    				    if(updateStatement){
    				       temp="UPDATE";
    				    }else if(deleteStatement){
    				       temp="DELETE"; 
    				    }else if(insertStatement){
    				        temp="INSERT"; 
    				    } 
                        // The counter is pre-incremented, so the first record gets index 1. For
                        // example, the lines "INSERT INTO t" and "VALUES (1);" yield the text
                        // "INSERT INTO t VALUES (1);" with type INSERT and index 1.
                        AttributeDO attributeDO=new AttributeDO(buff.toString(),"","",temp,StaticText.trueBoolean,++index);
                        attributeDOlist.add(attributeDO);
                        startOfStatement=false;
                        insertStatement=false;
                        updateStatement=false;
                        deleteStatement=false;
                        
                        buff=new StringBuffer();
    				}else if(startOfStatement){
    				    // Lines read before any statement has started are ignored.
    				    buff.append(line).append(" ");
    				}
				}   				
			}
			fr.close();
		  	fr = null;
			

		}finally{
			try{
				if(fr!=null) fr.close();
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		AttributeDO[] returnArray=new AttributeDO[attributeDOlist.size()];
		return (AttributeDO[])attributeDOlist.toArray(returnArray);		
	}
}
