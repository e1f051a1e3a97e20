/*
 * Holds fixed tables of remuneration nature codes, each a two-character code with a leading space
 * plus a description. It looks codes up against the active table and can supply a wider table for
 * railway taxpayers. isCaminhoFerro decides which taxpayers count as railway ones from their
 * taxpayer number.
 */
package dri.businessLogic;

public class Natureza {

    String natureza;
    String descricao;
    private static final Natureza[] VALUES2010 = new Natureza[]{
        new Natureza(" P", "Remunerações de carácter permanente"),
        new Natureza(" C", "Comissões"),
        new Natureza(" F", "Subsídio de férias"),
        new Natureza(" N", "Subsídio de natal"),
        new Natureza(" X", "Outros subsídios"),
        new Natureza(" 0", "Forças armadas"),
        new Natureza(" 2", "Remunerações ref. férias pagas e não gozadas"),
        new Natureza(" 6", "Diferenças de vencimento")
    };

    /**
     * Adds " 1", " 8" and " 9" to the older codes, but getInstance does not search this table.
     */
    private static final Natureza[] VALUES_CAMINHOS_FERRO = new Natureza[]{
        new Natureza(" P", "Remunerações de carácter permanente"),
        new Natureza(" C", "Comissões"),
        new Natureza(" F", "Subsídio de férias"),
        new Natureza(" N", "Subsídio de natal"),
        new Natureza(" X", "Outros subsídios"),
        new Natureza(" 0", "Forças armadas"),
        new Natureza(" 1", "Remunerações variáveis"),
        new Natureza(" 2", "Remunerações ref. férias pagas e não gozadas"),
        new Natureza(" 6", "Diferenças de vencimento"),
        new Natureza(" 8", "Exercício temporário de funções de categoria superior"),
        new Natureza(" 9", "Promoções")
    };
    private static final Natureza[] VALUES2011 = new Natureza[]{
        new Natureza(" P", "Remuneração base"),
        new Natureza(" C", "Comissões"),
        new Natureza(" F", "Subsídio de férias"),
        new Natureza(" N", "Subsídio de Natal"),
        new Natureza(" X", "Subsídios de carácter regular não mensal"),
        new Natureza(" 0", "Forças armadas"),
        new Natureza(" 2", "Remunerações ref. a férias pagas e não gozadas por cessação do contrato de trabalho - Desp. 129/SESS/91, de 17/12"),
        new Natureza(" 6", "Diferenças de remunerações"),
        new Natureza(" A", "Ajudas de custo e transportes"),
        new Natureza(" B", "Prémios, bónus e outras prestações de carácter mensal"),
        new Natureza(" D", "Compensação por cessação do contrato de trabalho"),
        new Natureza(" H", "Honorário de prestação de serviços nas situações de acumulação com trabalho por conta de outrem"),
        new Natureza(" M", "Subsídio de carácter regular mensal"),
        new Natureza(" O", "Prémios, bónus e outras prestações de carácter não mensal"),
        new Natureza(" R", "Subsídio de refeição"),
        new Natureza(" S", "Trabalho suplementar"),
        new Natureza(" T", "Trabalho noturno"),
        new Natureza(" I", "Compensação Remuneratória do Contrato Intermitente")
    };
    
    
    /**
     * The active table is the 2011 one. getInstance and getValues() both read it.
     */
    private static final Natureza[] VALUES = VALUES2011;

    public Natureza() {
    }

    public Natureza(String natureza, String descricao) {
        this.natureza = natureza;
        this.descricao = descricao;
    }

    /**
     * Linear search with exact equals, so the leading space matters: " P" finds "Remuneração
     * base", while "P" returns null. Codes found only in the railway table, such as " 1", also
     * return null. The match is the shared table instance, not a new object.
     */
    public static Natureza getInstance(String val) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].getNatureza().equals(val)) {
                return Natureza.VALUES[i];
            }
        }
        return null;
    }

    /**
     * Returns the table arrays themselves, so a caller that changes their entries changes them for
     * every later lookup.
     */
    public static Natureza[] getValues(boolean caminhoFerro) {
        if(caminhoFerro){
            return VALUES_CAMINHOS_FERRO;
        }    
        return VALUES;
    }
    
    public static Natureza[] getValues() {
        return VALUES;
    }

    /**
     * E.g. " P - Remuneração base". Returns an empty string when either field is null, as after
     * the no-argument constructor.
     */
    public String toString() {
        if (natureza != null && descricao != null) {
            return new StringBuffer().append(natureza).append(" - ").append(descricao).toString();
        }
        return "";
    }

    public String getNatureza() {
        return natureza;
    }

    public String getDescricao() {
        return descricao;
    }
    

    /** Método para verificar se um contribuinte pertence Caminhos de Ferro */
    public static boolean isCaminhoFerro(String contribuinte) {
        // True when the part after the first three characters matches one of two suffixes and the
        // first three characters are not "109", or when the whole number equals one of two listed
        // values. Otherwise false.
        if(contribuinte == null) return false;
        String filtro = contribuinte.substring(3);
        if((filtro.equals("222222") || filtro.equals("222223")) && !contribuinte.substring(0, 3).equals("109"))
            return true;
        else if(contribuinte.equals("133524400") || contribuinte.equals("133583826"))
            return true;
        else
            return false;
    }
}
