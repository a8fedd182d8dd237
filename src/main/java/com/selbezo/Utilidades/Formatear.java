package com.selbezo.Utilidades;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Formatear {

	/**
	 * valor's text as a number, rounded half up to the whole number of decimals that decimales'
	 * text gives ("2" or 2.0).
	 */
	public static Object redondea(Object valor,Object decimales) {
		// Truncated to int: "2.7" gives 2.
		int numDecimales=new Double(decimales.toString()).intValue();
		// Rounding works from the text, so 2.675 gives 2.68 and -2.345 gives -2.35.
		return new Double(new BigDecimal(valor.toString()).setScale(numDecimales,RoundingMode.HALF_UP).doubleValue());
	}
}
