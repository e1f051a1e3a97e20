package dri.businessLogic;

import java.io.Serializable;

public class R0 extends R implements Serializable {

    static final long serialVersionUID = 6725200990464426564L;

    /** Modelo da declaração */
    public static String MODELO = "RC3008";
    
    public static String NEW_MODELO = "RC4008";

    /** Espaços */
    public static String ESPACOS = "  ";

    /** Versão do modelo */
    public static String VERSAO = "01";

    /** Filler */
    public static String FILLER =
            "                                                                                                        ";
    
    public static String NEW_FILLER =
            "                                                                                                          ";

    /**
     * Tipo de registo
     */
    String tipReg;

    /**
     * Modelo da declaração
     */
    String modelo;

    /**
     * Espaços
     */
    String espacos;

    /**
     * Versão
     */
    String versao;

    /**
     * Filler
     */
    String filler;



    /** Construtor */
    public R0() {
    }

    /** Construtor com inicialização */
    public R0(String reg) {
        inicializaRegisto(reg);
    }

    /** Devolve o tipo de registo */
    public String getTipReg() {
        return tipReg;
    }

    /** Actualiza o tipo de registo */
    public void setTipReg(String newTipReg) {
        tipReg = newTipReg;
    }

    /** Devolve o modelo */
    public String getModelo() {
        return modelo;
    }

    /** Acutaliza o modelo */
    public void setModelo(String newModelo) {
        modelo = newModelo;
    }

    /** Devolve a versão */
    public String getVersao() {
        return versao;
    }

    /** Actualiza a versão */
    public void setVersao(String newVersao) {
        versao = newVersao;
    }

    /** Devolve o registo */
    public String getRegisto() {
        return registo;
    }

    /** Inicializa o registo */
    public void inicializaRegisto(String reg) {
        // guarda registo original
        registo = reg;

        // parse de registo
        try {
            tipReg = reg.substring(0, 2);
            modelo = reg.substring(2, 8);
            // The layout is chosen from the model field; any model other than the new one is
            // parsed as the old 116-character layout.
            newLayout = modelo.equalsIgnoreCase(NEW_MODELO);
            espacos = reg.substring(8, 10);
            versao = reg.substring(10, 12);
            if(newLayout){
                // The new layout has 118 characters in all, 12 of header plus 106 of filler; the
                // old one has 116, with 104 of filler.
                filler = reg.substring(12, NEW_TOTAL_REGISTOS);
            } else {
                filler = reg.substring(12, TOTAL_REGISTOS);
            }
        } // em caso de falta de informação não regista o erro
        // neste caso os campos ausentes ficam vazios
        catch (IndexOutOfBoundsException ex) {
            if (tipReg == null) {
                tipReg = "";
            }
            if (modelo == null) {
                modelo = "";
            }
            if (espacos == null) {
                espacos = "";
            }
            if (versao == null) {
                versao = "";
            }
            if (filler == null) {
                filler = "";
            }
        }
    }
    
    /** Gera a representação de um registo corrigido */
    public String getRegistoCorrigido() {
        // Rebuilds the record from constants, ignoring the parsed values, so it only keeps the
        // layout choice from the input.
        if(newLayout) {
            return new StringBuffer().append(R.R0).append(NEW_MODELO).append(ESPACOS).append(VERSAO).append(NEW_FILLER).toString();
        } else {
            return new StringBuffer().append(R.R0).append(MODELO).append(ESPACOS).append(VERSAO).append(FILLER).toString();
        }
    }

    /** Indica se o registo usa o novo layout */
    public boolean isNewLayout() {
        return newLayout;
    }
    
    /** Devolve uma instancia de um registo R0 */
    public static R0 getInstance (boolean newLayout) {
        if(newLayout){
            return new R0(new StringBuffer().append(R.R0).append(NEW_MODELO).append(ESPACOS).append(VERSAO).append(NEW_FILLER).toString());
        } else {
           return new R0(new StringBuffer().append(R.R0).append(MODELO).append(ESPACOS).append(VERSAO).append(FILLER).toString());
        }
    }

    /**
     * With no argument, the new layout is the default.
     */
    public static R0 getInstance () {
        return getInstance(true);
    }
    
    //Getters

    public String getFiller() {
        return filler;
    }

    public String getEspacos() {
        return espacos;
    }
}
