/*
 * Holds one declaration as an ordered list of PreFormulario entries, each with a rate (taxa), a
 * via number, a file name and a state code: 0 not yet loaded, 1 unchanged, 2 new, 3 modified.
 * Forms are loaded from file through FileOps the first time getFormulario asks for them, and
 * reading them for writing marks them modified. Via numbers count the forms that share a rate;
 * removing an entry renumbers the later ones, and correctVias rebuilds them all. File names of
 * removed entries that were not new collect in deletedFormularios. That list is passed, with the
 * entries, to FileOps.updateFormularios on serialization and in deleteCascade.
 */
package dri.businessLogic;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class models a "DRI"
 */
public class Declaracao implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored declarations readable only while the serialized fields
     * stay compatible.
     */
    static final long serialVersionUID = 1099655173106821856L;

    static final int EUROS = 0;
    static final int ESCUDOS = 1;

    /**
     * Values for the readFlag of getFormulario: F_READWRITE marks the entry modified, and any
     * other value leaves its state alone.
     */
    public static final int F_READONLY = 0;
    public static final int F_READWRITE = 1;

    // Collection of PreFormulario objects
    ArrayList preFormularios;
    /**
     * File names of removed entries that were not new, waiting for FileOps.updateFormularios;
     * transient, so readObject starts it empty again after deserialization.
     */
    transient ArrayList deletedFormularios;
    String descricao;
    Calendar mesReferencia;    // Declaration reference month
    /**
     * Transient, so a deserialized declaration has a null entity until setEntidade is called.
     */
    transient Entidade entidade;
    R0 euroHeader;             // The corresponding attacheable euroHeader
    BigInteger totalRemuneracoes;
    BigInteger totalContribuicoes;
    int moeda;
    BigInteger id;

    boolean bExported = false;


    /**
     * Every other constructor chains here, so both lists always exist after construction.
     */
    public Declaracao() {
        preFormularios = new ArrayList();
        deletedFormularios = new ArrayList();
    }

    private Declaracao(Calendar mesRef, String desc) {
        this();
        mesReferencia = mesRef;
        descricao = desc;
    }

    public Declaracao(Calendar mesRef, Entidade ent) {
        // The String cast picks the private (Calendar, String) constructor; a bare null would be
        // ambiguous with (Calendar, Entidade).
        this(mesRef, (String) null);
        entidade = ent;
    }

    public Declaracao(Calendar mesRef, String desc, Entidade ent) {
        this(mesRef, desc);
        entidade = ent;
    }

    /**
     * Wraps the form in a new entry in state 2, copying its rate and its via as given, and returns
     * the new entry's index (size - 1), e.g. 0 for the first form.
     */
    public int addFormulario(Formulario fo) {
        PreFormulario preForm;
        // estado 2: novo
        preForm = new PreFormulario(fo.getTaxa(), 2);
        preForm.setVia(fo.getVia());
        preForm.setFormulario(fo);
        preFormularios.add(preForm);
        return preFormularios.size() - 1;
    }

    /**
     * Loads an entry in state 0 on demand and points the loaded form back at this declaration; if
     * loading throws anything, the failure is logged and null is returned without touching the
     * state. For F_READWRITE a new entry (2) stays new, and any other state becomes 3.
     */
    public Formulario getFormulario(int readFlag, int index) {
        PreFormulario pf;
        pf = (PreFormulario) preFormularios.get(index);
        // estado 0: ainda nao carregado
        if (pf.getEstado() == 0) {
            try {
                FileOps.loadForm(pf);
            } catch (Exception ex)  {
                Log.writeMessage("Erro ao obter o Formulário. Ficheiro possivelmente nao existe*:" + pf.getFicheiro());
                return null;
            }
            pf.getFormulario().setDeclaracao(this);
        }
        if (readFlag == F_READWRITE) {
            // um formulario novo continua novo; os restantes passam a modificados (3)
            if (pf.getEstado() != 2) {
                pf.setEstado(3);
            }
        }
        return pf.getFormulario();
    }

    public boolean wasFormularioExported(int index) {
        return ((PreFormulario) preFormularios.get(index)).wasExported();
    }

    public void setFormularioExported(int index, boolean exported) {
        ((PreFormulario) preFormularios.get(index)).setExported(exported);
    }

    /**
     * Entries in state 2 are dropped without recording a file; others have their file name queued
     * for deletion. updateVia must run before the remove, because it reads this index's rate and
     * the indexes after it.
     */
    public void removeFormulario(int index) {
        PreFormulario pf;
        pf = (PreFormulario) preFormularios.get(index);
        if (pf.getEstado() != 2) {
            if (deletedFormularios == null)
                deletedFormularios = new ArrayList();
            deletedFormularios.add(pf.getFicheiro());
        }
        updateVia(index);
        preFormularios.remove(index);
    }

    /**
     * Drops the entry without queuing its file for deletion and without renumbering vias.
     */
    public void removeFormularioExcludingFile(int index) {
        preFormularios.remove(index);
    }

    /**
     * Walks from the last entry down to index + 1 and lowers the via of each entry with the same
     * rate by one. Example: rates A,B,A,A with vias 0,0,1,2; removing index 0 gives the A entries
     * at 2 and 3 vias 0 and 1. Each match is loaded for writing, so it may be read from file and
     * becomes modified unless new; if loading fails, only the entry's via changes.
     */
    private void updateVia(int index) {
        int size;
        size = getFormulariosListSize();
        Float taxa = getTaxa(index);
        Formulario f;
        PreFormulario pf;
        int via;
        for (int i = size - 1; i > index; i--) {
            pf = (PreFormulario) preFormularios.get(i);
            if (pf.getTaxa().equals(taxa)) {
                via = pf.getVia() - 1;
                pf.setVia(via);
                f = getFormulario(F_READWRITE, i);
                if (f != null) {
                    f.setVia(via);
                }
            }
        }
    }

     
    /**
     * Renumbers vias per rate in list order, starting at 0. listaVisitada keeps the indexes
     * already numbered as later duplicates so the outer loop skips them. Example: rates A,B,A give
     * vias 0,0,1. Every entry is loaded for writing, so each one that is not new becomes modified.
     */
    public void correctVias() {
        int size;
        size = preFormularios.size();
        ArrayList listaVisitada = new ArrayList();
        for (int i=0; i < size; i++) {
            // Integer.equals compares by value, so a freshly boxed index matches the stored one.
            if (listaVisitada.contains(new Integer(i))) {
                continue;
            }
            Float taxa = getTaxa(i);
            int counter = 0;
            PreFormulario pf = (PreFormulario) preFormularios.get(i);
            Formulario f = getFormulario(F_READWRITE, i);
            pf.setVia(counter);
            if (f != null) {
                f.setVia(counter);
            }
            for (int j=i+1; j < size; j++) {
                if (taxa.equals(getTaxa(j))) {
                    f = getFormulario(F_READWRITE, j);
                    pf = (PreFormulario) preFormularios.get(j);
                    counter++;
                    pf.setVia(counter);
                    if (f != null) {
                        f.setVia(counter);
                    }
                    listaVisitada.add(new Integer(j));
                }

            }
        }

    }

    public int getFormulariosListSize() {
        return preFormularios.size();
    }

    public String getFileName(int index) {
        return ((PreFormulario) preFormularios.get(index)).getFicheiro();
    }

    public int getVia(int index) {
        return ((PreFormulario) preFormularios.get(index)).getVia();
    }

    public Float getTaxa(int index) {
        return ((PreFormulario) preFormularios.get(index)).getTaxa();
    }

    /*	*** Getter e Setter's ***	*/
    public java.lang.String getDescricao() {
        return descricao;
    }

    public void setDescricao(java.lang.String newDescricao) {
        descricao = newDescricao;
    }

    public Calendar getMesReferencia() {
        return mesReferencia;
    }

    public void setMesReferencia(Calendar newMesReferencia) {
        mesReferencia = newMesReferencia;
    }

    public Entidade getEntidade() {
        return entidade;
    }

    public void setEntidade(Entidade newEntidade) {
        entidade = newEntidade;
    }

    public R0 getEuroHeader() {
        return euroHeader;
    }

    public void setEuroHeader(R0 newEuroHeader) {
        euroHeader = newEuroHeader;
    }

    public BigInteger getTotalRemuneracoes() {
        return totalRemuneracoes;
    }

    public void setTotalRemuneracoes(BigInteger newTotalRemuneracoes) {
        totalRemuneracoes = newTotalRemuneracoes;

    }

    public BigInteger getTotalContribuicoes() {
        return totalContribuicoes;
    }

    public void setTotalContribuicoes(BigInteger newTotalContribuicoes) {
        totalContribuicoes = newTotalContribuicoes;
    }

    public int getMoeda() {
        return moeda;
    }

    public void setMoeda(int newMoeda) {
        moeda = newMoeda;
    }

    public BigInteger getId() {
        return id;
    }

    public void setId(BigInteger newId) {
        id = newId;
    }


    /**
     * Removes index 0 once per entry so each goes through removeFormulario and queues its file.
     * Then an empty list and the queued names go to FileOps, and an IOException is ignored.
     */
    public void deleteCascade() {
        int size;
        size = preFormularios.size();
        for (int i=0; i < size; i++) {
            removeFormulario(0);
        }
        preFormularios.clear();
        try {
            FileOps.updateFormularios(preFormularios, deletedFormularios);
        } catch (IOException e) {}
    }

    /**
     * Recomputes both totals from zero after each entry computes its own; with no entries both
     * totals are zero.
     */
    public void calc() {
        PreFormulario preForm;
        totalContribuicoes = BigInteger.ZERO;
        totalRemuneracoes = BigInteger.ZERO;
        int size;
        size = preFormularios.size();
        for (int i=0; i < size; i++) {
            preForm = (PreFormulario) preFormularios.get(i);
            preForm.calc();
            totalRemuneracoes = totalRemuneracoes.add(preForm.getTotalRemuneracoes());
            totalContribuicoes = totalContribuicoes.add(preForm.getTotalContribuicoes());
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        deletedFormularios = new ArrayList();
    }

    /**
     * Totals are recomputed and forms written through FileOps before the fields are written, so an
     * IOException from FileOps stops the serialization.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        calc();
        FileOps.updateFormularios(preFormularios, deletedFormularios);
        out.defaultWriteObject();
    }

    /**
     * Counts the entries with the same rate as index, that entry included. Example: rates A,B,A
     * and index 0 give 2.
     */
    public int getNextVia(int index) {
        PreFormulario preForm;
        PreFormulario pf;
        int size;
        int counter = 0;

        size = preFormularios.size();
        preForm = (PreFormulario) preFormularios.get(index);
        for (int i=0; i < size; i++) {
            pf = (PreFormulario) preFormularios.get(i);
            if (pf.getTaxa().equals(preForm.getTaxa())) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Prints each entry and its state name to standard output; new entries show " Novo" instead of
     * a file name.
     */
    public void dumpPreForms() {
        PreFormulario pre;
        for (int i=0; i < preFormularios.size(); i++) {
            pre = (PreFormulario) preFormularios.get(i);
            System.out.print(i + ") " + ((pre.getEstado() != 2) ? pre.getFicheiro() : " Novo") + "\t\t");
            switch(pre.getEstado()) {
                case 0: System.out.println("UNLOADED "); break;
                case 1: System.out.println("UNCHANGED "); break;
                case 2: System.out.println("NEW "); break;
                case 3: System.out.println("MODIFIED "); break;
                default: System.out.println("ERRO! "); break;
            }
        }
    }

    /**
     * Both getters return the fields themselves, so changes made by callers change this
     * declaration.
     */
    public ArrayList getPreFormularios() {
        return preFormularios;
    }

    public ArrayList getDeletedFormularios() {
        return deletedFormularios;
    }
}
