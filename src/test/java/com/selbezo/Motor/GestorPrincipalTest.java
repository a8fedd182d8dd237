/*
 * JUnit checks of GestorPrincipal and the parts it builds from Pruebas.propiedades():
 * configuration lookups, the JDBC bridge's values and states, and its transactions. The expected
 * values follow from the configuration those settings name, such as BASE with 2 decimals and three
 * reglas on NIF with R1 first.
 */
package com.selbezo.Motor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selbezo.Configuracion.IGestorConfiguracion;
import com.selbezo.Configuracion.RegRegla;
import com.selbezo.Pruebas;
import com.selbezo.Puente.IPuenteOperacionesConDatos;

import java.util.ArrayList;

import org.junit.Test;

public class GestorPrincipalTest {

	/**
	 * A fresh GestorPrincipal each time, so no instance is shared between tests. inicializar must
	 * come first because it opens the connection.
	 */
	private IPuenteOperacionesConDatos puente() throws Exception {
		IPuenteOperacionesConDatos puente=(IPuenteOperacionesConDatos)new GestorPrincipal(Pruebas.propiedades()).getClass("ClasePuenteOperacionesConDatos");
		puente.inicializar();
		return puente;
	}

	@Test
	public void creaLasPartesDeLosAjustes() throws Exception {
		GestorPrincipal gp=new GestorPrincipal(Pruebas.propiedades());
		IGestorConfiguracion configuracion=(IGestorConfiguracion)gp.getClass("ClaseGestorConfiguracion");
		// The second getClass with the same key returns the cached instance.
		assertSame(configuracion,gp.getClass("ClaseGestorConfiguracion"));
		assertEquals(2,configuracion.getEntrada("BASE").getNumDecimales());
		ArrayList reglas=configuracion.getReglasDePartida("NIF");
		assertEquals("R1",((RegRegla)reglas.get(0)).getIdRegla());
		assertEquals(3,reglas.size());
		assertEquals("NIF",configuracion.getError("E1").getCampoError());
		assertTrue(gp.getClass("ClasePuenteOperacionesConDatos") instanceof IPuenteOperacionesConDatos);
		// existsClass needs the property and a class that can be built. ClaseNoConfigurada has no
		// property, so the answer is false.
		assertTrue(gp.existsClass("ClaseGestorDatosAuxiliares"));
		assertFalse(gp.existsClass("ClaseNoConfigurada"));
	}

	@Test
	public void puenteGuardaValoresYEstados() throws Exception {
		IPuenteOperacionesConDatos puente=puente();
		// The text values inicializar inserts: "0" for a numeric entrada, "" for a text one.
		assertEquals("0",puente.obtenerPartida("BASE"));
		assertEquals("",puente.obtenerPartida("NIF"));
		assertNull(puente.obtenerPartida("NO_EXISTE"));
		assertTrue(puente.establecerPartida("BASE",new Double(10)));
		// Double 10 is stored as "10.0", and the cache filled by that write returns it.
		assertEquals("10.0",puente.obtenerDatoPartida("BASE"));
		// No row is updated, so the result is false.
		assertFalse(puente.establecerPartida("NO_EXISTE","1"));
		assertTrue(puente.establecerEstado("BASE",false));
		assertEquals(254,puente.obtenerDatoEstadoPartida("BASE"));
		assertTrue(puente.establecerEstadoPartida("BASE",3,true));
		assertEquals(3,puente.obtenerDatoEstadoPartida("BASE"));
		// abrir false writes 0 although 3 is passed.
		assertTrue(puente.establecerEstadoPartida("BASE",3,false));
		assertEquals(0,puente.obtenerDatoEstadoPartida("BASE"));
	}

	@Test
	public void rollBackDeshaceElCambio() throws Exception {
		IPuenteOperacionesConDatos puente=puente();
		puente.beginTrans();
		puente.establecerPartida("NIF","12345678Z");
		// Rollback restores the stored "".
		puente.rollBack();
		assertEquals("",puente.obtenerPartida("NIF"));
		puente.beginTrans();
		puente.establecerPartida("NIF","12345678Z");
		// The commit keeps the value and turns autocommit back on.
		puente.commitTrans();
		assertEquals("12345678Z",puente.obtenerPartida("NIF"));
	}
}
