/*
 * Runs a two-step wizard that validates a remuneration file: step 1 picks the file, step 2 shows
 * the validation report. verificaFicheiro builds the wizard and wires its Previous, Next and
 * Cancel buttons to previous, next and cancel. Next on step 1 starts run on a new thread. run
 * parses the file, checks it for errors, writes the report text into relatorio1 and moves the
 * wizard to step 2. All methods share the same instance fields, so previous resets them before a
 * new check is run.
 */
package dri.businessLogic;

import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.StepFiveVerifyFile;
import dri.presentationLogic.StepFourVerifyFile;
import dri.presentationLogic.StepOneVerifyFile;
import dri.presentationLogic.StepThreeVerifyFile;
import dri.presentationLogic.StepTwoVerifyFile;
import dri.presentationLogic.Wizard;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Implements Runnable so next() can run the validation on a background thread with this same
 * instance, which shares every field below with the wizard callbacks.
 */
public class MainVerificaFicheiro implements java.lang.Runnable {

    /** retorno de linha */
    final static String NL = "\n";

    /* Ecrans */
  
    /** Ecrã de recolha do ficheiro inicial - 1º passo */
    StepOneVerifyFile ecraRecolhaFicheiroInicial;

    /** Ecrã dos erros encontrados com a opção pretendida pelo utilizador */
    StepTwoVerifyFile ecraCorrigir;
    
    /** Ecrã de recolha do ficheiro corrigido */
    StepThreeVerifyFile ecraRecolhaFicheiroCorrigido;

    /** Ecrã de exportação */
    StepFourVerifyFile ecraExportar;
    
    /** Ecrã de recolha do nome do ficheiro a exportar */
    StepFiveVerifyFile ecraRecolhaFicheiroExportar;
    
    /** Ecrã com o relatóro de erros - último passo */
    ReportPanel ecraRelatorio;

    // objectos principais
    Wizard verifyFile = null;
    /**
     * Read from the step one text field at the start of each run.
     */
    String nomeFicheiroIn = null;
    String nomeFicheiroOut = null;

    /** Nome do ficheiro para exportação */
    String nomeFicheiroExport;

    /** Verificador de declarações */
    VerificadorDeclaracao verificador;

    /** representação da declaração */
    Declaracao declaracao;

    /** lista de erros de integridade */
    ArrayList errosAtomicos;
    /** lista de erros funcionais */
    ArrayList errosBusiness;

    /** variável lógica que indica se foi referido errros na run() */
    boolean errosRelatorio = false;

    /** variável lógica que indica se foi corrigido o ficheiro */
    boolean ficheiroCorrigido = false;

    /** id do passo actual do ajudante */
    int rId = 1;
    /**
     * Stack of steps already left: next() pushes the step it is leaving and previous() pops the
     * last one, e.g. leaving step 1 pushes 1 so Previous from the report returns to 1.
     */
    ArrayList rIdAnterior = null;

    /** StringBuffer com o relatório */
    StringBuffer relatorio1 = null;

    int maxErros = Constants.MAX_ERROS;
    
    /** Construtor */
    public MainVerificaFicheiro() {
    }

    /** Thread de verificação do ficheiro */
    public void run() {
        // verifica campos obrigatórios
        nomeFicheiroIn = ecraRecolhaFicheiroInicial.getTxtFile().getText();
        // This check runs before any control is disabled, so returning here leaves nothing to
        // restore.
        if (nomeFicheiroIn == null || nomeFicheiroIn.length() == 0) {
            OfflineApplication.mostraMensagem(verifyFile, "É necessário seleccionar um ficheiro", "Selec de Ficheiro");
            return;
        }
        // Next and the search button stay disabled while this thread works, so a second run cannot
        // start on the same shared fields.
        verifyFile.getNext().setEnabled(false);
        ecraRecolhaFicheiroInicial.getCmdSearch().setEnabled(false);
        ecraRecolhaFicheiroInicial.getProgressBar().setEnabled(true);
        ecraRecolhaFicheiroInicial.getProgressBar().setMinimum(0);
        ecraRecolhaFicheiroInicial.getProgressBar().setValue(0);
        ecraRecolhaFicheiroInicial.getProgressBar().setString("");
        ecraRecolhaFicheiroInicial.getProgressBar().setStringPainted(true);

        boolean erros = false;

        // indica se existem erros funcionais não corrigíveis
        boolean errosBusinessNaoCorrigiveis = false;

        boolean euro = false;
        // The original cursor is kept so every exit path below can restore it after the wait
        // cursor.
        Cursor c = verifyFile.getCursor();
        verifyFile.setCursor(Cursor.getPredefinedCursor(
                Cursor.WAIT_CURSOR));

        //Parsing do ficheiro
        try {
            // Cleared first so a failed parse leaves no declaration from a previous file.
            declaracao = null;
            File f = new File(nomeFicheiroIn);
            // On a missing file or a directory, this re-enables exactly the controls disabled
            // above and resets the progress bar before returning.
            if (!f.exists() || f.isDirectory()) {
                OfflineApplication.mostraMensagem(verifyFile, "Não foi seleccionado um ficheiro válido", "Erro ao abrir ficheiro");
                verifyFile.getNext().setEnabled(true);
                ecraRecolhaFicheiroInicial.getCmdSearch().setEnabled(true);
                ecraRecolhaFicheiroInicial.getProgressBar().setValue(0);
                verifyFile.setCursor(c);
                return;
            }
            // fileToStruct advances the given progress bar while it reads. The report header is
            // added only after parsing succeeds.
            declaracao = verificador.fileToStruct(nomeFicheiroIn, ecraRecolhaFicheiroInicial.getProgressBar());
            ErrorsBuilder.createFileValidationHeader(relatorio1, "Validação de ficheiros", f);

        } catch (Exception ex) {
            // Any exception from parsing or from writing the header is shown with the file path
            // and the exception message, and the UI is restored as in the invalid-file case.
            String errorMessage = new StringBuffer("Erro na leitura do ficheiro:").append(nomeFicheiroIn).append(NL).append("Excep: ").append(ex.getMessage()).append(NL).toString();
            OfflineApplication.mostraMensagem(verifyFile, errorMessage, "Ocorreu um erro...");
            verifyFile.getNext().setEnabled(true);
            ecraRecolhaFicheiroInicial.getCmdSearch().setEnabled(true);
            ecraRecolhaFicheiroInicial.getProgressBar().setValue(0);
            verifyFile.setCursor(c);
            return;
        }

        if (!erros) {
            errosAtomicos = verificador.getErrosAtomicos();
            // A null list of structural errors is handled as an unexpected failure that ends the
            // run with the UI restored.
            if (errosAtomicos == null) {
            	OfflineApplication.mostraMensagem(verifyFile, "Erro inesperado ao validar o Ficheiro.\n", "Ocorreu um erro...");
                verifyFile.getNext().setEnabled(true);
                ecraRecolhaFicheiroInicial.getCmdSearch().setEnabled(true);
                ecraRecolhaFicheiroInicial.getProgressBar().setValue(0);
                verifyFile.setCursor(c);
                return;
            }
            // Structural errors, or no parsed declaration, skip all functional checks and lead to
            // the structure-error branch below.
            if (!errosAtomicos.isEmpty() || declaracao == null) {
                erros = true;
            }
        }
        if (!erros) {
            // verifica se a declaração está em euros
            euro = false;
            // The amounts count as euros only when the declaration has a euro header, and this
            // flag is passed to each form validation.
            if (declaracao.getEuroHeader() != null) {
                euro = true;
            }

            // valida formularios
            int i;

            // Every form is validated even after an error, so all problems reach the report. The
            // first argument of getFormulario is always 0 here. A null form adds a line to the
            // report, marks the declaration as not correctable and moves on.
            for (i = 0; i < declaracao.getFormulariosListSize(); i++) {
                Formulario formul = declaracao.getFormulario(0, i);
                if (formul == null) {
                    ErrorsBuilder.createPlainText(relatorio1, "Erro inesperado, Folha de remunerações inválida.");
                    errosBusinessNaoCorrigiveis = true;
                    continue;
                }

                ecraRecolhaFicheiroInicial.getProgressBar().setStringPainted(true);
                // Shows progress per form, e.g. the second of five forms reads "Verificando Folha
                // de Remunerações 2 de 5...".
                ecraRecolhaFicheiroInicial.getProgressBar().setString(new StringBuffer("Verificando Folha de Remunerações ").append(i + 1).append(" de ").append(declaracao.getFormulariosListSize()).append("...").toString());

                // The flag only changes from false to true, so one failed form keeps the whole
                // declaration marked.
                if (!verificador.validateFormulario(formul, euro) && !errosBusinessNaoCorrigiveis) {
                    errosBusinessNaoCorrigiveis = true;
                }

            }
            // A declaration with no form, or with repeated R1 records, is also marked as having
            // errors that cannot be corrected.
            if (!verificador.existeAlgumFormulario(declaracao)) {
                errosBusinessNaoCorrigiveis = true;
            }

            //verica repetição de registos R1
            if (verificador.existeRepeticaoRegistosR1(declaracao)) {
                errosBusinessNaoCorrigiveis = true;
            }

            errosBusiness = verificador.getErrosBusiness();
            // Either the flag or a non-empty functional error list produces an error report. Both
            // outcomes build the report and set step 2.
            if (errosBusinessNaoCorrigiveis || !errosBusiness.isEmpty()) {
                ErrorsBuilder.createComment(relatorio1,
                        "A Declaração tem erros funcionais.\n\n", false);
                errosRelatorio = true;
                ecraRecolhaFicheiroInicial.getProgressBar().setString("Preparando apresenta de erros...");
                mostraRelatorio();
                rId = 2;

            } else {    //O ficheiro está correcto
                ErrorsBuilder.createComment(relatorio1, "O ficheiro encontra-se válido!\n", true);
                //Finaliza validacao
                ecraRecolhaFicheiroInicial.getProgressBar().setString("Validação concluida.");
                ecraRecolhaFicheiroInicial.getProgressBar().setValue(
                        ecraRecolhaFicheiroInicial.getProgressBar().getMaximum());
                mostraRelatorio();
                rId = 2;
            }

            ecraRecolhaFicheiroInicial.getProgressBar().setValue(
                    ecraRecolhaFicheiroInicial.getProgressBar().getMaximum());
        } else {// Neste caso a declaração possui erros de integridade
            // Setting errosRelatorio makes mostraRelatorio append the error lists after the
            // structure-error comment.
            errosRelatorio = true;
            ErrorsBuilder.createComment(relatorio1,
                    "A Declaração tem erros na estrutura dos campos.\n\n", false);
            ecraRecolhaFicheiroInicial.getProgressBar().setValue(
                    ecraRecolhaFicheiroInicial.getProgressBar().getMaximum());
            mostraRelatorio();
            rId = 2;
        }
        // The UI is restored before the wizard switches to the step chosen above, which is always
        // 2 when the run gets this far.
        verifyFile.setCursor(c);
        verifyFile.getNext().setEnabled(true);
        ecraRecolhaFicheiroInicial.getCmdSearch().setEnabled(true);
        ecraRecolhaFicheiroInicial.getProgressBar().setStringPainted(false);

        verifyFile.changeStepTo(rId);


    }

    /**
     * Each call makes a new wizard, verifier, step history and report buffer. The step one panel
     * is reused if it exists, while the report panel is always new. The listeners are set before
     * showWizard.
     */
    public void verificaFicheiro(JFrame frame, boolean modal, boolean mostraAjudante) {
        verifyFile = new Wizard(frame, modal);
        // Places the wizard 50 pixels right of and 30 pixels below the parent frame.
        verifyFile.setLocation(frame.getLocation().x + 50, frame.getLocation().y + 30);
        verificador = new VerificadorDeclaracao();
        rIdAnterior = new java.util.ArrayList();
        rId = 1;
        relatorio1 = new StringBuffer(1024);

        if (ecraRecolhaFicheiroInicial == null) {
            ecraRecolhaFicheiroInicial = new StepOneVerifyFile();
        }

        ecraRelatorio = new ReportPanel();

        verifyFile.addStep(ecraRecolhaFicheiroInicial, "Selecção do ficheiro de remunerações a validar", "Procurar e seleccionar o ficheiro de remunerações a validar.");
        verifyFile.addStep(ecraRelatorio, "Relatório de Validação", "Informa relativa ao processo de validação do ficheiro de remunerações.");

        verifyFile.setTitle("Validar Ficheiro");
        verifyFile.setDescription(
                "Bem vindo ao Ajudante de Exemplo",
                "Este ajudante irá guiá-lo através do processos de exemplo que escolheu.");

        // Needed because a reused step one panel may still show the progress of an earlier run.
        ecraRecolhaFicheiroInicial.getProgressBar().setValue(0);

        // callback do assistente
        verifyFile.setPreviousListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                previous();
            }
        });
        verifyFile.setNextListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                next();
            }
        });
        verifyFile.setCancelListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });

        verifyFile.showWizard(mostraAjudante);
    }

    /**
     * On step 1 this only starts the background run, and the run itself changes the step when it
     * ends. On step 2 it closes the wizard.
     */
    private void next() {
        int rIdAnt = rId;

        switch (rId) {

            /* Fases do ajudante */
            /* Fase 1 - recolha de informação */
            case 1:

                // inicia verificação
                (new Thread(this)).start();
                // Pushes step 1 right after the thread starts, before the run has finished.
                rIdAnterior.add(new Integer(rIdAnt));
                break;

            /* Fase 2 - relatório de validação */
            case 2:
                // Final do ajudante
                declaracao = null;
                // Finishing drops the declaration, then saves the show-help checkbox state. A
                // failed save only shows a message, and the wizard still closes.
                Runtime.getRuntime().gc();
                FileOps.showHelperVerificarFicheiro = verifyFile.getShowHelp().isSelected();
		try{
                    FileOps.saveProperties();
                } catch(Exception ex){
                    OfflineApplication.mostraMensagem(verifyFile,"Não foi possível guardar a base de dados", "Ocorreu um erro...");
                }
                verifyFile.hide();
                break;
            default:
                OfflineApplication.mostraMensagem(verifyFile, "Erro inesperado\n", "Ocorreu um erro...");
                verifyFile.hide();
                break;

        }
    }

    /**
     * Leaving the report clears its panel first. Returning to step 1 resets the declaration,
     * report buffer, progress bar and verifier, so the next run starts from scratch.
     */
    public void previous() {

        if (rId == 2) {
            ecraRelatorio.clear();
        }

        // repõe estado anterior
        if (!rIdAnterior.isEmpty()) {
            // Pops the most recent step from the history. Only step 1 needs its state reset.
            rId = ((Integer) rIdAnterior.remove(rIdAnterior.size() - 1)).intValue();
            switch (rId) {
                case 1:

                    declaracao = null;
                    Runtime.getRuntime().gc();

                    relatorio1 = new StringBuffer(1024);

                    ecraRecolhaFicheiroInicial.getProgressBar().setValue(0);
                    verificador = new VerificadorDeclaracao();
                    break;

            }
        } else {
            // With an empty history the wizard stays on step 1.
            rId = 1;
        }

        // muda para o passo reposto
        verifyFile.changeStepTo(rId);
    }

    /**
     * Saves the show-help preference the same way as finishing on step 2, then hides the wizard
     * and drops the declaration.
     */
    public void cancel() {
        FileOps.showHelperVerificarFicheiro = verifyFile.getShowHelp().isSelected();
        try{
            FileOps.saveProperties();
        } catch(Exception ex){
            OfflineApplication.mostraMensagem(verifyFile,"Não foi possível guardar a base de dados", "Ocorreu um erro...");
        }

        verifyFile.hide();
        declaracao = null;
        Runtime.getRuntime().gc();
    }

    /** Gera o relatório para um JPanel na GUI */
    private void mostraRelatorio() {
        // Builds the text in a new buffer seeded with relatorio1, so relatorio1 keeps only the
        // header and comments. The error lists are appended only when errosRelatorio is set.
        StringBuffer relatorio = new StringBuffer(3000);
        relatorio.append(relatorio1);
        if (errosRelatorio) {
            ErrorsBuilder.createErrors(relatorio, errosAtomicos, errosBusiness);
        }
        // Cleared after use, and the next run takes a new list from the verifier.
        errosBusiness = null;
        ecraRelatorio.setPrintTitle("Relatório de Validação de Ficheiro de Remunerações");
        ecraRelatorio.addMessage(relatorio.toString());
        relatorio = null;
    }
}
