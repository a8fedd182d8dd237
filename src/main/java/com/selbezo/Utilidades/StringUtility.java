package com.selbezo.Utilidades;

import java.util.regex.Pattern;

public class StringUtility {

	/**
	 * The pieces of cadena between occurrences of separador, taken literally (not as a regular
	 * expression); empty pieces are kept.
	 */
	public static String[] split(String cadena,String separador) {
		// Limit -1 keeps trailing pieces: "A;;B;" gives A, "", B, "".
		return cadena.split(Pattern.quote(separador),-1);
	}
}
