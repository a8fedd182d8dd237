package com.selbezo.util.monitor;

/**
 * Receives the events that the rule processor fires while it runs.
 */
public interface IMonitorListener {

	/**
	 * Every method must be implemented. Ejemplo leaves the events it ignores empty.
	 */
	public void monitorValorAnterior(MotorEvent evento);

	public void monitorSonIguales(MotorEvent evento);

	public void monitorResultado(MotorEvent evento);

	public void monitorRegla(MotorEvent evento);

	public void monitorReglaError(MotorEvent evento);

	public void monitorCambiaDestino(MotorEvent evento);

	public void monitorMapaPartidasAfectadas(MotorEvent evento);
}
