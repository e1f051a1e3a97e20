package dri.businessLogic;

import dri.presentationLogic.ArquivarStepFour;
import dri.presentationLogic.HTMLWriter;
import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.Wizard;
import dri.util.BackupManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Classe principal do sistema para gestão de arquivo de dados.
 */
public class MainArquivar implements Runnable {

	/**
	 * Class for managing the creation of a data archive. It is a two-step wizard: rId 1 names the
	 * file and creates the backup, and rId 2 shows the report and closes. Each Next press runs
	 * run() on a new thread.
	 */
	final static String NL = "\n"; 

	ArquivarStepFour ecraCreate;


	ReportPanel ecraRelatorioCriar;

	Wizard Arquivar;

	DefaultMutableTreeNode arvoreEntidades;
	Cursor cursor;

	int rId = 1;
	ArrayList rIdAnterior = null;
	StringBuffer relatorio= null;

	String nomeFicheiroArquivo;
	String nomeFicheiroCriar;

	ArrayList entidades;
	ArrayList simpleFormularios;

	public MainArquivar() {
	}

	public void init(ArrayList entidades) {
		this.entidades = entidades;
	}

	/**
	 * Método para iniciar a gestão do subsistema de Arquivar.
	 *
	 * @param frame Janela de origem.
	 * @param modal Define se a janela é modal.
	 * @param mostraAjudante Indica se é para mostrar o ecrã de ajuda.
	 * @see dri.presentationLogic.Wizard
	 * @see dri.presentationLogic.ArquivarStepFour
	 * @see dri.presentationLogic.ReportPanel
	 */
	public void Arquivar(JFrame frame, boolean modal,
	boolean mostraAjudante) {
		Arquivar = new Wizard(frame, modal);
		Arquivar.setLocation(frame.getLocation().x + 50,
				frame.getLocation().y + 30);
		rIdAnterior = new ArrayList();
		cursor = Arquivar.getCursor();

		ecraCreate =new ArquivarStepFour();

		ecraRelatorioCriar = new ReportPanel();

		Arquivar.addStep(ecraCreate, "Executar cópia de segurança dos dados inseridos na aplicação",
		"Atribuir nome ao ficheiro e definir localização.");

		Arquivar.addStep(ecraRelatorioCriar, "Relatório de Criação do Arquivo de Dados",
		"Informação relativa ao sucesso da criação da cópia de segurança dos\n "
		+"dados inseridos na aplicação.");



		Arquivar.setTitle("Criar Arquivo de Dados");
		Arquivar.setDescription("Bem vindo ao Ajudante de Exemplo",
		"Este ajudante irá guiá-lo através do processos de exemplo que escolheu.");

		// Sets the listener that will be called immediately before switching
	    // to the previous step
		Arquivar.setPreviousListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	            previous();
	        }
	    });

	    // Sets the listener that will be called while switching to the
	    // next step
		Arquivar.setNextListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent evt) {
	            next();
	        }
	    });

	    // Sets the listener that will be called immediately before canceling
	    // the wizard
		Arquivar.setCancelListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent evt) {
	            cancel();
	        }
	    });

		Arquivar.showWizard(mostraAjudante);
	}

	/**
	 * Método para gestão do lock visual do ecrã e indicar ao método {@link dri.businessLogic.MainArquivar#next()} o próximo ecrã a ser mostrado.
	 *
	 * @see dri.businessLogic.MainArquivar#next()
	 */
	public void run(){
		{
			// The step number before the move is kept so it can be pushed onto the history stack.
			int rIdAnt = rId;
			File f = null;
			try{
				Arquivar.getPrevious().setEnabled(false);
				Arquivar.getNext().setEnabled(false);

				switch (rId) {
				case 1: 
					nomeFicheiroCriar = ecraCreate.getTxtNomeFicheiro().getText();
					// The buffer is created before the name check, so text collected in an earlier
					// attempt is kept when the name is empty.
					if (relatorio == null) relatorio = new StringBuffer(500);

					if (nomeFicheiroCriar == null || nomeFicheiroCriar.length() == 0) {
						OfflineApplication.mostraMensagem(Arquivar ,
								"É necessário escolher o nome do arquivo a criar",
						"Nome de Ficheiro inválido");
						// An empty name keeps the wizard on step 1. The finally block re-enables
						// the buttons.
						return;
					}

					Arquivar.setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

					try{
						File file = new File(nomeFicheiroCriar);
						// An existing file is overwritten only after the user confirms. Declining
						// resets the cursor and stays on step 1.
						if (file.exists()) {
							boolean overwrite = OfflineApplication.mostraMensagemOpcao(Arquivar, "O ficheiro escolhido já existe e " +
									"será sobreposto. Deseja continuar?", "Ficheiro Existente");
							if (!overwrite) {
								Arquivar.setCursor(cursor);
								return;
							}
						}
					} catch (Exception ex) {
						Arquivar.setCursor(cursor);
						return;
					}


					try{
						// A false result from createBackup adds a failure line to the report and
						// still moves to step 2. An exception shows a dialog instead, and also
						// moves on.
						if(BackupManager.createBackup(nomeFicheiroCriar,"data")) {
							try{
								f = new File(nomeFicheiroCriar);
								HTMLWriter.createFileInfo(relatorio, "O arquivo foi criado com sucesso.", f);
							}
							catch(Exception e){} 
							
							HTMLWriter.createTitle(relatorio,  "Nota:");
							HTMLWriter.createPlainText(relatorio, "Devem ser efectuados arquivos de dados periodicamente"
									+" de modo a ter assegurada uma cópia de segurança dos dados da aplicação.");
							HTMLWriter.createPlainText(relatorio, "Para recuperar um arquivo de dados escolha a opção" +
									" Ferramentas > Arquivar Dados... > Recuperar arquivo de dados, e seleccione o arquivo" +
									" que pretende recuperar.");
						}
						else{
							HTMLWriter.createInfoLine(relatorio,new StringBuffer("Não foi possível criar o arquivo").append(nomeFicheiroCriar).toString(), false);
						}

					}
					catch(Exception ex){
						
						Arquivar.setCursor(cursor);
						OfflineApplication.mostraMensagem(Arquivar ,
								new StringBuffer("Não foi possível criar o arquivo").append(nomeFicheiroCriar).append(".").toString(),
						"Erro ao arquivar");
					}

					// The report is shown and the step advances on success and on failure alike.
					mostraRelatorioCriar();
					Arquivar.setCursor(cursor);
					rId=2;
					rIdAnterior.add(new Integer(rIdAnt));
					Arquivar.changeStepTo(rId);
					break;

				case 2:
					// The final step stores the help checkbox and properties, then closes. A
					// failed save is only reported; the wizard still closes.
					FileOps.showHelpImportExport = Arquivar.getShowHelp().isSelected();

					try {
						FileOps.saveProperties();
					} catch (Exception ex) {
						OfflineApplication.mostraMensagem(Arquivar,
								"Não foi possível guardar a base de dados",
								"Ocorreu um erro...");
					}

					Arquivar.hide();

					break;

				default:
					OfflineApplication.mostraMensagem(Arquivar ,"Erro inesperado\n", "Ocorreu um erro...");
					Arquivar.hide();
					break;
				}

			} catch (Exception e){
				// An unexpected error leaves the step without a message. The finally block
				// restores the buttons.
				return;
			}
			finally{
				Arquivar.getPrevious().setEnabled(true);
				Arquivar.getNext().setEnabled(true);
			}
		}

	}

	private void next(){
		new Thread(this).start();
		System.out.print("Acabou thread    ");
	}

	/**
	 * Método definido pela interface Wizard para gerir a alteração para o ecrã anterior.
	 *
	 * @see dri.presentationLogic.Wizard
	 */
	public void previous(){
		// Returns to the last step pushed and clears any report text not yet shown. An empty
		// history goes back to step 1.
		if (!rIdAnterior.isEmpty()) {
			rId = ((Integer) rIdAnterior.remove(rIdAnterior.size() - 1)).intValue();
			relatorio = null;
		}
		else rId = 1;
		Arquivar.changeStepTo(rId);
	}

	/**
	 * Método definido pela interface Wizard para gerir o cancelamento da operação.
	 *
	 * @see dri.presentationLogic.Wizard
	 */
	public void cancel(){
		FileOps.showHelpImportExport = Arquivar.getShowHelp().isSelected();

		try {
			FileOps.saveProperties();
		} catch (Exception ex) {
			OfflineApplication.mostraMensagem(Arquivar,
					"Não foi possível guardar a base de dados",
					"Ocorreu um erro...");
		}

		Arquivar.hide();
	}

	/**
	 * Método para verificar se se quer guardar as alterações efectuadas aos dados manipulados.
	 *
	 * @return  <code>true</code> caso o utilizador assim o indique,
	 *  		<code>false</code> de outro modo.
	 */
	public boolean verificaSairguardar(){
		int i= 
		JOptionPane.showConfirmDialog(Arquivar, "Deseja guardar as alterações efectuadas?", 
				"Guardar alterações...", JOptionPane.YES_NO_OPTION);
		if (i==JOptionPane.YES_OPTION){
			return true;
		} else{
			return false;
		}
	}



	/**
	 * Shows the collected text in the report panel and then sets relatorio to null. relatorio must
	 * not be null when this is called.
	 */
	private void mostraRelatorioCriar() {
		ecraRelatorioCriar.clear();
		ecraRelatorioCriar.setPrintTitle("Relatório de criação/recuperação de arquivo");
		ecraRelatorioCriar.addMessage(relatorio.toString());
		relatorio= null;
	}
}
