package com.selbezo.ProcesadorReglas;

import com.selbezo.Utilidades.Validaciones;

/**
 * Checks Spanish tax ids (NIF) and bank accounts (CCC).
 */
public class ValidaNif {

	private static final String LETRAS_DNI="TRWAGMYFPDXBNJZSQVHLCKE";
	private static final int[] PESOS_CUENTA={1,2,4,8,5,10,9,7,3,6};

	/**
	 * The kind of a formatted 9-character NIF: 1 DNI, 2 NIE, 3 K/L/M, 20 A/B, 21 C D F G H U V,
	 * 22 N P Q R S W, 23 E/J (income attribution regime); 0 when it is not valid.
	 */
	public int checkNif(String nif) {
		// Positions 1 to 7 must be digits in every form.
		if(nif.length()!=9 || !Validaciones.esNumericaAEAT(nif.substring(1,8))) return 0;
		char primero=nif.charAt(0);
		char control=nif.charAt(8);
		String digitos=nif.substring(1,8);
		if(Character.isDigit(primero))
			return letraDni(nif.substring(0,8))==control?1:0;
		if("XYZ".indexOf(primero)>=0)
			return letraDni("XYZ".indexOf(primero)+digitos)==control?2:0;
		if("KLM".indexOf(primero)>=0)
			return letraDni(digitos)==control?3:0;
		int suma=0;
		for(int i=0;i<7;i++) {
			int digito=digitos.charAt(i)-'0';
			// Digits at even i are doubled and their digits added: 7 gives 14, then 5.
			suma+=(i%2==1)?digito:(2*digito)/10+(2*digito)%10;
		}
		int digitoControl=(10-suma%10)%10;
		// Either the digit or the letter at the same index is accepted, whatever the first letter
		// is.
		if(control!=(char)('0'+digitoControl) && control!="JABCDEFGHI".charAt(digitoControl)) return 0;
		if("AB".indexOf(primero)>=0) return 20;
		if("CDFGHUV".indexOf(primero)>=0) return 21;
		if("NPQRSW".indexOf(primero)>=0) return 22;
		if("EJ".indexOf(primero)>=0) return 23;
		return 0;
	}

	/**
	 * checkNif on the NIF trimmed, upper-cased, without blanks or hyphens and left-padded with zeros
	 * to 9 characters.
	 */
	public int checkNifSinFormatear(String nif) {
		String formateado=nif.trim().toUpperCase().replace(" ","").replace("-","");
		while(formateado.length()<9) formateado="0"+formateado;
		return checkNif(formateado);
	}

	/**
	 * 0 when the 20-digit account (bank 4, branch 4, check digits 2, account 10) is valid.
	 */
	public int controlaCuenta(String cuenta) {
		if(cuenta.length()!=20 || !Validaciones.esNumericaAEAT(cuenta)) return -1;
		// Bank and branch are padded with "00" to fit the ten weights. A result of 11 maps to 0
		// and 10 maps to 1.
		String dc=""+digitoCuenta("00"+cuenta.substring(0,8))+digitoCuenta(cuenta.substring(10));
		return dc.equals(cuenta.substring(8,10))?0:1;
	}

	private char letraDni(String numero) {
		return LETRAS_DNI.charAt(Integer.parseInt(numero)%23);
	}

	private int digitoCuenta(String numero) {
		int suma=0;
		for(int i=0;i<10;i++)
			suma+=(numero.charAt(i)-'0')*PESOS_CUENTA[i];
		int digito=11-suma%11;
		if(digito==11) return 0;
		if(digito==10) return 1;
		return digito;
	}
}
