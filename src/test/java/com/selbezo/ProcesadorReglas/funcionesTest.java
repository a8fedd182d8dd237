/*
 * Tests each rule function by running hand-written formulas through procesaRegla. Formulas are
 * postfix: operands come first, then an operator or a name#n that takes the n values before it.
 */
package com.selbezo.ProcesadorReglas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbezo.Configuracion.RegRegla;
import com.selbezo.Pruebas;
import com.selbezo.Puente.IPuenteOperacionesConDatos;

import java.util.Properties;

import org.junit.Test;

/**
 * The rule functions, each reached from a rule formula.
 */
public class funcionesTest {

	private IProcesadorReglas procesador;
	private IPuenteOperacionesConDatos puente;

	public funcionesTest() throws Exception {
		procesador=Pruebas.procesador();
		puente=procesador.getPuenteAccesoDatos();
	}

	/**
	 * Wraps the formula in a validation rule with error E1, runs it against field T and returns
	 * the rule's outcome.
	 */
	private boolean validar(String formula) {
		return procesador.procesaRegla(new RegRegla("T","V","VALI","E1",formula),"T");
	}

	@Test
	public void operadoresDelParser() {
		// A quoted "10" compared with 9 is true, so numbers compare as numbers even when quoted,
		// while two letters compare as text.
		assertTrue(validar("'10' 9 >"));
		assertTrue(validar("'B' 'A' >"));
		// Evaluated left to right: 7 - 2 = 5, 5 × 3 = 15, 15 / 5 = 3, which equals 3.
		assertTrue(validar("7 2 - 3 * 5 / 3 ="));
		assertTrue(validar("'ANA LOPEZ' 'ANA LOPEZ' ="));
	}

	@Test
	public void setst() {
		// A ';'-separated list gets the same state, 2, on each field. The two-argument form with
		// false resets the state to 0.
		assertTrue(validar("'CUENTA;CP' 2 true setst#3"));
		assertEquals(2,puente.obtenerDatoEstadoPartida("CUENTA"));
		assertEquals(2,puente.obtenerDatoEstadoPartida("CP"));
		assertTrue(validar("'CUENTA' false setst#2"));
		assertEquals(0,puente.obtenerDatoEstadoPartida("CUENTA"));
	}

	@Test
	public void comprobarRegistro() {
		// On the shipped data the rule passes but sets REGISTRO to "0" and records E6. With TOTAL
		// 5 and REGISTRO 2 it leaves "2", and an empty REGISTRO fails.
		assertTrue(validar("'REGISTRO' comprobarRegistro#1"));
		assertEquals("0",puente.obtenerPartida("REGISTRO"));
		assertEquals("E6",procesador.getListaErroresEnReglas().get(0));
		puente.establecerPartida("TOTAL","5");
		puente.establecerPartida("REGISTRO","2");
		assertTrue(validar("'REGISTRO' comprobarRegistro#1"));
		assertEquals("2",puente.obtenerPartida("REGISTRO"));
		puente.establecerPartida("REGISTRO","");
		assertFalse(validar("'REGISTRO' comprobarRegistro#1"));
	}

	@Test
	public void comprobarRegistroWarning() {
		// The warning variant sets "2" on the shipped data and "0" once TOTAL is 5.
		assertTrue(validar("'REGISTRO' comprobarRegistroWarning#1"));
		assertEquals("2",puente.obtenerPartida("REGISTRO"));
		puente.establecerPartida("TOTAL","5");
		assertTrue(validar("'REGISTRO' comprobarRegistroWarning#1"));
		assertEquals("0",puente.obtenerPartida("REGISTRO"));
	}

	@Test
	public void numeroRegistrosTabla() {
		assertTrue(validar("'PARTIDAS' numeroRegistrosTabla#1 11 ="));
		// An unknown table counts as 0 rows instead of failing.
		assertTrue(validar("'NO_EXISTE' numeroRegistrosTabla#1 0 ="));
	}

	@Test
	public void validarContraFicheroAuxiliar() {
		assertTrue(validar("'provincias' '08' validarContraFicheroAuxiliar#2"));
		assertFalse(validar("'provincias' '99' validarContraFicheroAuxiliar#2"));
	}

	@Test
	public void validarContraFicheroAuxiliarRelacionada() throws Exception {
		String formula="'municipios' 'provincia' '28' '28079' validarContraFicheroAuxiliarRelacionada#4";
		assertTrue(validar(formula));
		assertFalse(validar("'municipios' 'provincia' '28' '08019' validarContraFicheroAuxiliarRelacionada#4"));
		// With the auxiliary data setting pointed at a missing file, the same formula fails
		// instead of throwing. validar picks up the replaced processor because it reads the field.
		Properties sinDatos=Pruebas.propiedades();
		sinDatos.setProperty("FicheroDatosAuxiliares","no_existe.xml");
		procesador=Pruebas.procesador(sinDatos);
		assertFalse(validar(formula));
	}

	@Test
	public void formatoNombreCorrecto() {
		assertTrue(validar("'ANA LOPEZ' formatoNombreCorrecto#1"));
		assertFalse(validar("' ANA' formatoNombreCorrecto#1"));
		assertFalse(validar("'ANA  LOPEZ' formatoNombreCorrecto#1"));
	}

	@Test
	public void nombreFisicoCorrecto() {
		assertTrue(validar("'ANA LOPEZ' nombreFisicoCorrecto#1"));
		assertFalse(validar("'AAA LOPEZ' nombreFisicoCorrecto#1"));
		assertFalse(validar("'ANALOPEZ' nombreFisicoCorrecto#1"));
		assertFalse(validar("'ANA L0PEZ' nombreFisicoCorrecto#1"));
	}

	@Test
	public void funcionDesconocidaSeInformaSinLanzar() {
		// An unknown function, or an operator with no operands, gives false rather than an
		// exception.
		assertFalse(validar("1 noExiste#1"));
		assertFalse(validar("+"));
	}
}
