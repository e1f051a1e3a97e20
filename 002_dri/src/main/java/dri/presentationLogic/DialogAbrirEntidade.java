/*
 * Lets the user pick one entity from a checkable tree, then swaps the tree for an EditarEntidade
 * panel that edits that entity in place. When the window closes, the NIF and NISS fields are
 * validated and the result is compared with a snapshot taken when editing began. If anything
 * changed, the code either reloads every entity from disk to drop the edits, or validates the
 * active tab and writes the whole list with FileOps.save. The steps must run in order: init fills
 * the tree, then Editar reads the checked node and takes the snapshot. Tab changes and closing
 * both rely on the shared fields tabIndex and hasWarnig.
 */
package dri.presentationLogic;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Declaracao;
import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.OfflineApplication;
import dri.presentationLogic.tree.CheckableNode;
import dri.presentationLogic.tree.TreeMaker;
import dri.presentationLogic.tree.TreeRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import pt.valvibex.dri.util.types.FiscalNumber;
import pt.valvibex.dri.util.types.SocialSecurityNumber;

public class DialogAbrirEntidade extends JDialog {

	/**
	 * Owner frame; it is also the parent of the save prompt and of the DialogAbrirDeclaracao
	 * opened from Editar.
	 */
	Frame parent;
	/**
	 * Root of the tree model; TreeRenderer.clearSelection and getObjectChecked both walk the tree
	 * from here.
	 */
	DefaultMutableTreeNode top = null;
	/**
	 * Stays -1 until a tab change is accepted, then holds the index of the last tab that passed
	 * trataChangeTab; Editar and closeDialog both branch on it.
	 */
	private int tabIndex = -1;
	/**
	 * Set when a failed validation forces the tab back, so the stateChanged fired by that forced
	 * switch skips validation and clears the flag.
	 */
	private boolean hasWarnig = false;
	/**
	 * Raw list of Entidade, shown in the tree and saved as a whole on close.
	 */
	ArrayList entidades;
	/**
	 * Copy made when editing begins; closeDialog compares it with equals to detect changes.
	 */
	Entidade entidadeInicial;
	/**
	 * The checked entity, edited in place by the EditarEntidade panel.
	 */
	Entidade entidadeSeleccionada;

	private JSeparator			jSeparator1;
	JButton						cmdEditar;
	private JScrollPane			scrlPrincipal;
	private JPanel				pnlPrincipal;

	public JTree				treeEntidades;

	/**
	 * The given root must be stored before initComponents, because the JTree is built from top;
	 * the dialog opens 70 pixels right of and below the parent.
	 */
	public DialogAbrirEntidade(Frame parent, boolean modal, DefaultMutableTreeNode top) {

		super(parent, modal);
		this.top = top;
		initComponents();

		setLocation((parent.getLocation()).x + 70, (parent.getLocation()).y + 70);

		this.parent = parent;
		setSize(510, 375);

	}

	/**
	 * Starts with a placeholder root holding a CheckableNode labelled All, until init replaces it
	 * through setTop.
	 */
	public DialogAbrirEntidade(Frame parent, boolean modal) {

		super(parent, modal);
		top = new DefaultMutableTreeNode(new CheckableNode("All"));
		initComponents();

		setLocation((parent.getLocation()).x + 70, (parent.getLocation()).y + 70);
		this.parent = parent;

		setSize(510, 375);

	}

	/**
	 * Uses absolute positions in a 510 by 375 dialog: the tree above a separator at y 305, and
	 * Editar at the bottom right, disabled until a node is checked.
	 */
	private void initComponents() {

		jSeparator1 = new JSeparator();
		cmdEditar = new JButton();

		pnlPrincipal = new JPanel();

		getContentPane().setLayout(null);

		setTitle("Consultar/Alterar Entidade - Seleccionar");
		setResizable(false);
		setFont(new Font("SansSerif", 0, 11));
		// Closing the window goes through closeDialog, which may validate and save instead of
		// simply disposing.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent evt) {

				closeDialog(evt);

			}

		});

		jSeparator1.setFont(new Font("SansSerif", 0, 11));
		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(0, 305, 510, 1);

		cmdEditar.setFont(new Font("SansSerif", 0, 11));
		cmdEditar.setText("Editar");
		cmdEditar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				cmdEditarActionPerformed(evt);

			}

		});

		getContentPane().add(cmdEditar);
		cmdEditar.setBounds(405, 315, 80, 25);
		cmdEditar.setEnabled(false);

		pnlPrincipal.setLayout(null);
		pnlPrincipal.setBorder(new EtchedBorder());
		pnlPrincipal.setBackground(Color.white);

		pnlPrincipal.setFont(new Font("SansSerif", 0, 11));

		// The anonymous subclass gives the tree a fixed 5 pixel inner margin.
		treeEntidades = new JTree(top) {

			public Insets getInsets() {

				return new Insets(5, 5, 5, 5);

			}

		};

		treeEntidades.setShowsRootHandles(true);
		// With the root hidden, its children show as the top level.
		treeEntidades.setRootVisible(false);
		treeEntidades.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeEntidades.putClientProperty("JTree.lineStyle", "Angled");
		// A single click toggles the CheckableNode under the pointer, and Editar's enabled state
		// follows the last toggle.
		MouseListener ml = new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {

				int selRow = treeEntidades.getRowForLocation(e.getX(), e.getY());
				TreePath selPath = treeEntidades.getPathForLocation(e.getX(), e.getY());

				// getRowForLocation returns -1 when the click falls outside every row, so such
				// clicks are ignored.
				if (selRow != -1) {

					if (e.getClickCount() == 1) {

						DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();

						if (node == null) return;

						CheckableNode no = (CheckableNode) node.getUserObject();

						// Only nodes flagged isToCheck change their check state; other nodes just
						// get the expand and repaint below.
						if (no.isToCheck()) {

							// Multi-selection nodes toggle on their own, so unchecking one
							// disables Editar even while others stay checked.
							if (no.isMultiSelection()) {

								if (no.isChecked()) {

									no.setChecked(false);
									cmdEditar.setEnabled(false);

								}
								else {

									no.setChecked(true);
									cmdEditar.setEnabled(true);

								}

							}
							else {

								if (no.isChecked()) {

									no.setChecked(false);
									cmdEditar.setEnabled(false);

								}
								else {

									// For single-selection nodes every check under top is cleared
									// first, leaving only this node checked for getObjectChecked
									// to find.
									TreeRenderer.clearSelection(top);
									no.setChecked(true);
									cmdEditar.setEnabled(true);

								}

							}

						}

						// The repaint lets TreeRenderer redraw the changed check state.
						treeEntidades.expandPath(treeEntidades.getSelectionPath());
						treeEntidades.repaint();

					}
					else if (e.getClickCount() == 2) {

					}

				}

			}

		};

		treeEntidades.addMouseListener(ml);
		treeEntidades.setCellRenderer(new TreeRenderer());
		scrlPrincipal = new JScrollPane(treeEntidades);
		getContentPane().add(scrlPrincipal);
		scrlPrincipal.setBounds(10, 10, 480, 280);

	}

	/**
	 * Must run before Editar is pressed, since the stored list is passed to EditarEntidade and
	 * later saved; the tree is rebuilt with TreeMaker arguments 1, 0 and false.
	 */
	public void init(ArrayList entidades) {

		this.entidades = entidades;
		setTop(TreeMaker.entidadesTreeMaker(entidades, 1, 0, false));

	}

	/**
	 * On the first press (tabIndex -1) the scroll pane is hidden and an EditarEntidade panel for
	 * the checked entity takes the same area. Otherwise, if a declaration row is selected, this
	 * dialog hides and a modal DialogAbrirDeclaracao opens.
	 */
	private void cmdEditarActionPerformed(ActionEvent evt) {

		if (tabIndex == -1) {

			scrlPrincipal.setVisible(false);

			// The cast assumes the checked node's user object is an Entidade.
			entidadeSeleccionada = (Entidade) TreeRenderer.getObjectChecked(top);

			pnlPrincipal = new EditarEntidade(this, entidades, entidadeSeleccionada);
			// The snapshot is taken from the same object the panel edits, so it holds the values
			// as they were when editing began.
			entidadeInicial = cloneEntidade(entidadeSeleccionada);
			getContentPane().add(pnlPrincipal);

			pnlPrincipal.setBounds(0, 0, 510, 305);
			pnlPrincipal.setVisible(true);

			cmdEditar.setEnabled(false);
			cmdEditar.setVisible(false);
			setTitle("Consultar/Alterar Entidade");
			
			((EditarEntidade) pnlPrincipal).setTabChangeListener(new ChangeListener() {
				
				

				/* (non-Javadoc)
				 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
				 */
				public void stateChanged(ChangeEvent evt) {

					// Each tab switch checks the tab being left before the new index is recorded.
					trataChangeTab();
					
				}				
				
			});			

		}
		else if (pnlPrincipal instanceof EditarEntidade) if (((EditarEntidade) pnlPrincipal).getPnlDeclaracoes().getTblPrincipal().getSelectedRow() != -1) {

			hide();
			new DialogAbrirDeclaracao(parent, true).show();

		}

	}

	/**
	 * Builds an independent copy: scalars are rebuilt through new BigInteger and String values,
	 * and the Contribuinte and Beneficiario lists are rebuilt element by element as fresh objects.
	 * Id and NIF must be non-null, while NissEE may be null.
	 */
	private Entidade cloneEntidade(Entidade entOrigem) {

		Entidade entDestino = new Entidade();

		if (entOrigem != null && entDestino != null) {

			// The toString round trip gives a new BigInteger with the same value; for example 500
			// becomes "500" and then 500 again.
			entDestino.setId(new BigInteger(entOrigem.getId().toString()));
			entDestino.setNome(new String(entOrigem.getNome()));
			entDestino.setRazaoSocial(new String(entOrigem.getRazaoSocial()));
			entDestino.setMorada(new String(entOrigem.getMorada()));
			entDestino.setCodPostal(new String(entOrigem.getCodPostal()));
			entDestino.setLocalidade(new String(entOrigem.getLocalidade()));
			entDestino.setMoeda(new String(entOrigem.getMoeda()));
			entDestino.setMesInicioEuro(entOrigem.getMesInicioEuro());
			entDestino.setNif(new BigInteger(entOrigem.getNif().toString()));

			// A null NissEE is left unset on the copy.
			if (entOrigem.getNissEE() != null) entDestino.setNissEE(new BigInteger(entOrigem.getNissEE().toString()));

			entDestino.setContribuintes(new ArrayList(entOrigem.getContribuintes().size()));

			for (int i = 0; i < entOrigem.getContribuintes().size(); i++) {

				Contribuinte c = new Contribuinte(((Contribuinte) entOrigem.getContribuintes().get(i)).getCodEstabelecimento(),
						((Contribuinte) entOrigem.getContribuintes().get(i)).getDistrito());
				c.setTotalRemuneracoes(((Contribuinte) entOrigem.getContribuintes().get(i)).getTotalRemuneracoes());
				c.setTotalContribuicoes(((Contribuinte) entOrigem.getContribuintes().get(i)).getTotalContribuicoes());

				entDestino.getContribuintes().add(i, c);

			}

			entDestino.setBeneficiarios(new ArrayList(entOrigem.getBeneficiarios().size()));

			for (int i = 0; i < entOrigem.getBeneficiarios().size(); i++) {

				Beneficiario b = new Beneficiario(((Beneficiario) entOrigem.getBeneficiarios().get(i)).getNissPS(),
						((Beneficiario) entOrigem.getBeneficiarios().get(i)).getNome(),
						((Beneficiario) entOrigem.getBeneficiarios().get(i)).getDataNascimento(),
						((Beneficiario) entOrigem.getBeneficiarios().get(i)).getId());
				b.setTotalRemuneracoes(((Beneficiario) entOrigem.getBeneficiarios().get(i)).getTotalRemuneracoes());
				b.setTotalContribuicoes(((Beneficiario) entOrigem.getBeneficiarios().get(i)).getTotalContribuicoes());
				b.setNumContribuinte(((Beneficiario) entOrigem.getBeneficiarios().get(i)).getNumContribuinte());
				b.setRemuneracaoBase(((Beneficiario) entOrigem.getBeneficiarios().get(i)).getRemuneracaoBase());

				entDestino.getBeneficiarios().add(i, b);

			}

			// The declarations list is shared, not copied. Each declaration keeps pointing at the
			// original entity, and on save each one is pointed at entidadeSeleccionada.
			entDestino.setDeclaracoes(entOrigem.getDeclaracoes());

			for (int i = 0; i < entOrigem.getDeclaracoes().size(); i++)
				((Declaracao) entDestino.getDeclaracoes().get(i)).setEntidade(entOrigem);

			return entDestino;

		}

		// Reached only when entOrigem is null, giving back a blank Entidade.
		return entDestino;

	}

	/** Closes the dialog */
	final void closeDialog(WindowEvent evt) {
		
		// If editing never began there is nothing to check, so the dialog just closes.
		if (!(pnlPrincipal instanceof EditarEntidade)) {

			setVisible(false);
			dispose();

			return;

		}
		
		// Kept for the validaDadosGerais call in the save path.
		TabDadosGeraisEntidade te = ((EditarEntidade) pnlPrincipal).getPnlDadosGerais();

		((EditarEntidade) pnlPrincipal).getPnlDadosGerais().getTxtNissEE().requestFocus();
		((EditarEntidade) pnlPrincipal).getPnlDadosGerais().getTxtCodPostal().requestFocus();
		((EditarEntidade) pnlPrincipal).getPnlDadosGerais().getTxtNissEE().requestFocus();

		// The raw field text is parsed below; empty or non-numeric text makes the parse throw, and
		// that counts as invalid.
		String nif = ((EditarEntidade) pnlPrincipal).getPnlDadosGerais().getTxtNif().getText();
		String nissEE = ((EditarEntidade) pnlPrincipal).getPnlDadosGerais().getTxtNissEE().getText();

		// Both checks always run, so the user may see two warnings before the outcome is decided.
		boolean numeroInvalido = false;

		// A NumberFormatException from Integer.parseInt gets the same warning as a failed
		// FiscalNumber check.
		try {
			//valida o NIF da Entidade
			if (!FiscalNumber.validateNumber(Integer.parseInt(nif))) {
				OfflineApplication.mostraMensagemAviso(this,
						"O NIF indicado é inválido.\nAs alterações não serão efectuadas", "Campo inválido");
				numeroInvalido = true;
			}
		}
		catch (Exception ex) {

			OfflineApplication.mostraMensagemAviso(this,
					"O NIF indicado é inválido.\nAs alterações não serão efectuadas", "Campo inválido");
			numeroInvalido = true;
		}

		// The NISS is parsed as a long and handled the same way as the NIF.
		try {
			//valida o NISS da Entidade

			if (!SocialSecurityNumber.validateNumber(Long.parseLong(nissEE))) {
				OfflineApplication.mostraMensagemAviso(this,
						"O Número de Identificação da Segurança Social indicado é inválido.\nAs alterações não serão efectuadas", "Campo inválido");
				numeroInvalido = true;
			}
		}
		catch (Exception ex) {
			OfflineApplication.mostraMensagemAviso(this,
					"O Número de Identificação da Segurança Social indicado é inválido.\nAs alterações não serão efectuadas",
					"Campo inválido");
			numeroInvalido = true;
		}

		// Only relevant once Editar has taken a snapshot and an entity was checked.
		if ((entidadeInicial != null) && (entidadeSeleccionada != null)) {

			// An unchanged entity skips both saving and reloading and goes straight to the final
			// cleanup.
			if (!entidadeInicial.equals(entidadeSeleccionada)) {

				// The prompt is skipped if a number is invalid. On that path, or when the user
				// answers No, the whole entity list is reloaded from disk, replacing the in-memory
				// list and discarding the edits.
				if (numeroInvalido || !verificaSairguardar()) {
					
					try {
						
						OfflineApplication.setEntidades(FileOps.load(false));
						
					}
					catch (Exception ex) {

						ex.printStackTrace();

						OfflineApplication
								.mostraMensagem(
										this,
										"Erro Inesperado. Não foi possível carregar a base de dados.\nVerifique se existe a directoria \\data.\n",
										"Ocorreu um erro");
						// If the reload fails here, the JVM ends with status 0.
						System.exit(0);
						
					}					

				}
				else {

					// General data is always validated, but the result is only acted on when
					// tabIndex is -1 or 0.
					String validResultDG = te.validaDadosGerais();

					entidadeSeleccionada.setPreviousNif(null);
					entidadeSeleccionada.setPreviousNissEE(null);

					// The tab last accepted by trataChangeTab decides which validation can block
					// saving: -1 or 0 for general data, 1 for establishments.
					if ((tabIndex == -1) || (tabIndex == 0)) {

						if (validResultDG != null) { //validação de campos da tab dados gerais

							OfflineApplication.mostraMensagem(this, validResultDG + "\nAs alterações não serão efectuadas.",
									"Erro");
							
							// These edits are also discarded by reloading, but unlike the earlier
							// reload a failure here only shows a message and does not exit.
							try {
								OfflineApplication.setEntidades(FileOps.load(false));
							}
							catch (Exception ex) {
	
								ex.printStackTrace();
	
								OfflineApplication
										.mostraMensagem(
												this,
												"Erro Inesperado. Não foi possível carregar a base de dados.\nVerifique se existe a directoria \\data.\n",
												"Ocorreu um erro");
																		
							}														

							entidadeSeleccionada.setPreviousNif(null);
							entidadeSeleccionada.setPreviousNissEE(null);
							setVisible(false);
							dispose();

							return;

						}

					}

					TabContribuintesEntidade tCont = ((EditarEntidade) pnlPrincipal).getPnlContribuintes();
					// The establishments are always validated, but the result only matters when
					// tabIndex is 1.
					String validResultCont = tCont.validaEstabelecimentos();

					if (tabIndex == 1) {

						if (validResultCont != null) { //validação de campos da tab estabelecimentos

							OfflineApplication.mostraMensagem(this, validResultCont + "\nAs alterações não serão efectuadas.",
									"Erro");
							
							try {
								OfflineApplication.setEntidades(FileOps.load(false));
							}
							catch (Exception ex) {
	
								ex.printStackTrace();
	
								OfflineApplication
										.mostraMensagem(
												this,
												"Erro Inesperado. Não foi possível carregar a base de dados.\nVerifique se existe a directoria \\data.\n",
												"Ocorreu um erro");
																		
							}								

							entidadeSeleccionada.setPreviousNif(null);
							entidadeSeleccionada.setPreviousNissEE(null);
													
							setVisible(false);
							dispose();

							return;

						}

					}

					// Runs only when the currency string changed, compared case-sensitively. A
					// switch to PTE, in any case, clears the euro start month; any other currency
					// sets it to the current date and time. For example, PTE to EUR sets it to
					// now.
					if (!(entidadeInicial.getMoeda().equals(entidadeSeleccionada.getMoeda()))) {

						if ((entidadeSeleccionada.getMoeda()).equalsIgnoreCase("PTE")) {

							entidadeSeleccionada.setMesInicioEuro(null);

						}
						else {

							entidadeSeleccionada.setMesInicioEuro(Calendar.getInstance());

						}

					}

					try {

						// Points every shared declaration back at the edited entity, undoing the
						// link set in cloneEntidade.
						for (int i = 0; i < entidadeSeleccionada.getDeclaracoes().size(); i++) {

							((Declaracao) entidadeSeleccionada.getDeclaracoes().get(i)).setEntidade(entidadeSeleccionada);

						}

						//verifica uma alteração ao nissee (número de identificação da segurança social)

						if (entidadeInicial.getNissEE() == null ? entidadeSeleccionada.getNissEE() != null
								: !entidadeInicial.getNissEE().equals(entidadeSeleccionada.getNissEE())) {
							// Null-aware check: a change from null to a value, from a value to
							// null, or between two different values all trigger the update, while
							// two nulls do not.
							entidadeSeleccionada.updateNissEEOnFolhas();
						}

						//verifica uma alteração ao nif (número de identificação fiscal)

						if (!entidadeInicial.getNif().equals(entidadeSeleccionada.getNif())) {
							// Assumes both NIF values are non-null.
							entidadeSeleccionada.updateNifOnFolhas();
						}

						// The whole list is written, not only the edited entity.
						FileOps.save(entidades);

					}
					catch (Exception ex) {

						// On a save failure only a message is shown; the dialog still closes and
						// the in-memory edits stay.
						ex.printStackTrace();
						OfflineApplication.mostraMensagem(this, "Não foi possível guardar a base de dados", "Ocorreu um erro...");

					}

				}

			}

		}

		// This shared cleanup runs after an unchanged entity, after a reload, and after a save
		// attempt.
		entidadeSeleccionada.setPreviousNif(null);
		entidadeSeleccionada.setPreviousNissEE(null);
		setVisible(false);
		dispose();

	}

	/**
	 * Index 0 is YES_OPTION; No, or closing the prompt (-1), returns false and counts as not
	 * saving.
	 */
	public boolean verificaSairguardar() {

		int argumento = JOptionPane.showConfirmDialog(parent, "Deseja guardar as alterações efectuadas?",
				"Guardar alterações...", JOptionPane.YES_NO_OPTION);

		if (argumento == 0) {

			return true;

		}
		else {

			return false;

		}

	}

	public DefaultMutableTreeNode getTop() {

		return top;

	}

	/**
	 * Installs a new model so the tree shows the new root; later check lookups use this root.
	 */
	public void setTop(DefaultMutableTreeNode newTop) {

		top = newTop;
		treeEntidades.setModel(new DefaultTreeModel(top));
		treeEntidades.repaint();

	}
	
	/**
	 * Called after the tab has already switched, so tabIndex still names the tab being left. For
	 * example, leaving tab 0 with invalid data shows the error and forces tab 0 back; the event
	 * from that forced switch then reaches the last branch, clears hasWarnig and records 0.
	 */
	private void trataChangeTab(){
		
		JTabbedPane tab = ((EditarEntidade)pnlPrincipal).getTabPrincipal();
				
		if (((tabIndex == 0) || (tabIndex == -1)) && !hasWarnig) {
			
			String msg = ((EditarEntidade)pnlPrincipal).getPnlDadosGerais().validaDadosGerais();
			
			if (msg != null) {
				
				JOptionPane.showMessageDialog(this, msg, "Erro - Campos Inválidos",
						JOptionPane.ERROR_MESSAGE);
				hasWarnig = true;
				tab.setSelectedIndex(0);
				
			}
			else {
				
				hasWarnig = false;
				// The new tab is recorded only after the tab being left passes validation.
				tabIndex = tab.getSelectedIndex();
				
			}
			
		}
		else if ((tabIndex == 1) && !hasWarnig) {
			
			String msg = ((EditarEntidade)pnlPrincipal).getPnlContribuintes().validaEstabelecimentos();
			
			if (msg != null) {
				
				JOptionPane.showMessageDialog(this, msg, "Erro - Campos Inválidos",
						JOptionPane.ERROR_MESSAGE);
				hasWarnig = true;
				tab.setSelectedIndex(1); 				
				
			}
			else{
				
				hasWarnig = false;
				tabIndex = tab.getSelectedIndex();
				
			}
			
		}
		
		else {
			
			// Handles tabs with no validation and the event fired by a forced switch back.
			hasWarnig = false;
			tabIndex = tab.getSelectedIndex();
			
		}
		
	}	

}
