/*
 * Keeps each partida as one text row of PARTIDAS over a single JDBC Connection, which inicializar
 * opens; every other call uses that connection. Reads go through consultar and writes through
 * actualizar, both prepared statements. SQL errors are reported through gp and become null or zero
 * rows. Writes also refresh the cache behind obtenerDatoPartida. While the engine flag is on, both
 * setters record each partida's first change in a map the caller supplies.
 */
package com.selbezo.Puente;

import com.selbezo.Configuracion.IGestorConfiguracion;
import com.selbezo.Configuracion.RegEntrada;
import com.selbezo.Motor.GestorPrincipal;
import com.selbezo.ProcesadorReglas.PartidaModificada;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the partidas in the table PARTIDAS (NOMBRE, VALOR, ESTADO) of the JDBC database named by
 * the settings RutaBDDatos, UsuarioBDDatos and PasswordBDDatos.
 */
public class PuenteOperacionesConDatos implements IPuenteOperacionesConDatos {

	protected GestorPrincipal gp=null;
	protected Connection conexion=null;
	/**
	 * Partida name to value text, as last read or written. It may hold null for a partida with no
	 * row.
	 */
	protected HashMap cache=new HashMap();
	protected boolean estamosEjecutandoReglasDelMotor=false;
	/**
	 * Owned by the caller; null means nothing is recorded.
	 */
	protected HashMap mapaPartidasAfectadasEnUnaEjecucion=null;

	public PuenteOperacionesConDatos(GestorPrincipal gp) {
		this.gp=gp;
	}

	/**
	 * Connects, creates PARTIDAS where it is missing and a row for each configured entrada that has
	 * none: "0" for Entero and Doble, "" otherwise, state 0.
	 */
	public void inicializar() {
		try {
			conexion=DriverManager.getConnection(gp.getPropiedad("RutaBDDatos"),
					gp.getPropiedad("UsuarioBDDatos"),gp.getPropiedad("PasswordBDDatos"));
			conexion.createStatement().execute(
					"CREATE TABLE IF NOT EXISTS PARTIDAS (NOMBRE VARCHAR(100) PRIMARY KEY, VALOR VARCHAR(4000), ESTADO INT)");
			// Entradas in configuration order.
			ArrayList entradas=((IGestorConfiguracion)gp.getClass("ClaseGestorConfiguracion")).getEntradas();
			for(int i=0;i<entradas.size();i++) {
				RegEntrada entrada=(RegEntrada)entradas.get(i);
				// The type name is compared ignoring case, so "entero" also gets "0".
				boolean numerica=entrada.getTipoDato().equalsIgnoreCase("Entero") || entrada.getTipoDato().equalsIgnoreCase("Doble");
				// Rows that already exist keep their value, so another inicializar does not reset
				// stored data.
				if(obtenerPartida(entrada.getNombre())==null)
					actualizar("INSERT INTO PARTIDAS (NOMBRE, VALOR, ESTADO) VALUES (?, ?, 0)",
							new Object[] {entrada.getNombre(),numerica?"0":""});
			}
		} catch(Exception e) {
			// The failure is only reported, not thrown.
			gp.mostrarError("PuenteOperacionesConDatos","inicializar",e.toString());
		}
	}

	public void beginTrans() {
		try {
			// With autocommit off, later writes wait for commitTrans or rollBack, and both turn
			// autocommit back on.
			conexion.setAutoCommit(false);
		} catch(SQLException e) {
			gp.mostrarError("PuenteOperacionesConDatos","beginTrans",e.toString());
		}
	}

	public void commitTrans() {
		try {
			conexion.commit();
			conexion.setAutoCommit(true);
		} catch(SQLException e) {
			gp.mostrarError("PuenteOperacionesConDatos","commitTrans",e.toString());
		}
	}

	public void rollBack() {
		try {
			// The cache is not rolled back. obtenerDatoPartida can still give a value written
			// inside the rolled-back transaction until cacheResetLista runs.
			conexion.rollback();
			conexion.setAutoCommit(true);
		} catch(SQLException e) {
			gp.mostrarError("PuenteOperacionesConDatos","rollBack",e.toString());
		}
	}

	public void cacheResetLista() {
		cache.clear();
	}

	public Object obtenerPartida(String nombrePartida) {
		return consultar("SELECT VALOR FROM PARTIDAS WHERE NOMBRE = ?",nombrePartida);
	}

	public Object obtenerDatoPartida(String nombrePartida) {
		// containsKey rather than a null check, so a cached null for a missing partida is not
		// queried again.
		if(!cache.containsKey(nombrePartida))
			cache.put(nombrePartida,obtenerPartida(nombrePartida));
		return cache.get(nombrePartida);
	}

	public boolean establecerPartida(String nombrePartida,Object valor,Object valorAnterior) {
		// The value is stored as its text: Double 10 becomes "10.0". Zero rows, from a missing
		// partida or an SQL error, give false and leave the cache and the map unchanged.
		if(actualizar("UPDATE PARTIDAS SET VALOR = ? WHERE NOMBRE = ?",new Object[] {valor.toString(),nombrePartida})==0)
			return false;
		// The cache gets the same text obtenerPartida would now return.
		cache.put(nombrePartida,valor.toString());
		anotarPartidaAfectada(nombrePartida,new PartidaModificada(nombrePartida,valorAnterior,valor));
		return true;
	}

	public boolean establecerPartida(String nombrePartida,Object valor) {
		// The previous value is read from the store before the update.
		return establecerPartida(nombrePartida,valor,obtenerPartida(nombrePartida));
	}

	public boolean establecerEstado(String nombrePartida,boolean estado) {
		return establecerEstadoPartida(nombrePartida,estado?255:254,true);
	}

	public boolean establecerEstadoPartida(String nombrePartida,int estado,boolean abrir) {
		// Read before the update so the record holds the old state.
		int estadoAnterior=obtenerDatoEstadoPartida(nombrePartida);
		// When abrir is false the estado argument is ignored: (BASE, 3, false) writes 0.
		int estadoNuevo=abrir?estado:0;
		if(actualizar("UPDATE PARTIDAS SET ESTADO = ? WHERE NOMBRE = ?",new Object[] {new Integer(estadoNuevo),nombrePartida})==0)
			return false;
		anotarPartidaAfectada(nombrePartida,new PartidaModificada(nombrePartida,estadoAnterior,estadoNuevo));
		return true;
	}

	public int obtenerDatoEstadoPartida(String nombrePartida) {
		Object estado=consultar("SELECT ESTADO FROM PARTIDAS WHERE NOMBRE = ?",nombrePartida);
		// A missing row reads as state 0.
		return estado==null?0:((Number)estado).intValue();
	}

	public ResultSet ejecutaSQL(String sql) throws SQLException {
		// Scrollable and read-only; the statement stays open for the ResultSet the caller
		// receives.
		return conexion.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
	}

	public void setEstamosEjecutandoReglasDelMotor(boolean valor) {
		estamosEjecutandoReglasDelMotor=valor;
	}

	public void setMapaPartidasAfectadasEnUnaEjecucion(HashMap mapa) {
		mapaPartidasAfectadasEnUnaEjecucion=mapa;
	}

	protected void anotarPartidaAfectada(String nombrePartida,PartidaModificada partida) {
		// Only the first change of a partida in a run is kept. If BASE goes 0, then 5, then 7, the
		// record is (0, 5), whose valorAnterior is the value before the run.
		if(estamosEjecutandoReglasDelMotor && mapaPartidasAfectadasEnUnaEjecucion!=null
				&& !mapaPartidasAfectadasEnUnaEjecucion.containsKey(nombrePartida))
			mapaPartidasAfectadasEnUnaEjecucion.put(nombrePartida,partida);
	}

	protected Object consultar(String sql,String nombrePartida) {
		try {
			PreparedStatement sentencia=conexion.prepareStatement(sql);
			sentencia.setString(1,nombrePartida);
			ResultSet rs=sentencia.executeQuery();
			// First column of the first row, or null when no row matches.
			Object valor=rs.next()?rs.getObject(1):null;
			sentencia.close();
			return valor;
		} catch(SQLException e) {
			// An SQL error reads the same as a missing partida.
			gp.mostrarError("PuenteOperacionesConDatos","consultar",e.toString());
			return null;
		}
	}

	protected int actualizar(String sql,Object[] parametros) {
		try {
			PreparedStatement sentencia=conexion.prepareStatement(sql);
			for(int i=0;i<parametros.length;i++)
				sentencia.setObject(i+1,parametros[i]);
			int filas=sentencia.executeUpdate();
			sentencia.close();
			return filas;
		} catch(SQLException e) {
			gp.mostrarError("PuenteOperacionesConDatos","actualizar",e.toString());
			// An error counts as zero rows, so the setters return false.
			return 0;
		}
	}
}
