package com.selbezo.ProcesadorReglas;

import com.selbezo.Configuracion.IGestorConfiguracion;
import com.selbezo.Configuracion.RegEntrada;
import com.selbezo.Configuracion.RegError;
import com.selbezo.Configuracion.RegRegla;
import com.selbezo.Motor.GestorPrincipal;
import com.selbezo.Puente.IPuenteOperacionesConDatos;
import com.selbezo.Utilidades.GestorDatosXml;
import com.selbezo.Utilidades.StringUtility;
import com.selbezo.Utilidades.Validaciones;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Functions callable from rule expressions; most take their arguments as an Object[] in the order
 * the rule lists them.
 */
public class funciones {

	protected IPuenteOperacionesConDatos puente=null;
	protected String separadorDestinos=";";
	protected IGestorConfiguracion gestorXmlConfigManager=null;
	protected ArrayList listaErroresEnReglas=null;
	protected GestorPrincipal gp=null;
	protected int numDecimales=0;

	public funciones(GestorPrincipal gp, String separadorDestinos, int numDecimales,
			ArrayList listaErroresEnReglas) {
		this.gp=gp;
		// Both collaborators are looked up by name once here, so the bridge and configuration in
		// use when this object is built are kept for its whole life.
		this.puente=(IPuenteOperacionesConDatos)gp.getClass("ClasePuenteOperacionesConDatos");
		this.gestorXmlConfigManager=(IGestorConfiguracion)gp.getClass("ClaseGestorConfiguracion");
		this.separadorDestinos=separadorDestinos;
		this.numDecimales=numDecimales;
		this.listaErroresEnReglas=listaErroresEnReglas;
	}
	
	public Boolean setst(Object[] vParametros){
		if(vParametros.length==2)
			return new Boolean(sets(vParametros[0].toString(), 1,new Boolean(vParametros[1].toString()).booleanValue()));
		// With three arguments the state comes as text parsed as a Double and truncated, so "2.0"
		// and "2" both give 2; with two arguments the state defaults to 1.
		return new Boolean(sets(vParametros[0].toString(),new Double(vParametros[1].toString()).intValue(),new Boolean(vParametros[2].toString()).booleanValue()));
	}

	private boolean sets(String nombrePartida,int estAbierto,boolean abrir){
		try {
			boolean ret=true;
			String []arrayDestinos=getDestinos(nombrePartida);
			// Every destination is processed even after one fails; the result is true only if all
			// of them succeeded, and an empty list gives true.
			for(int i=0;i<arrayDestinos.length;i++)
				ret&=puente.establecerEstadoPartida(arrayDestinos[i],estAbierto,abrir);
			return ret;
		} catch (Exception Ex) {
			gp.mostrarError("ParserNPI", "sets", Ex.toString());
			return false;
		}
	}

	
	
	public String[] getDestinos(String cadenaDestinos) {
		// A partida name may list several destinations joined by separadorDestinos; surrounding
		// spaces are removed from each one.
		String res[]=StringUtility.split(cadenaDestinos, separadorDestinos);
		for(int i=0;i<res.length;i++)
			res[i]=res[i].trim();
		return res;
	}

	public Boolean error(Object[] vParametros) {
		String idError = vParametros[0].toString();
		RegError Err = gestorXmlConfigManager.getError(idError);
		if (Err == null) {
			// An unknown error id is still reported, with an empty field, so the rule fails
			// visibly instead of throwing.
			Err = new RegError(idError, "");
		}
		// The list gets two entries per error, id then field, so readers must consume it in pairs.
		listaErroresEnReglas.add(Err.getIdError());
		listaErroresEnReglas.add(Err.getCampoError());
		// Always false, so a rule that calls error() fails.
		return new Boolean(false);
	}

	public boolean comprobarRegistro(Object[] vParametros) {
		try {
			boolean res = true;
			boolean resSiguiente = true;
			String nombrePartida = vParametros[0].toString();
			// El valor de la partida debe ser un entero; si no, se lanza una excepcion
			new Integer(buscarValorPartida(nombrePartida).toString());
			IProcesadorReglas procesadorReglas = (IProcesadorReglas) gp
					.getClass("ClaseProcesadorReglas");
			ArrayList listaReglas = procesadorReglas.buscarReglasDePartida(nombrePartida);
			for (int i = 0; i < listaReglas.size(); i++) {
				resSiguiente = procesadorReglas.procesaRegla((RegRegla) listaReglas
						.get(i), nombrePartida);
				// All rules are run even after one fails, so every failing rule gets to record its
				// errors.
				res = res && resSiguiente;
			}
			if (res) {
				String resul = puente.obtenerPartida(nombrePartida).toString();
				// A value of 2 is kept when all rules pass; any other value becomes 1, and any
				// failure sets 0.
				if(resul.compareTo("2")==0)
					puente.establecerPartida(nombrePartida,new Integer(2));
				else
					puente.establecerPartida(nombrePartida,new Integer(1));
			} else {
				puente.establecerPartida(nombrePartida, new Integer(0));
			}
			return true;
		} catch (Exception e) {
			gp.mostrarError("ParserNPI", "comprobarRegistro", e.toString());
			return false;
		}
	}

	public Boolean comprobarEstadodePartida(Object[] vParametros) {
		// Element 0 is ignored: the name is element 1 and element 2 must be a Boolean, otherwise a
		// ClassCastException is thrown.
		return new Boolean(comprobarEstadodePartida(vParametros[1].toString(),
				((Boolean) vParametros[2]).booleanValue()));
	}

	private boolean comprobarEstadodePartida(String nombrePartida,
			boolean estadoAComparar) {
		int estadoPartida = 255;
		int estAux = 255;
		if (estadoAComparar)
			estAux = 255;
		else {
			// true compares the partida state with 255, false with 254; any other state gives
			// false.
			estAux = 254;
		}
		estadoPartida = puente.obtenerDatoEstadoPartida(nombrePartida);
		if (estadoPartida == estAux) {
			return true;
		} else
			return false;
	}

	public Object buscarValorPartida(String nombrePartida) {
		try {
			int actual = numDecimales;
			RegEntrada ent = gestorXmlConfigManager.getEntrada(nombrePartida);
			if (ent != null) {
				if (ent.getTipoDato().compareToIgnoreCase("Doble") == 0) {
				}
				// numDecimales only grows: it becomes the largest decimal count of any entry read,
				// e.g. 2 then 4 then 3 leaves 4.
				if (actual < ent.getNumDecimales())
					numDecimales = ent.getNumDecimales();
			}
			return puente.obtenerDatoPartida(nombrePartida);

		} catch (Exception e) {
			gp.mostrarError("ParserNPI", "buscarValorPartida", e.toString());
			return null;
		}
	}

	/**
	 * Procesa todas las reglas de la partida. Si todas se cumplen la partida
	 * se establece a 0; en otro caso se establece a 2 (warning).
	 * 
	 * @param vParametros
	 *            < Nombre Partida >
	 * @return true si se procesaron las reglas sin excepciones.
	 */
	public boolean comprobarRegistroWarning(Object[] vParametros) {
		try {
			boolean res = true;
			boolean resSiguiente = true;
			String nombrePartida = vParametros[0].toString();
			// El valor de la partida debe ser un entero; si no, se lanza una excepcion
			new Integer(buscarValorPartida(nombrePartida)
					.toString());
			IProcesadorReglas procesadorReglas = (IProcesadorReglas) gp
					.getClass("ClaseProcesadorReglas");
			ArrayList listaReglas = procesadorReglas
					.buscarReglasDePartida(nombrePartida);
			for (int i = 0; i < listaReglas.size(); i++) {
				resSiguiente = procesadorReglas.procesaRegla((RegRegla) listaReglas.get(i), nombrePartida);
				res = res && resSiguiente;
			}
			if (res) {
				// Unlike comprobarRegistro, success stores 0 and failure stores 2 whatever the
				// earlier value.
				puente.establecerPartida(nombrePartida, new Integer(0));
			} else
				puente.establecerPartida(nombrePartida, new Integer(2));
			return true;
		} catch (Exception e) {
			gp.mostrarError("ParserNPI", "comprobarRegistro", e.toString());
			return false;
		}

	}

	public Integer numeroRegistrosTabla(Object[] vParametros) {
		int l;
		try {
			String sNombreTabla = vParametros[0].toString();
			String sQuery = new StringBuffer("SELECT Count(*) FROM ").append(
					sNombreTabla).toString();
			ResultSet rs = puente.ejecutaSQL(sQuery);
			try {
				rs.first();
				l = rs.getInt(1);
				// Esta funcion devuelve el numero de registros de una tabla
			} catch (Exception e1) {
				// A table with no row to read or an unreadable count gives 0, as does a
				// SQLException from the query.
				l = 0;
			}
			rs.close();
		} catch (SQLException e) {
			l = 0;
		}
		return new Integer(l);
	}

	public boolean validarContraFicheroAuxiliar(Object[] vParametros) {
		if (!gp.existsClass("ClaseGestorDatosAuxiliares")) {
			gp.mostrarError("ParserNPI", "validarContraFicheroAuxiliar",
					"No se pudieron cargar los ficheros auxiliares");
			return false;
		}
		String resul = (((GestorDatosXml) gp
				.getClass("ClaseGestorDatosAuxiliares")).getRegistro(
				vParametros[0].toString(), vParametros[1].toString()));
		// Only a non-empty result counts as found; a null result would throw.
		if (resul.length() > 0)
			return true;
		return false;
	}

	/**
	 * Comprueba que el segundo parametro del registro (vParametros[3]) este
	 * entre los datos de la tabla, filtrada por el parametro 1 (vParametros[1])
	 * 
	 * @param vParametros
	 *            < Nombre Tabla, Nombre Campo Filtro, Valor Filtro, Valor a
	 *            buscar >
	 * @return true si encontro el valor.
	 */
	public boolean validarContraFicheroAuxiliarRelacionada(Object[] vParametros) {
		if (!gp.existsClass("ClaseGestorDatosAuxiliares")) {
			gp.mostrarError("ParserNPI",
					"validarContraFicheroAuxiliarRelacionada",
					"No se pudieron cargar los ficheros auxiliares");
			return false;
		}

		ArrayList relacionadas = ((GestorDatosXml) gp
				.getClass("ClaseGestorDatosAuxiliares")).getTablaFiltrada(
				vParametros[0].toString(), vParametros[1].toString(),
				vParametros[2].toString());
		// A null from the filter means no match, so false is returned without an exception.
		if (relacionadas == null)
			return false;
		return relacionadas.contains(vParametros[3].toString());

	}

	/**
	 * Funcion que comprueba si un nombre tiene un formato valido, es decir, si
	 * no empieza por espacio ni existen dobles espacios en el...
	 */
	public boolean formatoNombreCorrecto(Object[] vParametros) {
		String nombre = vParametros[0].toString();
		if (nombre.length() == 0)
			return false;
		char[] letras = nombre.toCharArray();
		// Only a leading space and two consecutive spaces are rejected; trailing spaces and other
		// blank characters are accepted.
		if (letras[0] == ' ')
			return false;
		for (int i = 1; i < letras.length; i++) {
			if (letras[i] == ' ' && letras[i - 1] == ' ') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Función que valida el nombre físico con las siguientes validaciones: 1.
	 * Que el nombre físico tenga al menos 3 caracteres 2. Que no empiece por
	 * 3 caracteres iguales, ej. AAA, CCC, XXX, FFF, ZZZ 3. Que el nombre físico
	 * esté compuesto por al menos un nombre y unos apellidos separados por un
	 * espacio (por lo menos un espacio) 4. Que el nombre físico no contenga
	 * caracteres inválidos.
	 */
	public boolean nombreFisicoCorrecto(Object[] vParametros) {
		String nombre = vParametros[0].toString();
		// The first three characters must be present because the check below reads indexes 0 to 2.
		if (nombre.length() == 0 || nombre.length() < 3)
			return false;
		char[] letras = nombre.toCharArray();
		if (letras[0] == letras[1] && letras[0] == letras[2])
			return false;
		// At least one space anywhere is required, e.g. "ANA LOPEZ" passes and "ANALOPEZ" fails.
		if (nombre.indexOf(" ", 0) == -1)
			return false;
		if (!Validaciones.esAlfabeticoAEAT(nombre))
			return false;
		return true;
	}

}
