package com.selbezo.ProcesadorReglas;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates rule formulas in reverse Polish notation. Tokens are separated by blanks: a number, a
 * 'text', true or false, an operator (+ - * / = <> < > <= >=), a call name#N of a rule function
 * of funciones or Comprobaciones with the top N values, or else a partida, whose value is pushed.
 * The stack stays between evaluations until resetear(), so a rule function may evaluate other
 * rules inside a running evaluation.
 */
public class ParserNPI {

	/**
	 * A quoted text may hold blanks but never a quote. Everything else splits on whitespace.
	 */
	private static final Pattern TOKEN=Pattern.compile("'[^']*'|\\S+");
	/**
	 * A leading minus makes a number, so "-5" is a value while a lone "-" stays an operator.
	 */
	private static final Pattern NUMERO=Pattern.compile("-?\\d+(\\.\\d+)?");

	protected funciones funcionesReglas=null;
	protected ArrayList pila=new ArrayList();

	public ParserNPI(funciones funcionesReglas) {
		this.funcionesReglas=funcionesReglas;
	}

	public void resetear() {
		pila.clear();
	}

	/**
	 * The value on top of the stack once the formula is read; an unknown function or a missing
	 * value throws.
	 */
	public Object evaluar(String formula) throws Exception {
		Matcher tokens=TOKEN.matcher(formula);
		while(tokens.find())
			procesarToken(tokens.group());
		return desapilar();
	}

	/**
	 * Checks run in this order, so a partida named like a number, true, false or an operator can't
	 * be read.
	 */
	protected void procesarToken(String token) throws Exception {
		if(token.startsWith("'"))
			pila.add(token.substring(1,token.length()-1));
		else if(NUMERO.matcher(token).matches())
			pila.add(new Double(token));
		else if(token.equals("true") || token.equals("false"))
			pila.add(Boolean.valueOf(token));
		else if("+-*/".indexOf(token)>=0 && token.length()==1) {
			// The top value is the right operand: "10 4 -" gives 6.0. Division by zero gives
			// Infinity or NaN, not an exception.
			double b=numero(desapilar());
			double a=numero(desapilar());
			switch(token.charAt(0)) {
			case '+': pila.add(new Double(a+b)); break;
			case '-': pila.add(new Double(a-b)); break;
			case '*': pila.add(new Double(a*b)); break;
			default: pila.add(new Double(a/b));
			}
		}
		else if(token.equals("=") || token.equals("<>") || token.equals("<") || token.equals(">")
				|| token.equals("<=") || token.equals(">=")) {
			Object b=desapilar();
			Object a=desapilar();
			// Both sides compare as numbers when both parse as doubles, so "10" > "9". Otherwise
			// they compare as texts by compareTo, which is how Booleans always compare.
			int comparacion=(esNumero(a) && esNumero(b))?Double.compare(numero(a),numero(b)):a.toString().compareTo(b.toString());
			boolean resultado;
			if(token.equals("=")) resultado=comparacion==0;
			else if(token.equals("<>")) resultado=comparacion!=0;
			else if(token.equals("<")) resultado=comparacion<0;
			else if(token.equals(">")) resultado=comparacion>0;
			else if(token.equals("<=")) resultado=comparacion<=0;
			else resultado=comparacion>=0;
			pila.add(Boolean.valueOf(resultado));
		}
		else if(token.indexOf('#')>0) {
			int almohadilla=token.indexOf('#');
			Object[] argumentos=new Object[Integer.parseInt(token.substring(almohadilla+1))];
			// Values are popped in reverse so argumentos[0] is the deepest: "a b f#2" calls f(a,
			// b).
			for(int i=argumentos.length-1;i>=0;i--)
				argumentos[i]=desapilar();
			pila.add(llamarFuncion(token.substring(0,almohadilla),argumentos));
		}
		else
			pila.add(funcionesReglas.buscarValorPartida(token));
	}

	/**
	 * A public method of funciones, else one of Comprobaciones: one taking an Object[] gets the
	 * arguments as that array, otherwise one with as many Object or String parameters.
	 */
	protected Object llamarFuncion(String nombre,Object[] argumentos) throws Exception {
		// Comprobaciones methods are invoked with a null target, so they must be static.
		Object objeto=funcionesReglas;
		Method metodo=buscarMetodo(funciones.class,nombre,argumentos.length);
		if(metodo==null) {
			objeto=null;
			metodo=buscarMetodo(Comprobaciones.class,nombre,argumentos.length);
		}
		if(metodo==null)
			throw new Exception("Funcion desconocida: "+nombre+"#"+argumentos.length);
		Class[] tipos=metodo.getParameterTypes();
		if(tipos.length==1 && tipos[0]==Object[].class)
			return metodo.invoke(objeto,new Object[] {argumentos});
		for(int i=0;i<tipos.length;i++)
			if(tipos[i]==String.class) argumentos[i]=String.valueOf(argumentos[i]);
		return metodo.invoke(objeto,argumentos);
	}

	protected Method buscarMetodo(Class clase,String nombre,int numArgumentos) {
		// getDeclaredMethods skips inherited methods. An Object[] method is taken at once,
		// whatever N is. Among several fitting overloads, the choice follows an unspecified order.
		Method[] metodos=clase.getDeclaredMethods();
		Method elegido=null;
		for(int i=0;i<metodos.length;i++) {
			if(!metodos[i].getName().equals(nombre) || !Modifier.isPublic(metodos[i].getModifiers())) continue;
			Class[] tipos=metodos[i].getParameterTypes();
			if(tipos.length==1 && tipos[0]==Object[].class) return metodos[i];
			boolean valido=tipos.length==numArgumentos;
			for(int j=0;valido && j<tipos.length;j++)
				valido=tipos[j]==Object.class || tipos[j]==String.class;
			if(valido) elegido=metodos[i];
		}
		return elegido;
	}

	protected Object desapilar() throws Exception {
		if(pila.size()==0) throw new Exception("Falta un valor en la pila");
		return pila.remove(pila.size()-1);
	}

	protected boolean esNumero(Object valor) {
		try {
			numero(valor);
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	protected double numero(Object valor) {
		return new Double(valor.toString()).doubleValue();
	}
}
