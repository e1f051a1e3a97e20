/*
 * Maps taxpayer numbers to districts through a fixed static table of Distrito objects, each with a
 * key and one or more number prefixes. A number is padded with '0' to Constants.CONTRIBUINTE_SIZE
 * (right-aligned), and its first three digits, parsed as an int, are compared with the prefixes. A
 * prefix list without duplicates is built once and cached. isSpecialSerie flags numbers whose
 * digits after the prefix reach a fixed threshold.
 */
package dri.businessLogic;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Converte o número de contribuinte de uma entidade no distrito da sua sede.
 */
public class DistritoVsContribuinte {
    
    /**
     * Lowest value of the digits after the three-digit prefix that counts as a special series.
     */
    private static int FIRST_NUMBER_SPECIAL_SERIE = 535000;

    /**
     * Stays null until the first call to getPrefixosContribuinteValidos, which fills it and
     * returns it from then on.
     */
    private static ArrayList listaPrefixosContribuinte = null;

    /** Lista dos distritos e respetivos prefixos de contribuinte - Readonly */
    private static Object[] distritos =
    {
        new Distrito("Aveiro", 116, new int[] {116}),
        new Distrito("Beja", 113, new int[] {113}),
        new Distrito("Braga", 29, new int[] {29}),
        new Distrito("Bragança", 106, new int[] {106, 10}),
        new Distrito("Castelo Branco", 119, new int[] {119}),
        new Distrito("Coimbra", 110, new int[] {110, 170, 11}),
        new Distrito("Évora", 117, new int[] {117}),
        new Distrito("Faro", 120, new int[] {120}),
        new Distrito("Guarda", 118, new int[] {118}),
        new Distrito("Leiria", 111, new int[] {111}),
        new Distrito("Lisboa", 133, new int[] {133}),
        new Distrito("Portalegre", 112, new int[] {112, 190}),
        new Distrito("Porto", 132, new int[] {132, 18, 89, 102, 109, 125, 126, 128, 129, 902, 963}),
        new Distrito("Santarém", 95, new int[] {95}),
        new Distrito("Setúbal", 107, new int[] {107}),
        new Distrito("Viana do Castelo", 114, new int[] {114}),
        new Distrito("Vila Real", 108, new int[] {108}),
        new Distrito("Viseu", 115, new int[] {115}),
        new Distrito("Angra do Heroísmo", 122, new int[] {122}),
        new Distrito("Funchal", 34, new int[] {34}),
        new Distrito("Horta", 123, new int[] {123}),
        new Distrito("Ponta Delgada", 32, new int[] {32})
    };

    /**
     * Devolve a lista dos distritos.
     *
     * @return
     */
    public static Object[] getDistritos() {
        // Returns the table array itself, so callers share the same Distrito objects.
        return distritos;
    }
    
    /** 
     *  Retorna a lista dos prefixos de contribuinte válidos; a lista é estática, pelo que só é construída
     *  no primeiro pedido
     *  
     *  @return ArrayList com os prefixos (Integer).
     */
    public static ArrayList getPrefixosContribuinteValidos() {
        
        if(listaPrefixosContribuinte != null)
            return listaPrefixosContribuinte;
            
        listaPrefixosContribuinte = new ArrayList();
            
        for(int i = 0; i < DistritoVsContribuinte.distritos.length; i++) {
            
            Distrito dist = (Distrito) DistritoVsContribuinte.distritos[i];
            
            for(int j = 0; j < dist.getContribs().length; j++) {
                Integer cont = new Integer(dist.getContribs()[j]);
                // Integer.equals compares by value, so a prefix listed for several districts
                // appears once, in table order.
                if(!listaPrefixosContribuinte.contains(cont))   // evita prefixos repetidos
                    listaPrefixosContribuinte.add(cont);
            }
        }
        return listaPrefixosContribuinte;
    }

    /**
     * Matches the exact name; an unknown name returns the first entry (Aveiro), never null.
     */
    public static Distrito getDistrito(String dist) {
        for (int i = 0; i < distritos.length; i++) {
            if (((Distrito) distritos[i]).getDistrito().equals(dist)) {
                return (Distrito) distritos[i];
            }
        }
        return (Distrito) distritos[0];
    }

    public static String getDistritoText(BigInteger pref) {
        if (pref != null) {
            String aux = Utils.stringPadd(pref.toString(), Constants.CONTRIBUINTE_SIZE, '0', Constants.RIGHT_ALIGN);
            // parseInt drops leading zeros, so "029" becomes 29 and matches Braga's two-digit
            // prefix.
            int prefix = Integer.parseInt(aux.substring(0,3));
            Distrito d = null;
            // The first district in table order with a matching prefix wins; e.g. a number
            // starting with 133 gives "Lisboa".
            for (int i = 0; i < distritos.length; i++) {
                d = (Distrito)distritos[i];
                for(int j = 0; j < d.getContribs().length; j++) {
                    if (d.getContribs()[j] == prefix) {
                        return d.getDistrito();
                    }
                }
            }
            // The same text is returned for no match and for null input.
            return "Não encontrado";
        }
        else {
            return "Não encontrado";
        }
    }

    
    /**
     * Método que devolve se a entidade do contribuinte indicado se encontra segmentada por séries
     *
     * @param contrib número de contribuinte
     * @return Boolean
     */
    public static boolean isSpecialSerie(String contrib) {
        String cont = null;
        // Shorter input is padded; input of CONTRIBUINTE_SIZE digits or more is used as it is.
        if (contrib.length() < Constants.CONTRIBUINTE_SIZE) {
            cont = Utils.stringPadd(contrib, Constants.CONTRIBUINTE_SIZE, '0', Constants.RIGHT_ALIGN);   
        }
        else {
            cont = contrib;
        }
        String district = cont.substring(0, 3);
        
        // Lisboa não tem série especial
        if(district.equalsIgnoreCase("133"))
            return false;


        // Reuses the parameter for the digits after the prefix. Example: "500535001" leaves
        // "535001", and 535001 >= 535000 gives true.
        contrib = cont.substring(3);
        
        int value = Integer.parseInt(contrib);
        if (value >= FIRST_NUMBER_SPECIAL_SERIE) {
            return true;
        }
        return false;
    }
}
