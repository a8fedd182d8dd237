package com.selbezo.util.monitor;

import java.util.EventObject;

/**
 * One monitor event: the partida or rule it concerns and the value it carries.
 */
public class MotorEvent extends EventObject {

	protected String nombre;
	protected Object valor;

	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public MotorEvent(Object source,String nombre,Object valor) {
		super(source);
		this.nombre=nombre;
		this.valor=valor;
	}

	public String getNombre() {
		return nombre;
	}

	public Object getValor() {
		return valor;
	}
}
