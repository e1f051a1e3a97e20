/*
 * Runs a Swing wizard with two jobs. It can validate a remuneration file read from disk and then
 * export it or upload it, or it can build a file from forms held in the application and upload
 * that. validarEnviarFicheiro builds the wizard, registers its screens and wires the Previous,
 * Next and Cancel buttons. Each Next press runs run() on a new thread, which acts on the current
 * step id rId, pushes the step being left onto rIdAnterior and switches the wizard to the chosen
 * step. previous() pops that history and cancel() closes the window. Validation text builds up in
 * relatorio1 and export text in relatorio5; mostraListaErros merges them into the validation
 * report, while sendFile posts the data and fills the send report.
 */
package dri.businessLogic;

import dri.presentationLogic.HTMLWriter;
import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.StepCollectFilename;
import dri.presentationLogic.StepFiveVerifyFile;
import dri.presentationLogic.StepFourVerifyFile;
import dri.presentationLogic.StepOneVerifyFile;
import dri.presentationLogic.ValidarEnviarFicheiroStepFour;
import dri.presentationLogic.ValidarEnviarFicheiroStepOne;
import dri.presentationLogic.ValidarEnviarFicheiroStepOneGeneric;
import dri.presentationLogic.ValidarEnviarFicheiroStepTwo;
import dri.presentationLogic.Wizard;
import dri.presentationLogic.tree.TreeMaker;
import dri.presentationLogic.tree.TreeRenderer;
import dri.util.PostFile;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements Runnable so that next() can run each step's work on its own thread. The fields below
 * are shared between that thread and the Swing listeners that call previous() and cancel().
 */
public class MainValidarEnviarFicheiro implements Runnable {

	static final String NL = "\n";

	/**
	 * validaMensagem compares the first six characters of a server reply against this table. The
	 * last entry counts as success (1), any earlier entry as a recognised non-success (-1), and
	 * anything else as unrecognised (0). The success entry must therefore stay last.
	 */
	static final String codigos_retorno[] = { "111001", "111002", "111003",
			"111004", "111005", "111006", "111007", "111009", "111010",
			"111011", "111012"};

	// Stages
	private ValidarEnviarFicheiroStepOneGeneric firstScreen;

	/**
	 * Step 2: the entity tree whose checked forms are sent. The numeric step ids used by rId
	 * follow the order in which validarEnviarFicheiro adds the screens, not the field names.
	 */
	private ValidarEnviarFicheiroStepTwo secondScreen;

	/**
	 * Step 3: file selection with the progress bar that fileToStruct updates while reading.
	 */
	private StepOneVerifyFile thirdScreen;

	/**
	 * Step 4: the yes/no choice offered after a successful validation.
	 */
	private StepFourVerifyFile fourthScreen;

	/**
	 * Step 6, despite its name: the credential fields and the optional identification of the file
	 * to replace.
	 */
	private ValidarEnviarFicheiroStepFour fifthScreen;
	
	/**
	 * Step 7, despite its name: the target path for the exported file.
	 */
	private StepFiveVerifyFile sixthScreen;

	/**
	 * Step 5: the name given to a file built from the application's forms.
	 */
	private StepCollectFilename collectFilenameScreen;

	/**
	 * Step 9: the send report, filled in the finally block of sendFile.
	 */
	private ReportPanel sendReportScreen;

	/**
	 * Step 8: the validation report, filled by mostraListaErros and sometimes by sendFile.
	 */
	private ReportPanel validateReportScreen;

	/* Ajudante a validar */
	private Cursor cursor;

	/**
	 * Created anew by each validarEnviarFicheiro call and null before it, so every other method
	 * assumes that call has already happened.
	 */
	private Wizard validateSendFile;

	/* Estruturas de negocio */
	private DefaultMutableTreeNode arvoreEntidades;

	/**
	 * Forms checked in the tree at step 2, later handed to Export.exportCipher when sending from
	 * the application.
	 */
	private ArrayList simpleFormularios;

	/**
	 * Path typed at step 3. It is reused as the source of the export at step 7 and of the upload
	 * of an existing file.
	 */
	private String nomeFicheiroIn;

	/**
	 * Base path of the export; exportFile's output is then looked up with "_CIF.EUR" or "_CIF.PTE"
	 * appended, depending on the euro header.
	 */
	private String nomeFicheiroExport;

	/* Verificador de um ficheiro */
	private VerificadorDeclaracao verifier;
	
	/* Dados lidos do ficheiro Inicialmente e estruturados */
	private Declaracao declaracao;

	/* Lista com erros Atomicos e Funcionais sobre a declaracao */
	private ArrayList errosAtomicos;
	
	/**
	 * Set from the verifier after step 3 and set to null by mostraListaErros once it has been
	 * written into the report.
	 */
	private ArrayList errosBusiness;
	
	/**
	 * Set to true when validation finds structural or functional errors, which makes
	 * mostraListaErros append the error lists. Only the constructor sets it to false.
	 */
	private boolean errosRelatorio;

	/* ID's para os vários passos do ajudante */
	private int rId;

	/**
	 * Stack of step ids left through Next. previous() pops it to go back, and an empty stack falls
	 * back to step 1.
	 */
	private ArrayList rIdAnterior;

	/**
	 * Validation report text: a header from createFileValidationHeader, then one verdict comment.
	 * previous() replaces it when going back to step 3.
	 */
	private StringBuffer relatorio1;
	
	/**
	 * Export report text holding the saved-file line. It is appended after relatorio1 in
	 * mostraListaErros.
	 */
	private StringBuffer relatorio5;

	/**
	 * Credentials read at step 6 and passed to PostFile.sendFile with each upload.
	 */
	private String password;
	
	private String username;

	/**
	 * Name given to the built file at step 5, or the bare name of the validated input file.
	 * isValidName overwrites it with the name part of whatever was typed.
	 */
	private String fileNameToSend;
	
	/**
	 * Filled, like numSequenciaSubs, only when step 6 finds both substitution fields filled;
	 * otherwise it stays null and the sequence stays 0, and those values are what reach exportFile
	 * and exportCipher.
	 */
	private Date dataEnvioSubs = null;
	/** Numero do ficheiro a substituir */
	private int numSequenciaSubs;
	/**
	 * Temporary file written before an upload. The application-forms branch deletes it once both
	 * uploads have been made.
	 */
	private File fileToSend;
	/**
	 * True only when step 6 finds both the date and the sequence number filled in. It is passed to
	 * every export call.
	 */
	private boolean isSubstitution = false;
	
	/**
	 * Only resets state; the wizard and its screens do not exist until validarEnviarFicheiro is
	 * called, which must come first.
	 */
	public MainValidarEnviarFicheiro() {
		validateSendFile = null;
		nomeFicheiroIn = null;
		rId = 1;
		rIdAnterior = null;
		errosRelatorio = false;
		relatorio1 = null;
		relatorio5 = null;
	}
	
	/**
	 * Cria e mostra o ajudante de validação e envio de ficheiros.
	 * 
	 * @param jf
	 *            - janela de onde é chamado o ajudante.
	 * @param modalidade
	 *            - se o ajudante é modal.
	 * @param aceitaIgnorar -
	 *            passado ao ajudante ao ser mostrado
	 */
	public void validarEnviarFicheiro(JFrame jf, boolean modalidade,
			boolean aceitaIgnorar) {
		// Positions the wizard 50 pixels right of and 30 below the parent window.
		validateSendFile = new Wizard(jf, modalidade);
		validateSendFile.setLocation(jf.getLocation().x + 50, jf.getLocation().y + 30);
		// Fresh verifier, history, step id and report buffers, so a repeated call starts again at
		// step 1 with nothing left over from an earlier run.
		verifier = new VerificadorDeclaracao();	
		rIdAnterior = new ArrayList();
		rId = 1;
		relatorio1 = new StringBuffer(1024);
		relatorio5 = new StringBuffer(512);
		// Keeps the wizard's normal cursor so it can be restored after each wait-cursor phase.
		cursor = validateSendFile.getCursor();

		firstScreen = new ValidarEnviarFicheiroStepOne();
		secondScreen = new ValidarEnviarFicheiroStepTwo();
		thirdScreen = new StepOneVerifyFile();
		fourthScreen = new StepFourVerifyFile();
		fifthScreen = new ValidarEnviarFicheiroStepFour();
		sixthScreen = new StepFiveVerifyFile();
		collectFilenameScreen = new StepCollectFilename();
		sendReportScreen = new ReportPanel();
		validateReportScreen = new ReportPanel();

		// The order of these addStep calls gives the ids that run() switches on: 1 source choice,
		// 2 tree, 3 file, 4 send choice, 5 name, 6 authentication, 7 export path, 8 validation
		// report, 9 send report.
		validateSendFile.addStep(firstScreen,
				"Escolha do tipo de ficheiro de remunerações a validar",
				"Seleccionar a origem do ficheiro de remunerações a validar.");
		validateSendFile.addStep(secondScreen,
				"Folhas de Remuneração existentes na aplicação",
				"Seleccionar a(s) folha(s) a enviar.");
		validateSendFile.addStep(thirdScreen,
				"Identificação do ficheiro de remunerações a validar",
				"Localizar e seleccionar o ficheiro de remunerações a validar.");
		validateSendFile.addStep(fourthScreen, "Enviar ficheiro",
				"Escolher a opção pretendida.");
		validateSendFile.addStep(collectFilenameScreen,
				"Identificação do ficheiro de remunerações a enviar",
				"Atribuir nome ao ficheiro de remunerações a enviar.");
		validateSendFile.addStep(fifthScreen,
				"Autenticação do envio",
				"Introduzir o código de identificação e a palavra-chave de acesso ao DRI.\n" +
				"Se pretende substituir um ficheiro rejeitado, introduza a sua identificação");
		validateSendFile.addStep(sixthScreen,
				"Identificação do ficheiro de remunerações a guardar",
				"Atribuir nome ao ficheiro de remunerações cifrado a guardar.");
		validateSendFile.addStep(validateReportScreen,
				"Relatório de Validação",
				"Informação relativa ao processo de validação do ficheiro de remunerações.");
		
		// The send report is step 9 and has no subtitle.
		validateSendFile.addStep(sendReportScreen, "Relatório de Envio", "");
		validateSendFile.setTitle("Validar e enviar Ficheiro");
		validateSendFile.setDescription("Bem vindo ao Ajudante de Exemplo",
				"Este ajudante irá guiá-lo através do processos de exemplo que escolheu.");

		// Starts the progress bar empty; previous() resets it the same way when returning to step
		// 3.
		thirdScreen.getProgressBar().setValue(0);

		// Previous runs on the event thread, while Next hands its work to a new thread through
		// next().
		validateSendFile.setPreviousListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previous();
			}
		});

		validateSendFile.setNextListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				next();
			}
		});

		validateSendFile.setCancelListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancel();
			}
		});

		// aceitaIgnorar is only passed on to the wizard here.
		validateSendFile.showWizard(aceitaIgnorar);
	}

	/**
	 * Handles one Next press: it validates the current step, decides the next id and changes step.
	 * rIdAnt keeps the step being left, and it is pushed onto the history only when the move
	 * happens. Any early break leaves rId and the history unchanged, so the user stays on the same
	 * screen.
	 */
	public void run() {
		int rIdAnt = rId;
		try {
			validateSendFile.getPrevious().setEnabled(false);
			validateSendFile.getNext().setEnabled(false);

			/*
			 * Decisão de seguir para o passo seguinte
			 */
			switch (rId) {
			// Both validation options lead to step 3. Sending from the application leads to step
			// 2, but only when at least one entity exists.
			case 1:

				if (firstScreen
						.isRadValidateSendFileSelected())
					rId = 3;

				// Ficheiro a partir de Store Properties
				if (firstScreen
						.isRadValidateSToreFileSelected())
					rId = 3;

				if (firstScreen.isRadSendFileSelected()) {
					if (OfflineApplication.getEntidades().isEmpty()) {
						OfflineApplication.mostraMensagem(validateSendFile,
								"Não existe nenhuma entidade criada para poder continuar",
								"Atenção...");
					} else {
						if (arvoreEntidades == null) {
							
							// The tree is built only on the first pass. Later visits, and later
							// wizard runs on the same instance, reuse it along with its check
							// marks.
							arvoreEntidades = TreeMaker
							.entidadesTreeMaker(
									OfflineApplication
									.getEntidades(),
									3, 0, true, true, false);
							secondScreen.setTop(arvoreEntidades);
						}
						rId = 2;
					}
				}
				rIdAnterior.add(new Integer(rIdAnt));
				validateSendFile.changeStepTo(rId);
				break;
			// Needs at least one checked form; it then skips to step 5 to name the file to be
			// built.
			case 2:
				if (!TreeRenderer
						.isAnyChecked(arvoreEntidades)) {
					OfflineApplication
							.mostraMensagem(
									validateSendFile,
									"É necessário seleccionar uma Folha de Remunerações",
									"Ocorreu um erro...");
				} else {
					simpleFormularios = TreeRenderer
							.getCheckedFormularios(arvoreEntidades);
					if (simpleFormularios == null
							|| simpleFormularios.isEmpty()) {
						OfflineApplication
								.mostraMensagem(
										validateSendFile,
										"É necessário seleccionar uma Folha de Remunerações",
										"Ocorreu um erro...");
					} else {
						rId = 5;
						rIdAnterior.add(new Integer(rIdAnt));
						validateSendFile.changeStepTo(rId);
					}
				}
				break;
			// Reads, parses and validates the chosen file, then routes to the report (8), the send
			// question (4) or the export step (7).
			case 3:
				// Obter ficheiro
				nomeFicheiroIn = thirdScreen.getTxtFile()
						.getText();
				if (nomeFicheiroIn == null
						|| nomeFicheiroIn.length() == 0) {
					OfflineApplication
							.mostraMensagem(
									validateSendFile,
									"É necessário seleccionar um ficheiro",
									"Selecção de Ficheiro");
					break;
				}

				// Avancar para o próximo passo - ler ficheiro
				thirdScreen.getCmdSearch().setEnabled(false);
				thirdScreen.getProgressBar().setEnabled(true);
				thirdScreen.getProgressBar().setMinimum(0);
				thirdScreen.getProgressBar().setValue(0);
				thirdScreen.getProgressBar().setString("");
				thirdScreen.getProgressBar()
						.setStringPainted(true);
				boolean errosBusinessNaoCorrigiveis = false;

				validateSendFile.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));

				try {
					this.declaracao = null;
					File f2 = new File(nomeFicheiroIn);
					// A missing path or a directory is rejected before parsing, and the screen
					// stays at step 3.
					if (!(f2.exists())
							|| f2.isDirectory()) {
						OfflineApplication
								.mostraMensagem(
										validateSendFile,
										"Não foi seleccionado um ficheiro válido",
										"Erro ao abrir ficheiro");
						thirdScreen
								.getCmdSearch().setEnabled(
										true);
						thirdScreen
								.getProgressBar()
								.setValue(0);
						validateSendFile
								.setCursor(cursor);
						break;
					}
					
					/* Ler e verificar um ficheiro */
					this.declaracao = verifier
							.fileToStruct(nomeFicheiroIn,
									thirdScreen
											.getProgressBar());
					/* Começar o relatorio Inicial */
					ErrorsBuilder
							.createFileValidationHeader(
									relatorio1,
									"Validação de ficheiros",
									f2);
				} catch (Exception e1) {
					// Any read or parse exception is shown with its message, and the user remains
					// on step 3.
					String erro = new StringBuffer()
							.append(
									"Erro na leitura do ficheiro:")
							.append(nomeFicheiroIn)
							.append(NL).append(
									"Excepção: ").append(
									e1.getMessage())
							.append(NL).toString();

					// Mensagem de saida
					OfflineApplication.mostraMensagem(
							validateSendFile, erro,
							"Ocorreu um erro...");
					thirdScreen.getCmdSearch()
							.setEnabled(true);
					thirdScreen.getProgressBar()
							.setValue(0);
					validateSendFile
							.setCursor(cursor);
					break;
				}

				// A null atomic-error list from the verifier is treated as an unexpected failure
				// rather than as no errors.
				errosAtomicos = verifier
						.getErrosAtomicos();
				if (errosAtomicos == null) {
					// Erro inesperado
					OfflineApplication.mostraMensagem(
							validateSendFile,
							"Erro inesperado ao verificar o Ficheiro."
									+ NL,
							"Ocorreu um erro...");
					thirdScreen.getCmdSearch()
							.setEnabled(true);
					thirdScreen.getProgressBar()
							.setValue(0);
					validateSendFile
							.setCursor(cursor);
					break;
				}
				
				// Structural errors, or a parse that produced no declaration, skip business checks
				// and go straight to the report at step 8.
				if (!errosAtomicos.isEmpty() || declaracao == null){
					//Apresentar erro atómico
					this.errosRelatorio = true;
					ErrorsBuilder.createComment(relatorio1,
							"A Declaração tem erros na estrutura dos campos."+ NL + NL,false);
					thirdScreen.getProgressBar().setValue(
							thirdScreen.getProgressBar().getMaximum());
					
					// Mostra Lista de Erros
					mostraListaErros();
					rId = 8;
				} else {
					// Whether a euro header exists decides the mode passed to validateFormulario,
					// and later the _CIF.EUR or _CIF.PTE suffix.
					boolean euro = false;
					if (declaracao.getEuroHeader() != null)
						euro = true;
					/* Ver formularios validos */
					for (int i=0; i<declaracao.getFormulariosListSize();i++) {
						// Every form is validated even after one fails, so the report collects all
						// business errors. A null form adds a plain-text line and counts as
						// uncorrectable.
						Formulario formul= declaracao.getFormulario(0,i);
						if (formul == null){
							ErrorsBuilder.createPlainText(
									relatorio1,
									"Erro inesperado, Folha de remunerações inválida.");
							errosBusinessNaoCorrigiveis = true;
						} else {
							thirdScreen.getProgressBar().setStringPainted(
									true);
							thirdScreen.getProgressBar().setString(
									new StringBuffer(
											"Verificando folha de remunerações ")
											.append(i + 1)
											.append(" de ")
											.append(declaracao
													.getFormulariosListSize())
											.append("...").toString());

							if (!verifier.validateFormulario(formul,
									euro)) {
								if (!errosBusinessNaoCorrigiveis)
									errosBusinessNaoCorrigiveis = true;
							}
						}
					          	  
					}
					//Ver se existem formulários;
					if (!verifier
							.existeAlgumFormulario(declaracao))
						errosBusinessNaoCorrigiveis = true;
					//Ver se existem repetições de registos R1 (Num_lote_trabalhador DEVE SER ÚNICO)
                    if(verifier.existeRepeticaoRegistosR1(declaracao))
					errosBusinessNaoCorrigiveis = true;
					
					/* Dados estruturados */
					this.errosBusiness = verifier
							.getErrosBusiness();

					// Either the flag or a non-empty business list fails the file. For example,
					// all forms passing while errosBusiness holds one entry still leads to step 8.
					if (errosBusinessNaoCorrigiveis || !errosBusiness.isEmpty()) {
						ErrorsBuilder.createComment(relatorio1,
								"A Declaração tem erros funcionais."
										+ NL + NL,false);
						errosRelatorio = true;
						thirdScreen.getProgressBar().setString("Preparando apresentação de erros...");
						
						// Mostra Lista de Erros
						mostraListaErros();
						rId = 8;
						// Mostrar apenas a listagem
						
					} else {
						/* Insere linha de como o ficheiro está correcto */
						ErrorsBuilder.createComment(relatorio1,
								"O ficheiro encontra-se válido!"
										+ NL,true);
						/* Actualiza progress Bar */
						thirdScreen.getProgressBar().setString("Validação concluida.");
						thirdScreen.getProgressBar().setValue(thirdScreen.getProgressBar().getMaximum());
						
						/* Mostra mensagem de Acção complatada */
						OfflineApplication.mostraMensagemInfo(validateSendFile,
								"Ficheiro validado com sucesso.",
								"Fim da validação");

						// Nome do ficheiro a enviar, caso o utilizador queira
						// enviar depois da validação
						fileNameToSend = new File(nomeFicheiroIn)
								.getName();
						/* Proxima accao (envio ou export) */
						if (firstScreen
								.isRadValidateSendFileSelected()) 
							rId = 4;
						else rId = 7;
					}
					// Fills the bar in both the failing and the passing branch before the step
					// changes.
					thirdScreen.getProgressBar().setValue(thirdScreen.getProgressBar().getMaximum());
				}
				/* Terminar verificação de ficheiro */
				validateSendFile.setCursor(cursor);
				validateSendFile.getNext()
						.setEnabled(true);
				thirdScreen.getCmdSearch().setEnabled(
						true);
				thirdScreen.getProgressBar()
						.setStringPainted(false);
				// At step 8, Next becomes "Terminar" and Cancel is disabled, so the following
				// press reaches case 8 and closes the wizard.
				rIdAnterior.add(new Integer(rIdAnt));
				validateSendFile.changeStepTo(rId);
				if (rId == 8) {
					//Mostra lista de erros
					validateSendFile.getNext().setText("Terminar");
					validateSendFile.getCancel().setEnabled(false);
				}
				break;

			// "Não" shows the validation report; "Sim" goes to authentication at step 6. With
			// neither selected, the break keeps the user here.
			case 4:
				if (fourthScreen.getRadNao().isSelected()) {
					// Mostra Lista de Erros
					mostraListaErros();
					rId = 8;
				} else if (fourthScreen.getRadSim()
						.isSelected()) {
					rId = 6;
				} else {
				OfflineApplication.mostraMensagem(
						validateSendFile,
						"É obrigatório seleccionar uma das opções",
						"Ocorreu um erro...");
				break;
				}

				rIdAnterior.add(new Integer(rIdAnt));
				validateSendFile.changeStepTo(rId);
				if (rId == 8) {
					validateSendFile.getNext().setText("Terminar");
					validateSendFile.getCancel().setEnabled(false);
				}
				break;

			// The trimmed name is checked by isValidName, which also replaces fileNameToSend with
			// its name part.
			case 5:
				fileNameToSend = collectFilenameScreen
						.getTxtFile().getText().trim();
			    
				if (!isValidName(fileNameToSend)) {
					OfflineApplication.mostraMensagem(
							validateSendFile,
							Mensagens.FICHEIRO_NOME_INVALIDO,
							"Nome inválido...");
					break;
				}

				rId = 6;
				rIdAnterior.add(new Integer(rIdAnt));
				validateSendFile.changeStepTo(rId);
				break;

			// Gathers credentials and the optional identification of a file to replace, checks
			// them in order, then uploads through sendFile.
			case 6:
				username = fifthScreen.txtNomeUtilizador.getText();
				password = new String(fifthScreen.txtPalavraChave
						.getPassword());
				String dataEnvioSubsStr = fifthScreen.txtDataEnvio.getText();
				String numSequenciaSubsStr = fifthScreen.txtNumeroSequencial.getText();
				// The literal ____/__/__ is compared as the untouched date field. Substitution
				// applies only when that field was changed and the sequence number is non-blank.
				isSubstitution = !"____/__/__".equals(dataEnvioSubsStr) && numSequenciaSubsStr != null & numSequenciaSubsStr.trim().length() > 0;
				// Both credentials empty gives one combined message. Otherwise each missing field
				// is reported on its own.
				if ((username == null || username.length() < 1)
						&& (password == null || password.length() < 1)) {
					OfflineApplication
							.mostraMensagem(
									validateSendFile,
									"É obrigatório preencher os campos Código de Identificação \n e Palavra Chave",
									"Ocorreu um erro...");
					break;
				}
				if (username == null || username.length() < 1) {
					OfflineApplication.mostraMensagem(validateSendFile,
							"É obrigatório preencher o campo Código de Identificação",
									"Ocorreu um erro...");
					break;
				}
				if (password == null || password.length() < 1) {
					OfflineApplication.mostraMensagem(validateSendFile,
							"É obrigatório preencher o campo Palavra Chave",
									"Ocorreu um erro...");
					break;
				}
				
				// A date that was typed must pass Utils.isDayMonthYearDate in the AAAA/MM/DD form.
				if (!("____/__/__".equals(dataEnvioSubsStr)) && !Utils.isDayMonthYearDate(dataEnvioSubsStr)) {
					OfflineApplication.mostraMensagem(validateSendFile,
							"A Data de envio da identificação do ficheiro a substituir não é válida.\n" +
							"Deverá indicar o ano, o mês e o dia: AAAA/MM/DD",
									"Ocorreu um erro...");
					break;
				}
				// The two substitution fields are filled both or neither. A date without a number,
				// or a number without a date, is refused.
				if ((!("____/__/__".equals(dataEnvioSubsStr)) && 
						(numSequenciaSubsStr == null || numSequenciaSubsStr.trim().length() == 0)) ||
					(numSequenciaSubsStr != null && numSequenciaSubsStr.trim().length() > 0 && "____/__/__".equals(dataEnvioSubsStr))) {
					OfflineApplication.mostraMensagem(validateSendFile,
							"Se pretende substituir um ficheiro, é obrigatório preencher o dois campos " +
							"de identificação do ficheiro a substituir (data origem / n.º ficheiro).",
							"Ocorreu um erro...");
					break;
				}
				
				if (isSubstitution) {
					dataEnvioSubs = Utils.stringToDate(dataEnvioSubsStr, "yyyy/MM/dd").getTime();
					// A non-numeric sequence makes parseInt throw; the outer catch then only
					// re-enables the buttons, and rId stays at 6.
					numSequenciaSubs = Integer.parseInt(numSequenciaSubsStr);
				}
				
				/* Enviar Ficheiro */
				if (sendFile()) {
				/* Mostrar informação de envio e termino */
				rId = 9;
				// sendFile returns true even when the upload itself failed, because the outcome is
				// written into the report. Only a failure to prepare an existing file returns
				// false and keeps the user at step 6.
				rIdAnterior.add(new Integer(rIdAnt));
				validateSendFile.changeStepTo(rId);
			
				if (rId == 8) {
					validateSendFile.getNext().setText("Terminar");
					validateSendFile.getCancel().setEnabled(false);
				}
				} 
				break;

			/* Exportar */
			case 7:
				// Exports the validated file to a user-chosen path and then shows the validation
				// report.
				nomeFicheiroExport = sixthScreen
						.getTxtFile().getText();
				File openFile = new File(nomeFicheiroExport);
			    // When the path is a directory, a file name derived from that path by
			    // Utils.devolveUltimaDirect is appended.
			    if (openFile.isDirectory()){ 				// Se o utilizador introduziu apenas o directório, inventar um nome por defeito
			    	nomeFicheiroExport = nomeFicheiroExport + "/" + Utils.devolveUltimaDirect(nomeFicheiroExport);
			    	openFile = new File(nomeFicheiroExport);
			    }
			    
				// File names longer than 42 characters are refused before anything is written.
				if (openFile.getName().length() > 42) {
					OfflineApplication.mostraMensagem(
							validateSendFile,
							Mensagens.FICHEIRO_NOME_TAMANHO_INVALIDO,
							"Ficheiro Inválido");
					break;
				}
			
				if (nomeFicheiroExport == null
						|| nomeFicheiroExport.length() == 0) {
					OfflineApplication
							.mostraMensagem(
									validateSendFile,
									"É necessário seleccionar um ficheiro",
									"Selecção de Ficheiro");
					break;
				} else {
					try {
						// Verificar se o ficheiro já existe

						File open;
						// Warns when the suffixed target already exists; declining the overwrite
						// keeps the user on step 7.
						if (declaracao.getEuroHeader() != null)
							open = new File(nomeFicheiroExport
									+ "_CIF.EUR");
						else
							open = new File(nomeFicheiroExport
									+ "_CIF.PTE");

						if (open.exists()) {
							if (!OfflineApplication
									.mostraMensagemOpcao(
											validateSendFile,
											"O ficheiro escolhido já existe e será sobreposto. \nDeseja continuar?",
											"Ficheiro Existente")) {
								break;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						break;
					}
				}
				validateSendFile
						.setCursor(Cursor
								.getPredefinedCursor(Cursor.WAIT_CURSOR));
				sixthScreen.getCmdSearch().setEnabled(
						false);
				try {
					// A false return from exportFile is reported as a name conflict, and the user
					// stays on step 7.
					if (!verifier.exportFile(
							nomeFicheiroIn,
							nomeFicheiroExport,
							declaracao.getEuroHeader() != null, false, 
							verifier.isNewLayout(), isSubstitution, dataEnvioSubs, numSequenciaSubs)) {
						//Apresenta mensagem de erro
						OfflineApplication
								.mostraMensagem(
										validateSendFile,
										"O nome do ficheiro escolhido está em conflito \ncom um ficheiro já existente",
										"Ocorreu um erro...");
						validateSendFile.setCursor(cursor);
						sixthScreen.getCmdSearch().setEnabled(
								true);
						break;
					}

					
					// The saved file, with its suffix, is recorded in relatorio5 so that
					// mostraListaErros includes it in the report.
					File f3;
					if (declaracao.getEuroHeader() != null)
						f3 = new File(nomeFicheiroExport
								+ "_CIF.EUR");
					else
						f3 = new File(nomeFicheiroExport
								+ "_CIF.PTE");

					HTMLWriter
							.createFileInfo(relatorio5,
									"Ficheiro Guardado:",
									f3);
				} catch (Exception ex) {
					String erro = new StringBuffer()
							.append(
									"Erro na escrita do ficheiro a guardar:")
							.append(nomeFicheiroExport)
							.append(
									declaracao
											.getEuroHeader() != null ? "_CIF.EUR"
											: "_CIF.PTE")
							.append(NL).append(
									"Excepção: ").append(
									ex.getMessage())
							.append(NL).toString();

					// Mensagem de saida
					OfflineApplication.mostraMensagem(
							validateSendFile, erro,
							"Ocorreu um erro...");
					validateSendFile.setCursor(cursor);
					sixthScreen.getCmdSearch().setEnabled(
							true);
					break;
				}

				// After a successful export the merged report is shown, and the wizard is set so
				// that the next press closes it.
				validateSendFile.setCursor(cursor);
				sixthScreen.getCmdSearch().setEnabled(
						true);

				// Mostra Lista de Erros
				mostraListaErros();
				rId = 8;
				rIdAnterior.add(new Integer(rIdAnt));
				validateSendFile.changeStepTo(rId);
				validateSendFile.getNext().setText("Terminar");
				validateSendFile.getCancel().setEnabled(false);
				break;
			// The report steps end the wizard on Next.
			case 8:
			case 9:
				//Acabar Ajudante
				/* Fim */
				validateSendFile.dispose();
				validateSendFile.hide();
				break;
			default: //Erro inesperado
				OfflineApplication.mostraMensagem(validateSendFile,
						"Erro inesperado\n", "Ocorreu um erro...");
				//Acabar Ajudante
				/* Fim */
				validateSendFile.dispose();
				validateSendFile.hide();		
			}
		} catch (Exception e) {
			// Any exception not handled inside a step only re-enables the buttons; rId and the
			// history keep their values from before the throw.
			validateSendFile.getPrevious()
			.setEnabled(true);
			validateSendFile.getNext().setEnabled(
					true);
			return;
		} finally {
			// Runs after every step, including one that has just disposed the wizard, so both
			// buttons are usable again when the step returns.
			validateSendFile.getPrevious()
			.setEnabled(true);
			validateSendFile.getNext().setEnabled(
					true);
		}
	}
		
	/**
	 * Each press starts a new thread; run() disables Previous and Next as soon as it starts.
	 */
	private void next() {
		(new Thread(this)).start();
	}

	/**
	 * Clears the report of the step being left, then pops the last step. Returning to 3 discards
	 * the parsed declaration, relatorio1 and the verifier so that a new validation starts clean;
	 * returning to 7 discards relatorio5.
	 */
	public void previous() {
		if (rId == 8)
			this.validateReportScreen.clear();

		if (rId == 9)
			this.sendReportScreen.clear();

		if (!rIdAnterior.isEmpty()) {
			rId = ((Integer) rIdAnterior.remove(rIdAnterior
					.size() - 1)).intValue();

			switch (rId) {
			case 3:

				declaracao = null;
				Runtime.getRuntime().gc();
				relatorio1 = new StringBuffer(1024);
				thirdScreen.getProgressBar()
						.setValue(0);

				verifier = new VerificadorDeclaracao();
				break;
			case 7:
				relatorio5 = new StringBuffer(1024);
				break;
				default:
			}
		} else
			rId = 1;

		validateSendFile.changeStepTo(rId);
	}

	/**
	 * Drops the parsed declaration and closes the wizard without touching the history or the
	 * reports.
	 */
	public void cancel() {
		declaracao = null;
		validateSendFile.dispose();
		validateSendFile.hide();
	}

	/**
	 * Envia o ficheiro cifrado para o servidor do DRI através de um POST para
	 * o URL dado por FileOps.urlEnviarFicheiro. Devolve <code>false</code> se
	 * não foi possível gerar o ficheiro a enviar.
	 */
	private boolean sendFile() {

		// HTML lines for the outcome go into message, which the finally block wraps into the
		// report of the path taken. Every path returns true except the two failures while
		// preparing an existing file.
		StringBuffer message = new StringBuffer();

		boolean envioOK = false; // indica se o envio foi realizado com sucesso.
		// A proxy is used only when FileOps.autenticationMode equals "SimpleProxyAuthentication".
		boolean useProxy = false;

		//Se nao for utilizador um autenticador local, nao tentar
		//utilizar um Proxy para a ligação ao DRI online
		if ("SimpleProxyAuthentication"
				.equals(FileOps.autenticationMode))
			useProxy = true;

		try {
			String str;
			validateSendFile.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The authentication fields are locked during the upload, and the finally block
			// unlocks them all.
			fifthScreen.txtNomeUtilizador.setEnabled(false);
			fifthScreen.txtPalavraChave.setEnabled(false);
			fifthScreen.lblNomeUtilizador.setEnabled(false);
			fifthScreen.lblPalavraChave.setEnabled(false);
			fifthScreen.lblIdentificacaoFicheiroSubstituir.setEnabled(false);
			fifthScreen.txtDataEnvio.setEnabled(false);
			fifthScreen.txtNumeroSequencial.setEnabled(false);

			// Forms from the application are exported into two temporary files, a euro one and a
			// PTE one. Each file is posted only when Export reports that it holds declarations of
			// that kind.
			if (firstScreen
					.isRadSendFileSelected()) {

				/*
				 * Envio de ficheiro a ser criado de raiz (declarações
				 * existentes na aplicação)
				 */
				// Executar operação:
				// Ler formulários pretendidos da BD da aplicação,
				// Estruturar num objecto Declaracao
				// Validar campos e gravar o ficheiro num temporário
				fileToSend = File.createTempFile("DRI", "EUR");
				File secondFileToSend = File.createTempFile("DRI", "PTE");

				FileOutputStream outEUR = new FileOutputStream(fileToSend);
				FileOutputStream outPTE = new FileOutputStream(secondFileToSend);

				Export export = new Export();

				export.exportCipher(outEUR, outPTE,
								simpleFormularios, fileNameToSend, true, 
								isSubstitution, dataEnvioSubs, numSequenciaSubs);

				if (export.hasAnyPTEDeclaration()) {
					// A null or empty FileOps.port leaves the port at 0. Any other value must
					// parse as an integer, or the generic catch reports it.
					int port = 0;
					if (FileOps.port != null
							&& !FileOps.port.equals("")) {
						port = Integer
								.parseInt(FileOps.port);
					}

					str = PostFile.sendFile(
							new FileInputStream(
									secondFileToSend),
									username,
									password,
									FileOps.urlEnviarFicheiro,
									useProxy, FileOps.host, port,
									FileOps.requiresAuth,
									FileOps.username,
									FileOps.passwd);

					// A reply shorter than six characters makes validaMensagem throw. The generic
					// catch then puts the stack trace into the report.
					if (validaMensagem(str) == 1
							|| validaMensagem(str) == -1) {
						if (validaMensagem(str) == 1) {
							/* Mensagem de envio realizado com sucesso */
							HTMLWriter
									.createSeparatedLine(
											message,
											"Data e Hora do envio",
											Utils
													.dateToString(
															new GregorianCalendar(),
															"yyyy/MM/dd HH:mm:ss"));
							envioOK = true;
						}
						// The timestamp line is added only on success, before the server text that
						// follows the code.
						HTMLWriter.createInfoLine(message,
								trataMensagem(str), envioOK);

					} else {
						HTMLWriter
								.createInfoLine(
										message,
										"Não foi possível enviar o ficheiro para o Site da Segurança Social."
												+ NL
												+ "Por favor contacte o seu Administrador de Redes."
												+ NL + NL
												+ "Causas Possíveis:"
												+ NL
												+ "Não tem acesso à Internet",
										false);

					}

				}
				if (export.hasAnyEuroDeclaration()) {
					int port = 0;
					if (FileOps.port != null
							&& !FileOps.port.equals("")) {
						port = Integer
								.parseInt(FileOps.port);
					}

					str = PostFile.sendFile(
							new FileInputStream(fileToSend), username,
							password,
							FileOps.urlEnviarFicheiro,
							useProxy, FileOps.host, port,
							FileOps.requiresAuth, FileOps.username,
							FileOps.passwd);

					// The line for the euro upload is flagged by its own result, while envioOK
					// stays true if either upload succeeded.
					if (validaMensagem(str) == 1
							|| validaMensagem(str) == -1) {
						if (validaMensagem(str) == 1) {
							/* Mensagem de envio realizado com sucesso */
							envioOK = true;

						}
						HTMLWriter.createInfoLine(message,
								trataMensagem(str), validaMensagem(str) == 1);

					} else {
						HTMLWriter
								.createInfoLine(
										message,
										"Não foi possível enviar o ficheiro para o Site da Segurança Social."
												+ NL
												+ "Por favor contacte o seu Administrador de Redes."
												+ NL + NL
												+ "Causas Possíveis:"
												+ NL
												+ "Não tem acesso à Internet",
										false);

					}
				}
				// Apagar ficheiros temporários
				fileToSend.delete();
				// The temporary files are deleted here, on the path where both uploads returned.
				secondFileToSend.delete();
				return true;
			}

			/* Envio dum ficheiro já existente */
			// Gerar ficheiro a partir do ficheiro de entrada (FicheiroEntrada ->
			// Criar nome temporário)
			try {
				// An existing file is re-exported into a temporary path first, and a false from
				// exportFile aborts the send with false.
				fileToSend = File.createTempFile("DRI",
						(declaracao.getEuroHeader() != null ? "EUR" : "PTE"));
				if (!verifier.exportFile(nomeFicheiroIn, fileToSend
						.getAbsolutePath(), 
						declaracao.getEuroHeader() != null, true, verifier
						.isNewLayout(), isSubstitution, dataEnvioSubs, numSequenciaSubs)) {
					OfflineApplication
							.mostraMensagem(
									validateSendFile,
									"O nome do ficheiro escolhido está em conflito \ncom um ficheiro já existente",
									"Ocorreu um erro...");
					validateSendFile
							.setCursor(cursor);
					return false;
				}
			} catch (Exception ex) {
				String erro = new StringBuffer()
						.append(
								"Erro na escrita do ficheiro a guardar:")
						.append(fileToSend)
						.append("Excepção: ")
						.append(ex.getMessage())
						.append(NL).toString();

				// Mensagem de saida
				OfflineApplication.mostraMensagem(
						validateSendFile, erro,
						"Ocorreu um erro...");
				validateSendFile.setCursor(cursor);
				sixthScreen.getCmdSearch()
						.setEnabled(true);
				return false;
			}

			// The posted stream reads the temporary path with _CIF.EUR or _CIF.PTE appended, the
			// same suffix the export step looks for after exportFile.
			int port = 0;
			if (FileOps.port != null
					&& !FileOps.port.equals("")) {
				port = Integer.parseInt(FileOps.port);
			}

			str = PostFile
					.sendFile(
							new FileInputStream(
									new StringBuffer(
											fileToSend
													.getAbsolutePath())
											.append(
													declaracao
															.getEuroHeader() != null ? "_CIF.EUR"
															: "_CIF.PTE")
											.toString()),
							username,
							password,
							FileOps.urlEnviarFicheiro,
							useProxy,
							FileOps.host,
							port,
							FileOps.requiresAuth,
							FileOps.username,
							FileOps.passwd);

			// On success the report names the input file and the time of sending, then adds the
			// server text.
			if (validaMensagem(str) == 1
					|| validaMensagem(str) == -1) {
				if (validaMensagem(str) == 1) {
					/* Mensagem de envio realizado com sucesso */
					envioOK = true;
					HTMLWriter.createSeparatedLine(message,
							"Nome do ficheiro enviado",
							nomeFicheiroIn);
					HTMLWriter.createSeparatedLine(message,
							"Data e Hora do envio", Utils
									.dateToString(
											new GregorianCalendar(),
											"yyyy/MM/dd HH:mm:ss"));
				}
				HTMLWriter.createInfoLine(message,
						trataMensagem(str), envioOK);

			} else {
				HTMLWriter
						.createInfoLine(
								message,
								"Não foi possível enviar o ficheiro para o Site da Segurança Social."
										+ NL
										+ "Por favor contacte o seu Administrador de Redes."
										+ NL + NL
										+ "Causas Possíveis:"
										+ NL
										+ "Não tem acesso à Internet",
								false);
			}

			return true;

		} catch (java.security.spec.InvalidKeySpecException e) {
			// A key-spec failure is reported as an invalid identification code.
			HTMLWriter
					.createInfoLine(
							message,
							"Código de Identificação Inválido. \nVerifique se existem caracteres especiais (ex: \"ç\", \"\'\")",
							false);
			return true;
		} catch (java.io.IOException e) {
			// Network or file I/O failures produce a checklist message instead of a stack trace.
			HTMLWriter
					.createInfoLine(
							message,
							"Erro na leitura/escrita do ficheiro para os servidor online DRI."
									+ NL + "Verifique se:" + NL
									+ "- Tem acesso à rede;" + NL
									+ "- O servidor DRI Online está disponível;" + NL
									+ "- O proxy está configurado." + NL,
							false);
			return true;
		} catch (Exception e) {
			// Other exceptions are shown with their full stack trace, captured through a
			// StringWriter.
			StringWriter bout = new StringWriter();
			PrintWriter out = new PrintWriter(bout);
			e.printStackTrace(out);
			out.close();

			HTMLWriter.createSubTitle(message,
					"Erro desconhecido:");
			HTMLWriter.createPlainText(message, bout
					.toString());
			return true;
		} finally {
			// The report goes to the send screen when a send option is selected, otherwise to the
			// validation screen. The sending-advice note is added only after at least one
			// successful upload.
			StringBuffer sb = new StringBuffer();

			HTMLWriter.createHeaderTitle(sb, "Relatório");
			if (firstScreen.isRadSendFileSelected()
					|| firstScreen.isRadValidateSendFileSelected()) {
				sendReportScreen.setPrintTitle("Relatório de envio");
				sb.append(message.toString());
				if (envioOK) {
					HTMLWriter.createSubTitle(sb, "Atenção: ");
					HTMLWriter
							.createPlainText(
									sb,
									"Para verificar se o ficheiro enviado foi aceite pelo DRI, deverá consultar o site DRI e aceder à área reservada. Aí deverá imprimir a folha resumo correspondente ao ficheiro enviado.");
				}
				sendReportScreen.addMessage(sb.toString());
			} else {
				sb.append(message.toString());
				validateReportScreen.addMessage(sb
						.toString());
			}
			fifthScreen.txtNomeUtilizador.setEnabled(true);
			fifthScreen.txtPalavraChave.setEnabled(true);
			fifthScreen.lblNomeUtilizador.setEnabled(true);
			fifthScreen.lblPalavraChave.setEnabled(true);
			fifthScreen.txtDataEnvio.setEnabled(true);
			fifthScreen.txtNumeroSequencial.setEnabled(true);
			fifthScreen.lblIdentificacaoFicheiroSubstituir.setEnabled(true);
			validateSendFile.setCursor(cursor);
		}

	}

	/**
	 * Rebuilds the validation report from relatorio1 followed by relatorio5. The error lists are
	 * added only when errosRelatorio is set, and then errosBusiness is released.
	 */
	private void mostraListaErros() {

		StringBuffer relatorio = new StringBuffer(3000);
		/* Passar de Relatório Inicial para o novo */
		relatorio.append(relatorio1).append(relatorio5);
		/* Enviar errors Atomicos e Funcionais */
		
		if (this.errosRelatorio) ErrorsBuilder.createErrors(relatorio,
				errosAtomicos, errosBusiness);
		errosBusiness = null;
		
		/* Enviar para apresentação e limpar StringBuffer */
		validateReportScreen.clear();
		validateReportScreen
				.setPrintTitle("Relatório de Validação de Ficheiro de Remunerações");
		validateReportScreen.addMessage(relatorio.toString());
		relatorio = null;
	}

	/**
	 * Classifies a server reply by its first six characters, ignoring case. A reply starting with
	 * the last table entry gives 1, one starting with any other entry gives -1, and an unknown
	 * prefix gives 0. A null reply, or one shorter than six characters, throws.
	 */
	private int validaMensagem(String input) {
		String codigo;

		codigo = input.substring(0, 6);
		if (codigo.equalsIgnoreCase(codigos_retorno[codigos_retorno.length - 1]))
			return 1;
		else
			for (int i = 0; i < codigos_retorno.length - 1; i++) {
				if (codigo.equalsIgnoreCase(codigos_retorno[i]))
					return -1;
			}

		// Codigo não reconhecido
		return 0;
	}

	/*
	 * Validar nome de ficheiro aceite pelo sistema Operativo (não importa se o
	 * nome já existe ou não)
	 */
	private final boolean isValidName(String name) {
		// A null or empty name passes this check.
		if (name == null || name.length() == 0)
			return true;

		// Tentar criar o ficheiro para validar as regras do sistema de ficheiros
		try {
			File f = new File(name);
			// The filesystem is probed by actually creating the file. It is deleted only when this
			// call created it, so an existing file with that name is left alone.
			boolean criado = f.createNewFile();
			/*
			 * Extrair apenas o nome, visto que se o input tiver directórios
			 * (ex: ao fazer copy/paste da propriedade) apenas o nome é
			 * relevante
			 */
			fileNameToSend = f.getName();
			// The name part, not the full path, is limited to 50 characters.
			if (fileNameToSend.length() > 50)
				return false;
			if (criado)
				f.delete();
			return true;
		} catch (IOException ioe) {
			return false;
		}
	}
	
	private String trataMensagem(String input) {
		// Drops the six-character code and the character after it, leaving the server's text. A
		// reply shorter than seven characters throws.
		return input.substring(7);
	}

}
