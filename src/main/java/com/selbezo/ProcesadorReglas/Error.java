/*
 * Holds one rule error: a numeric id, a message, a token, an optional message and a formatted
 * message, with toString returning only the formatted text. Every string field starts as "" and
 * the constructor and setters turn null into "", so the string getters never return null.
 */
package com.selbezo.ProcesadorReglas;

public class Error {
    
    private int idError;
    private String msg;
    private String token;
    private String mensajeOpcional;
    private String msgFormateado;
    
    public Error () {
        idError = 0;
        msg = "";
        token = "";
        mensajeOpcional = "";
        msgFormateado = "";
    }
    

	/**
	 * msgFormateado starts empty; setMsgFormateado fills it in.
	 */
	public Error(int idErr, String Msg, String Token, String MensajeOpcional) {
		idError = idErr;
		if (Msg == null ) Msg = "";
		msg = Msg;
		if (Token == null) Token = "";
		token = Token;
		if (MensajeOpcional == null) MensajeOpcional = "";
		mensajeOpcional = MensajeOpcional;
		msgFormateado = "";
	}
    
        
    public int getIdError () { return idError; }
    public void setIdError (int valor) { idError = valor; }
    public String getMsg () { return msg; }
    public void setMsg (String valor) { 
    	if (valor == null) valor = ""; 
    	msg = valor; 
    }
    public String getToken () { return token; }
    public void setToken (String valor) { 
    	if (valor == null) valor = ""; 
    	token = valor; 
    }
     
    public String getMensajeOpcional () { return mensajeOpcional; }
    public void setMensajeOpcional (String valor) { 
    	if (valor == null) valor = ""; 
    	mensajeOpcional = valor; 
    }
     
    public String getMsgFormateado() { return msgFormateado; }
    public void setMsgFormateado(String valor) { 
    	if (valor==null) valor="";
    	msgFormateado = valor;
    }

    /**
     * Returns only msgFormateado, so an error whose formatted text was never set prints as an
     * empty string, whatever msg holds.
     */
    public String toString() {
        return getMsgFormateado();
    }
    
}
