package com.selbezo.Puente;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The bridge between the rule engine and the stored partidas: their values and states, one
 * transaction at a time, and the record of what a run of the engine changed.
 */
public interface IPuenteOperacionesConDatos {

	public void inicializar();

	public void beginTrans();

	public void commitTrans();

	public void rollBack();

	public void cacheResetLista();

	/**
	 * The value stored now, null where there is no such partida.
	 */
	public Object obtenerPartida(String nombrePartida);

	/**
	 * The same value as obtenerPartida, kept in a cache that cacheResetLista empties.
	 */
	public Object obtenerDatoPartida(String nombrePartida);

	/**
	 * valorAnterior is recorded as the old value among the run's affected partidas. Returns false
	 * when nothing was written.
	 */
	public boolean establecerPartida(String nombrePartida,Object valor,Object valorAnterior);

	/**
	 * Takes the previous value from the store itself.
	 */
	public boolean establecerPartida(String nombrePartida,Object valor);

	/**
	 * State 255 for true, 254 for false.
	 */
	public boolean establecerEstado(String nombrePartida,boolean estado);

	/**
	 * The state becomes estado when abrir, 0 when not.
	 */
	public boolean establecerEstadoPartida(String nombrePartida,int estado,boolean abrir);

	public int obtenerDatoEstadoPartida(String nombrePartida);

	public ResultSet ejecutaSQL(String sql) throws SQLException;

	public void setEstamosEjecutandoReglasDelMotor(boolean valor);

	/**
	 * Partidas changed while the engine runs are recorded in this map.
	 */
	public void setMapaPartidasAfectadasEnUnaEjecucion(HashMap mapa);
}
