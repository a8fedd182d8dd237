/*
 * Checks that rule-type codes convert between numbers and letters in both directions, and that an
 * error's toString gives only the formatted message set on it.
 */
package com.selbezo.ProcesadorReglas;

import static org.junit.Assert.assertEquals;

import com.selbezo.ProcesadorReglas.GestionReglas.TipoValidacionReglas;

import org.junit.Test;

public class CodigosYErroresTest {

	@Test
	public void tipoValidacionReglasDeCodigoALetraYVuelta() {
		assertEquals("VO",TipoValidacionReglas.getLetraCorrespondencia(0));
		assertEquals("W",TipoValidacionReglas.getLetraCorrespondencia(8));
		// Code 9 has no letter and gives the empty string. An unknown letter gives -1, and the
		// lookup by letter ignores case, so "v" matches.
		assertEquals("",TipoValidacionReglas.getLetraCorrespondencia(9));
		assertEquals(TipoValidacionReglas.DispararReglasValidacion,TipoValidacionReglas.getEnteroCorrespondencia("v"));
		assertEquals(TipoValidacionReglas.DispararReglasBotonesObtencion,TipoValidacionReglas.getEnteroCorrespondencia("B"));
		assertEquals(-1,TipoValidacionReglas.getEnteroCorrespondencia("X"));
	}

	@Test
	public void mensajeFormateadoDelError() {
		Error error=new Error(1,"Falta el NIF","NIF",null);
		assertEquals("",error.toString());
		error.setMsgFormateado("1: Falta el NIF");
		assertEquals("1: Falta el NIF",error.toString());
	}
}
