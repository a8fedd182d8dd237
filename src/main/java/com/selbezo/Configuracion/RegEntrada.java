package com.selbezo.Configuracion;

/**
 * One entrada (partida): its name, data type (Cadena, Entero or Doble) and decimals.
 */
public class RegEntrada {

	protected String nombre;
	protected String tipoDato;
	/**
	 * 0 when the XML omits decimales. tipoDato is matched case-insensitively where Entero and
	 * Doble matter.
	 */
	protected int numDecimales;

	public RegEntrada(String nombre,String tipoDato,int numDecimales) {
		this.nombre=nombre;
		this.tipoDato=tipoDato;
		this.numDecimales=numDecimales;
	}

	public String getNombre() { return nombre; }
	public String getTipoDato() { return tipoDato; }
	public int getNumDecimales() { return numDecimales; }
}
