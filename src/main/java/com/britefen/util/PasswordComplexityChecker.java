/*
 * Judges a password complex when it holds at least one ASCII digit, one uppercase letter and one
 * lowercase letter, found by counting matches against fixed character sets.
 */
package com.britefen.util;

public class PasswordComplexityChecker {
    
	private static final  char[] SPECIAL_CHARACTERS="!\ufffd$%&/()=?`*'_:';,.-#+\ufffd\\}][{\ufffd^\"]<> ".toCharArray();
	private static final  char[] NUMBERS="01234567890".toCharArray();
	private static final  char[] UPPERCASE_LETTERS="ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private static final  char[] LOWERCASE_LETTERS="abcdefghijklmnopqrstuvwxyz".toCharArray();
    
	
	/**
	 * Counts every character of the string that equals any entry of the set. A null string throws
	 * NullPointerException.
	 */
	private static int countOccurences(String string,char[] chars){
		int occ=0;
		for(char searchChar:chars){
			for(char c:string.toCharArray()){
				if(c==searchChar){
					occ++;
				}				
			}
		}
		return occ;
	}
	
	private static int countSpecialCharOccurences(String string){
		return countOccurences(string,SPECIAL_CHARACTERS);
	}
	
	private static int countNumberOccurences(String string){
		return countOccurences(string,NUMBERS);
	}
	
	private static int countUppercaseLetterOccurences(String string){
		return countOccurences(string,UPPERCASE_LETTERS);
	}
	
	private static int countLowerLetterOccurences(String string){
		return countOccurences(string,LOWERCASE_LETTERS);
	}
	
	/**
	 * Length and special characters are not checked: "aB1" returns true, while "abcd12" returns
	 * false for lack of an uppercase letter.
	 */
	public static boolean checkPasswordComplex(String password){
		if(countNumberOccurences(password)>0 && countUppercaseLetterOccurences(password)>0 && countLowerLetterOccurences(password)>0){
			return true;
		}
		return false;
	}
}
