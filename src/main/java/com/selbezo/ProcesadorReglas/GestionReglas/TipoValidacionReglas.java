package com.selbezo.ProcesadorReglas.GestionReglas;

/**
 * Maps each rule-firing type between its numeric code and its one- or two-letter code.
 */
public class TipoValidacionReglas {

	//Esto es un define.
	public static int DispararLasReglasValidacionYOperacion=0;
	public static int DispararReglasValidacion=1;
	public static int DispararReglasOperacion=2;
	public static int DispararReglasRegistro=3;
	public static int DispararReglasFichero=4;
	public static int DispararReglasExportacion=5;
	public static int DispararReglasComprobacion=6;
	public static int DispararReglasBotonesObtencion=7;
	public static int DispararReglasWarning=8;
	
	public static String strDispararLasReglasValidacionYOperacion="VO";//Esto lo puede utilizar la parte gráfica, segun el caso..
	public static String strDispararReglasValidacion="V";//Esto lo puede utilizar la parte gráfica, segun el caso..
	public static String strDispararReglasOperacion="O";//Esto lo puede utilizar la parte gráfica, segun el caso..
	public static String strDispararReglasRegistro="R";//Esto lo puede utilizar la parte gráfica, segun el caso..
	public static String strDispararReglasFichero="F";//Esto lo puede utilizar la parte gráfica, segun el caso..
	public static String strDispararReglasExportacion="E";//Esto lo puede utilizar la parte gráfica, segun el caso..
	public static String strDispararReglasComprobacion="C";//Esto lo puede utilizar la parte gráfica, segun el caso..
	public static String strDispararReglasBotonesObtencion="B";//Esto lo puede utilizar la parte gráfica, segun el caso..
	public static String strDispararReglasWarning="W";//Esto lo puede utilizar la parte gráfica, segun el caso..
	
	//Dada la constante devolver la letra correspondiente. Si se manda una constante que no existe devuelve ""
	public static String getLetraCorrespondencia(int constante){
		switch(constante){
		// The case labels are literal numbers, so they must stay equal to the int fields above;
		// codes outside 0 to 8 give "".
		case 0:return strDispararLasReglasValidacionYOperacion;
		case 1:return strDispararReglasValidacion;
		case 2:return strDispararReglasOperacion;
		case 3:return strDispararReglasRegistro;
		case 4:return strDispararReglasFichero;		
		case 5:return strDispararReglasExportacion;
		case 6:return strDispararReglasComprobacion;
		case 7:return strDispararReglasBotonesObtencion;
		case 8:return strDispararReglasWarning;
		}
		return "";	
	}

	//Devuelve el numero correspondiente a partir de un literal. Si se introduce algun literal desconocido devuelve -1
	public static int getEnteroCorrespondencia(String literal){
		
		// Matching ignores case, so "vo" and "VO" give 0; a null literal throws
		// NullPointerException.
		if(literal.compareToIgnoreCase(strDispararLasReglasValidacionYOperacion)==0)return DispararLasReglasValidacionYOperacion;
		// "VO" is checked first, but every code is compared in full, so "V" is never confused with
		// "VO".
		if(literal.compareToIgnoreCase(strDispararReglasValidacion)==0)return DispararReglasValidacion;
		if(literal.compareToIgnoreCase(strDispararReglasOperacion)==0)return DispararReglasOperacion;
		if(literal.compareToIgnoreCase(strDispararReglasRegistro)==0)return DispararReglasRegistro;
		if(literal.compareToIgnoreCase(strDispararReglasFichero)==0)return DispararReglasFichero;
		if(literal.compareToIgnoreCase(strDispararReglasExportacion)==0)return DispararReglasExportacion;
		if(literal.compareToIgnoreCase(strDispararReglasComprobacion)==0)return DispararReglasComprobacion;
		if(literal.compareToIgnoreCase(strDispararReglasBotonesObtencion)==0)return DispararReglasBotonesObtencion;
		if(literal.compareToIgnoreCase(strDispararReglasWarning)==0)return DispararReglasWarning;

		// An unknown literal gives -1, which is not a valid firing type.
		return -1;
	
	}
}
