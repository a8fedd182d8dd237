package com.selbezo.Motor;

import java.util.HashMap;
import java.util.Properties;

/**
 * Creates and keeps the engine's parts. Each key of the settings (ClaseProcesadorReglas,
 * ClaseGestorConfiguracion, ...) names a class, built once through its constructor taking this
 * GestorPrincipal.
 */
public class GestorPrincipal {

	protected Properties propiedades=null;
	protected HashMap instancias=new HashMap();

	public GestorPrincipal(Properties propiedades) {
		this.propiedades=propiedades;
	}

	public String getPropiedad(String clave) {
		return propiedades.getProperty(clave);
	}

	/**
	 * Returns the one instance of the class named by the property clave, or null, with the error
	 * reported, when the property is missing or the class can't be created.
	 */
	public Object getClass(String clave) {
		Object instancia=instancias.get(clave);
		// Instances are cached by setting key, so two keys naming one class give two instances.
		if(instancia!=null) return instancia;
		String nombreClase=getPropiedad(clave);
		if(nombreClase==null) {
			mostrarError("GestorPrincipal","getClass","No existe la propiedad "+clave);
			return null;
		}
		try {
			// Needs a public constructor taking GestorPrincipal. The instance is stored only after
			// that constructor returns, so a constructor asking for its own key builds another.
			// Failures are never cached and are retried on each call.
			instancia=Class.forName(nombreClase.trim()).getConstructor(GestorPrincipal.class).newInstance(this);
			instancias.put(clave,instancia);
			return instancia;
		} catch(Exception e) {
			// Reflection wraps a constructor's exception in InvocationTargetException, so the
			// cause carries the useful message.
			Throwable causa=(e.getCause()!=null)?e.getCause():e;
			mostrarError("GestorPrincipal","getClass",clave+" : "+causa.toString());
			return null;
		}
	}

	public boolean existsClass(String clave) {
		// Builds the instance as a side effect.
		return getPropiedad(clave)!=null && getClass(clave)!=null;
	}

	public void mostrarError(String modulo,String funcion,String mensaje) {
		System.err.println(modulo+"::"+funcion+" : "+mensaje);
	}
}
