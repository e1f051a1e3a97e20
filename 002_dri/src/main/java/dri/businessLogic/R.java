package dri.businessLogic;

public abstract class R {

    /** tamanho total dum registo */
    public static int TOTAL_REGISTOS = 116;

    /** tamanho total dum registo no novo layout */
    public static int NEW_TOTAL_REGISTOS = 118;

    /** tipo de registo, registo R0 */
    public static String R0 = "R0";

    /** tipo de registo, registo R1 */
    public static String R1 = "R1";

    /** tipo de registo, registo R2 */
    public static String R2 = "R2";

    /** tipo de registo, registo R3 */
    public static String R3 = "R3";

    protected String registo;
    
    protected boolean newLayout = true;
    
    /** Devolve o registo */
    public abstract String getRegisto();

    /** Inicializa o registo a partir de uma linha */
    public abstract void inicializaRegisto(String reg);

    /** Gera a representação corrigida deste registo */
    public abstract String  getRegistoCorrigido();

    public boolean isNewLayout(){
        return newLayout;
    }
    
}
