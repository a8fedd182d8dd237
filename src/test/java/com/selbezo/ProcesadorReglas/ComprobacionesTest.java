/*
 * Calls the static checks in Comprobaciones directly, without a processor: NIF types and letters,
 * bank account control digits, names against a NIF, dates, postal codes, voucher numbers and
 * rounding. Most checks take an Object array, the form in which rule formulas pass arguments, and
 * return a boolean or Boolean.
 */
package com.selbezo.ProcesadorReglas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComprobacionesTest {

	@Test
	public void nifSegunSuTipo() {
		assertTrue(Comprobaciones.nifFisica("12345678Z"));
		assertTrue(Comprobaciones.nifFisica("X1234567L"));
		// dameTipoNif returns a numeric type for the leading letter, 3 for K and 22 for P here,
		// rather than a pass or fail.
		assertEquals(3,Comprobaciones.dameTipoNif(new Object[] {"K1234567L"}));
		assertFalse(Comprobaciones.nifFisica("12345678A"));
		assertTrue(Comprobaciones.nifJuridica("B12345674"));
		assertEquals(22,Comprobaciones.dameTipoNif(new Object[] {"P1234567D"}));
		assertFalse(Comprobaciones.nifJuridica("B12345675"));
		assertFalse(Comprobaciones.nifJuridica("12345678Z"));
		assertTrue(Comprobaciones.nifRegimenAtribucionRentas(new Object[] {"E12345674"}));
		assertFalse(Comprobaciones.nifRegimenAtribucionRentas(new Object[] {"B12345674"}));
		// nifValido accepts surrounding spaces, a hyphen before the letter, a lowercase letter and
		// only seven digits.
		assertTrue(Comprobaciones.nifValido(new Object[] {" 1234567-l "}));
		assertFalse(Comprobaciones.nifValido(new Object[] {"12345678A"}));
		assertTrue(Comprobaciones.CaracteresDiferentes(""));
	}

	@Test
	public void cuentaBancaria() {
		assertTrue(Comprobaciones.valCntaPCadena(new Object[] {"21000418450200051332"}).booleanValue());
		assertFalse(Comprobaciones.valCntaPCadena(new Object[] {"21000418460200051332"}).booleanValue());
		assertFalse(Comprobaciones.valCntaPCadena(new Object[] {"2100041845"}).booleanValue());
		// The same twenty digits can be given as four fields of 4, 4, 2 and 10 digits. Changing
		// only the last digit breaks the control.
		assertTrue(Comprobaciones.valCntaPCampos(new Object[] {"2100","0418","45","0200051332"}).booleanValue());
		assertFalse(Comprobaciones.valCntaPCampos(new Object[] {"2100","0418","45","0200051333"}).booleanValue());
	}

	@Test
	public void nombres() {
		// For a personal NIF the name needs at least two words and no digits. For a company NIF
		// digits are allowed, but a double space is not.
		assertTrue(Comprobaciones.nombreyNif(new Object[] {"12345678Z","ANA LOPEZ"}));
		assertFalse(Comprobaciones.nombreyNif(new Object[] {"12345678Z","ANALOPEZ"}));
		assertFalse(Comprobaciones.nombreyNif(new Object[] {"12345678Z","ANA L0PEZ"}));
		assertTrue(Comprobaciones.nombreyNif(new Object[] {"B12345674","EMPRESA 3 SL"}));
		assertFalse(Comprobaciones.nombreyNif(new Object[] {"B12345674","EMPRESA  SL"}));
		assertTrue(Comprobaciones.comprobarNombreFisica(new Object[] {"ANA LOPEZ"}).booleanValue());
		// A name that opens with the same letter three times fails.
		assertFalse(Comprobaciones.comprobarNombreFisica(new Object[] {"AAA LOPEZ"}).booleanValue());
	}

	@Test
	public void fechas() {
		// The year must lie between the two bounds, 2020 to 2022 inclusive here, and the day must
		// exist, so 30 February fails.
		assertTrue(Comprobaciones.validarFecha(new Object[] {"20221231",new Double(2020),new Double(2022)}));
		assertFalse(Comprobaciones.validarFecha(new Object[] {"20230101",new Double(2020),new Double(2022)}));
		assertFalse(Comprobaciones.validarFecha(new Object[] {"20210230",new Double(2020),new Double(2022)}));
		// The third argument is the operator, so "<>" on two equal dates is false.
		assertTrue(Comprobaciones.compararFecha(new Object[] {"20210101","20211231","<="}));
		assertFalse(Comprobaciones.compararFecha(new Object[] {"20211231","20210101","<="}));
		assertFalse(Comprobaciones.compararFecha(new Object[] {"20210101","20210101","<>"}));
	}

	@Test
	public void codigoPostal() {
		assertTrue(Comprobaciones.validarCodigoPostal(new Object[] {"01000"}));
		assertFalse(Comprobaciones.validarCodigoPostal(new Object[] {"53000"}));
		assertFalse(Comprobaciones.validarCodigoPostal(new Object[] {"28A01"}));
	}

	@Test
	public void numeroJustificante() {
		// The number must start with the model code, and changing only its last digit also makes
		// it fail.
		assertTrue(Comprobaciones.compNumJust("303","3030000000011"));
		assertFalse(Comprobaciones.compNumJust("111","3030000000011"));
		assertFalse(Comprobaciones.compNumJust("303","3030000000012"));
		// A lone "0" passes. Otherwise length matters: the 13-digit value passes and the same
		// value with 12 digits fails.
		assertTrue(Comprobaciones.comprobarNumeroJustificante("0"));
		assertTrue(Comprobaciones.comprobarNumeroJustificante("0000000000104"));
		assertFalse(Comprobaciones.comprobarNumeroJustificante("000000000104"));
		assertFalse(Comprobaciones.cabeceraNumeroJustificante(new Object[] {"303",""}));
	}

	@Test
	public void redondeoConDecimales() {
		// rnd rounds to the given decimals, turning 2.345 into 2.35, and returns a non-numeric
		// value unchanged.
		assertEquals(new Double(2.35),Comprobaciones.rnd("2.345",new Double(2)));
		assertEquals("abc",Comprobaciones.rnd("abc","2"));
	}
}
