/*
 * Drives the rule engine through IProcesadorReglas. Setting a value with partidaModificada fires
 * the rules of that field, which may recompute other fields through the data bridge, record
 * errors, roll the value back or notify monitor listeners. JUnit builds a new instance for each
 * test, so the constructor gives every test a fresh processor with its own in-memory database. The
 * start values the asserts rely on, such as "0" or "", depend on that.
 */
package com.selbezo.ProcesadorReglas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbezo.Configuracion.RegRegla;
import com.selbezo.Pruebas;
import com.selbezo.ProcesadorReglas.GestionReglas.TipoValidacionReglas;
import com.selbezo.Puente.IPuenteOperacionesConDatos;
import com.selbezo.util.monitor.IMonitorListener;
import com.selbezo.util.monitor.MotorEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;

public class ProcesadorReglasNPITest {

	/**
	 * The bridge lets a test read or set fields directly without firing rules.
	 */
	private IProcesadorReglas procesador;
	private IPuenteOperacionesConDatos puente;

	public ProcesadorReglasNPITest() throws Exception {
		procesador=Pruebas.procesador();
		puente=procesador.getPuenteAccesoDatos();
	}

	@Test
	public void cadenaDeOperaciones() {
		// Changes cascade: with BASE 1000 and TIPO 21, CUOTA becomes 1000 × 21 / 100 = 210.0 and
		// TOTAL becomes 1000 + 210 = 1210.0.
		assertTrue(procesador.partidaModificada("BASE","1000"));
		assertTrue(procesador.partidaModificada("TIPO","21"));
		assertEquals("210.0",puente.obtenerPartida("CUOTA"));
		assertEquals("1210.0",puente.obtenerPartida("TOTAL"));
		assertEquals("1",puente.obtenerPartida("REGISTRO"));
		// The affected list covers only the last call, the one that changed TIPO.
		assertTrue(procesador.getListaPartidasAfectadasEnUnaEjecucion().containsAll(
				Arrays.asList(new String[] {"TIPO","CUOTA","TOTAL","REGISTRO"})));
		// Previous values are kept as the text they held, so TIPO was "0" and CUOTA was "0.0".
		assertEquals("0",procesador.obtenerValorAnteriorPartida("TIPO"));
		assertEquals("0.0",procesador.obtenerValorAnteriorPartida("CUOTA"));
	}

	@Test
	public void validacionFallidaSeDeshace() {
		// A failing rule makes the call return false. It lists the error code followed by the
		// field name and restores the field's earlier empty value.
		assertFalse(procesador.partidaModificada("NIF","12345678A"));
		assertEquals(Arrays.asList(new String[] {"E1","NIF"}),procesador.getListaErroresEnReglas());
		assertEquals("",puente.obtenerPartida("NIF"));
	}

	@Test
	public void valorIgualOPartidaDesconocidaDanFalse() {
		assertTrue(procesador.partidaModificada("CP","28001"));
		// Setting the value a field already holds, or naming a field with no definition, returns
		// false.
		assertFalse(procesador.partidaModificada("CP","28001"));
		assertFalse(procesador.partidaModificada("NO_EXISTE","1"));
	}

	@Test
	public void datosExportacionConSuEstado() {
		// Export data is stored as given, even an invalid NIF, together with a state flag.
		// comprobarEstadodePartida then compares that flag with the expected one.
		assertTrue(procesador.establecerDatosExportacionPartida("NIF","12345678A",true));
		assertTrue(procesador.establecerDatosExportacionPartida("CP","999",false));
		assertEquals("12345678A",puente.obtenerPartida("NIF"));
		assertTrue(procesador.procesaRegla(new RegRegla("T","V","VALI","","0 'NIF' true comprobarEstadodePartida#3"),"NIF"));
		assertTrue(procesador.procesaRegla(new RegRegla("T","V","VALI","","0 'CP' false comprobarEstadodePartida#3"),"CP"));
		assertFalse(procesador.procesaRegla(new RegRegla("T","V","VALI","","0 'CP' true comprobarEstadodePartida#3"),"CP"));
	}

	@Test
	public void estadoAnteriorTrasSetst() {
		// The rules fired from NIF change the state 7 set here to 1, and the processor keeps 7 as
		// the previous state.
		puente.establecerEstadoPartida("CUENTA",7,true);
		assertTrue(procesador.partidaModificada("NIF","B12345674"));
		assertEquals("7",procesador.obtenerEstadoAnteriorPartida("CUENTA"));
		assertEquals(1,puente.obtenerDatoEstadoPartida("CUENTA"));
	}

	@Test
	public void chequearSinValorNuevo() {
		puente.establecerPartida("NIF","12345678A");
		// chequear validates the value already stored rather than a new one.
		assertFalse(procesador.chequear("NIF",true));
		assertEquals(Arrays.asList(new String[] {"E1","NIF"}),procesador.getListaErroresEnReglas());
		puente.establecerPartida("NIF","12345678Z");
		assertTrue(procesador.chequear("NIF",true));
	}

	@Test
	public void tipoReglaBusquedaFiltra() {
		assertEquals(3,procesador.buscarReglasDePartida("NIF").size());
		// The rule-type filter narrows the three NIF rules to the single operation rule, and
		// leaves none for warnings.
		procesador.setTipoReglaBusqueda(TipoValidacionReglas.DispararReglasOperacion);
		assertEquals("R8",((RegRegla)procesador.buscarReglasDePartida("NIF").get(0)).getIdRegla());
		assertEquals(1,procesador.buscarReglasDePartida("NIF").size());
		procesador.setTipoReglaBusqueda(TipoValidacionReglas.DispararReglasWarning);
		assertEquals(0,procesador.buscarReglasDePartida("NIF").size());
	}

	@Test
	public void eventosDelMonitorEnOrden() throws Exception {
		// Collects one line per event. The list is final so the anonymous listener can reach it.
		final ArrayList eventos=new ArrayList();
		procesador.addMonitorListener(new IMonitorListener() {
			public void monitorValorAnterior(MotorEvent e) { eventos.add("ValorAnterior "+e.getNombre()+" "+e.getValor()); }
			public void monitorSonIguales(MotorEvent e) { eventos.add("SonIguales "+e.getNombre()+" "+e.getValor()); }
			public void monitorResultado(MotorEvent e) { eventos.add("Resultado "+e.getNombre()+" "+e.getValor()); }
			public void monitorRegla(MotorEvent e) { eventos.add("Regla "+e.getNombre()+" "+e.getValor()); }
			public void monitorReglaError(MotorEvent e) { eventos.add("ReglaError "+e.getNombre()+" "+e.getValor()); }
			public void monitorCambiaDestino(MotorEvent e) { eventos.add("CambiaDestino "+e.getNombre()+" "+e.getValor()); }
			// The keys are sorted through a TreeSet because HashMap order is not fixed.
			public void monitorMapaPartidasAfectadas(MotorEvent e) { eventos.add("Mapa "+e.getNombre()+" "+new TreeSet(((HashMap)e.getValor()).keySet())); }
		});
		procesador.partidaModificada("CP","999");
		procesador.partidaModificada("TIPO","10");
		// CP has no earlier value, R3 fails with E3, and only CP is affected. With TIPO at 10 and
		// BASE still 0, R6 and R7 give 0.0 and move CUOTA and TOTAL from 0. R10 then reports E6,
		// yet the call still returns true.
		assertEquals(Arrays.asList(new String[] {
				"ValorAnterior CP ","SonIguales CP false","Regla R3 false","ReglaError R3 E3","Resultado CP false","Mapa CP [CP]",
				"ValorAnterior TIPO 0","SonIguales TIPO false","Regla R6 0.0","CambiaDestino CUOTA [0, 0.0]",
				"Regla R7 0.0","CambiaDestino TOTAL [0, 0.0]","Regla R10 false","ReglaError R10 E6","Regla R9 true",
				"Resultado TIPO true","Mapa TIPO [CUOTA, REGISTRO, TIPO, TOTAL]"}),eventos);
	}
}
