/*
 * Gathers application-wide static values: date patterns and format codes, currency codes and
 * signs, field sizes, default identifiers, user-facing labels and messages, file names, and Swing
 * resources. The icons and table cell renderers are created when the class is first initialized,
 * so using any constant also loads the images from the images directory relative to the working
 * directory. All renderers come from one private factory. The int codes in different groups reuse
 * the same small values, so each code only has meaning for the method that expects its group.
 */
package dri.businessLogic;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

public class Constants {
    // Constantes para manipulacao de Datas
    public static final String DATE_SEPARATOR = "/";
    
    public final static ImageIcon BACKGROUND_IMAGE = new ImageIcon("images/background.gif");
    
    public static final String MOEDA_EURO = "EUR";
    /**
     * Stored as a float, so the held value is the nearest single-precision number, and any
     * arithmetic with it carries that rounding.
     */
    public static final float TAXA_CONVERSAO_EURO = 200.482F;
    
    public static final String MOEDA_ESCUDO = "PTE";
    
    /**
     * SimpleDateFormat-style patterns with a four-digit year and two-digit month, separated by
     * DATE_SEPARATOR; the file variant uses underscores so the result can appear in a file name.
     */
    public static final String ANO_MES = "yyyy/MM";
    
    public static final String ANO_MES_DIA = "yyyy/MM/dd";
    
    public static final String ANO_MES_DIA_FICHEIRO = "yyyy_MM_dd";

    /**
     * Codes selecting a year-month or a year-month-day date form.
     */
    public static final int DATA_ANO_MES = 1;
    
    public static final int DATA_ANO_MES_DIA = 2;
    
    public static final String SINAL_NEGATIVO = "-";
    
    public static final String SINAL_POSITIVO = "+";
    
    /* 
     * Sinais usados no ficheiro; apenas o zero e' assumido como positivo.
     */
    public static String SINAL_POSITIVO_FICH = "0";
    /**
     * Unlike the other sign constants, these two fields are not final, so any class can reassign
     * them at run time.
     */
    public static String SINAL_NEGATIVO_FICH = "-";
    

    public static final int MAX_ERROS = 10;

    public static final String DEFAULT_PASSWORD = "Seguinte";
    
    public static final int MAGIC_NUMBER_PTE = 4001;
    
    public static final int MAGIC_NUMBER_EURO_M_RC3008 = 5001;
    
    public static final int MAGIC_NUMBER_EURO_M_RC4008 = 6001;
    
    /**  Versão da aplicação */
    public static final String BUILD = "51";
    public static final float VERSAO_APLICACAO = 4.0F;
    
    
    /* Constantes para o Allignment */
    public static final int RIGHT_ALIGN = 1;
    public static final int LEFT_ALIGN = 2;
    
    /** Variáveis com a "enumeration" para os diferentes formatos para 
     * utilização com a transformação das datas para Strings.
     */
    public static final int YYYYMM = 1;
    /**
     * Format codes 1 to 4, each named for its field order; their values coincide with
     * DATA_ANO_MES, DATA_ANO_MES_DIA and the alignment codes, so the groups must not be mixed.
     */
    public static final int MMYYYY = 2;
    public static final int YYYYMMDD = 3;
    public static final int DDMMYYYY = 4;
    
    /* Interface do JTable */
    public final static ImageIcon CHECKED_ICON = new ImageIcon("images/checked.gif");

    public final static ImageIcon NOT_CHECKED_ICON	= new ImageIcon("images/unchecked.gif");
    
    public final static ImageIcon SABIA_QUE_ICON	= new ImageIcon("images/sabia.gif");
    
    public final static ImageIcon IIES_ICON	= new ImageIcon("images/crsslvt.gif");
    
    public final static ImageIcon APPLICATION_BACKGOUND = new ImageIcon("images/logo_p.gif");
    
    /* Idade minima de uma pessoa que pode ser contribuinte */
    public static final int MIN_IDADE_CONTRIBUITE = 16;
    										
    /* Tamanho máximo do nome de um beneficiário */																		
    public static final int TAMANHO_NOME_BENEFICIARIO = 60;
    
    /**
     * Nine characters, matching CONTRIBUINTE_SIZE and NIF_SIZE.
     */
    public static final String CONTRIBUINTE_DEFAULT = "000000000";
    
    /**
     * Eleven zeros, the same length as NISS_SIZE.
     */
    public static final String NISS_ZEROS = "00000000000";
    
    public static final String CDSSS_LISBOA = "133";
    
    public static final String NISS_LABEL = "Número de Identificação da Segurança Social";
    
    public static final String NISS_SMALL_LABEL = "NISS";
    
    public static final String N_CONTRIBUINTE_LABEL = "N.º Contribuinte";
    public static final String COD_ESTABELECIMENTO_LABEL = "Código de Estabelecimento";
    
    public static final String COD_ESTABELECIMENTO_SMALL_LABEL = "Cod. Estabelecimento";
    
    public static final String NISS_PS_LABEL = "NISS P. Singular";
    
    public static final String NOME_PS_LABEL = "Nome P. Singular";
    
    public static final String DATA_NASCIMENTO_LABEL = "Data Nascimento";
    
    public static final int NIF_SIZE = 9;
    public static final int CONTRIBUINTE_SIZE = 9;
    public static final int NISS_SIZE = 11;
    public static final int COD_ESTABELECIMENTO_SIZE = 4;
    
    public static final long FIRST_NUMBER_AFTER_OLD_BENEF = 1000000000l;
    
    /**
     * Builds four new renderers on every call and returns one of them by type: 0 and 1 are
     * centred, 2 is right-aligned, and any other value gets the default left alignment. The three
     * renderers not returned are discarded.
     */
    private static final DefaultTableCellRenderer getCellRendrer(int type){
        DefaultTableCellRenderer cData = new DefaultTableCellRenderer();
        DefaultTableCellRenderer cCode = new DefaultTableCellRenderer();
        DefaultTableCellRenderer cNum = new DefaultTableCellRenderer();
        DefaultTableCellRenderer cDefault = new DefaultTableCellRenderer();
        
        cData.setHorizontalAlignment(JLabel.CENTER);
        cCode.setHorizontalAlignment(JLabel.CENTER);
        cNum.setHorizontalAlignment(JLabel.RIGHT);
        
        switch(type){
            case 0:
                return cData;
            case 1:
                return cCode;
            case 2:
                return cNum;
            default:
                return cDefault;
        }
    }
    
    /**
     * Each constant holds its own renderer instance, shared by every table that uses it, so
     * changing its alignment affects all of those tables.
     */
    public final static DefaultTableCellRenderer CR_DATA = getCellRendrer(0);
    public final static DefaultTableCellRenderer CR_CODIGO = getCellRendrer(1);
    public final static DefaultTableCellRenderer CR_NUMERIC = getCellRendrer(2);
    
    // Data de inicio da troca para euros
    public static final String DATA_INI_TROCA_EURO = "2002/01/01";
    
    
    public static final String MSG_OP_PASSA_EURO = "Deseja alterar as unidades monetárias de todas as entidades para Euros?";
    public static final String MSG_PASSA_EURO    = "As unidades monetárias de todas as entidades vão passar a Euros!"; 
    public static final String TIT_MSG_TROCA_MOEDA = "Troca de unidade monetária";
    
    
    /**
    *  Constante para o formato dado para retornar a data em anoMesDia horas minutos
    */
   public static final String PATERN_ANO_MES_DIA_HORAS = "yyyy/MM/dd HH:mm:ss";
    
	/**
	 * Extensão do ficheiro de backup
	 */
	public static final String BACKUP_EXTENSION = "dribak";
	
	/**
	 * Nome do ficheiro de log
	 */
	public static final String LOG_FILE_NAME = "data/dri.log";
		
	/**
	 * Nome do jar dos AutoUpdates
	 */
	public static final String AUTO_UPDATE_JAR_NAME = "DRIOfflineAutoUpdate.jar";
	
	/**
	 * Nome do jacob.jar
	 */
	public static final String AUTO_UPDATE_JACOB_JAR_NAME ="jacob.jar";
}
