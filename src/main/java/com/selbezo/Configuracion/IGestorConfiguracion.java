package com.selbezo.Configuracion;

import java.util.ArrayList;

/**
 * The engine's configuration: the entradas (partidas), the reglas each partida fires and the
 * errores the validation reglas record.
 */
public interface IGestorConfiguracion {

	/**
	 * The reglas that a change of nombrePartida fires, in configuration order; null where there is
	 * none.
	 */
	public ArrayList getReglasDePartida(String nombrePartida);

	/**
	 * Null where no error has that id.
	 */
	public RegError getError(String idError);

	/**
	 * Null where no entrada has that name.
	 */
	public RegEntrada getEntrada(String nombrePartida);

	public ArrayList getEntradas();
}
