package dri.businessLogic;

import dri.presentationLogic.CriarFolhaStepFive;
import dri.presentationLogic.CriarFolhaStepFour;
import dri.presentationLogic.CriarFolhaStepOne;
import dri.presentationLogic.CriarFolhaStepThree;
import dri.presentationLogic.CriarFolhaStepTwo;
import dri.presentationLogic.DialogEditarLinha;
import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.TaxElement;
import dri.presentationLogic.Wizard;
import dri.presentationLogic.table.ModeloTabela;
import dri.presentationLogic.tree.TreeMaker;
import dri.presentationLogic.tree.TreeRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Drives the six-step wizard that creates a pay sheet: step 1 picks the method, steps 2 and 3 pick
 * an entity or an existing sheet, step 4 sets the reference month and rate, step 5 edits the rows
 * and step 6 saves.
 */
public class MainCriarFolha {
	
  static final String NL = "\n";
  
  
  CriarFolhaStepOne       	ecraEscolhaMetodoCriacao;
  CriarFolhaStepTwo             	ecraSeleccaoEnt;
  CriarFolhaStepThree 	ecraSeleccaoDecExistente;
  CriarFolhaStepFour           ecraMesRefTaxa;
  CriarFolhaStepFive          	ecraRemun;
  ReportPanel				ecraRelatorio;
  
  Float taxaAnterior = null;
  ArrayList entidades;
  ArrayList errosBusiness;
  DefaultMutableTreeNode arvoreEntidades;
  
  
  Formulario formulario = null;
  
  Declaracao declaracaoSeleccionada = null;
  Entidade entidadeSeleccionada = null;
  boolean criarNovo = false;
  boolean vemDoTres = false;
  boolean comBaseNoutra = false;
  
  Wizard criarFolha;
  
  
  StringBuffer relatorio5;
  
  /**
   * Current step number, 1 to 6. It matches the order in which the screens are added to the
   * wizard, so changeStepTo(rId) shows the right screen.
   */
  int rId = 1;
  /**
   * Stack of the steps the user came from. next() pushes the old rId before it moves on, and
   * previous() pops it, so Back retraces the real path, for example 1, 3, 4 and not 3, 2, 1.
   */
  ArrayList rIdAnterior = null;
  
  
  ModeloTabela tabelaEntidades;
  ModeloTabela tabelaFormulario;
  
  
  Float taxa = null;
  
  Calendar mesReferenciaDeclaracaoSeleccionada;
  
  Calendar dataRef;
  String contribuinte;
  
  /**
   * Month text kept when the user goes back to step 4. On the next pass through step 4 it is
   * compared with the new month, to know whether the rows already entered must be dropped.
   */
  String mesAnterior = null;
  
  boolean jaExisteDeclaracao = false;
  boolean jaExisteFormulario = false;
  boolean jaExisteFolha = false;
  /**
   * Value taken from getNextVia for an existing form with the same rate. It stays 0 when there is
   * no such declaration or form, and it is handed to the new form in step 5.
   */
  private int via = 0;
  
  public MainCriarFolha() {
  	super();
  	formulario = null;
  	entidadeSeleccionada = null;
  }
  
  public void init(ArrayList entidades) {
  	this.entidades = entidades;
  }
  
  /**
   *
   * Método principal: Executa o Ajudante
   * @param modal
   * @param mostraAjudante
   *
   */
	public void criarFolha(JFrame frame, boolean modal, boolean mostraAjudante) {
		
	 	criarFolha = new Wizard(frame,modal);
	 	criarFolha.setLocation(frame.getLocation().x+50,frame.getLocation().y+30);
	 	// rId and the history are reset on each call, so reusing this object starts a new run at
	 	// step 1 with no stale Back path.
	 	rId = 1;
		rIdAnterior = new ArrayList();
		tabelaEntidades = null;
		arvoreEntidades = null;
	
		/* Step um - Escolher o método de criação
		 * 	- Criar nova folha para uma entidade
		 * 	- Criar nova folha para uma entidade tendo por base uma declaração
		 * 		  já existente na aplicação
		 * */
		ecraEscolhaMetodoCriacao = new CriarFolhaStepOne();

		/***********************************************************************
		 * Se opção base nova folha é chamado ecra onde nos e apresentado
		 * a lista de entidades para podermos escolher a que queremos introduzir uma nova.
		 *
		 * Se for com base numa nova declaração então chama o ecra que apresenta
		 * uma arvore com lista de entidades e respectiva folhas.
		 ***********************************************************************/
		ecraSeleccaoEnt = new CriarFolhaStepTwo();
		ecraSeleccaoDecExistente = new CriarFolhaStepThree();
		ecraMesRefTaxa = new CriarFolhaStepFour();
		ecraRemun = new CriarFolhaStepFive(criarFolha);
		// The order of addStep calls sets the step numbers that rId uses. Reordering them breaks
		// every changeStepTo(rId).
		ecraRemun.setCriar(true);
		ecraRelatorio = new ReportPanel();
	
	
		criarFolha.addStep(ecraEscolhaMetodoCriacao,"Criação de folha de remunerações","Escolher o método de criação.");
		criarFolha.addStep(ecraSeleccaoEnt,"Tabela de Entidades","Seleccionar a entidade para a qual pretende criar a Folha de Remunerações.");
		criarFolha.addStep(ecraSeleccaoDecExistente,"Folha de remunerações existentes na aplicação","Seleccionar a Folha de Remunerações a usar como base à nova folha a criar.");
		criarFolha.addStep(ecraMesRefTaxa,"Dados do mês de referência e Taxa da Folha de Remunerações","Inserir os dados relativos ao mês de referência e taxa da\n"+"folha de remunerações.");
		criarFolha.addStep(ecraRemun,"Tabela de Pessoas Singulares","Adicionar a(s) Pessoa(s) Singular(es) à Entidade associando-o(s) ao(s) Estabelecimento(s).");
		criarFolha.addStep(ecraRelatorio,"Relatório de criação de Folha de Remunerações","Resumo de dados de caracterização da folha de remunerações criada.");
		criarFolha.setTitle("Criar Folha de Remunerações");
		criarFolha.setDescription("Bem vindo ao Ajudante de Exemplo","Este ajudante irá guiá-lo através do processos de exemplo que escolheu.");
	
		
		
		
		criarFolha.setPreviousListener(new ActionListener() {
															public void actionPerformed(ActionEvent evt) {
																previous();
														 	}
	  														});
	
		criarFolha.setNextListener(new ActionListener() {
														public void actionPerformed(ActionEvent evt) {
																next();
														}
														});
	
		criarFolha.setCancelListener(new ActionListener() {
														public void actionPerformed(ActionEvent evt) {
																cancel();
														}
														});
	
	
    
		criarFolha.showWizard(mostraAjudante);
  
  }
  
	/**
	 * 
	 * Funçao executada no botâo Next de cada step do Ajudante.
	 * 
	 *
	 */
	private void next() {
		// The history records the step this press started from, even though rId changes below.
		int rIdAnt = rId;
	
		switch (rId){
			
			case 1 : {
						// Ecrã Escolha do Método de Criação de Folha de Remunerações
						// Avançar para o ecrã da escolha da entidade para a qual vai ser criada
						// a folha de remunerações ou avançar direcamente para o preenchimento das
						// folhas com base numa Declaração que já existe na aplicação e editar esses
						// valores já existentes dentro da Declaração.
						
						
						if (ecraEscolhaMetodoCriacao.getRadCriarNovo().isSelected()) {
				
							//	Opção deste rádio: Criar folha nova para uma entidade nova.
							
							//	Se a última opção desse rádio era de criar através já de uma
							//  declaração da base de dados então remover todas as remunerações
							//  já editadas antes de voltar a avançar para esta opção
							//  rádio.
							if (criarNovo == false){
								// Cleared so that step 4 does not reload rows from the existing
								// sheet on this path.
								vemDoTres = false;	
								if (ecraRemun.getTableContent().getRowCount() != 0){
									if (JOptionPane.showConfirmDialog(criarFolha, "Vai alterar o modo de criação. Se continuar, as remunerações até então introduzidas serão perdidas. Deseja continuar ?", "Alerta...", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
											while (ecraRemun.getTableContent().getRowCount() != 0) {
												ecraRemun.getTableContent().removeRow(0);
											}
									}else{
										// Se o utilizador não quer perder as remunerações
										// introduzidas, não é para acontecer nada.
										
										break;
									}
								}
							}
							
							criarNovo = true;	// Variável a indicar que foi auto-seleccionada a opção: Criar nova folha para
												// uma nova entidade.
							
							
							try {
						
								// Enquanto vamos tentando criar a tabela das entidades.
								// Se existe alguma coisa a dar erro (ex: Aplicação de entidades não existir)
								// o sistema entra no catch (ex).
								
								if (entidades == null || entidades.isEmpty()){
									OfflineApplication.mostraMensagem(criarFolha,"Não existe nenhuma entidade criada para poder continuar","Ocorreu um erro ...");
									break;
								}
									
								// The entity table is filled only once per wizard. Later passes
								// through step 1 reuse it, so entities added in the meantime do
								// not show.
								if (tabelaEntidades == null){
									tabelaEntidades = ecraSeleccaoEnt.getTableContent();
									int pos;
									Entidade ent;
								
									for (int i = 0; i < entidades.size(); i++) {
										ent = (Entidade)entidades.get(i);
										pos = tabelaEntidades.getRowCount();
											
										// Null entries in the list are skipped, not shown as empty
										// rows.
										if (ent != null)
											tabelaEntidades.insertRow(pos, new Object []{ent.getNissEE(), ent.getNif(), ent.getNome(), ent.getRazaoSocial(), null});
									
								    	}
								}
					    			
								// "comBaseNoutra" é uma variável global sempre que tem valor "true" significa
								// que o utilizador está a tentar criar uma folha de remunerações tendo por base 
								// uma que já exista na aplicação.
								comBaseNoutra = false;
					    		
					    		
					    		// Only reached when nothing above broke out, so an error keeps the
					    		// wizard on step 1 and keeps the history unchanged.
					    		rId = 2;		// ->>> Vou tentar avançar para a página 2
							}	catch (Exception ex) {
									ex.printStackTrace();
									OfflineApplication.mostraMensagem(criarFolha,ex.getMessage(),"Ocorreu um erro ...");
									break;
							}
				
						}
				
						else {
							// The mirror of the check above, for the switch from "new" to "based
							// on another".
							if (criarNovo == true && ecraRemun.getTableContent().getRowCount() != 0){
								if (JOptionPane.showConfirmDialog(criarFolha, "Vai alterar o modo de criação. Se continuar, as remunerações até então introduzidas serão perdidas. Deseja continuar ?", "Alerta...", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
									while (ecraRemun.getTableContent().getRowCount() != 0) {
										ecraRemun.getTableContent().removeRow(0);
									}
								}else{
									// Se o utilizador não quer perder as remunerações
									// introduzidas, não é para acontecer nada.
									
									break;
								}
							}
							criarNovo = false;	// Variável a indicar que foi auto-seleccionada a opção: Criar nova folha
												// tendo por base uma já existente.
							
							
								
								if (entidades == null || entidades.isEmpty()){
									OfflineApplication.mostraMensagem(criarFolha,"Não existe nenhuma entidade criada para poder continuar","Ocorreu um erro ...");
									break;
								}
								
				    			// Like the entity table, the tree is built once and then reused.
				    			if (arvoreEntidades == null) {

				    				// Criar a árvore das entidades com as respectivas folhas.
				    				arvoreEntidades = TreeMaker.entidadesTreeMaker(entidades, 3, 2, false);
				    				ecraSeleccaoDecExistente.setTop(arvoreEntidades);
				    			}
				    			
				    			// "comBaseNoutra" é uma variável global sempre que tem valor "true" significa
								// que o utilizador está a tentar criar uma folha de remunerações tendo por base 
								// uma que já exista na aplicação.
				    			comBaseNoutra = true;
				    			
				    			rId = 3;		// ->>> Vou tentar avançar para a página 3
			    			
					    
						}
						// Guardo dentro do arraylist da Classe o valor "1"
						// Significa que se o utilizador pedir para voltar atrás
						// e avançar a partir do passo um temos que voltar para a página
						// inicial. 
						// Neste caso a página inicial é a parte
						// do programa onde é seleccionado qual o próximo ecrã, pois é nessa
						// altura que vamos decidir em que parte da aplicação vamos avança.
						// Criar nova folha ou criar nova folha tendo por base qualquer coisa
						// que já existe na aplicação.
				    	
						rIdAnterior.add(new Integer(rIdAnt));
						criarFolha.changeStepTo(rId);
					
				break;
			}//end case 1
			
			case 2 : {

				// Ecrã da Escolha da entidade para a
				// qual vamos adicionar uma nova folha de remunerações.
				// Obter entidade seleccionada
				
				if (tabelaEntidades == null)
					break;
				
				// -1 means no row is selected, and the press is then ignored.
				int seleccao = ecraSeleccaoEnt.getTblPrincipal().getSelectedRow();
				
				if (seleccao == -1)
					break;
				
				try{
				
					// Column 0 holds the NISS as a BigInteger. The matching entity is looked up by
					// NISS, and the last match wins. If the lookup fails, the step does not
					// advance.
					BigInteger niss = (BigInteger)ecraSeleccaoEnt.getTblPrincipal().getModel().getValueAt(seleccao, 0);
					for (int i = 0; i< entidades.size(); i++) {
						if (((Entidade)entidades.get(i)).getNissEE().equals(niss)) {
							entidadeSeleccionada = (Entidade)entidades.get(i);
						}
					}
				} catch (Exception ex) {
					break;
				}
    		
				
				// Inicializar ecrã seguinte
    		
				rId = 4;	// ->>> Vou tentar avançar para a página 4
    			
				
    			// Se o metodo de criaçao é Criar Novo então a lista das taxas e
				// a do contribuinte não está bloqueada o que significa que 
				// o utilizador poderá alterar o calculo referente ao mês e à taxa
				// Então na página 4 activamos as comboboxes da Taxa.
			
				ecraMesRefTaxa.init(entidadeSeleccionada);
				// The rate can be chosen only on the "new" path. Step 3 locks it to the rate of
				// the base form.
				ecraMesRefTaxa.getComboTaxa().setEnabled(true);
				
				// Guardo dentro do arraylist da Classe o valor "2"
				// Significa que se o utilizador pedir para voltar atras e
				// avançar a partir do segundo passo temos que voltar para a página
				// dois. Neste caso a página dois é a parte do programa onde
				// escolher para qual Entidade pretendemos criar uma nova folha de
				// remunerações.
				
				rIdAnterior.add(new Integer(rIdAnt));
				
				criarFolha.changeStepTo(rId);
				
				break;
			}
			
			case 3 : {
				// Ecrã da Escolha da declaração existente na base de
				// dados para a qual vamos adicionar uma nova folha de remunerações.
				// Obter Declaração seleccionada
				
				if (arvoreEntidades != null && TreeRenderer.isAnyChecked(arvoreEntidades)) {
					
					// Only one checked tree node is read. It must be a SimpleFormulario, or the
					// cast throws.
					SimpleFormulario sf =  (SimpleFormulario)TreeRenderer.getObjectChecked(arvoreEntidades);
					
					declaracaoSeleccionada = sf.getDeclaracao();
					mesReferenciaDeclaracaoSeleccionada = declaracaoSeleccionada.getMesReferencia();
					formulario = declaracaoSeleccionada.getFormulario(Declaracao.F_READONLY, sf.getIndex());
					entidadeSeleccionada = declaracaoSeleccionada.getEntidade();
					
					// Without the base form there is nothing to copy, so the wizard stays on step
					// 3.
					if(formulario == null)
						break;
					
					SimpleDateFormat sdf = new SimpleDateFormat ("yyyy/MM");
					String data =  sdf.format(declaracaoSeleccionada.getMesReferencia().getTime());
					
					ecraMesRefTaxa.getTxtMesRef().setText(data);
					
					ecraMesRefTaxa.refresh();
					
					ecraMesRefTaxa.setSelectedItem(formulario.getTaxa());
					// The rate is fixed to the base form's rate. Step 4 then compares it with
					// taxaAnterior to detect a change.
					ecraMesRefTaxa.getComboTaxa().setEnabled(false);
		    		
					// Tells step 4 to copy the base form's rows into the table on the next
					// advance.
					vemDoTres = true;
		    				    		
					// Cleared so that step 4 does not treat the prefilled month as a change made
					// by the user and ask about dropping rows.
					mesAnterior = null;
		    		
					// init runs after the month and rate are set. If init resets those fields, the
					// values set above are lost.
					ecraMesRefTaxa.init(entidadeSeleccionada);
		    		
					// Ao criar uma nova folha com base
					// já numa declaração existente que possa ser que
					// tenha mais que o seu estabelecimento.
					// Ver se o seguinte campo que existe na tabela das Folhas
					// (e que é escolhido no ecrã) já vem preenchido
					
					Folha fol = (Folha)formulario.getFolhas().get(0);
					String codEstabelecimento = fol.getHeader().getCodEstab();
					
					System.out.println("Estabelecimento:" + codEstabelecimento);
					
					ecraMesRefTaxa.getComboContribuinte().setSelectedItem(codEstabelecimento);
					
					
						//Inicializar ecrã seguinte
					rId = 4;
		   			//Guardar passo anterior para poder voltar atrás
					rIdAnterior.add(new Integer(rIdAnt));
					criarFolha.changeStepTo(rId);
				}
				break;
			}// end case 3
			
			case 4: {
		
				// Ecrã onde se define a taxa do mês de referência
				try{
					
					// An empty month is rejected before validaEcra and before parsing it as
					// yyyy/MM.
					if(ecraMesRefTaxa.getTxtMesRef().getText().length()==0){
						OfflineApplication.mostraMensagem(criarFolha, "Preencha todos campos", "Campos Obrigatórios...");
						break;
					}

					contribuinte = (String) ecraMesRefTaxa.getComboContribuinte().getSelectedItem();
					
					String msg = null;
					if ((msg = ecraMesRefTaxa.validaEcra()) != null) {
						OfflineApplication.mostraMensagem(criarFolha, msg, "Campos Obrigatórios...");
						break;
					}
				
		    			dataRef = Utils.stringToDate(ecraMesRefTaxa.getTxtMesRef().getText(),"yyyy/MM");
					
		    			
		    			// Rows are dropped only when the month really changed since the user last
		    			// left this step. mesAnterior is null on a first pass, so nothing is asked
		    			// then.
		    			if (ecraRemun.getTableContent() != null && ecraRemun.getTableContent().getRowCount() != 0 && mesAnterior != null &&  !mesAnterior.equals(ecraMesRefTaxa.getTxtMesRef().getText())){
		    				if (JOptionPane.showConfirmDialog(criarFolha, "O Mês Referência foi alterado. Se continuar, as remunerações até então introduzidas ou alteradas serão perdidas. Deseja continuar ?", "Alerta...", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
							while (ecraRemun.getTableContent().getRowCount() != 0) {
								ecraRemun.getTableContent().removeRow(0);
							}
		    				}else{
							// Se o utilizador não quer perder as remunerações
							// introduzidas, repõe-se o mês anterior.
				    			ecraMesRefTaxa.getTxtMesRef().setText(mesAnterior);
							break;
		    				}
		    			}
		    			
		    			taxa = ecraMesRefTaxa.getSelectedTax();
	
		    			// The flags are recomputed on every pass, because the month or rate may
		    			// have changed since the last one.
		    			jaExisteDeclaracao = false;
		    			jaExisteFormulario = false;
		    			jaExisteFolha = false; 

		    			/*
		    			 * True, caso o formulário exista e já exista uma folha correspondente
		    			 * ao mesmo estabelecimento
		    			 */

		    			for (int i=0; i<entidadeSeleccionada.getDeclaracoes().size() && jaExisteDeclaracao==false; i++){
		    				declaracaoSeleccionada =(Declaracao) entidadeSeleccionada.getDeclaracoes().get(i);
		    				// Dates are compared at month level (Utils.compareDate with 1), so any
		    				// day within the same month matches.
		    				if (Utils.compareDate(declaracaoSeleccionada.getMesReferencia(), dataRef, 1) == 0){
		    					jaExisteDeclaracao = true;
		    				}
		    			}
		    			via = 0;
		    			if (jaExisteDeclaracao){
		    				for (int i=0; i<declaracaoSeleccionada.getFormulariosListSize() && jaExisteFormulario==false; i++){
		    					//Verificar se existe formulário para a taxa pretendida e se existe já folha para o estabelecimento seleccionado
		    					if (declaracaoSeleccionada.getTaxa(i).equals(taxa)){
		    						via = declaracaoSeleccionada.getNextVia(i);
		    						jaExisteFormulario = true;
		    						
		    						Formulario formCorrente = declaracaoSeleccionada.getFormulario(Declaracao.F_READONLY, i);
		    						ArrayList folhasCorrente = formCorrente.getFolhas();
			    					// The contributor text must parse as a Short, or the catch
			    					// below shows the NumberFormatException message.
			    					Short contribuinteShort = Short.valueOf(contribuinte);
		    						for (int j=0; j<folhasCorrente.size(); j++){
		    							Folha folhaCorrente = (Folha) folhasCorrente.get(j);
		    							if (contribuinteShort.equals(Short.valueOf((folhaCorrente.getCodEstabelecimento().toString())))){
		    								jaExisteFolha = true;
		    							}
		    						}
		    					}
		    				}
		    			}
		    			
		    			// Se por algum caso já exista folha para a data e
		    			// taxa seleccionadas.
		    			// Com esta operação evitamos a duplicação da
		    			// criação de folhas para a mesma data e com
		    			// a mesma taxa.
						
		    			if (jaExisteFolha) {
		    				// A sheet for the same month, rate and establishment counts as a
		    				// duplicate. The user may go on to create a complementary declaration.
		    				// Otherwise the wizard stays on step 4.
		    				boolean opcao = OfflineApplication.mostraMensagemOpcao(criarFolha, "Já existe uma Declaração para o mês de referência indicado, \n" +
		    										"com a mesma taxa.\n" +
		    										"Pretende criar uma declaração complementar?", "Duplicação de Declaração...");
		    			
		    				if (!opcao)
		    					break;
		    			}
		    			
		    			ecraRemun.init(entidadeSeleccionada, dataRef, ecraMesRefTaxa.getSelectedTax(), (String) ecraMesRefTaxa.getComboContribuinte().getSelectedItem());
						
						// Rows are copied from the base form only when the previous step was 3.
						// The copy happens on the first arrival, or again when the rate differs
						// from the one last used. It replaces any rows already in the table.
						if(((Integer)rIdAnterior.get(rIdAnterior.size()-1)).intValue() == 3 && formulario != null &&
								(vemDoTres || (taxaAnterior != null && !((TaxElement) ecraMesRefTaxa.getComboTaxa().getSelectedItem()).getValue().equals(taxaAnterior)))){
							vemDoTres = false;
							taxaAnterior = ((TaxElement) ecraMesRefTaxa.getComboTaxa().getSelectedItem()).getValue();
							boolean euro = entidadeSeleccionada.getMoeda().equals("EUR");
							
							while (ecraRemun.getTableContent().getRowCount() != 0){
								ecraRemun.getTableContent().removeRow(0);
							}
							
							ArrayList linhas = FormularioVsLinhas.getLinhas(formulario, euro, true);
							tabelaFormulario = ecraRemun.getTableContent();
							
							boolean isCaminhoFerro = Natureza.isCaminhoFerro((String) ecraMesRefTaxa.getComboContribuinte().getSelectedItem());
							
							for (int i=0; i<linhas.size(); i++){
								// Only lines whose column-4 month equals the base declaration's
								// month are copied, and they are re-dated to the new month. Lines
								// for other months are left out.
								if (Utils.compareDate(this.mesReferenciaDeclaracaoSeleccionada, Utils.stringToDate((String)((Object[])linhas.get(i))[4],"yyyy/MM"), 1) == 0){
									((Object[])linhas.get(i))[4] = ecraMesRefTaxa.getTxtMesRef().getText();
									if (isCaminhoFerro){
										tabelaFormulario.addRow((Object[])linhas.get(i));
									}else{
										// Unless the contributor is a railway one
										// (isCaminhoFerro), lines of types " 1", " 8" and " 9" are
										// not copied. The leading space is part of the stored
										// code.
										if (!((Object[])linhas.get(i))[5].equals(" 1") && !((Object[])linhas.get(i))[5].equals(" 8") && !((Object[])linhas.get(i))[5].equals(" 9")){
											tabelaFormulario.addRow((Object[])linhas.get(i));
										}
									}
								}
							}
						}
			    		
		    			tabelaFormulario = ecraRemun.getTableContent();

		    			int sizeTab = tabelaFormulario.getRowCount();
		    			// On the "new" path every row gets the chosen contributor in column 3. On
		    			// the "based on another" path, rows keep their own value.
		    			for (int i = 0; i < sizeTab && !comBaseNoutra; i++){
		    				tabelaFormulario.setValueAt(contribuinte, i, 3);
		    			}
		    			
		    			rId = 5;		// ->>> Vou tentar avançar para a página 5
						//Guardar passo anterior para poder voltar atrás
						rIdAnterior.add(new Integer(rIdAnt));
						
						criarFolha.changeStepTo(rId);
	    		
	    		} catch(Exception ex) {
	    			ex.printStackTrace();
	    			OfflineApplication.mostraMensagem(criarFolha,ex.getMessage(),"Ocorreu um erro ...");
	    			break;
	    		}
				break;
			}
			
			case 5:  {
				// Ecrã onde encontra a tabela para a colocar informação 
				// sobre as remunerações
			
				// Não é possível avançar sem antes
				// inserir algo na tabela de remunerações

				tabelaFormulario = ecraRemun.getTableContent();
				// An empty table blocks the step. At least one row is needed to build a form.
				if (tabelaFormulario.getRowCount() == 0) {
					OfflineApplication.mostraMensagem(criarFolha,"É necessário inserir pelo menos um registo","Ocorreu um erro...");
					break;
				}
				
				ArrayList linhas = new ArrayList();
				int size = tabelaFormulario.getRowCount();
	    		
				Vector v;
				int val = DialogEditarLinha.VALIDACAO_OK;
				// The loop stops at the first row that fails validation. Only rows taken from
				// another sheet are validated here.
				for (int i = 0; i < size && val == DialogEditarLinha.VALIDACAO_OK; i++) {
					
    				v = tabelaFormulario.getDataVector().elementAt(i);
					
    				if (comBaseNoutra) {
						
    					// A NISS made only of zeros is rejected before the full validation.
    					if ("00000000000".equals(tabelaFormulario.getValueAt(i, 0).toString())){
    						val = DialogEditarLinha.VALIDACAO_ERRO_NISS_ZERO;
    					}else{
						
    						// The sign in column 6 ("+" or not) is applied to both amounts. For
    						// example, "-" with 100,00 in column 8 gives -100.0 after the currency
    						// text is removed.
    						val = DialogEditarLinha.validateExistingLine(
	    						entidadeSeleccionada, 
			    				//Entidade
			    				tabelaFormulario.getValueAt(i, 0).toString(),
			    				//NISS
			    				tabelaFormulario.getValueAt(i, 2).toString(),
			    				//Dias Trabalhados
			    				dataRef, 
					    		//Mês referência
			    				tabelaFormulario.getValueAt(i, 4).toString(),
			    				//Mês referência da linha
			    				tabelaFormulario.getValueAt(i, 5).toString(),
			    				//Tipo de remuneração
			    				tabelaFormulario.getValueAt(i, 6).toString().equals("+") ? new Float(Utils.removeCurrency(tabelaFormulario.getValueAt(i, 8).toString())) : new Float("-" + Utils.removeCurrency(tabelaFormulario.getValueAt(i, 8).toString())),
			    				//Remuneração Base, com o sinal da coluna 6
			    				tabelaFormulario.getValueAt(i, 6).toString().equals("+") ? new Float(tabelaFormulario.getValueAt(i, 7).toString()) : new Float("-" + tabelaFormulario.getValueAt(i, 7).toString()),
			    				//Remuneração Mensal
			    				taxa,
			    				//Taxa
			    				tabelaFormulario.getValueAt(i, 3).toString(),
			    				//Regime remuneratório
			    				-1,
			    				//Linha original
			    				tabelaFormulario.getValueAt(i, 1).toString());
    					}
    					
    					// The row being checked is selected, so when the check fails the user sees
    					// which row it was.
    					ecraRemun.selectRow(i);    					

    				} 
    				
    				//Para poder usar o método que recebe um valor em ArrayList tenho de
    				//mandar o conteúdo de v com v.toArray()
    				linhas.add(v.toArray());
    				
				}
    			
				// Any failure stops the step on the table, with the first failing row still
				// selected.
				if (val == DialogEditarLinha.VALIDACAO_ERRO) {
					OfflineApplication.mostraMensagem(criarFolha, Mensagens.LINHA_REMUNERACA_EXISTENTE, "Validação...");
					break;
					
				} else if (val == DialogEditarLinha.VALIDACAO_ERRO_DIAS){
					OfflineApplication.mostraMensagem(criarFolha, Mensagens.LINHA_REMUNERACA_EXISTENTE_DIAS, "Validação...");
					break;

				} else if (val == DialogEditarLinha.VALIDACAO_ERRO_NISS_ZERO){
					OfflineApplication.mostraMensagem(criarFolha, Mensagens.LINHA_REMUNERACA_NISS_ZEROS, "Validação...");
					break;
					
				}
	    		
				// The new form is built only from rows that passed validation, using the rate and
				// via found in step 4.
				formulario = FormularioVsLinhas.getFormulario(linhas, taxa, ecraMesRefTaxa.getTxtMesRef().getText(), entidadeSeleccionada.getRazaoSocial(), "00", entidadeSeleccionada.getMoeda().equals("EUR"), entidadeSeleccionada.getNissEE().toString(), entidadeSeleccionada.getNif().toString(), via);

	   			// Imprimir relatório
	   			
				relatorio5 = new StringBuffer();
				mostraRelatorio();
	   			 
				rId = 6;		// ->>> Vou tentar avançar para a página 6
				
				//Guardar passo anterior para poder voltar atrás
				rIdAnterior.add(new Integer(rIdAnt));

				criarFolha.changeStepTo(rId);
				break;
		}
		
		case 6: {
			// Ecrã Onde guarda finaliza a introdução dos dados
			
			// Verificar se a declaração existe:
			// se existir o formulário é adicionado a essa declaração,
			// se não existir então tem de ser criada uma nova
			// declaração com o novo formulário.
			
			if(verificaSairguardar())
			{
				// The form joins the declaration for the same month only when step 4 found one.
				// Otherwise a new declaration is created and added to the entity.
				if (declaracaoSeleccionada != null && jaExisteDeclaracao) {
					
					//Declaração já existe para o mês de referência
					declaracaoSeleccionada.addFormulario(formulario);
					formulario.setDeclaracao(declaracaoSeleccionada);
			
				} else {
			
					Declaracao decl = new Declaracao(dataRef, "Remunerações do mês " + Utils.dateToString(dataRef, "yyyy/MM"), entidadeSeleccionada);
					decl.addFormulario(formulario);
					formulario.setDeclaracao(decl);
					
					if (entidadeSeleccionada.getMoeda().equals("EUR")) {
						// A euro entity's new declaration gets the euro header from R0.
						// Declarations in other currencies get none.
						decl.setEuroHeader(R0.getInstance());
					}	
					
					entidadeSeleccionada.getDeclaracoes().add(decl);
				}
				
				// The "show help" choice is saved, even when saving the data later fails.
				FileOps.showHelperCriarFormulario = criarFolha.getShowHelp().isSelected();
	    			
				try {
	    				
					FileOps.saveProperties();
					// All entities are saved, not only the changed one. If saving fails, the
					// in-memory changes stay and the wizard still closes.
					FileOps.save(entidades);
					
				} catch (Exception ex) {
					
					OfflineApplication.mostraMensagem(criarFolha,"Não foi possível guardar a base de dados","Ocorreu um erro...");
					
				}
				criarFolha.hide();
			
			}//Fim do  if  Quando o utilizador faz guardar
			//e não é efectuado o cancel
			break;
		}//Fim do case 6

		default : {
			OfflineApplication.mostraMensagem(criarFolha

	    		,"Erro inesperado\n","Ocorreu um erro...");
			criarFolha.hide();
			break;
		}

		}// fim do Switch
	}// Fim do metodo next
  
  /**
   * Método a ser executado no botão Previous.
   */
  public void previous() {
  	// Para cada um dos passos do ajudante ao avançar o programa
  	// guarda no arraylist dentro da classe
  	// o valor numérico do anterior, tendo isto
  	// conseguimos controlar bem quando o utilizador estiver 
  	// no segundo passo (avançou a partir do primeiro) e seguidamente 
  	// pedir Prev o programa necessita de saber que deve
  	// voltar atrás e colocar o valor 1 na variável que 
  	// controla o passo da aplicação
  	//rId -> variável global que controla o passo da aplicação
  	
  	if (!rIdAnterior.isEmpty()) {
  		// Popping the history also decides what must be cleared on the screen being returned to.
  		rId = ((Integer)rIdAnterior.remove(rIdAnterior.size()-1)).intValue();
		
  		// On the way back to entity selection, whatever was picked later is forgotten.
  		if(rId == 2) {
  			
  			entidadeSeleccionada = null;
  			declaracaoSeleccionada = null;
  			formulario = null;
  			
  		}
  		
  		// Going back to the tree drops the edited rows, the month and the rates. If the user
  		// refuses, the popped 3 is pushed back and the step does not change.
  		if  (rId==3) {
  			if (JOptionPane.showConfirmDialog(criarFolha, "Se voltar ao ecrã anterior todas as alterações efectuadas serão perdidas. Deseja continuar ?", "Alerta...", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
  				while (ecraRemun.getTableContent().getRowCount() != 0)
		  			ecraRemun.getTableContent().removeRow(0);
		  			
  				ecraMesRefTaxa.getTxtMesRef().setText("");
  				ecraMesRefTaxa.getComboTaxa().removeAllItems();
		  			
  				entidadeSeleccionada = null;
  				declaracaoSeleccionada = null;
  				formulario = null;
  			} else {
			
  				rIdAnterior.add(new Integer(3));
  				return;
  			}
	  			
  		}
  		
		// The month is remembered so the next advance from step 4 can tell whether it was changed.
		if (rId==4)
			mesAnterior = ecraMesRefTaxa.getTxtMesRef().getText();
	
  	}
  	
  	else
  		rId = 1;
  	
  	criarFolha.changeStepTo(rId);
  }
  
  /**
   * 
   * Método a ser executado no botão cancel. Fecha o Criar Declaração
   *
   */
  public void cancel() {
	  	// Cancel saves only the preferences, never the entities.
	  	FileOps.showHelperCriarFormulario = criarFolha.getShowHelp().isSelected();
		
	  	try {
	  		FileOps.saveProperties();
	  		
	  	} catch (Exception ex) {
	  		OfflineApplication.mostraMensagem(criarFolha,"Não foi possível guardar a base de dados","Ocorreu um erro...");
	  	}
		criarFolha.hide();
  }
  
  
  public boolean verificaSairguardar() 
	{
		// YES_OPTION is 0. Any other answer, including closing the dialog, counts as no.
		if(JOptionPane.showConfirmDialog(criarFolha, "Deseja guardar as alterações efectuadas?", "Guardar alterações...", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION ){
			return true;
		}
		else
			return false;
	}
  	
  /**
   * Shows the report for the built form. relatorio5 must be non-null when this is called and is
   * cleared afterwards.
   */
  private void mostraRelatorio() {
      	
  	ecraRelatorio.clear();
  	ecraRelatorio.setPrintTitle("Relatório de criação de Folha de Remunerações");
	ecraRelatorio.setHeader(formulario, ecraMesRefTaxa.getTxtMesRef().getText(), entidadeSeleccionada, "Relatório de criação de Folha de Remunerações", true, entidadeSeleccionada.getMoeda());
  	ecraRelatorio.addMessage(relatorio5.toString());
	ecraRelatorio.renderReport();
	
	relatorio5 = null;
		
  }
  
}// Fim da classe Main CriarFolha
