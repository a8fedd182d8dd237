package com.selbezo.Configuracion;

/**
 * One error: its id and the partida (campo) it concerns.
 */
public class RegError {

	protected String idError;
	/**
	 * Empty string when the error element has no campo attribute.
	 */
	protected String campoError;

	public RegError(String idError,String campoError) {
		this.idError=idError;
		this.campoError=campoError;
	}

	public String getIdError() { return idError; }
	public String getCampoError() { return campoError; }
}
