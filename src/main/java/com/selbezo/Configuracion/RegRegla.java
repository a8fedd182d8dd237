package com.selbezo.Configuracion;

/**
 * One regla: its type letter (see TipoValidacionReglas), its destinations ("VALI", "NULO" or
 * partidas joined by the separator), the error a failed validation records, and its formula.
 */
public class RegRegla {

	/**
	 * One instance can be listed under several partidas.
	 */
	protected String idRegla;
	protected String tipoRegla;
	protected String destino;
	protected String error;
	/**
	 * The element's text, trimmed. Attributes absent from the XML arrive as empty strings.
	 */
	protected String formula;

	public RegRegla(String idRegla,String tipoRegla,String destino,String error,String formula) {
		this.idRegla=idRegla;
		this.tipoRegla=tipoRegla;
		this.destino=destino;
		this.error=error;
		this.formula=formula;
	}

	public String getIdRegla() { return idRegla; }
	public String getTipoRegla() { return tipoRegla; }
	public String getDestino() { return destino; }
	public String getError() { return error; }
	public String getFormula() { return formula; }
}
