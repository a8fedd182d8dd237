/*
 * Builds rule processors for the tests from motor.properties on the classpath, overriding only the
 * database URL.
 */
package com.selbezo;

import com.selbezo.Motor.GestorPrincipal;
import com.selbezo.ProcesadorReglas.IProcesadorReglas;

import java.util.Properties;

/**
 * The shipped settings, each call with an in-memory database of its own.
 */
public class Pruebas {

	/**
	 * Gives each call a distinct H2 in-memory database name, prueba1 then prueba2, so processors
	 * share no data.
	 */
	private static int numeroBaseDatos=0;

	public static Properties propiedades() throws Exception {
		Properties propiedades=new Properties();
		propiedades.load(Pruebas.class.getClassLoader().getResourceAsStream("motor.properties"));
		propiedades.setProperty("RutaBDDatos","jdbc:h2:mem:prueba"+(++numeroBaseDatos));
		return propiedades;
	}

	public static IProcesadorReglas procesador(Properties propiedades) {
		// Takes the object GestorPrincipal returns for the ClaseProcesadorReglas key and casts it
		// to the processor interface.
		return (IProcesadorReglas)new GestorPrincipal(propiedades).getClass("ClaseProcesadorReglas");
	}

	public static IProcesadorReglas procesador() throws Exception {
		return procesador(propiedades());
	}
}
