/*
 * Records one changed item by name, with a previous and new value and a previous and new state
 * held as int codes. Each constructor fills only the fields it takes, and the rest keep null for
 * values and 0 for states, so a reader has to know which form was used. The fields have package
 * access, so classes in this package can read them without the getters.
 */
package com.selbezo.ProcesadorReglas;

public class PartidaModificada {
	
    String nombrePartida = "";
    Object valorAnterior = null;
    Object valorPosterior = null;
    int estadoAnterior = 0;
    int estadoPosterior = 0;
    
    public PartidaModificada(String NombrePartida, Object ValorAnterior, Object ValorPosterior) {
        nombrePartida = NombrePartida;
        valorAnterior = ValorAnterior;
        valorPosterior = ValorPosterior;
    }

    /**
     * This form leaves both values null, so getValorAnterior and getValorPosterior return null
     * until set.
     */
    public PartidaModificada(String NombrePartida, int EstadoAnterior, int EstadoPosterior) {
        nombrePartida = NombrePartida;
        estadoAnterior = EstadoAnterior;
        estadoPosterior = EstadoPosterior;
    }

    public PartidaModificada(String NombrePartida, Object ValorPosterior) {
        nombrePartida = NombrePartida;
        valorPosterior = ValorPosterior;
    }

    /**
     * Only the name is set; both values stay null and both states 0.
     */
    public PartidaModificada(String NombrePartida) {
        nombrePartida = NombrePartida;
    }
    
    public Object getValorAnterior() {
        return valorAnterior;
    }

    public void setValorAnterior(Object ValorAnterior) {
        valorAnterior = ValorAnterior;
    }

    public Object getValorPosterior() {
        return valorPosterior;
    }

    public void setValorPosterior(Object ValorPosterior) {
        valorPosterior = ValorPosterior;
    }

    public String getNombrePartida()
    {
        return nombrePartida;
    }

    public void setNombrePartida(String nombrePartida)
    {
        this.nombrePartida = nombrePartida;
    }

    public int getEstadoAnterior() {
        return estadoAnterior;
    }

    public void setEstadoAnterior(int EstadoAnterior) {
        estadoAnterior = EstadoAnterior;
    }

    public int getEstadoPosterior() {
        return estadoPosterior;
    }

    public void setEstadoPosterior(int EstadoPosterior) {
        estadoPosterior = EstadoPosterior;
    }
}
