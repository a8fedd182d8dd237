package com.selbezo.Utilidades;

import com.selbezo.Motor.GestorPrincipal;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The auxiliary data: the XML named by the setting FicheroDatosAuxiliares, read from the
 * classpath, holding tabla elements of registro elements, each with a clave, other attributes and
 * a text.
 */
public class GestorDatosXml {

	protected Element raiz=null;

	public GestorDatosXml(GestorPrincipal gp) throws Exception {
		// Any parse failure, or a missing resource, propagates from the constructor.
		raiz=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
				getClass().getClassLoader().getResourceAsStream(gp.getPropiedad("FicheroDatosAuxiliares"))).getDocumentElement();
	}

	/**
	 * The text of the registro of tabla with that clave, "" where there is none.
	 */
	public String getRegistro(String tabla,String clave) {
		ArrayList registros=getRegistros(tabla);
		for(int i=0;i<registros.size();i++) {
			Element registro=(Element)registros.get(i);
			// The first match wins. An empty registro and a missing one both give "".
			if(registro.getAttribute("clave").equals(clave)) return registro.getTextContent();
		}
		return "";
	}

	/**
	 * The claves of the registros of tabla whose attribute campo equals valor, null where there is
	 * none.
	 */
	public ArrayList getTablaFiltrada(String tabla,String campo,String valor) {
		ArrayList claves=new ArrayList();
		ArrayList registros=getRegistros(tabla);
		for(int i=0;i<registros.size();i++) {
			Element registro=(Element)registros.get(i);
			// An absent attribute reads as "", so valor "" also matches registros lacking campo.
			if(registro.getAttribute(campo).equals(valor)) claves.add(registro.getAttribute("clave"));
		}
		return claves.size()==0?null:claves;
	}

	protected ArrayList getRegistros(String tabla) {
		ArrayList registros=new ArrayList();
		// Every call rescans the DOM. Tablas sharing a nombre are merged, and registros are found
		// at any depth.
		NodeList tablas=raiz.getElementsByTagName("tabla");
		for(int i=0;i<tablas.getLength();i++) {
			Element elemento=(Element)tablas.item(i);
			if(!elemento.getAttribute("nombre").equals(tabla)) continue;
			NodeList nodos=elemento.getElementsByTagName("registro");
			for(int j=0;j<nodos.getLength();j++)
				registros.add(nodos.item(j));
		}
		return registros;
	}
}
