/*
 * Base for a rule engine that reacts to changes of named data items (partidas) kept behind a data
 * bridge. The engine gets the configuration manager and the bridge from gp in constructor(), so gp
 * must be set first, and the calls that touch puente or gestorConfigManager depend on that lookup.
 * partidaModificada and establecerDatosExportacionPartida share one path: read the stored value,
 * stop if it is equal, otherwise write the new value in a transaction, then run the subclass's
 * dispararRegla or set the item's state, and commit or roll back. The map of items affected in
 * that run stays in a field, so later calls can read their previous values and states, and
 * registered monitor listeners are told about each step.
 */
package com.selbezo.ProcesadorReglas;

import com.selbezo.Configuracion.IGestorConfiguracion;
import com.selbezo.Configuracion.RegRegla;
import com.selbezo.Motor.GestorPrincipal;
import com.selbezo.Puente.IPuenteOperacionesConDatos;
import com.selbezo.util.monitor.IMonitorListener;
import com.selbezo.util.monitor.MotorEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Subclasses supply error display, parser reset, rule firing, single-rule processing and listener
 * registration; this class owns the transaction flow, the rule-type filter and the event dispatch.
 */
public abstract class AbstractProcesadorReglas  implements IProcesadorReglas
{
	/**
	 * Listeners are added by subclasses through addMonitorListener; the fire methods skip any
	 * entry that is not an IMonitorListener.
	 */
	protected ArrayList listeners = new ArrayList();
	/**
	 * Must be set before constructor(), which looks up both collaborators through it by key name.
	 */
	protected GestorPrincipal gp=null;
	protected boolean haHabidoErrorValidacion=false;
	/**
	 * When true, errors from earlier runs are kept instead of being cleared before each changed
	 * value is processed.
	 */
	protected boolean almacenarErrorLista=false;
	protected IGestorConfiguracion gestorConfigManager=null;
	protected String discriminante="";
	protected String partidaProcesando="";
	protected boolean ejecutandoReglas=false;
	protected boolean cortarEjecucionReglas=false;
	protected String rutaFicheroJar="";
	/**
	 * Created in constructor() after the bridge lookup, so a failed lookup leaves it null.
	 */
	protected ArrayList listaErroresEnReglas=null;
	protected ArrayList listaPartidasAfectadasEnUnaEjecucion=null;
	/**
	 * Replaced at each value change and keyed by item name with PartidaModificada values; the
	 * bridge gets the same map reference, so entries it adds during the run show up here.
	 */
	protected HashMap mapaPartidasAfectadasEnUnaEjecucion=null;
	protected boolean mostrarErrorPantalla=true;
	
	public IPuenteOperacionesConDatos puente=null;
	/**
	 * 0 keeps all rules in buscarReglasDePartida, 1 to 8 keep one rule type each, and any other
	 * value keeps none.
	 */
	protected int tipoValidacionReglas=0;
    protected String rutaBDDatos=null; 
    protected String usuarioBDDatos=null; 
    protected String passwordBDDatos=null; 
    protected boolean extraerReglasEnHashMap=false;
    protected String separadorDestinos;
    protected ArrayList ListaTipoReglasBusqueda=null;

	public AbstractProcesadorReglas getMotor()
	{
		return( this );
	}
		
	/**
	 * Any failure, including a null gp, goes to mostrarError and leaves the later fields unset.
	 */
	protected void constructor()
	{
		try
		{
			gestorConfigManager = (IGestorConfiguracion)gp.getClass("ClaseGestorConfiguracion");
			puente = (IPuenteOperacionesConDatos) gp.getClass("ClasePuenteOperacionesConDatos");
			listaErroresEnReglas=new ArrayList();
			puente.inicializar();
		
		}
		catch(Exception Ex)
		{
			mostrarError("constructor",Ex.toString());
		}
	}
	
	protected abstract void mostrarError(String nombreFuncion,String msg);
	
	/**
	 * Compares the string forms without regard to case, so "ABC" equals "abc" and 10 equals "10";
	 * a null first value gives false, and a null second value throws inside the try and also gives
	 * false.
	 */
	protected boolean SonIguales(Object valor1,Object valor2)
	{
		
		try	
		{
			if((valor1!=null)&&(valor1.toString().compareToIgnoreCase(valor2.toString())==0))
				return true;
			else
				return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Runs the rules for an item without changing its value, with an optional transaction around
	 * them; any exception gives false and calls rollBack even when no transaction was begun.
	 */
	public boolean chequear(String sNombre, boolean EnTransaccion)
	{
		boolean res;
		
		try 
		{
			if (EnTransaccion) puente.beginTrans();
			puente.cacheResetLista();
			
			res = dispararRegla(sNombre);
			
			if (EnTransaccion) puente.commitTrans();
		}
		catch(Exception e)
		{
			res=false;
			puente.rollBack();
		}
		
		return res;
	}

	
	
	/// <summary>
	/// Función encargada de disparar las reglas a partir de una partida modificada y de
	/// su nuevo valor.
	/// La función chequea si el nuevo valor es diferente del valor anterior y, en caso de
	/// ser diferente, lanza las reglas dependientes.
	/// </summary>
	/// <param name="sNombre">Nombre de la partida modificada</param>
	/// <param name="vValor">Nuevo valor de la partida.</param>
	/// <returns>true si el valor se ha insertado correctamente y no hay error en las reglas</returns>
	public boolean partidaModificada(String sNombre, Object vValor)
	{
		
		return partidaModificada_O_establecerDatosExportacionPartida(sNombre,vValor,"partidaModificada",false);
		
	}
	/// <summary>
	/// Función encargada de insertar los datos exportados de la partida. Primero inserta el
	/// dato y después establece su estado.
	/// </summary>
	/// <param name="sNombre">Nombre de la partida modificada</param>
	/// <param name="vValor">Nuevo valor de la partida.</param>
	/// <returns>true si el valor y el estado se han establecido correctamente</returns>
	public boolean establecerDatosExportacionPartida(String sNombre,Object vValor, boolean Estado)
	{
		return partidaModificada_O_establecerDatosExportacionPartida(sNombre,vValor,"establecerDatosExportacionPartida",Estado);
	}

	private boolean partidaModificada_O_establecerDatosExportacionPartida(String sNombre,Object vValor, String nombreFuncion,boolean Estado) 
	{
	
		// Cleared before the try, so if the setup below throws, the getters see null rather than
		// the previous run's map.
		mapaPartidasAfectadasEnUnaEjecucion=null;
		boolean EnTransaccion =false;
		try
		{ 
			// True selects rule firing and monitor events; false selects state setting and sends
			// no events.
			boolean esPartidaModificada=nombreFuncion.compareToIgnoreCase("PartidaModificada")==0;
			mapaPartidasAfectadasEnUnaEjecucion = new HashMap();
			listaPartidasAfectadasEnUnaEjecucion = new ArrayList();
			PartidaModificada partida = new PartidaModificada(sNombre, vValor);
			boolean resultado=false;
			boolean bSonIguales=false;
			// When nothing is stored for the item, every step below is skipped and the method
			// returns false.
			Object valorAnterior = puente.obtenerPartida(sNombre.toString());
			if(esPartidaModificada) fireValorAnterior(sNombre,valorAnterior);
			if(valorAnterior!=null)
			{
				partida.setValorAnterior(valorAnterior);
				// The changed item itself is the first entry of the affected map.
				mapaPartidasAfectadasEnUnaEjecucion.put(sNombre, partida);
				bSonIguales=SonIguales(valorAnterior,vValor);
				// The event reports the equality flag; resultado stays false until a commit, so an
				// equal value gives false.
				if(esPartidaModificada) fireSonIguales(sNombre,new Boolean(bSonIguales));
				if (!(bSonIguales))		{
					
					// The bridge gets the flag and the map before the write, so establecerPartida
					// and the rules already see them.
					puente.setEstamosEjecutandoReglasDelMotor(true);
					puente.setMapaPartidasAfectadasEnUnaEjecucion(mapaPartidasAfectadasEnUnaEjecucion);
					if (!(almacenarErrorLista)) listaErroresEnReglas.clear();
					resetearParser();
                    
					partidaProcesando=sNombre;
					
					// A null new value skips the write and opens no transaction, so the result
					// stays false.
					if(vValor!=null)
					{
						// The transaction covers both the write and the rules, so a failing rule
						// also undoes the new value; for example, if dispararRegla returns false,
						// the stored value stays the old one.
						puente.beginTrans();
						puente.cacheResetLista();
						EnTransaccion=true;
						if (puente.establecerPartida(sNombre,vValor,valorAnterior))
						{
							boolean retorno = false;
							if (esPartidaModificada){
								retorno = dispararRegla(sNombre);	
							}
							else{
								retorno = puente.establecerEstado(sNombre, Estado); 
							}
							if (retorno)
							{
								puente.cacheResetLista();
								puente.commitTrans();
								EnTransaccion = false;	
								resultado=true;
							}
							else
							{
								puente.rollBack();
								EnTransaccion = false;
							}
						}
						else 
						{
							puente.rollBack();
							EnTransaccion = false;
						}
					}
				}
			}
			
			// Sent after the transaction ends, also for equal, null or rejected values, which
			// report false.
			if(esPartidaModificada) fireResultado(sNombre,new Boolean(resultado));
			if(esPartidaModificada) fireMapaPartidasAfectadas(sNombre,mapaPartidasAfectadasEnUnaEjecucion);
			return resultado;
        }
		catch (Exception Ex) 
			{
			// EnTransaccion is cleared after each commit or rollBack, so a transaction is rolled
			// back here only while it is still open.
			if (EnTransaccion) 	puente.rollBack();
			mostrarError(nombreFuncion,Ex.toString()); 
			return false;
			}
			
	}

	
	protected abstract void resetearParser();

	public  abstract boolean procesaRegla(RegRegla regla, String partida);
	
	
	protected abstract boolean dispararRegla(String sNombre);
	protected abstract boolean dispararRegla(String sNombre,ArrayList parametros);
	
	
	
	/**
	 * Returns null when the configuration gives null or an empty list, or on an exception; a
	 * non-empty source can still give an empty list when no rule matches the filter, e.g. filter 1
	 * over types V, O and v keeps V and v, since the comparison ignores case.
	 */
	public ArrayList buscarReglasDePartida(String nombrePartida)
	{	
		try{
			ArrayList rsReglasPartidas=gestorConfigManager.getReglasDePartida(nombrePartida);
			if(rsReglasPartidas==null) return null;
			ArrayList Res=new ArrayList();

			RegRegla R=null;
			int I;

			// Filtra las reglas según el tipo de validación configurado (0 = todas)
			for (I=0;I<rsReglasPartidas.size();I++){
				R=(RegRegla)rsReglasPartidas.get(I);
				switch (tipoValidacionReglas){
				case 0:
					Res.add(R);  
					break;
				case 1:   
					if(R.getTipoRegla().compareToIgnoreCase("V")==0) Res.add(R);
					break;
				case 2:   
					if(R.getTipoRegla().compareToIgnoreCase("O")==0) Res.add(R);
					break;
				case 3:   
					if(R.getTipoRegla().compareToIgnoreCase("R")==0) Res.add(R);
					break;
				case 4:   
					if(R.getTipoRegla().compareToIgnoreCase("F")==0) Res.add(R);
					break;
				case 5:   
					if(R.getTipoRegla().compareToIgnoreCase("E")==0) Res.add(R);
					break;
				case 6:   
					if(R.getTipoRegla().compareToIgnoreCase("C")==0) Res.add(R);
					break;
				case 7:
					if(R.getTipoRegla().compareToIgnoreCase("B")==0) Res.add(R);
					break;
				case 8:
					if(R.getTipoRegla().compareToIgnoreCase("W")==0) Res.add(R);
					break;
				}
			} 
			// Checked on the source list after the loop, so an empty source gives null rather than
			// an empty list.
			if(rsReglasPartidas.size()==0) Res=null;

			return Res;

		}
		catch(Exception e)
		{
			mostrarError("BuscarReglasDePartida",nombrePartida+" : "+e.toString());
			return null;

		}
	}



	public boolean getEjecutandoReglas()
	{
		return( ejecutandoReglas );
	}

	
	/**
	 * Returns the live list, unlike getListaErroresEnReglas.
	 */
	protected ArrayList getReferenciaListaErroresEnReglas()
	{
		return(listaErroresEnReglas);
	}
    
	
	/**
	 * Devuelve una copia de la lista de errores y vacía la original.
	 */
	public ArrayList getListaErroresEnReglas()
	{
		int I;
	    ArrayList Ret=new ArrayList();
		for (I=0;I<listaErroresEnReglas.size();I++)
			Ret.add(listaErroresEnReglas.get(I));
		listaErroresEnReglas.clear();
		return(Ret);
	}
	
	
	
	protected Object obtenerDestino(String sDestino)
	{
		// "VALI" and "NULO" are matched case-sensitively and resolve to an empty string without
		// asking the bridge.
		if (sDestino.compareTo("VALI")==0)	
			return("");
		else   if(sDestino.compareTo("NULO")==0)	
			return("");
		else
			return(puente.obtenerDatoPartida(sDestino));
		
	}
	
	
	public IPuenteOperacionesConDatos getPuente(){
		return this.puente;
	}
	
	protected IPuenteOperacionesConDatos getPuenteOperacionesConDato()
	{
		return(puente);
	}

	
	protected boolean getMostrarErrorPantalla()
	{
		return(mostrarErrorPantalla);
	}
	
	protected void setMostrarErrorPantalla(boolean valor)
	{
		mostrarErrorPantalla=valor;
	}

	public IPuenteOperacionesConDatos getPuenteAccesoDatos()
	{
		return(puente);

	}
	
	
	public void setDiscriminante(String valor)
	{
		discriminante=valor;
	}
	
	public String getDiscriminante()
	{
		return(discriminante);
	}
	
	
	public ArrayList getListaPartidasAfectadasEnUnaEjecucion()
	{
		// The list is rebuilt from the map's keys on each call, so its order follows HashMap
		// iteration, not the order in which items were affected.
		if(mapaPartidasAfectadasEnUnaEjecucion!=null)
			volcarMapaPartidasAfectadasEnArrayList();
		return(listaPartidasAfectadasEnUnaEjecucion);
	}

	public HashMap getMapaPartidasAfectadasEnUnaEjecucion(){
		return mapaPartidasAfectadasEnUnaEjecucion;
	}
	
	public void setTipoReglaBusqueda(int TipoValidacion)
	{
		tipoValidacionReglas=TipoValidacion;
	}
		
	public int getTipoReglaBusqueda()
	{
		return(tipoValidacionReglas);
	}

	public boolean getExtraerReglasEnHashMap()
	{
		return(extraerReglasEnHashMap);
	}
	
	
	public void setExtraerReglasEnHashMap(boolean vValor)
	{
			extraerReglasEnHashMap=vValor;
	}

	
	
	/**
	 * Pasa las claves del mapa de partidas afectadas a la lista.
	 */
	
	protected void  volcarMapaPartidasAfectadasEnArrayList(){

		try{
			// Cleared before refilling, so repeated calls do not duplicate names; on an error the
			// list is left empty.
			listaPartidasAfectadasEnUnaEjecucion.clear();
			Object clave=null;
			Set S = mapaPartidasAfectadasEnUnaEjecucion.keySet();
			Iterator It= S.iterator();
			while(It.hasNext()){
				clave= It.next();
				listaPartidasAfectadasEnUnaEjecucion.add(clave);
			}
		}
		catch(Exception Ex){
			mostrarError("VolcarMapaPartidasAfectadasEnArrayList",Ex.toString());
			listaPartidasAfectadasEnUnaEjecucion.clear();
		}
	}


	/**
	 * Cogemos el mapa de valores modificados y buscamos el valor previo del valor pasado por parámetro.
	 */
	public Object obtenerValorAnteriorPartida (String nombrePartida) {
		// Null means either that no run has built a map yet or that the item was not affected in
		// the last run.
		if (mapaPartidasAfectadasEnUnaEjecucion != null) {
			PartidaModificada partida = (PartidaModificada) mapaPartidasAfectadasEnUnaEjecucion.get(nombrePartida);
			if (partida != null)
				return partida.valorAnterior;
		}
		return null;
	}


	/**
	 * Cogemos el mapa de valores modificados y buscamos el estado previo del valor pasado por parámetro.
	 */
	public String obtenerEstadoAnteriorPartida (String nombrePartida) {
		if (mapaPartidasAfectadasEnUnaEjecucion != null) {
			PartidaModificada partida = (PartidaModificada) mapaPartidasAfectadasEnUnaEjecucion.get(nombrePartida);
			if (partida != null)
				return String.valueOf(partida.estadoAnterior);
		}
		return null;
	}
	
	
	public ArrayList getListaTipoReglasBusqueda()
	{
		return(this.ListaTipoReglasBusqueda);
	}
	
	public void setListaTipoReglasBusqueda(ArrayList valor)
	{
		ListaTipoReglasBusqueda=valor;
	}

	public String getSeparadorDestinos()
	{
		return(this.separadorDestinos);
	}
	
 // -------------------------------------------------------//
 // -- Registro de los listeners de monitorización        --//
 // -------------------------------------------------------//
 public abstract void addMonitorListener(IMonitorListener listener) throws Exception;
 
 public void removeMonitorListener(IMonitorListener l) {
     // An absent listener is ignored; one matching occurrence is removed.
     if( listeners.contains(l)) listeners.remove(l);
 }
 
 /**
  * Each fire method builds a fresh MotorEvent per listener with this engine as the source; an
  * exception from a listener reaches the caller.
  */
 protected void fireValorAnterior(String nombre,Object valor){
	Iterator iter =  listeners.iterator();
	while(iter.hasNext()){
		Object element = iter.next();
		if(element instanceof IMonitorListener){
			((IMonitorListener)element).monitorValorAnterior(new MotorEvent(this,nombre,valor));    
			}
	}
 }
 
 protected void fireSonIguales(String nombre,Object valor){
	Iterator iter =  listeners.iterator();
	while(iter.hasNext()){
		Object element = iter.next();
		if(element instanceof IMonitorListener){
			((IMonitorListener)element).monitorSonIguales(new MotorEvent(this,nombre,valor));    
			}
	}   
}

 protected void fireResultado(String nombre,Object valor){
	Iterator iter =  listeners.iterator();
	while(iter.hasNext()){
		Object element = iter.next();
		if(element instanceof IMonitorListener){
			((IMonitorListener)element).monitorResultado(new MotorEvent(this,nombre,valor));    
		}
 }   
}
 protected void fireRegla(String nombre,Object valor){
	 Iterator iter =  listeners.iterator();
	 while(iter.hasNext()){
		 Object element = iter.next();
		 if(element instanceof IMonitorListener){
			 ((IMonitorListener)element).monitorRegla(new MotorEvent(this,nombre,valor));    
			 }
	 }   
 }
 
 protected void fireReglaError(String nombre,Object valor){
	 Iterator iter =  listeners.iterator();
	 while(iter.hasNext()){
		 Object element = iter.next();
		 if(element instanceof IMonitorListener){
			 ((IMonitorListener)element).monitorReglaError(new MotorEvent(this,nombre,valor));    
		 }
	}   
 }
 
 protected void fireCambiaDestino(String nombre,Object valor1,Object valor2){
	 Iterator iter =  listeners.iterator();
	 while(iter.hasNext()){
		 Object element = iter.next();
		 if(element instanceof IMonitorListener){
			 // A new two-element list holding the first and second value is built for each
			 // listener.
			 ArrayList valor = new ArrayList();
			 valor.add(valor1);
			 valor.add(valor2);
			 ((IMonitorListener)element).monitorCambiaDestino(new MotorEvent(this,nombre,valor));    
		 }
	}
 }
 
 /**
  * Listeners receive the engine's own map, so any change they make is seen by
  * obtenerValorAnteriorPartida and the list getter.
  */
 protected void fireMapaPartidasAfectadas(String nombre,HashMap valor){
	Iterator iter =  listeners.iterator();
	while(iter.hasNext()){
		Object element = iter.next();
		if(element instanceof IMonitorListener){
			((IMonitorListener)element).monitorMapaPartidasAfectadas(new MotorEvent(this,nombre,valor));    
		}
 }   
}
}
