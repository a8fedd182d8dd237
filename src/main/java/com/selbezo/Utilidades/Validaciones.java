package com.selbezo.Utilidades;

public class Validaciones {

	/**
	 * True when s is not empty and holds only letters and blanks.
	 */
	public static boolean esAlfabeticoAEAT(String s) {
		if(s.length()==0) return false;
		for(int i=0;i<s.length();i++)
			if(!Character.isLetter(s.charAt(i)) && s.charAt(i)!=' ') return false;
		return true;
	}

	/**
	 * True when s is not empty and holds only digits.
	 */
	public static boolean esNumericaAEAT(String s) {
		if(s.length()==0) return false;
		for(int i=0;i<s.length();i++)
			if(!Character.isDigit(s.charAt(i))) return false;
		return true;
	}
}
