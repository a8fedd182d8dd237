/*
 * Declares the operations of a rule processor that is also an IMotorSourceEvent: it exposes its
 * data bridge, takes notice of a changed item and its new value, runs checks, and reports the
 * errors and affected items of a run as lists and a map. Callers can also set how rules are looked
 * up, through a search type, a list of types or a discriminator, and process one rule or a list of
 * rules for a named item.
 */
package com.selbezo.ProcesadorReglas;

import com.selbezo.Configuracion.RegRegla;
import com.selbezo.Puente.IPuenteOperacionesConDatos;
import com.selbezo.util.monitor.IMotorSourceEvent;

import java.util.ArrayList;
import java.util.HashMap;

public interface IProcesadorReglas extends IMotorSourceEvent {
    
    public IPuenteOperacionesConDatos getPuenteAccesoDatos ();
    
    public boolean partidaModificada (String nombrePartida, Object valorNuevo);
    
    /**
     * arrancarEnPartida names the item at which checking begins; enTransaccion runs the check in a
     * transaction of its own.
     */
    public boolean chequear (String arrancarEnPartida, boolean enTransaccion);
    
    public ArrayList getListaErroresEnReglas();
    
    public ArrayList getListaPartidasAfectadasEnUnaEjecucion();
    
    public HashMap getMapaPartidasAfectadasEnUnaEjecucion();
    
    public void setTipoReglaBusqueda(int iTipo);
    
    public int getTipoReglaBusqueda();
    
    public ArrayList buscarReglasDePartida(String nombrePartida);
    
    public boolean procesarReglas(ArrayList reglasNodo, String nombrePartida);

    public boolean getExtraerReglasEnHashMap ();
    
    public void setExtraerReglasEnHashMap (boolean extraerEnHashMap);
    
    public void setDiscriminante (String discriminante);
    
    public String getDiscriminante ();
    
    public Object obtenerValorAnteriorPartida (String nombrePartida);
    
    public String obtenerEstadoAnteriorPartida (String nombrePartida);
    
    public ArrayList getListaTipoReglasBusqueda ();
    
    public void setListaTipoReglasBusqueda (ArrayList Lista);
    
    public boolean procesaRegla(RegRegla reglaProcesar, String nombrePartida);
    
    /**
     * Unlike partidaModificada, takes a state flag alongside the new value.
     */
    public boolean establecerDatosExportacionPartida (String nombrePartida, Object valorNuevo, boolean estado);
    
    
    public String getSeparadorDestinos();

}
