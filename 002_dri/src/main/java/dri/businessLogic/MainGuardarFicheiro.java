/*
 * Runs a four-step Swing wizard that saves the chosen remuneration forms to local files, either as
 * plain text or encrypted through ZipCipher. The caller must call init with the entity list first
 * and then GuardarFicheiro, which builds the wizard and its steps and creates the back-stack used
 * by previous. Each Next click starts run on a new thread. run acts on the current step number rId
 * and pushes the step it left onto rIdAnterior, and previous pops from that stack. In step 3 every
 * record is routed to a Euro or an Escudos file, depending on whether its declaration has a Euro
 * header. Files left with no records of their currency are then deleted, and the saved ones are
 * listed in an HTML report shown in step 4.
 */
package dri.businessLogic;

import dri.presentationLogic.GuardarFicheiroStepOne;
import dri.presentationLogic.GuardarFicheiroStepThree;
import dri.presentationLogic.GuardarFicheiroStepTwo;
import dri.presentationLogic.HTMLWriter;
import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.Wizard;
import dri.presentationLogic.tree.TreeMaker;
import dri.presentationLogic.tree.TreeRenderer;
import dri.util.ZipCipher;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds all wizard state in instance fields shared by the Swing listener callbacks and the worker
 * thread started by next.
 */
public class MainGuardarFicheiro implements Runnable{
 
  /**
   * Record separator for the encrypted output only, while the plain-text branch uses
   * BufferedWriter.newLine, which writes the platform line separator.
   */
  static final String NL = "\n";

  GuardarFicheiroStepOne ecraGuardaFicheiro;
  GuardarFicheiroStepTwo ecraDec;
  GuardarFicheiroStepThree ecraRecolheFicheiroExp;
  ReportPanel ecraRelatorio;
  // o ajudante
  Wizard GuardarFicheiro;
  /**
   * Built lazily on the first pass through step 1 and then kept, so ticks made in step 2 survive
   * going back and forward.
   */
  DefaultMutableTreeNode arvoreEntidades;
  Cursor cursor;
  /**
   * Current wizard step, 1 to 4, matching the order in which the screens are added with addStep;
   * any other value reaches the default branch of run.
   */
  int rId;
  /**
   * Stack of the steps left by each forward move, so previous can return along the path taken; it
   * stays null until GuardarFicheiro runs.
   */
  ArrayList rIdAnterior;
  /**
   * Accumulates the report HTML during step 3; previous resets it to null so a repeated save
   * starts a fresh report.
   */
  StringBuffer relatorio=null;
  String nomeFicheiroExport;
  ArrayList entidades;
  /**
   * Forms ticked in step 2, read again in step 3 to drive the export loops.
   */
  ArrayList simpleFormularios;

  /**
   * Starts at step 1 with no back-stack; the stack itself is created later in GuardarFicheiro.
   */
  public MainGuardarFicheiro(){
		rId=1;
		rIdAnterior=null;
  }

  /**
   * Must be called before step 1 runs, because a null or empty list stops the wizard there with an
   * error message.
   */
  public void init(ArrayList entidades){
		this.entidades=entidades;
  }

  /**
   * Builds a new wizard and new screens on every call, so state from an earlier run is replaced
   * except rId, arvoreEntidades and the entity list.
   */
  public void GuardarFicheiro(JFrame frame, boolean modal, boolean mostraAjudante){

	  // cria o ajudante.
		GuardarFicheiro=new Wizard(frame,modal);

		// Places the dialog 50 pixels right of and 30 pixels below the parent frame's top-left
		// corner.
		GuardarFicheiro.setLocation(frame.getLocation().x+50,frame.getLocation().y + 30);

		// A fresh back-stack, so previous after this call never sees steps from an earlier wizard.
		rIdAnterior=new ArrayList();

 		// cria os ecras
    cursor=GuardarFicheiro.getCursor();
    ecraGuardaFicheiro=new GuardarFicheiroStepOne();
		ecraDec=new GuardarFicheiroStepTwo();
		ecraRecolheFicheiroExp=new GuardarFicheiroStepThree();
		ecraRelatorio=new ReportPanel();
	   // adiciona os ecras ao ajudante
		GuardarFicheiro.addStep(ecraGuardaFicheiro,
														"Guardar ficheiro de Remunerações",
														"Permite guardar localmente o ficheiro de Remunerações."+
														"\nSeleccionar o formato pretendido.");
		GuardarFicheiro.addStep(ecraDec,
														"Folhas de Remuneração existentes na aplicação",
														"Seleccionar a(s) Folhas a guardar. Permite guardar a(s) folhas de" +
														"\nRemuneração numa forma codificada.");
		GuardarFicheiro.addStep(ecraRecolheFicheiroExp,
														"Guardar Ficheiro",
														"Atribuir o nome ao ficheiro e definir a localização.");
		GuardarFicheiro.addStep(ecraRelatorio,
														"Relatório",
														"Informação relativa ao sucesso da operação guardar ficheiro.");
	  // define o título do ajudante 
		GuardarFicheiro.setTitle("Guardar Ficheiro");
		GuardarFicheiro.setDescription("Bem vindo ao Ajudante de Exemplo",
									             "Este ajudante irá guiá-lo através do processos de exemplo que escolheu.");
		// Previous runs directly on the event thread, while Next goes through next and a worker
		// thread.
		GuardarFicheiro.setPreviousListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				previous();
			}
		} );

		GuardarFicheiro.setNextListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				next();
			}
		});

		GuardarFicheiro.setCancelListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				cancel();
			}
		});

		// Stores the original cursor so every exit path of step 3 can restore it after showing the
		// wait cursor.
		GuardarFicheiro.showWizard(mostraAjudante);
		return;
  }

  /**
   * Runs on the worker thread started by next; it dispatches on rId and, on success, records the
   * step it left and switches the wizard to the new rId.
   */
  public void run(){

		// Captured before the switch changes rId, so the value pushed onto the back-stack is the
		// step being left.
		int rIdAnt=rId;

		try{

				// Both buttons stay disabled until the finally block, which prevents a second
				// click from starting a parallel run of the same step.
				GuardarFicheiro.getPrevious().setEnabled(false);
				GuardarFicheiro.getNext().setEnabled(false);

				switch (rId){

				case 1: // escolha do formato de exportação

						// If neither format is selected, rId stays 1, yet the push and
						// changeStepTo below still run, so step 1 is shown again and a 1 is added
						// to the back-stack.
						if (ecraGuardaFicheiro.getRadExportarDeclaracao().isSelected()||
								ecraGuardaFicheiro.getRadExportarDeclaracaoZipped().isSelected()){
							
							// The return skips the push and the step change, but the finally block
							// still re-enables the buttons.
							if ((entidades==null) || (entidades.isEmpty())){
									OfflineApplication.mostraMensagem(GuardarFicheiro,"Não existe nenhuma entidade criada para poder continuar","Ocorreu um erro ...");
									return;
							}
							
								// inicializa arvores
							if (arvoreEntidades==null){
									arvoreEntidades=TreeMaker.entidadesTreeMaker(entidades,3, 0, true, true, false);
									ecraDec.setTop(arvoreEntidades);
							}

							// Example: from step 1 with a format chosen, 1 is pushed and the
							// wizard moves to step 2.
							rId=2;
						}
						rIdAnterior.add(new Integer(rIdAnt));
						GuardarFicheiro.changeStepTo(rId);
						break;

				case 2:
						
						// Moving on needs at least one ticked node and at least one form resolved
						// from the ticks; otherwise rId stays 2 and only a message is shown.
						if (arvoreEntidades!=null&&TreeRenderer.isAnyChecked(arvoreEntidades)){

								simpleFormularios=TreeRenderer.getCheckedFormularios(arvoreEntidades);
								
								if (simpleFormularios!=null&&!simpleFormularios.isEmpty()){

										System.out.print(simpleFormularios.size());
										rId = 3;
										rIdAnterior.add(new Integer(rIdAnt));
									  GuardarFicheiro.changeStepTo(rId);
								} else {
										OfflineApplication.mostraMensagem(GuardarFicheiro,"Não foi encontrada a folha de remunerações seleccionada.","Ocorreu um erro");
							}
						} else {
								OfflineApplication.mostraMensagem(GuardarFicheiro,"É necessário seleccionar uma Folha de Remunerações","Ocorreu um erro...");
						}
						break;

				case 3: // recolhe ficheiro

						// An empty name stops here before any file is touched or the cursor is
						// changed.
						nomeFicheiroExport=ecraRecolheFicheiroExp.getTxtNomeFicheiro().getText();

						if (nomeFicheiroExport == null || nomeFicheiroExport.length()==0){
							OfflineApplication.mostraMensagem(GuardarFicheiro,"É necessário seleccionar um ficheiro","Selecção de Ficheiro");
							return;
						}

						// Only the last path component is measured, so "dir/sub/folha.txt" counts
						// as 9 characters; anything longer than 42 is refused.
						int tamanhoNomeFicheiroExport=new File(nomeFicheiroExport).getName().length();
						if (tamanhoNomeFicheiroExport>42) {
							OfflineApplication.mostraMensagem(GuardarFicheiro,Mensagens.FICHEIRO_NOME_TAMANHO_INVALIDO,"Ficheiro Inválido");
							return;
						}

						File openFile = new File(nomeFicheiroExport);

						// When a directory is chosen, a slash and the value
						// Utils.devolveUltimaDirect returns for the path are appended, so the
						// output files are created inside that directory.
						if (openFile.isDirectory()){
							nomeFicheiroExport=new StringBuffer(nomeFicheiroExport).append("/").append(Utils.devolveUltimaDirect(nomeFicheiroExport)).toString();
							openFile = new File(nomeFicheiroExport);
						}
								
						// Muda o Cursor
						GuardarFicheiro.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

						// These flags record which currencies actually received sheet records;
						// they decide which output files are kept and reported after writing.
						boolean hasAnyEuro=false;
						boolean hasAnyEscudos=false;
						
						// Guarda o Ficheiro
						if (ecraGuardaFicheiro.getRadExportarDeclaracao().isSelected()){

								try{
										// Asks before overwriting when either .EUR or .PTE already
										// exists; declining restores the cursor and leaves the
										// step unchanged.
										if ((new File(new StringBuffer(nomeFicheiroExport).append(".EUR").toString()).exists() ||
											  new File(new StringBuffer(nomeFicheiroExport).append(".PTE").toString()).exists()) &&
												!OfflineApplication.mostraMensagemOpcao(GuardarFicheiro,"O ficheiro escolhido já existe e será sobreposto. Deseja continuar?","Ficheiro Existente")){
												GuardarFicheiro.setCursor(cursor);
												return;
										}
								}catch (Exception ex){
										GuardarFicheiro.setCursor(cursor);
										return;
								}

								try{

										// Both files are always created, even if only one currency
										// is present; the unused one is deleted after writing.
										BufferedWriter oStreamEUR = new BufferedWriter (new FileWriter(new StringBuffer(nomeFicheiroExport).append(".EUR").toString()));
										BufferedWriter oStreamPTE = new BufferedWriter (new FileWriter(new StringBuffer(nomeFicheiroExport).append(".PTE").toString()));

										// The R0 record always goes first in the Euro file only,
										// so .EUR is never empty but is still deleted later when
										// no form is in Euros.
										oStreamEUR.write (R0.getInstance().getRegistoCorrigido());
										oStreamEUR.newLine ();

										Folha folha;

										Declaracao declaracao;
										SimpleFormulario sf;
										Formulario form;

										boolean euro=false;

										if (simpleFormularios!=null&&simpleFormularios.size()!=0){

												ArrayList folhas,r2s;
												int l=0;

												// Each form is read read-only here, so unlike the
												// encrypted branch this branch does not mark forms
												// as exported.
												while (l<simpleFormularios.size()){

														// The currency is decided per declaration, so all
														// sheets of one form go to the same file; a form
														// whose declaration has no Euro header goes to .PTE.
														sf=(SimpleFormulario)simpleFormularios.get(l);
														//  ----------------------------------
														// atenção esta declaracao vem da memoria!!!!!
														declaracao=sf.getDeclaracao();
														//  ----------------------------------
														if (declaracao.getEuroHeader()!=null){
			 													euro=true;
																hasAnyEuro=true;
														} else {
			 													euro=false;
																hasAnyEscudos=true;
														}
			 											
														//  ----------------------------------
														// atenção esta formulario vem da memoria!!!!!
														form=declaracao.getFormulario(Declaracao.F_READONLY,sf.getIndex());
														//  ----------------------------------

														folhas = form.getFolhas();

														// For each sheet the order is header, then every R2
														// line, then trailer, and any part that is null is
														// skipped.
														for (int j=0;j<folhas.size();j++){
	
																folha = (Folha)folhas.get(j);

																if (folha.getHeader()!=null){

																		if (euro){
																				oStreamEUR.write (folha.getHeader().getRegistoCorrigido());
																				oStreamEUR.newLine ();
																		} else {
																				oStreamPTE.write (folha.getHeader().getRegistoCorrigido());
																				oStreamPTE.newLine ();
																		}
																}

																if (folha.getLinhas()!=null){

																		r2s = folha.getLinhas();

																		for (int k=0;k<r2s.size();k++){
																				if (euro) {
																						oStreamEUR.write (((R2)r2s.get(k)).getRegistoCorrigido());
																						oStreamEUR.newLine ();
																				} else {
																						oStreamPTE.write (((R2)r2s.get(k)).getRegistoCorrigido());
																						oStreamPTE.newLine ();
																				}
																		}
																}

																if (folha.getTrailer()!=null){
																		if (euro) {
																				oStreamEUR.write (folha.getTrailer().getRegistoCorrigido());
																				oStreamEUR.newLine ();
																		} else {
																				oStreamPTE.write (folha.getTrailer().getRegistoCorrigido());
																				oStreamPTE.newLine ();
																		}
																}
														}
														l++;
												}
										}

										// On an exception before this point the catch reports the
										// error and returns without the report, so the step does
										// not advance.
										oStreamPTE.close();
										oStreamEUR.close();
										
								} 
								// catch da exportação do ficheiro não cifrado
								catch (Exception ex){
												GuardarFicheiro.setCursor(cursor);
												OfflineApplication.mostraMensagem(GuardarFicheiro,"Não foi possível guardar o ficheiro","Erro ao guardar ficheiro");
												return;
								}
					}


					// Separate from the plain branch, so if both radio buttons were selected both
					// sets of files would be written in one pass.
					if (ecraGuardaFicheiro.getRadExportarDeclaracaoZipped().isSelected()){

							try{
									// Declining the overwrite uses break rather than return, which
									// leaves the switch with the cursor restored and the step
									// unchanged.
									if ((new File(new StringBuffer(nomeFicheiroExport).append("_CIF.EUR").toString()).exists() ||
										new File(new StringBuffer(nomeFicheiroExport).append("_CIF.PTE").toString()).exists())&&
										!OfflineApplication.mostraMensagemOpcao(GuardarFicheiro,"O ficheiro escolhido já existe e será sobreposto. Deseja continuar?","Ficheiro Existente")){
											GuardarFicheiro.setCursor(cursor);
											break;
									}

							}catch (Exception ex){
									GuardarFicheiro.setCursor(cursor);
									return;
							}
							try{
									// Raw file streams are wrapped by ZipCipher, and each currency
									// file gets its own magic number, the application version,
									// build and tax version, and the base file name in its header.
									FileOutputStream streamEUR=new FileOutputStream(new StringBuffer(nomeFicheiroExport).append("_CIF.EUR").toString());
									FileOutputStream streamPTE=new FileOutputStream(new StringBuffer(nomeFicheiroExport).append("_CIF.PTE").toString());

									ZipCipher zc;

									zc = new ZipCipher("Seguinte");

									OutputStream oStreamEUR = zc.zipEncryptToStream(streamEUR, Constants.MAGIC_NUMBER_EURO_M_RC4008, Constants.VERSAO_APLICACAO,
																																	Constants.BUILD, 
																																	FileOps.versaoTaxas,
																																	new File(nomeFicheiroExport).getName(),
																																	false, 
																																	false, 
																																	null, 
																																	0);
									OutputStream oStreamPTE = zc.zipEncryptToStream(streamPTE, Constants.MAGIC_NUMBER_PTE, Constants.VERSAO_APLICACAO,
																																	Constants.BUILD,
																																	FileOps.versaoTaxas,
																																	new File(nomeFicheiroExport).getName(),
																																	false, 
																																	false, 
																																	null, 
																																	0);
										
									// Records are written as bytes in the platform default
									// charset, each followed by NL, with the same ordering rules
									// as the plain-text branch.
									oStreamEUR.write (R0.getInstance().getRegistoCorrigido().getBytes());
									oStreamEUR.write (NL.getBytes());

									Folha folha;

									Declaracao declaracao;
									SimpleFormulario sf;
									Formulario form;

									boolean euro=false;

										if (simpleFormularios!=null&&simpleFormularios.size()!=0){

										ArrayList folhas,r2s;
										int l=0;

										while (l<simpleFormularios.size()){

												sf=(SimpleFormulario)simpleFormularios.get(l);
												//  ------------------------------
												// Atenção este vem da memoria
												declaracao=sf.getDeclaracao();
												//  ------------------------------
												
												if (declaracao.getEuroHeader()!=null){
			 										euro=true;
													hasAnyEuro=true;
					 							} else {
					 							euro=false;
												hasAnyEscudos=true;
												}

 												//  ----------------------------------
												// atenção esta formulario vem da memoria!!!!
												form=declaracao.getFormulario(Declaracao.F_READWRITE,sf.getIndex());
								 				//  ---------------------------------- 
												declaracao.setFormularioExported(sf.getIndex(),true);

												// Forms exported through this branch were fetched
												// read-write and flagged as exported on their
												// declaration before their sheets are written.
												folhas = form.getFolhas();

												for (int j=0;j<folhas.size();j++){
		 
														folha = (Folha)folhas.get(j);

														if (folha.getHeader()!=null){
																if (euro) {
													 					oStreamEUR.write (folha.getHeader().getRegistoCorrigido().getBytes());
													         	oStreamEUR.write (NL.getBytes());
													 			} else {
													 					oStreamPTE.write (folha.getHeader().getRegistoCorrigido().getBytes());
												           		oStreamPTE.write (NL.getBytes());
													 			}
														}

														if (folha.getLinhas()!=null){

																r2s = folha.getLinhas();

																for (int k=0;k<r2s.size();k++){
																		if (euro) {
																				oStreamEUR.write (((R2)r2s.get(k)).getRegistoCorrigido().getBytes());
																				oStreamEUR.write (NL.getBytes());
																		} else {
																				oStreamPTE.write (((R2)r2s.get(k)).getRegistoCorrigido().getBytes());
																				oStreamPTE.write (NL.getBytes());
																		}
																}
														}

														if (folha.getTrailer()!=null){
																if (euro) {
																		oStreamEUR.write (folha.getTrailer().getRegistoCorrigido().getBytes());
																		oStreamEUR.write (NL.getBytes());
																} else {
																		oStreamPTE.write (folha.getTrailer().getRegistoCorrigido().getBytes());
																		oStreamPTE.write (NL.getBytes());
																}
														}
												}
												l++;
										}
								}

								oStreamPTE.close();
								oStreamEUR.close();
							} 
							// catch da exportação do ficheiro cifrado
							catch (Exception ex){
								GuardarFicheiro.setCursor(cursor);
								OfflineApplication.mostraMensagem(GuardarFicheiro,"Não foi possível guardar o ficheiro","Erro ao guardar ficheiro");
								return;
							}
					}

					// Created only when missing, so a second successful save without going back
					// appends to the existing report.
					if (relatorio==null){
							relatorio=new StringBuffer(200);
					}

					// Keeps the file that received records for each currency and deletes the
					// other. Example: Euro forms only means _CIF.PTE is deleted and only _CIF.EUR
					// is reported.
					if (ecraGuardaFicheiro.getRadExportarDeclaracaoZipped().isSelected()){
							if (hasAnyEscudos){
									File f= new File(new StringBuffer(nomeFicheiroExport).append("_CIF.PTE").toString());
									HTMLWriter.createFileInfo(relatorio,"Foi guardado com sucesso o ficheiro (cifrado) de remunerações em Escudos:",f);
							} else {
									File file= new File(new StringBuffer(nomeFicheiroExport).append("_CIF.PTE").toString());
									file.delete();	
							}

							if (hasAnyEuro){
									File f= new File(new StringBuffer(nomeFicheiroExport).append("_CIF.EUR").toString());
									HTMLWriter.createFileInfo(relatorio,"Foi guardado com sucesso o ficheiro (cifrado) de remunerações em Euros:",f);
							} else{
									File file= new File(new StringBuffer(nomeFicheiroExport).append("_CIF.EUR").toString());
									file.delete();	
							}

					} else{

							if (hasAnyEscudos){
									File f = new File(new StringBuffer(nomeFicheiroExport).append(".PTE").toString());
									HTMLWriter.createFileInfo(relatorio,"Foi guardado com sucesso o ficheiro (texto) de remunerações em Escudos:",f);
							} else {
										File file= new File(new StringBuffer(nomeFicheiroExport).append(".PTE").toString());
		 								file.delete();	
							}	

							if (hasAnyEuro){
									File f = new File(new StringBuffer(nomeFicheiroExport).append(".EUR").toString());
									HTMLWriter.createFileInfo(relatorio,"Foi guardado com sucesso o ficheiro (texto) de remunerações em Euros:",f);
							} else{
									File file= new File(new StringBuffer(nomeFicheiroExport).append(".EUR").toString());
									file.delete();	
							}	
					}
					// The cursor is restored and the report filled before moving to step 4, so the
					// report screen shows the messages just built.
					GuardarFicheiro.setCursor(cursor);
					mostraRelatorio();
					rId=4;
					rIdAnterior.add (new Integer(rIdAnt));
					GuardarFicheiro.changeStepTo(rId);
					break;
			
					
			case 4:

					// Finishing saves the show-help checkbox state to the properties and then
					// hides the wizard; a save failure is reported, but the wizard still closes.
					FileOps.showHelpImportExport = GuardarFicheiro.getShowHelp().isSelected();

					try {
							FileOps.saveProperties();
					} catch (Exception ex) {
							OfflineApplication.mostraMensagem(GuardarFicheiro,"Não foi possível guardar a base de dados","Ocorreu um erro...");
					}

					GuardarFicheiro.hide();
					break;

			default: 
					
					// Reached only if rId holds a value outside 1 to 4.
					OfflineApplication.mostraMensagem(GuardarFicheiro,"Erro inesperado\n","Ocorreu um erro...");
					GuardarFicheiro.hide();
					break;
			}

		} catch (Exception ex){

			// os botões são reactivados no finally

		} finally {
			// Runs on every path, including early returns and exceptions swallowed by the catch
			// above, so the buttons are never left disabled.
			GuardarFicheiro.getPrevious().setEnabled(true);
			GuardarFicheiro.getNext().setEnabled(true);
		}
	}
  /**
   * Progride para o próximo passo
   */
  private void next(){
		// Returns at once; the step work finishes later on the worker thread, so nothing here can
		// depend on its outcome.
		new Thread(this).start();
		System.out.print("Acabou thread    ");
  }


  /**
   * Volta ao passo anterior
   */
  public void previous (){
		// Example: after steps 1, 2 and 3 the stack holds [1, 2, 3]; from step 4 this pops 3, and
		// the report is cleared for the next save.
		if (!rIdAnterior.isEmpty()){  
				rId=((Integer)rIdAnterior.remove(rIdAnterior.size()-1)).intValue();
				relatorio=null;
		}else{
				// An empty stack falls back to step 1 rather than staying on the current step.
				rId=1;
		} 

		GuardarFicheiro.changeStepTo (rId);
  }
		
  /**
   * Cancela a operação
   */
  public void cancel (){
	      // Guarda a nova base de dados
      FileOps.showHelpImportExport = GuardarFicheiro.getShowHelp().isSelected();
      // Like finishing in step 4, cancelling stores the show-help preference and hides the wizard
      // even if saving the properties fails.
      try {
	    	FileOps.saveProperties();
      } catch (Exception ex) {
	    	OfflineApplication.mostraMensagem(GuardarFicheiro,"Não foi possível guardar a base de dados","Ocorreu um erro...");
      }
      GuardarFicheiro.hide();
   }

  /**
   * Returns true only for an explicit Yes; No or closing the dialog both return false.
   */
  public boolean verificaSairguardar (){
	
  	  // Verificar se deseja guardar
	  if (JOptionPane.showConfirmDialog (GuardarFicheiro,"Deseja guardar as alterações efectuadas?","Guardar alterações...",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
	      return true;
	  return false;
  }
  
  private void mostraRelatorio(){

		ecraRelatorio.clear();
		ecraRelatorio.setPrintTitle("Relatório de gravação de ficheiro");
		// relatorio is never null here because step 3 creates it just before calling this method.
		ecraRelatorio.addMessage(relatorio.toString());

	}
}
