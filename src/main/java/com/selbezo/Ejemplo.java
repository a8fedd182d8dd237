/*
 * Command-line driver: it builds the engine from motor.properties and gets the rule processor
 * named by ClaseProcesadorReglas. A listener prints only rule results, destination changes and
 * rule failures. Each argument is then fed to partidaModificada, and the errors and affected
 * partidas are printed after each change.
 */
package com.selbezo;

import com.selbezo.Motor.GestorPrincipal;
import com.selbezo.ProcesadorReglas.IProcesadorReglas;
import com.selbezo.util.monitor.IMonitorListener;
import com.selbezo.util.monitor.MotorEvent;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Example caller: loads motor.properties, then for each argument PARTIDA=valor changes that
 * partida through the rule processor and prints the result, the errors and the affected partidas.
 */
public class Ejemplo {

	public static void main(String[] args) throws Exception {
		Properties propiedades=new Properties();
		propiedades.load(Ejemplo.class.getClassLoader().getResourceAsStream("motor.properties"));
		GestorPrincipal gp=new GestorPrincipal(propiedades);
		// getClass builds the processor once, through its GestorPrincipal constructor, and the
		// cast needs it to implement IProcesadorReglas.
		IProcesadorReglas procesador=(IProcesadorReglas)gp.getClass("ClaseProcesadorReglas");
		procesador.addMonitorListener(new IMonitorListener() {
			public void monitorValorAnterior(MotorEvent evento) {}
			public void monitorSonIguales(MotorEvent evento) {}
			public void monitorResultado(MotorEvent evento) {}
			public void monitorMapaPartidasAfectadas(MotorEvent evento) {}
			public void monitorRegla(MotorEvent evento) {
				System.out.println("  regla "+evento.getNombre()+" = "+evento.getValor());
			}
			public void monitorCambiaDestino(MotorEvent evento) {
				System.out.println("  destino "+evento.getNombre()+" : "+evento.getValor());
			}
			public void monitorReglaError(MotorEvent evento) {
				System.out.println("  regla "+evento.getNombre()+" falla con el error "+evento.getValor());
			}
		});
		for(int i=0;i<args.length;i++) {
			// Split at the first '=': "BASE=10.5" gives partida BASE and value text "10.5". An
			// argument without '=' makes substring(0,-1) throw.
			int igual=args[i].indexOf('=');
			System.out.println(args[i]);
			boolean resultado=procesador.partidaModificada(args[i].substring(0,igual),args[i].substring(igual+1));
			System.out.println("resultado: "+resultado+", errores: "+procesador.getListaErroresEnReglas());
			// Only the partidas this change touched; each is reread from the store.
			ArrayList afectadas=procesador.getListaPartidasAfectadasEnUnaEjecucion();
			for(int j=0;j<afectadas.size();j++)
				System.out.println("  "+afectadas.get(j)+" = "+procesador.getPuenteAccesoDatos().obtenerPartida((String)afectadas.get(j)));
		}
	}
}
