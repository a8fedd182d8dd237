/*
 * Static checks that a rule engine can call, mostly taking an Object[] of arguments and answering
 * true or false: tax identifiers through ValidaNif, names, strict yyyyMMdd dates, bank accounts,
 * postal codes and 13-digit voucher numbers, plus abs and rounding helpers. The voucher path runs
 * compNumJust or comprobarNumeroJustificante into FiltroNSerie. FiltroNSerie takes a serial from
 * ObtenerNSerie, which rates candidates with NCarsOK, and then verifies the last digit with
 * ComprobarDigitoControl. Many checks catch their own exceptions and return false, some also
 * printing them to standard output, so a short array or unparsable text becomes a failed check.
 * The class has no fields, so calls share no state.
 */
package com.selbezo.ProcesadorReglas;

import com.selbezo.Utilidades.Formatear;
import com.selbezo.Utilidades.Validaciones;

import java.text.SimpleDateFormat;
import java.util.Date;


public class Comprobaciones {

    /**
     * Accepts numJust only when the model is non-empty, the number passes FiltroNSerie and its
     * first three characters equal the model. A non-zero FiltroNSerie result implies a
     * 13-character string, so substring(0,3) cannot go out of range here.
     */
    public static  boolean compNumJust(String modelo, String numJust) {
        boolean res = false;
        int digitoControl = 0;
        if (modelo.length() == 0) {
            res = false;
        } else {
            digitoControl = FiltroNSerie(numJust);
            if (digitoControl == 0) {
                res = false;
            } else if ( numJust.substring(0,3).equals( modelo)) {
                res = true;
            } else {
                res = false;
            }
        }
        return res;
    }



    /**
     * The text "0" is accepted outright; any other value must pass the 13-digit control check in
     * FiltroNSerie.
     */
    public static boolean comprobarNumeroJustificante(String numJust)  {
        boolean res = false;
        int digitoControl = 0;
        if ( numJust.compareToIgnoreCase("0") == 0 ) {
            res = true;
        } else {
            digitoControl = FiltroNSerie(numJust);
            if (digitoControl == 0)
                res = false;
            else {
                res = true;
            }
        }
        return  res;
    }

    /**
     * The first argument's text goes to the String overload; an empty array or a null element
     * throws inside the try and yields false.
     */
    public static  boolean nifFisica(Object[] vParametros)	{
        try {
            return nifFisica (vParametros[0].toString());
        }
        catch(Exception ex) {
            System.out.println(  new StringBuffer("Error en Comprobaciones NifFisica : ").append( ex.toString()).toString());
            return false;
        }
    }
    
    /**
     * Accepts only the four type codes 1 to 4 from ValidaNif.checkNif; every other code, or an
     * exception, gives false.
     */
    public static  boolean nifFisica(String sNif)	{
        try {
            ValidaNif validarNif = new ValidaNif();
            int tipoNif = validarNif.checkNif(sNif);
            if ( tipoNif == 1 || tipoNif == 4 || tipoNif == 3 || tipoNif == 2) {
                return true;
            } else {
                return false;
            }
        }
        catch(Exception ex) {
            System.out.println(  new StringBuffer("Error en Comprobaciones NifFisica : ").append( ex.toString()).toString());
            return false;
        }
    }
    
    
    /**
     * Same wrapper shape as nifFisica(Object[]), delegating to the String overload and turning any
     * exception into false.
     */
    public static  boolean nifJuridica(Object[] vParametros) 	{
        try {
            return nifJuridica (vParametros[0].toString());
        }
        catch(Exception ex) {
            System.out.println(  new StringBuffer("Error en Comprobaciones NifFisica : ").append( ex.toString()).toString());
            return false;
        }
    }


    /**
     * Accepts only the codes 20, 21, 22 and 23 from ValidaNif.checkNif; nifRegimenAtribucionRentas
     * accepts just 23 from this set.
     */
    public static  boolean nifJuridica(String sNif) 	{
        try {
            ValidaNif validarNif = new ValidaNif();
            int tipoNif = validarNif.checkNif(sNif);
            if ( tipoNif == 21 || tipoNif == 23 || tipoNif == 20 || tipoNif == 22) {
                return true;
            } else {
                return false;
            }
        }
        catch(Exception ex) {
            System.out.println(  new StringBuffer("Error en Comprobaciones NifJuridica :").append( ex.toString()).toString());
            return false;
        }
    }

    
    /**
     * An empty value counts as valid, so an empty field passes; otherwise checkNifSinFormatear is
     * used instead of checkNif, and any positive code passes.
     */
    public static  boolean nifValido(Object[] vParametros)	{
        try {
            String sNif = vParametros[0].toString();
            if (sNif.length() == 0) {
                return true;
            }
            ValidaNif validarNif = new ValidaNif();
            int tipoNif = validarNif.checkNifSinFormatear(sNif);
            if ( tipoNif > 0) {
                return true;
            } else {
                return false;
            }
        }
        catch(Exception ex) {
            System.out.println(ex.toString());
            return false;
        }
    }

    /**
     * A name passes when it is non-empty, contains a space, does not start with a space and its
     * first three characters are not all the same: "Ana B" passes, "AAA B" fails. With no
     * arguments it fails.
     */
    public static boolean nombreValido(Object[] vParametros)	{
        if (vParametros.length > 0) {
            String nombreValido = vParametros[0].toString();
            if (nombreValido.length() == 0)
                return false;

            if (nombreValido.indexOf(" " , 0 ) == -1) {
                return false;
            }

            char[] letras = nombreValido.toCharArray();
            if (letras[0] == ' ') {
                return false;
            }

            if (((letras[0] == letras[1]) && (letras[0] == letras[2]))
                || (nombreValido.compareTo("") == 0)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }



    /**
     * Argument 0 is a yyyyMMdd string and arguments 1 and 2 must be Double years; year Y becomes
     * the bounds Y0101 and Y1231, both inclusive. Arguments of any other type throw
     * ClassCastException, and the result is false.
     */
    public static boolean validarFecha(Object[] vParametros) 	{
        String fdt = "yyyyMMdd";
	boolean resultado = false;
	try {
            String fechaAComparar = vParametros[0].toString();
            // intValue truncates the Double, so 2010.7 is treated as the year 2010.
            String fechaLimiteInferior = new StringBuffer(String.valueOf(((Double) vParametros[1]).intValue())).append("0101").toString();
            String fechaLimiteSuperior = new StringBuffer(String.valueOf(((Double) vParametros[2]).intValue())).append("1231").toString();
            boolean validafechaAComparar = esFecha(fechaAComparar);
            if ( validafechaAComparar == true) {
                boolean validafechaLimiteInferior = esFecha(fechaLimiteInferior);
                boolean validafechaLimiteSuperior = esFecha(fechaLimiteSuperior);
                if (validafechaLimiteInferior == true && validafechaLimiteSuperior == true && validafechaAComparar == true) {
                        SimpleDateFormat sdf = new SimpleDateFormat(fdt);
                        sdf.setLenient(false);
                        Date DateAComparar = sdf.parse(fechaAComparar);
                        Date DateLimiteInferior = sdf.parse(fechaLimiteInferior);
                        Date DateLimiteSuperior = sdf.parse(fechaLimiteSuperior);
                        if ((DateAComparar.compareTo(DateLimiteInferior) >= 0) && (DateLimiteSuperior.compareTo(DateAComparar) >= 0)) {
                            resultado = true;
                        }
                }
            }
	return resultado;
	}
	catch (Exception ex)	{
            System.out.println(ex.toString());
            return false;
	}
    }

    public static int abs(int d)      { return Math.abs(d);   }
    public static double abs(double d){ return Math.abs(d);   }
    public static long abs(long d)    { return Math.abs(d);   }
    /**
     * The object's text is parsed as a Double, so numeric strings and any numeric type work and
     * the result is always a Double; non-numeric text throws NumberFormatException to the caller.
     */
    public static Object abs(Object o){ return new Double(Math.abs(new Double(o.toString()).doubleValue())); 	}

    public static  boolean nifRegimenAtribucionRentas(Object[] vParametros) {
        try {
            String sNif = vParametros[0].toString();
            ValidaNif validarNif = new ValidaNif();
            int tipoNif = validarNif.checkNif(sNif);
      	    if ( tipoNif == 23 ) {
                return true;
            } else {
                return false;
            }
        }
        catch(Exception ex) {
            System.out.println(  new StringBuffer("Error en Comprobaciones NifRegimenAtribucionRentas : ").append( ex.toString()).toString());
            return false;
        }
    }
    
     
     /**
      * Returns checkNif's type code unchanged, or -1 when reading the argument or the check
      * throws.
      */
     public static  int dameTipoNif(Object[] vParametros) {
         try {
             String sNif = vParametros[0].toString();
             ValidaNif  validarNif = new ValidaNif();
             int tipoNif = validarNif.checkNif(sNif);
             return tipoNif;
         }
         catch (Exception ex) {
                System.out.println(ex.toString());
                return -1;
         }
    }


    

    /**
     * Expects exactly four arguments; any other count returns false. If any part is empty the
     * account is treated as absent and accepted; otherwise the trimmed parts must join to exactly
     * 20 characters, as in 4+4+2+10, and ValidaNif.controlaCuenta must return 0.
     */
    public static Boolean valCntaPCampos(Object[] vParametros) {
        boolean res = false;
        String sCuenta = "";
        if (vParametros.length == 4) {
            String entidad = vParametros[0].toString();
            String oficina = vParametros[1].toString();
            String dc = vParametros[2].toString();
            String cuenta = vParametros[3].toString();
            if (entidad.compareTo("") != 0 &&
                oficina.compareTo("") != 0 &&
                dc.compareTo("") != 0 &&
                cuenta.compareTo("") != 0 ) {

                sCuenta = new StringBuffer(entidad.trim()).append( oficina.trim()).append( dc.trim()).append( cuenta.trim()).toString();
                if (sCuenta.length() == 20) {
                    ValidaNif validarCuenta = new ValidaNif();
                    int iErrorCuenta = validarCuenta.controlaCuenta(sCuenta);
                   
                    if ( iErrorCuenta == 0) {
                        res = true;
                    }
               }

            } else {
            	res = true;
            }
        }
        
        return new Boolean(res);
    }

    
    
    /**
     * Empty text is accepted; a 20-character string is split 4/4/2/10 and handed to
     * valCntaPCampos; any other length is rejected.
     */
    public static Boolean valCntaPCadena(Object[] vParametros)     {
        boolean res = false;
        String sCuenta = vParametros[0].toString();
        if (sCuenta.length() == 0) {
            res = true;
        } else {
            if (sCuenta.length() == 20 ) {         
                return valCntaPCampos(new Object[] {   sCuenta.substring(0,4),
                                                       sCuenta.substring(4,8),
                                                       sCuenta.substring(8,10),
                                                       sCuenta.substring(10) });
            }
        }

        return new Boolean(res);
    }
    
    /**
     * An empty NIF or empty name returns true without checking. When nifFisica accepts the NIF,
     * the name needs the nombreValido shape and must be alphabetic and not numeric per
     * Validaciones. Under any other NIF, checkNif must return non-zero and the name must not start
     * with a space. Any exception returns false, as for the name "A " in the nifFisica branch,
     * where reading letras[2] throws.
     */
    public static boolean nombreyNif(Object[] vParametros) {
        try {
            String parametroNif = vParametros[0].toString();
            String parametroNombre = vParametros[1].toString();
            if (parametroNif.compareToIgnoreCase("") == 0 || parametroNombre.compareToIgnoreCase("") == 0) {
                return true;
            } else {
            char[] letras = parametroNombre.toCharArray();

                if (nifFisica(parametroNif)) {

                    if (parametroNombre.indexOf(" " , 0 ) == -1) {
                        return false;
                    }

                    if (letras[0] == ' ') {
                        return false;
                    }

                    if ((letras[0] == letras[1]) &&
                            (letras[0] == letras[2])) {
                        return false;
                    }

                    if ( ! Validaciones.esAlfabeticoAEAT(parametroNombre) ) {
                        return false;
                    }
                    if ( Validaciones.esNumericaAEAT(parametroNombre) ) {
                        return false;
                    }
                } else {
                    ValidaNif Nif = new ValidaNif();
                    if (Nif.checkNif(parametroNif) == 0) {
                        return false;
                    } else {
                        if (letras[0] == ' ')
                            return false;

                    }
                }

                // Rejects two consecutive spaces anywhere, so "Ana  B" fails in both branches.
                for (int i = 1;i < letras.length; i++) {
                    if (letras[i] == ' ' && letras[i - 1] == ' ')
                        return false;
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Returns false only when the string starts with a digit followed by at least eight copies of
     * it: "999999999" fails, while eight nines, a non-digit start or the empty string pass.
     */
    public static boolean CaracteresDiferentes(String sCadena)
    {
	if (sCadena.length() == 0) return true;
	char sCaracter = sCadena.substring(0, 1).toCharArray()[0];
	int i = 0;
	if (sCaracter >= '0' && sCaracter <= '9')
	{
		// Counts how many of the next eight characters repeat the first digit
		while(i <= 7 && i + 1 < sCadena.length() && sCaracter == sCadena.charAt(i + 1))
			i++;
		if (i == 8)
			return false;
		else
			return true;
	}
	else
		return true;
    }
    /**
     * Strict yyyyMMdd check; with lenient parsing off, an impossible day such as the 30th of
     * February is rejected instead of rolled into March.
     */
    public static boolean esFecha(String sCad) {
        String fdt = "yyyyMMdd";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fdt);
            sdf.setLenient(false);
            sdf.parse(sCad);
            return true;
        } catch (Exception e) {
            return false;
        }
    }



    /**
     * Returns 1 when the serial number is valid and 0 otherwise.
     */
    private static int FiltroNSerie( String NumeroSerie ) {

        // Anything but 13 characters is rejected before ObtenerNSerie runs, and any exception also
        // gives 0.
        int LongNSerie = 0;
        int DigitoControl;

        try{
	LongNSerie = NumeroSerie.length();
	


	if (LongNSerie == 13)     {
	    DigitoControl = 0;
	    String NumeroSerieFinal = ObtenerNSerie(NumeroSerie);
	    LongNSerie = NumeroSerieFinal.length();

	    // ObtenerNSerie discards a run containing any non-digit, so such a serial comes back empty
	    // and fails this second length test.
	    if (LongNSerie == 13){


            int num = ComprobarDigitoControl(NumeroSerieFinal);

			
			// ComprobarDigitoControl signals a match with -1, so the value is translated to 1
			// here.
			if ( num == -1) {
				DigitoControl = 1;
			}

	    }
	}
	else {
	    DigitoControl = 0;
	}

        }
        catch (Exception e) {
        DigitoControl = 0;
        System.out.println("Error en FiltroNSerie");
        }

		return DigitoControl;
    }

    



    private static int ComprobarDigitoControl(   String NSerie     ){
        double DC = 0;
        String Numero = "";
        double Valor = 0;
        double Division = 0;
        double CalcDC;
        try{
        // The last character is the control digit and the other twelve form the number; a
        // non-digit ends in the catch as 0. For 1234567890123, 123456789012 leaves remainder 4
        // modulo 7, so the expected digit is 7 - 4 = 3, matching the final 3. Twelve digits stay
        // far below 2^53, so the double arithmetic is exact.
        DC = Double.parseDouble( NSerie.substring(NSerie.length()-1,NSerie.length()) );
        Numero = NSerie.substring(0,NSerie.length()-1 );

	Valor = Double.parseDouble(Numero);

	// Expected control digit: 7 minus the remainder of the number modulo 7 (7 becomes 0)
	Division = (long) ( Valor / 7 );

	CalcDC = Valor - ( Division * 7);

	CalcDC = 7 - CalcDC;

	if ( CalcDC == 7 ){
		CalcDC = 0;
	}

	if ( CalcDC == DC ){
		
	    return -1;
	}
	else{
	    return 0;
	}
        }  catch (Exception e) {
        	System.out.println("Error en ComprobarDigitoControl");
        	return 0;
        }

    }

    
    /**
     * Each character goes through Integer.parseInt, and the first non-digit throws, so the result
     * is the string length when every character is a digit and 0 otherwise, including for an empty
     * string.
     */
    private static int NCarsOK(  String Cadena  )    {
        int NCars = 0;
        int numero = 0;

        try{

        for ( int i=0;i<Cadena.length();i++ ) {
        	numero = Integer.parseInt(Cadena.substring(i,i+1));
        	if ( numero >=0 || numero <=9 ) {

                NCars = NCars + 1;
            }
        }
        
        return NCars;
        } catch (Exception e) {
        	System.out.println("Error en NCarsOK");
        	return 0;
        }

    }


    /**
     * Collects characters into Linea and keeps a collected run as the result only when NCarsOK
     * rates it above the current result.
     */
    private static String ObtenerNSerie(String NumeroSerie) {

       	int IxSrc = 0;
        String NumeroSerieFinal;
        String Linea = "";
        int IxLin = 0;
        String sCad = NumeroSerie;
        try {
        NumeroSerieFinal = "";
        Linea = "";


        for (IxSrc = 0;IxSrc < sCad.length();IxSrc++) {
            String Char = sCad.substring(IxSrc ,IxSrc + 1);
            if (Char != " ") {
                if (Char != " " && IxLin < 13) {
                    Linea += Char;
                } else {
                    if (NCarsOK(Linea) > NCarsOK(NumeroSerieFinal)) {
                        NumeroSerieFinal = Linea;
                    }
                }
            }
        }
        // NCarsOK gives 0 to any run with a non-digit, so such a run never replaces the empty
        // starting result.
        if (NCarsOK(Linea) > NCarsOK(NumeroSerieFinal)) {
            NumeroSerieFinal = Linea;
        }
      return NumeroSerieFinal;
	} catch (Exception e) {
		System.out.println("Error en ObtenerNSerie");
		NumeroSerieFinal = "";
	}
	return NumeroSerieFinal;
	}
	
  /**
   * Accepts integers from 1000 to 52999 inclusive; parsing drops leading zeros, so "01234" becomes
   * 1234 and passes, while non-numeric text fails.
   */
  public static boolean validarCodigoPostal(Object[] vParametros)     {
      try {
          Integer intCodPostal = new Integer(vParametros[0].toString());
          if (intCodPostal.intValue() >= 1000 && intCodPostal.intValue() <= 52999) {
              return true;
          } else {
              return false;
          }
      } catch (Exception e) {
          return false;
      }

  }

  
     /**
      * int and long values come back unchanged because they have no fraction; the double overload
      * uses Math.round, which rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
      */
     public static int rnd(int d)      { return d; }
     public static double rnd(double d){ return Math.round(d); }
     public static long rnd(long d)    { return d; }
     /**
      * The object's text is parsed as a Double, rounded with Math.round and returned as a Double.
      */
     public static Object rnd(Object o){ return new Double(Math.round( new Double(o.toString()).doubleValue()));	}
    /**
     * Rounding with the second argument is delegated to Formatear.redondea; on any exception the
     * original object is returned unrounded.
     */
    public static Object rnd(Object o, Object Cuantos)   {
      try {
        return(Formatear.redondea(o,Cuantos));
      }
      catch (Exception E) {
      System.out.println(  new StringBuffer("Motor::Comprobaciones::rnd ").append( E.toString()).toString());
      return o;
      }

    }

    /**
     * Header-only variant: "0" is accepted, otherwise the first three characters must equal the
     * model, with no control-digit check. Strings shorter than three characters fail instead of
     * throwing.
     */
    public static boolean cabeceraNumeroJustificante(Object[] vParametros) 
    {
        String sModelo = vParametros[0].toString();
        String sNumJust = vParametros[1].toString();
      if ( sNumJust.compareToIgnoreCase("0") == 0 ) {
          return true;
      }

      if (sNumJust.length() >= 3 && sNumJust.substring(0,3).equals(sModelo)) {
          return true;
      } else {
          return false;
      }
    }

    /**
     * Dispatches on the class name text: an Integer stays an Integer and a Double stays a Double.
     * Any other type, such as Long or a numeric String, goes through abs(Object) and comes back as
     * a Double.
     */
    public static Object valorAbsoluto(Object obj)    {
        String tipoobj = obj.getClass().toString();
        String valorObj = obj.toString();
        
        if (tipoobj.compareToIgnoreCase("class java.lang.Integer")==0) {
            Integer vInt = new Integer(valorObj);
            return new Integer(Comprobaciones.abs(vInt.intValue()));
        }
        else {
            if (tipoobj.compareToIgnoreCase("class java.lang.Double")==0) {
                Double vDob = new Double(valorObj);
                return new Double(Comprobaciones.abs(vDob.doubleValue()));
            }
            else {
                return Comprobaciones.abs(obj);
            }
        }
    }

    /**
     * Checks a bare name by pairing it with a fixed NIF literal in nombreyNif; which name rules
     * apply depends on whether nifFisica accepts that literal.
     */
    public static Boolean comprobarNombreFisica(Object[] vParametros) 
    {

        return new Boolean(nombreyNif(new Object[] {"00000101D" , vParametros[0].toString()}));
    }

    

    /**
     * Compares the two values as text, so the order is lexicographic and matches chronological
     * order only for fixed-width formats such as yyyyMMdd. "<>" and "!=" test inequality;
     * otherwise each of >, < and = in the operator enables that outcome, so ">=" is true when
     * greater or equal, and an operator with none of them gives false.
     */
    public static boolean compararFecha(Object[] vParametros) 
    {
        try {
            String cad1 = vParametros[0].toString();
            String cad2 = vParametros[1].toString();
            String comparador = vParametros[2].toString();
            
            if ((comparador.compareTo("<>") == 0) || (comparador.compareTo("!=")==0)) {
                return cad1.compareTo(cad2) != 0;
            }

            if ((comparador.indexOf(">")>-1) && (cad1.compareTo(cad2) > 0)) {
                return (true);
            }
            
            if ((comparador.indexOf("<")>-1) && (cad1.compareTo(cad2) < 0)) {
                return (true);
            }

            if ((comparador.indexOf("=")>-1) && (cad1.compareTo(cad2) == 0)) {
                return (true);
            }
            return false;
        } catch (Exception Ex)    {
        System.out.println(  new StringBuffer("Motor::Comprobaciones::compararFecha ").append( Ex.toString()).toString());
        return false;
        }
    }     
    

}
