/*
 * Parses the configuration XML once, in the constructor, and indexes it for the engine's lookups:
 * entradas both in document order and by name, errores by id, and reglas grouped under every
 * partida listed in their partidas attribute. The getters only read what the constructor built. A
 * regla listed under several partidas is one RegRegla object shared by each of those lists.
 */
package com.selbezo.Configuracion;

import com.selbezo.Motor.GestorPrincipal;
import com.selbezo.Utilidades.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the configuration XML named by the setting FicheroConfiguracion from the classpath:
 * entrada, regla and error elements under one configuracion element.
 */
public class GestorConfiguracionXml implements IGestorConfiguracion {

	/**
	 * Document order, as getEntradas returns it; a repeated nombre stays here twice, while
	 * mapaEntradas keeps only the later one.
	 */
	protected ArrayList entradas=new ArrayList();
	protected HashMap mapaEntradas=new HashMap();
	protected HashMap mapaErrores=new HashMap();
	/**
	 * Trimmed partida name to an ArrayList of RegRegla in document order.
	 */
	protected HashMap reglasDePartida=new HashMap();

	public GestorConfiguracionXml(GestorPrincipal gp) throws Exception {
		Element raiz=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
				getClass().getClassLoader().getResourceAsStream(gp.getPropiedad("FicheroConfiguracion"))).getDocumentElement();
		NodeList nodos=raiz.getElementsByTagName("entrada");
		for(int i=0;i<nodos.getLength();i++) {
			Element e=(Element)nodos.item(i);
			// DOM returns "" for an absent attribute, which gives 0 decimals; text that is not an
			// integer makes parseInt throw out of the constructor.
			String decimales=e.getAttribute("decimales");
			RegEntrada entrada=new RegEntrada(e.getAttribute("nombre"),e.getAttribute("tipo"),
					decimales.length()==0?0:Integer.parseInt(decimales));
			entradas.add(entrada);
			mapaEntradas.put(entrada.getNombre(),entrada);
		}
		nodos=raiz.getElementsByTagName("error");
		for(int i=0;i<nodos.getLength();i++) {
			Element e=(Element)nodos.item(i);
			// A repeated id replaces the earlier error.
			mapaErrores.put(e.getAttribute("id"),new RegError(e.getAttribute("id"),e.getAttribute("campo")));
		}
		nodos=raiz.getElementsByTagName("regla");
		for(int i=0;i<nodos.getLength();i++) {
			Element e=(Element)nodos.item(i);
			RegRegla regla=new RegRegla(e.getAttribute("id"),e.getAttribute("tipo"),e.getAttribute("destino"),
					e.getAttribute("error"),e.getTextContent().trim());
			// Empty pieces are kept, so an absent partidas attribute, or a trailing ';', files the
			// regla under the empty name.
			String[] partidas=StringUtility.split(e.getAttribute("partidas"),";");
			for(int j=0;j<partidas.length;j++) {
				// Trimmed so "NIF; BASE" files the regla under NIF and BASE.
				ArrayList reglas=(ArrayList)reglasDePartida.get(partidas[j].trim());
				if(reglas==null) {
					reglas=new ArrayList();
					reglasDePartida.put(partidas[j].trim(),reglas);
				}
				reglas.add(regla);
			}
		}
	}

	public ArrayList getReglasDePartida(String nombrePartida) {
		// Null when no regla lists that partida.
		return (ArrayList)reglasDePartida.get(nombrePartida);
	}

	public RegError getError(String idError) {
		return (RegError)mapaErrores.get(idError);
	}

	public RegEntrada getEntrada(String nombrePartida) {
		return (RegEntrada)mapaEntradas.get(nombrePartida);
	}

	public ArrayList getEntradas() {
		// The list itself is returned, so a caller's changes reach this configuration.
		return entradas;
	}
}
