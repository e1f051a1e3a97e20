package dri.businessLogic;

import dri.presentationLogic.ActualizarTaxasStepOne;
import dri.presentationLogic.ActualizarTaxasStepTwo;
import dri.presentationLogic.HTMLWriter;
import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.Wizard;
import dri.util.HTTPSendReceive;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Classe principal do sistema para gestão da actualização de dados.
 *
 *  @see dri.businessLogic.FileOps
 */
public class MainActualizarTaxas implements Runnable {

	/**
	 * Class for managing the update of the rates file. It is a wizard with three steps: rId 1
	 * picks the source, rId 2 picks a local file, and rId 3 shows the report. Each Next press runs
	 * one step on a new thread through run().
	 */
	final static String NL = "\n"; 

	ActualizarTaxasStepOne ecraActualizarTaxas;
	ActualizarTaxasStepTwo ecraRecolheFicheiro;

	ReportPanel ecraRelatorio;

	Wizard ActualizarTaxas;

	DefaultMutableTreeNode arvoreEntidades;
	Cursor cursor;

	int rId = 1;
	ArrayList rIdAnterior = null;
	StringBuffer relatorio= null;

	String nomeFicheiroImport;
	String nomeFicheiroArquivo;
	String nomeFicheiroExport;
	ArrayList entidades;
	ArrayList simpleFormularios;

	public MainActualizarTaxas() {
	}

	public void init(ArrayList entidades) {
		this.entidades = entidades;
	}

	/**
	 * Método para iniciar a gestão do subsistema de actualização de taxas.
	 *
	 * @param frame Janela de origem.
	 * @param modal Define se a janela é modal.
	 * @param mostraAjudante Indica se é para mostrar o ecrã de ajuda.
	 * @see dri.presentationLogic.Wizard
	 * @see dri.presentationLogic.ActualizarTaxasStepOne
	 * @see dri.presentationLogic.ActualizarTaxasStepTwo
	 * @see dri.presentationLogic.ReportPanel
	 */
	public void actualizarTaxas(JFrame frame, boolean modal,
	boolean mostraAjudante) {
		ActualizarTaxas = new Wizard(frame, modal);
		ActualizarTaxas.setLocation(frame.getLocation().x + 50,
				frame.getLocation().y + 30);
		rIdAnterior = new ArrayList();
		cursor = ActualizarTaxas.getCursor();

		ecraActualizarTaxas= new ActualizarTaxasStepOne();
		ecraRecolheFicheiro= new ActualizarTaxasStepTwo();
        ecraRelatorio = new ReportPanel();


	    ActualizarTaxas.addStep(ecraActualizarTaxas, "Opção de actualização de taxas",
	                                 "Seleccionar a origem da actualização do ficheiro de taxas.");
		
		ActualizarTaxas.addStep(ecraRecolheFicheiro, "Actualizar taxas através de ficheiro local",
                "Localizar e seleccionar o ficheiro de taxas que contém a actualização.");
 
	    ActualizarTaxas.addStep(ecraRelatorio, "Relatório de actualização do ficheiro de taxas",
	                                 "Informação relativa ao sucesso da operação de actualização.");
		
		ActualizarTaxas.setTitle("Actualizar Taxas");
		ActualizarTaxas.setDescription("Bem vindo ao Ajudante de Exemplo",
				"Este ajudante irá guiá-lo através do processos de exemplo que escolheu.");

		// Sets the listener that will be called immediately before switching
	    // to the previous step
	    ActualizarTaxas.setPreviousListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	            previous();
	        }
	    });

	    // Sets the listener that will be called while switching to the
	    // next step
	    ActualizarTaxas.setNextListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent evt) {
	            next();
	        }
	    });

	    // Sets the listener that will be called immediately before canceling
	    // the wizard
	    ActualizarTaxas.setCancelListener(new ActionListener()  {
	        public void actionPerformed(ActionEvent evt) {
	            cancel();
	        }
	    });

		ActualizarTaxas.showWizard(mostraAjudante);
	}

	/**
	 * Método para gestão do lock visual do ecrã e indicar ao método {@link dri.businessLogic.MainActualizarTaxas#next()} o próximo ecrã a ser mostrado.
	 *
	 * @see dri.businessLogic.MainActualizarTaxas#next()
	 */
	public void run(){
		{
			int rIdAnt = rId;
			try{
				ActualizarTaxas.getPrevious().setEnabled(false);
				ActualizarTaxas.getNext().setEnabled(false);
				// Dispatch on the current step. Each handler sets rId and calls changeStepTo, so a
				// handler that returns early leaves the wizard on the same step.
				switch (rId) {
				case 1:
					ecraEscolha(rIdAnt);
					break;
				case 2:
					ecraRecolhaFicheiro(rIdAnt);					
						break;
				case 3:
					ecraFinal();
					break;

				default:
					OfflineApplication.mostraMensagem(ActualizarTaxas ,"Erro inesperado\n", "Ocorreu um erro...");
					ActualizarTaxas.hide();
					break;
				}
			} catch (Exception ex){
				// Any exception ends the step without a message. The finally block still
				// re-enables both buttons, so the user can retry.
				return;
			}
			finally{
				// Runs even after an early return, so the buttons never stay disabled after a
				// step.
				ActualizarTaxas.getPrevious().setEnabled(true);
				ActualizarTaxas.getNext().setEnabled(true);
			}
		}
	}



	/**
	 * Last step. It stores the help checkbox, saves properties and closes the wizard. A failure to
	 * save only shows a message; the wizard still closes.
	 */
	private void ecraFinal() {
		FileOps.showHelpImportExport = ActualizarTaxas.getShowHelp().isSelected();

		try {
			FileOps.saveProperties();

			// Both operands test the local-import radio button, so the online radio button has no
			// effect here. FileOps.save runs only when the local button is not selected.
			if ( !ecraActualizarTaxas.getRadImportarTaxasLocal().isSelected() &&
					!ecraActualizarTaxas.getRadImportarTaxasLocal().isSelected()) {
				FileOps.save(entidades);
			}
		} catch (Exception ex) {
			OfflineApplication.mostraMensagem(ActualizarTaxas ,
			"Não foi possível guardar a base de dados",
			"Ocorreu um erro...");
		}

		ActualizarTaxas.hide();

	}

	/**
	 * Imports the chosen local file as the new rates file. It returns false and stays on step 2 on
	 * an empty name, on the rates file already in use, on a directory, or on a failed copy.
	 */
	private boolean ecraRecolhaFicheiro(int rIdAnt) {
		nomeFicheiroImport = ecraRecolheFicheiro.getTxtNomeFicheiro().getText();

		if (nomeFicheiroImport == null  ||  nomeFicheiroImport.length() ==0){
			OfflineApplication.mostraMensagem(ActualizarTaxas ,
					"É necessário seleccionar um ficheiro",
			"Selecção de Ficheiro");
			return false;
		}

		try {
			//Efectua backup dos ficheiros na directoria taxas
			File fichAnt = new File(FileOps.ficheiroTaxas);
			File f = new File(nomeFicheiroImport);

			// Comparing absolute paths stops the file in use from being renamed to the backup and
			// then copied onto itself.
			if(fichAnt.getAbsolutePath().equals(f.getAbsolutePath())){
				OfflineApplication.mostraMensagem(ActualizarTaxas, "O Ficheiro de taxas seleccionado já está em utilização.", "Erro ao importar taxa");
				return false;
			}
				
			if(f.isDirectory()){
				OfflineApplication.mostraMensagem(ActualizarTaxas, "Não foi seleccionado um ficheiro válido", "Erro ao importar taxa");
				return false;
			}
			
			// Order matters. The current file is first renamed to the .bak name, which the catch
			// block below renames back if the copy or the reload fails.
			String bkp = "taxas/Taxas.data.bak";			
			Utils.renameFile(FileOps.ficheiroTaxas,bkp);
			Utils.copyFile(f, new File("taxas/Taxas.data"));
			//Recarrega o ficheiro de taxas
			OfflineApplication.setTaxas(FileOps.reloadTaxas());

		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				// Rollback. It restores the backup and reloads the old rates, so the application
				// keeps working rates after a failed import. Errors here are only printed.
				Utils.renameFile("taxas/Taxas.data.bak","taxas/Taxas.data");
				OfflineApplication.setTaxas(FileOps.reloadTaxas());
			} catch (Exception e) {e.printStackTrace();}			
			OfflineApplication.mostraMensagem(ActualizarTaxas, "Não foi seleccionado um ficheiro válido", "Erro ao importar taxa");						
			return false;
		}


		// relatorio can be null here, because mostraRelatorio and previous clear it.
		if (relatorio == null) relatorio = new StringBuffer(200);

		HTMLWriter.createFileInfo(relatorio, "Foi importado com sucesso o ficheiro de Taxas:", new File(nomeFicheiroImport));

		// versaoTaxas is read after reloadTaxas, so it shows the version of the file just
		// imported.
		HTMLWriter.createSeparatedLine(relatorio, "Versão das Taxas", Float.toString(FileOps.versaoTaxas) );


		mostraRelatorio();		
		rId = 3;
		// The stack of earlier steps lets previous() return to the step the user came from.
		rIdAnterior.add(new Integer(rIdAnt));
		ActualizarTaxas.changeStepTo(rId);
		return true;		

	}
    /**
     * Trata a escolha da origem da actualização: ficheiro local ou importação online.
     *
     * @param rIdAnt Ecrã anterior.
     */
	private void ecraEscolha(int rIdAnt) {
		// With the local option selected, only the step changes to 2 and nothing is imported yet.
		// If neither option is selected, rId stays unchanged and the same step is shown again.
		if (ecraActualizarTaxas.getRadImportarTaxasLocal().isSelected()) {
			rId=2;
		}

		if (ecraActualizarTaxas.getRadImportarTaxasOnline().isSelected()) {
			// The online path downloads, installs, reports and jumps straight to step 3, skipping
			// the file selection step.
			relatorio = new StringBuffer(500);
			File fileTaxas = null;
			ActualizarTaxas.setCursor(Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
			try {
				// Efectua backup da informação processada para o ficheiro Taxas
				fileTaxas = new File(FileOps.ficheiroTaxas);
				String bkp = "taxas/Taxas.data.bak";			
				// The current file is backed up before the download. The download goes to a
				// temporary file and is only then renamed over the rates path, so a failed
				// download never leaves a partial rates file in place.
				Utils.renameFile(FileOps.ficheiroTaxas,bkp);
				URL url = new URL(FileOps.urlTaxas);
				File tempfile = File.createTempFile("taxas",null);

				HTTPSendReceive.getSaveURLFile(url,tempfile);
				Utils.renameFile(tempfile,fileTaxas);
				//recarrega o ficheiro de input
				OfflineApplication.setTaxas(FileOps.reloadTaxas());

				HTMLWriter.createInfoLine(relatorio,
						"O ficheiro de taxas foi importado com sucesso.",
						true );

				HTMLWriter.createSeparatedLine(relatorio, "Versão das Taxas", Float.toString(FileOps.versaoTaxas) );

			} catch (Exception e){
				e.printStackTrace();
				HTMLWriter.createInfoLine(relatorio,
				"Não foi possivel efectuar a actualização de taxas pelo Site da Segurança Social.\n"
				+"Por favor contacte o seu Administrador de Redes.\n\n"+
				"Causas Possíveis:\n" +
				"Não tem acesso à Internet",
				false );
				//recarrega o ficheiro das taxas antigo.
				try {
					// On any failure the backup is restored and the old rates are reloaded. The
					// report then shows the failure text, and the wizard still moves to step 3.
					Utils.renameFile("taxas/Taxas.data.bak","taxas/Taxas.data");
					OfflineApplication.setTaxas(FileOps.reloadTaxas());
				} catch (ClassNotFoundException e1) {
					;		
				} catch (IOException e1) {
					
				}			

			}

			mostraRelatorio();
			ActualizarTaxas.setCursor(cursor);
			rId=3;
		}
		rIdAnterior.add(new Integer(rIdAnt));
		ActualizarTaxas.changeStepTo(rId);
	}

	private void next(){
		// The step runs off the event dispatch thread, so the wait cursor and the button changes
		// can be painted while the file and network work runs.
		new Thread(this).start();
		System.out.print("Acabou thread    ");
	}

	/**
	 * Método definido pela interface Wizard para gerir a alteração para o ecrã anterior.
	 *
	 * @see dri.presentationLogic.Wizard
	 */
	public void previous(){
		if (!rIdAnterior.isEmpty()) {
			// Pops the last step pushed by a forward move, and drops the pending report text. An
			// empty stack falls back to step 1.
			rId = ((Integer) rIdAnterior.remove(rIdAnterior.size() -1)).intValue();
			relatorio = null;
		}
		else rId = 1;
		ActualizarTaxas.changeStepTo(rId);
	}

	/**
	 * Método definido pela interface Wizard para gerir o cancelamento da operação.
	 *
	 * @see dri.presentationLogic.Wizard
	 */
	public void cancel(){
		FileOps.showHelpImportExport = ActualizarTaxas.getShowHelp().isSelected();

		try {
			FileOps.saveProperties();
		} catch (Exception ex) {
			OfflineApplication.mostraMensagem(ActualizarTaxas,
					"Não foi possível guardar a base de dados",
					"Ocorreu um erro...");
		}

		ActualizarTaxas.hide();
	}

	/**
	 * Método para verificar se se quer guardar as alterações efectuadas aos dados manipulados.
	 *
	 * @return  <code>true</code> caso o utilizador assim o indique,
	 *  		<code>false</code> de outro modo.
	 */
	public boolean verificaSairguardar(){
		int i= 
		JOptionPane.showConfirmDialog(ActualizarTaxas, "Deseja guardar as alterações efectuadas?", 
				"Guardar alterações...", JOptionPane.YES_NO_OPTION);
		if (i==JOptionPane.YES_OPTION){
			return true;
		} else{
			return false;
		}
	}

	
	/**
	 * Moves the collected text into the report panel and clears relatorio. Callers must have
	 * filled relatorio first, or toString would fail on null.
	 */
	private void mostraRelatorio() {
		ecraRelatorio.clear();
        ecraRelatorio.setPrintTitle("Relatório de actualização de taxas");
		ecraRelatorio.addMessage(relatorio.toString());
		relatorio= null;
	}
}
