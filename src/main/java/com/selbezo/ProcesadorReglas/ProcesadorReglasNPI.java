/*
 * A rule run works as a cascade. procesaRegla evaluates the formula and hands the result to each
 * destination. A partida whose value changes is written through puente, and dispararRegla then
 * runs that partida's reglas through procesarReglas, which calls procesaRegla again. The parser
 * and funciones are shared by every nested call, and funciones is given the processor's error
 * list.
 */
package com.selbezo.ProcesadorReglas;

import com.selbezo.Configuracion.RegRegla;
import com.selbezo.Motor.GestorPrincipal;
import com.selbezo.util.monitor.IMonitorListener;

import java.util.ArrayList;

/**
 * The rule processor whose formulas ParserNPI evaluates. A rule's destination is VALI (a
 * validation: a result other than true records the rule's error), NULO (nothing is written) or
 * partidas, which take the result and fire their own rules in turn.
 */
public class ProcesadorReglasNPI extends AbstractProcesadorReglas {

	protected funciones funcionesReglas=null;
	protected ParserNPI parser=null;

	public ProcesadorReglasNPI(GestorPrincipal gp) {
		this.gp=gp;
		separadorDestinos=";";
		constructor();
		// separadorDestinos is set before constructor() runs and before funciones gets it.
		funcionesReglas=new funciones(gp,separadorDestinos,0,listaErroresEnReglas);
		parser=new ParserNPI(funcionesReglas);
	}

	protected void mostrarError(String nombreFuncion,String msg) {
		if(getMostrarErrorPantalla()) gp.mostrarError("ProcesadorReglasNPI",nombreFuncion,msg);
	}

	protected void resetearParser() {
		parser.resetear();
	}

	public boolean procesaRegla(RegRegla regla,String partida) {
		try {
			Object resultado=parser.evaluar(regla.getFormula());
			fireRegla(regla.getIdRegla(),resultado);
			boolean res=true;
			String[] destinos=funcionesReglas.getDestinos(regla.getDestino());
			for(int i=0;i<destinos.length;i++) {
				if(destinos[i].compareTo("VALI")==0) {
					// Only Boolean.TRUE passes. A Double 1.0 or the text "true" records the rule's
					// error.
					if(!Boolean.TRUE.equals(resultado)) {
						funcionesReglas.error(new Object[] {regla.getError()});
						fireReglaError(regla.getIdRegla(),regla.getError());
						res=false;
					}
				}
				else if(destinos[i].compareTo("NULO")!=0) {
					// The write and the cascade happen only when the value differs from the stored
					// one. Once values settle, rules stop firing each other.
					Object anterior=obtenerDestino(destinos[i]);
					if(!SonIguales(anterior,resultado)) {
						fireCambiaDestino(destinos[i],anterior,resultado);
						puente.establecerPartida(destinos[i],resultado,anterior);
						// dispararRegla is called before the && so the cascade runs even when res
						// is already false.
						res=dispararRegla(destinos[i]) && res;
					}
				}
			}
			return res;
		} catch(Exception e) {
			mostrarError("procesaRegla",regla.getIdRegla()+" : "+e.toString());
			return false;
		}
	}

	/**
	 * Runs every rule, even after one fails; true when all pass.
	 */
	public boolean procesarReglas(ArrayList reglas,String partida) {
		// Saved and restored so that a nested run from a cascade does not clear the flag while the
		// outer run is still going.
		boolean ejecutandoAntes=ejecutandoReglas;
		ejecutandoReglas=true;
		boolean res=true;
		// Each procesaRegla is called before the &&, so later rules run after a failure.
		for(int i=0;i<reglas.size();i++)
			res=procesaRegla((RegRegla)reglas.get(i),partida) && res;
		ejecutandoReglas=ejecutandoAntes;
		return res;
	}

	protected boolean dispararRegla(String sNombre) {
		ArrayList reglas=buscarReglasDePartida(sNombre);
		// A partida without reglas counts as success.
		if(reglas==null) return true;
		return procesarReglas(reglas,sNombre);
	}

	protected boolean dispararRegla(String sNombre,ArrayList parametros) {
		return dispararRegla(sNombre);
	}

	public void addMonitorListener(IMonitorListener listener) throws Exception {
		listeners.add(listener);
	}
}
