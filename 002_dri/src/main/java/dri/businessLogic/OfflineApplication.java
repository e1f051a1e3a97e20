/*
 * Runs the main window of a desktop tool that keeps entities and their remuneration sheets in a
 * local data directory. main builds and centres the frame, then start runs the startup in order:
 * it checks for a second running instance, prepares the data directory, loads properties, rates
 * and entities, and only then enables the window. Each menu handler creates a dialog or helper
 * object, hands it the shared static entity list and shows it. A server socket acts as a
 * single-instance lock and as a channel for bringing the running window forward. A background
 * thread refreshes the clock in the status bar, and closing the window saves the entities and ends
 * the process.
 */
package dri.businessLogic;

import dri.offline.update.DialogAutoUpdate;
import dri.presentationLogic.DialogAbout;
import dri.presentationLogic.DialogAbrirDeclaracao;
import dri.presentationLogic.DialogAbrirEntidade;
import dri.presentationLogic.DialogAbrirFolha;
import dri.presentationLogic.DialogBoasVindas;
import dri.presentationLogic.DialogConfigurarProxy;
import dri.presentationLogic.DialogOpcoes;
import dri.presentationLogic.DialogRemoverEntidade;
import dri.presentationLogic.DialogRemoverFormulario;
import dri.presentationLogic.ImagedPanel;
import dri.util.HTTPSendReceive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class OfflineApplication extends JFrame implements Runnable {
	
	/**
	 * Matched against the upper-cased os.name, so any system whose name contains this text, in any
	 * case, counts as Windows.
	 */
	private static final String WINDOWS ="WINDOWS";
	
	/**
	 * Created on the first click of the validate item and reused afterwards. The other handlers
	 * build a new helper on every click.
	 */
	MainVerificaFicheiro vf;
	//----------------------------------------------------------------------------------------
	// Entidades da aplicação
	static ArrayList listaEntidades;
	/**
	 * Stays null until setDirFicheiros is called; getDirFicheiros returns it as it is.
	 */
	static String dirFicheiros = null;
	/**
	 * Fixed port shared by the lock and the wake-up message: the first instance binds it in
	 * existsAppRunning and a later one connects to it. Both sides depend on this one value.
	 */
	private static int porto = 10279;
	/**
	 * Kept open for the life of the process; while it stays bound, a second start fails with
	 * BindException.
	 */
	private ServerSocket socket;
	//----------------------------------------------------------------------------------------
	private static HashMap taxas;
	/**
	 * Public and static, so any code may read or replace it; this class only stores it through
	 * setTaxasByDate and returns it through getTaxasByDate.
	 */
	public static ArrayList taxasByDate; 
	/**
	 * Set by initSO in the constructor before the look and feel is chosen. It starts false and
	 * nothing here sets it back to false.
	 */
	public static boolean windowsSO = false;
	//----------------------------------------------------------------------------------------
	// Componentes internos	
	private JMenuBar menuBar;
	private JMenu menuFicheiro;
	private JMenu menuFicheiroCriar;
	private JMenuItem itemFicheiroCriarFolha;
	private JMenuItem itemFicheiroCriarEntidade;
	private JMenu menuFerramentasRemover;
	private JMenuItem itemFerramentasRemoverFolha;
	private JMenuItem itemFerramentasRemoverEntidade;
	private JMenu menuFicheiroAbrir;
	private JMenuItem itemFicheiroAbrirDeclaracao;
	private JMenuItem itemFicheiroAbrirFolha;
	private JMenuItem itemFicheiroAbrirEntidade;
	private JSeparator itemFicheiroSeparador;
	private JMenuItem itemFicheiroGuardarFicheiro;
	private JMenuItem itemFerramentasArquivar;
	private JMenuItem itemFerramentasRecuperarArquivo;
	private JMenuItem itemFerramentasActualizarTaxas;
	private JMenuItem itemFerramentasConfigurarProxy;
	private JMenuItem itemFerramentasActualizarAplicacao;
	private JMenuItem itemFicheiroSair;
	private JMenu menuFerramentas;
	private JMenuItem itemFerramentasOpcoes;
	private JMenu menuValidarEnviar;
	private JMenuItem itemValidarEnviarValidarEEnviarFicheiro;
	private JMenuItem itemValidarEnviarValidarFicheiro;
	private JMenu menuAjuda;
	private JMenuItem itemAjudaConteudos;
	private JMenuItem itemAjudaBoasVindas;
	private JSeparator itemAjudaSeparador;
	private JMenuItem itemAjudaAcerca;
	/**
	 * Shows the version text, plus a loading message while start runs.
	 */
	private JLabel statusBarLeft;
	/**
	 * Holds the date, written once in initComponents and not refreshed afterwards.
	 */
	private JLabel statusBarCenter;
	/**
	 * Written only by ThreadTimeWriter, which puts the current time here about once a minute.
	 */
	private JLabel statusBarRight;
	
	/**
	 * Listener loop started by existsAppRunning on the bound port. Each connection is read for one
	 * byte and then closed. Only the value 127 brings this window to the front; any other byte, or end
	 * of stream (-1), is ignored. Errors are printed and the loop keeps accepting.
	 */
	public void run() {
		while (true) {
			// Declared inside the loop so each pass closes only its own connection. If accept
			// throws, sock is still null and the close in finally fails into the ignored catch.
			Socket sock = null;
			try {
				sock = socket.accept();
				// Only the first byte is read; the sender writes one byte and closes.
				int option = sock.getInputStream().read();
				if (option == 127) {
					this.toFront();
				}
			} catch(Exception e) {
				// The loop has no exit, so errors on one connection do not stop later ones and the
				// thread runs until System.exit.
				e.printStackTrace();
			} finally {
				try {
					sock.close();
				} catch (Exception e) {
					//ignore
				}
			}
		} 
	}
	
	/**
	 * The set-up order matters. initSO must run before the look and feel is picked, and the
	 * UIManager texts must be in place before any dialog reads them. initComponents must also
	 * create statusBarRight before ThreadTimeWriter is given it.
	 */
	public OfflineApplication(){
		try {
			// Sets windowsSO, which the look and feel choice below reads.
			initSO();
			/* Colocamos a português todas as mensagens por omissão. */
			UIManager.put("OptionPane.yesButtonText","Sim");
			UIManager.put("OptionPane.cancelButtonText","Cancelar");
			UIManager.put("OptionPane.noButtonText","Não");
			
			// Replacing these UIManager defaults makes every JFileChooser created afterwards, by
			// any dialog, use these labels and tooltips.
			UIManager.put("FileChooser.fileDescriptionText","Todos");
			UIManager.put("FileChooser.acceptAllFileFilterText","Todos os Ficheiros (*.*)");
			UIManager.put("FileChooser.openButtonText","Abrir");
			UIManager.put("FileChooser.saveButtonText","Guardar");
			UIManager.put("FileChooser.cancelButtonText","Cancelar");
			UIManager.put("FileChooser.filesOfTypeLabelText","Ficheiros do tipo:");
			UIManager.put("FileChooser.fileNameLabelText","Nome do ficheiro");
			UIManager.put("FileChooser.lookInLabelText","Ver em");
			UIManager.put("FileChooser.upFolderToolTipText","Subir um Nível");
			UIManager.put("FileChooser.homeFolderToolTipText","Procurar em Favoritos");
			UIManager.put("FileChooser.newFolderToolTipText","Criar Nova Pasta");
			UIManager.put("FileChooser.listViewButtonToolTipText","Lista");
			UIManager.put("FileChooser.detailsViewButtonToolTipText","Detalhes");
			UIManager.put("FileChooser.saveButtonToolTipText","Guardar");
			UIManager.put("FileChooser.openButtonToolTipText","Abrir");
			UIManager.put("FileChooser.cancelButtonToolTipText","Cancelar");
			UIManager.put("FileChooser.updateButtonToolTipTextt","Actualizar");
			UIManager.put("FileChooser.helpButtonToolTipText","Ajuda");
			
			// Any failure here, such as a look and feel class the runtime lacks, only prints a
			// message. The frame is still built with whatever look and feel is current.
			if (windowsSO ) {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} else {
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");	
			}
			// Refreshes the root pane that already exists so it takes the new look and feel; menus
			// created later in initComponents pick it up directly.
			SwingUtilities.updateComponentTreeUI(this.getRootPane());
		}
		catch (Exception exc) {
			exc.printStackTrace();
			System.out.println("Cannot set look and feel");
		}
		initComponents();
		// Initial size. main centres the frame using this size.
		setSize(667,467);
		setLocation(200,200);
		// Started after initComponents so the label passed in is not null. The thread then
		// rewrites it about every 59 seconds.
		new ThreadTimeWriter(this, statusBarRight).start();
		try {
			// A missing or unreadable icon only prints a stack trace and leaves the default window
			// icon.
			setIconImage(Constants.IIES_ICON.getImage());
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void initSO() {
		String so = System.getProperty("os.name");
		// A value such as "windows server" upper-cases to "WINDOWS SERVER", which contains
		// WINDOWS, so windowsSO becomes true. A null property leaves it false.
		if (so != null && so.toUpperCase().indexOf(WINDOWS)!=-1) {
			windowsSO = true;
		}
	}
	
	/**
	 * Builds the menu bar, wires each menu item to its handler method, and lays out the
	 * three-label status bar at the bottom with an ImagedPanel in the centre. Items appear in the
	 * order of the add calls, so reordering those calls reorders the menus.
	 */
	private void initComponents() {
		menuBar = new JMenuBar();
		menuFicheiro = new JMenu();
		menuFicheiroCriar = new JMenu();
		itemFicheiroCriarFolha = new JMenuItem();
		itemFicheiroCriarEntidade = new JMenuItem();
		menuFerramentasRemover = new JMenu();
		itemFerramentasRemoverFolha = new JMenuItem();
		itemFerramentasRemoverEntidade = new JMenuItem();
		menuFicheiroAbrir = new JMenu();
		itemFicheiroAbrirDeclaracao = new JMenuItem();
		itemFicheiroAbrirFolha = new JMenuItem();
		itemFicheiroAbrirEntidade = new JMenuItem();
		itemFicheiroSeparador = new JSeparator();
		itemFicheiroGuardarFicheiro = new JMenuItem();
		itemFerramentasArquivar = new JMenuItem();
		itemFerramentasRecuperarArquivo = new JMenuItem();
		itemFerramentasActualizarTaxas = new JMenuItem();
		itemFerramentasConfigurarProxy = new JMenuItem();
		itemFerramentasActualizarAplicacao = new JMenuItem();
		itemFicheiroSair = new JMenuItem();
		menuFerramentas = new JMenu();
		menuValidarEnviar = new JMenu();
		itemValidarEnviarValidarEEnviarFicheiro = new JMenuItem();
		itemValidarEnviarValidarFicheiro = new JMenuItem();
		itemFerramentasOpcoes = new JMenuItem();
		menuAjuda = new JMenu();
		itemAjudaConteudos = new JMenuItem();
		itemAjudaBoasVindas = new JMenuItem();
		itemAjudaSeparador = new JSeparator();
		itemAjudaAcerca = new JMenuItem();
		statusBarLeft = new JLabel();
		statusBarCenter = new JLabel();
		statusBarRight = new JLabel();

		// Style 0 is Font.PLAIN; the same plain 11-point SansSerif font is applied to the menus
		// and items one by one.
		menuBar.setFont(new Font("SansSerif", 0, 11));
		menuFicheiro.setMnemonic('F');
		menuFicheiro.setFont(new Font("SansSerif", 0, 11));
		menuFicheiro.setText("Ficheiro");
		menuFicheiroCriar.setMnemonic('C');
		menuFicheiroCriar.setText("Criar");
		// Submenus copy the font of the Ficheiro menu instead of creating their own.
		menuFicheiroCriar.setFont(menuFicheiro.getFont());

		itemFicheiroCriarEntidade.setFont(new Font("SansSerif", 0, 11));
		itemFicheiroCriarEntidade.setText("Entidade");
		itemFicheiroCriarEntidade.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFicheiroCriarEntidadeActionPerformed(evt);
				}
			});
		menuFicheiroCriar.add(itemFicheiroCriarEntidade);
		menuFicheiro.add(menuFicheiroCriar);

		itemFicheiroCriarFolha.setFont(new Font("SansSerif", 0, 11));
		itemFicheiroCriarFolha.setText("Folha de Remunerações");
		itemFicheiroCriarFolha.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFicheiroCriarFolhaActionPerformed(evt);
				}
			});
		menuFicheiroCriar.add(itemFicheiroCriarFolha);
		menuFicheiroAbrir.setMnemonic('S');
		menuFicheiroAbrir.setFont(new Font("SansSerif", 0, 11));
		menuFicheiroAbrir.setText("Consultar/Alterar");
		itemFicheiroAbrirEntidade.setFont(new Font("SansSerif", 0, 11));
		itemFicheiroAbrirEntidade.setText("Entidade");
		itemFicheiroAbrirEntidade.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFicheiroAbrirEntidadeActionPerformed(evt);
				}
			});
		menuFicheiroAbrir.add(itemFicheiroAbrirEntidade);
		menuFicheiro.add(menuFicheiroAbrir);

		itemFicheiroAbrirDeclaracao.setFont(new Font("SansSerif", 0, 11));
		itemFicheiroAbrirDeclaracao.setText("Declaração");
		itemFicheiroAbrirDeclaracao.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFicheiroAbrirDeclaracaoActionPerformed(evt);
				}
			});
		menuFicheiroAbrir.add(itemFicheiroAbrirDeclaracao);

		itemFicheiroAbrirFolha.setFont(new Font("SansSerif", 0, 11));
		itemFicheiroAbrirFolha.setText("Folha de Remunerações");
		itemFicheiroAbrirFolha.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFicheiroAbrirFolhaActionPerformed(evt);
				}
			});
		menuFicheiroAbrir.add(itemFicheiroAbrirFolha);
		// The separator follows the Consultar/Alterar submenu and splits the create and open
		// entries from save and exit.
		menuFicheiro.add(itemFicheiroSeparador);

		itemFicheiroGuardarFicheiro.setFont(new Font("SansSerif", 0, 11));
		itemFicheiroGuardarFicheiro.setText("Guardar Ficheiro...");
		itemFicheiroGuardarFicheiro.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFicheiroGuardarFicheiroActionPerformed(evt);
				}
			});
		menuFicheiro.add(itemFicheiroGuardarFicheiro);
		itemFicheiroSair.setMnemonic('S');
		itemFicheiroSair.setFont(new Font("SansSerif", 0, 11));
		itemFicheiroSair.setText("Sair");
		itemFicheiroSair.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFicheiroSairActionPerformed(evt);
				}
			});
		menuFicheiro.add(itemFicheiroSair);
		menuBar.add(menuFicheiro);

		menuValidarEnviar.setMnemonic('v');
		menuValidarEnviar.setFont(new Font("SansSerif", 0, 11));
		menuValidarEnviar.setText("Validar / Enviar");
		itemValidarEnviarValidarEEnviarFicheiro.setFont(new Font("SansSerif", 0, 11));
		itemValidarEnviarValidarEEnviarFicheiro.setText("Validar e Enviar Ficheiro");
		itemValidarEnviarValidarEEnviarFicheiro.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemValidarEnviarValidarEEnviarFicheiroActionPerformed(evt);
				}
			});
		menuValidarEnviar.add(itemValidarEnviarValidarEEnviarFicheiro);
		itemValidarEnviarValidarFicheiro.setFont(new Font("SansSerif", 0, 11));
		itemValidarEnviarValidarFicheiro.setText("Validar Ficheiro...");
		itemValidarEnviarValidarFicheiro.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemValidarEnviarValidarFicheiroActionPerformed(evt);
				}
			});
		menuValidarEnviar.add(itemValidarEnviarValidarFicheiro);
		menuBar.add(menuValidarEnviar);
		menuFerramentas.setMnemonic('r');
		menuFerramentas.setFont(new Font("SansSerif", 0, 11));
		menuFerramentas.setText("Ferramentas");
		menuFerramentasRemover.setMnemonic('R');
		menuFerramentasRemover.setText("Remover");
		menuFerramentasRemover.setFont(menuFicheiro.getFont());
		itemFerramentasRemoverEntidade.setFont(new Font("SansSerif", 0, 11));
		itemFerramentasRemoverEntidade.setText("Entidade");
		itemFerramentasRemoverEntidade.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFerramentasRemoverEntidadeActionPerformed(evt);
				}
			});
		menuFerramentasRemover.add(itemFerramentasRemoverEntidade);
		itemFerramentasRemoverFolha.setFont(new Font("SansSerif", 0, 11));
		itemFerramentasRemoverFolha.setText("Folha de Remunerações");
		itemFerramentasRemoverFolha.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFerramentasRemoverFolhaActionPerformed(evt);
				}
			});
		menuFerramentasRemover.add(itemFerramentasRemoverFolha);
		menuFerramentas.add(menuFerramentasRemover);
		itemFerramentasArquivar.setFont(new Font("SansSerif", 0, 11));
		itemFerramentasArquivar.setText("Criar Arquivo de Dados...");
		itemFerramentasArquivar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFerramentasArquivarActionPerformed(evt);
				}
			});
		menuFerramentas.add(itemFerramentasArquivar);
		itemFerramentasRecuperarArquivo.setFont(new Font("SansSerif", 0, 11));
		itemFerramentasRecuperarArquivo.setText("Recuperar Arquivo de Dados...");
		itemFerramentasRecuperarArquivo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFerramentasRecuperarArquivoActionPerformed(evt);
				}
			});
		menuFerramentas.add(itemFerramentasRecuperarArquivo);
		itemFerramentasActualizarTaxas.setFont(new Font("SansSerif", 0, 11));
		itemFerramentasActualizarTaxas.setText("Actualizar Taxas...");
		itemFerramentasActualizarTaxas.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFerramentasActualizarTaxasActionPerformed(evt);
				}
			});
		menuFerramentas.add(itemFerramentasActualizarTaxas);
		itemFerramentasConfigurarProxy.setFont(new Font("SansSerif", 0, 11));
		itemFerramentasConfigurarProxy.setText("Configurar Proxy...");
		itemFerramentasConfigurarProxy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFerramentasConfigurarProxyActionPerformed(evt);
				}
			});
		menuFerramentas.add(itemFerramentasConfigurarProxy);
		itemFerramentasActualizarAplicacao.setFont(new Font("SansSerif", 0, 11));
		itemFerramentasActualizarAplicacao.setText("Actualizar Aplicação...");
		itemFerramentasActualizarAplicacao.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFerramentasActualizarAplicacaoActionPerformed(evt);
				}
			});
		itemFerramentasOpcoes.setFont(new Font("SansSerif", 0, 11));
		itemFerramentasOpcoes.setText("Configurações...");
		itemFerramentasOpcoes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemFerramentasOpcoesActionPerformed(evt);
				}
			});
		menuBar.add(menuFerramentas);
		menuAjuda.setMnemonic('A');
		menuAjuda.setFont(new Font("SansSerif", 0, 11));
		menuAjuda.setText("Ajuda");
		itemAjudaConteudos.setFont(new Font("SansSerif", 0, 11));
		itemAjudaConteudos.setText("Conteúdos");
		itemAjudaConteudos.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemAjudaConteudosActionPerformed(evt);
				}
			});

		itemAjudaBoasVindas.setFont(new Font("SansSerif", 0, 11));
		itemAjudaBoasVindas.setText("Assistente de Navegação");
		itemAjudaBoasVindas.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemAjudaBoasVindasActionPerformed(evt);
				}
			});

		menuAjuda.add(itemAjudaBoasVindas);
		menuAjuda.add(itemAjudaSeparador);
		itemAjudaAcerca.setFont(new Font("SansSerif", 0, 11));
		itemAjudaAcerca.setText("Acerca");
		itemAjudaAcerca.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					itemAjudaAcercaActionPerformed(evt);
				}
			});

		menuAjuda.add(itemAjudaAcerca);
		menuBar.add(menuAjuda);
		setTitle("Aplicação de Gestão de Ficheiros DRI");
		setResizable(true);
		setFont(new Font("SansSerif", 0, 11));
		// Window closing goes through exitForm, which saves and calls System.exit. Closing
		// therefore always ends the process and cannot be cancelled.
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					exitForm(evt);
				}
			});

		statusBarLeft.setBorder(new EtchedBorder());
		// Text shown while start loads data. start replaces it with the bare version text once
		// loading is done.
		statusBarLeft.setText("Versão: 4.0.51"
								+"                                      Carregando os dados da aplicação");
		statusBarLeft.setForeground(Color.black);
		statusBarLeft.setFont(new Font("SansSerif", 0, 11));
		// A very large maximum lets BoxLayout give this label all spare width. The date and time
		// labels keep their default maximum, which is their preferred size, so they stay narrow.
		statusBarLeft.setMaximumSize(new Dimension(465748, 617));
		statusBarCenter.setBorder(new EtchedBorder());
		// The date is read only once, when the frame is built.
		statusBarCenter.setText(getDate());
		statusBarCenter.setForeground(Color.black);
		statusBarCenter.setFont(new Font("SansSerif", 0, 11));
		statusBarRight.setBorder(new EtchedBorder());
		statusBarRight.setForeground(Color.black);
		statusBarRight.setFont(new Font("SansSerif", 0, 11));
		JPanel jPanel1 = new JPanel();
		// X_AXIS places the left, center and right labels in that order along one row.
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
		jPanel1.add(statusBarLeft);
		jPanel1.add(statusBarCenter);
		jPanel1.add(statusBarRight);
		getContentPane().add(jPanel1, BorderLayout.SOUTH);
		getContentPane().add(new ImagedPanel(), BorderLayout.CENTER);
		setJMenuBar(menuBar);
	}
	
	 
	private void itemAjudaAcercaActionPerformed(ActionEvent evt) {
		DialogAbout acerca = new DialogAbout(this,true);
		acerca.show();
	}

	 
	/**
	 * The welcome dialog gets the same shared list that start passes when it shows this dialog
	 * automatically.
	 */
	private void itemAjudaBoasVindasActionPerformed(ActionEvent evt) {
		DialogBoasVindas boas = new DialogBoasVindas(this, true);
		boas.init(listaEntidades);
		boas.show();
	}

	 
	private void itemAjudaConteudosActionPerformed(ActionEvent evt) {
		// Uses the private single-argument helper, which titles the message with the fixed
		// application caption.
		mostraMensagemInfo("Unable to display Help Contents."
							+"There is no Help associated with this project.");
	}

	 
	private void itemFerramentasOpcoesActionPerformed(ActionEvent evt) {
		DialogOpcoes opcoes = new DialogOpcoes(this, true);
		opcoes.show();
	}

	 
	private void itemValidarEnviarValidarEEnviarFicheiroActionPerformed(ActionEvent evt) {
		MainValidarEnviarFicheiro vef = new MainValidarEnviarFicheiro();
		vef.validarEnviarFicheiro(this, true, false);
	}

	 
	private void itemValidarEnviarValidarFicheiroActionPerformed(ActionEvent evt) {
		// Lazy creation keeps one MainVerificaFicheiro for the whole session, so whatever state it
		// holds carries over between validations.
		if (vf == null ){
			vf = new MainVerificaFicheiro();
		}
		vf.verificaFicheiro(this, true, FileOps.showHelperVerificarFicheiro);
	}

	 
	/**
	 * Passes null because exitForm never reads its event argument.
	 */
	private void itemFicheiroSairActionPerformed(ActionEvent evt) {
		exitForm(null);
	}

	 
	/**
	 * Archive, restore, rate update and save all follow one pattern: a new helper receives the
	 * current list through init before its action method runs. All four pass the same
	 * FileOps.showHelpImportExport flag.
	 */
	private void itemFerramentasArquivarActionPerformed(ActionEvent evt) {
		MainArquivar arquivar = new MainArquivar();
		arquivar.init(listaEntidades);
		arquivar.Arquivar(this, true, FileOps.showHelpImportExport);
	}

	 
	private void itemFerramentasRecuperarArquivoActionPerformed(ActionEvent evt) {
		MainRecuperarArquivo recuperar = new MainRecuperarArquivo();
		recuperar.init(listaEntidades);
		recuperar.RecuperarArquivo(this, true, FileOps.showHelpImportExport);
	}

	 
	private void itemFerramentasActualizarTaxasActionPerformed(ActionEvent evt) {
		MainActualizarTaxas actualizar = new MainActualizarTaxas();
		actualizar.init(listaEntidades);
		actualizar.actualizarTaxas(this, true, FileOps.showHelpImportExport);
	}

	 
	private void itemFerramentasConfigurarProxyActionPerformed(ActionEvent evt) {
		boolean useProxy = false;
		// Only the exact, case-sensitive value SimpleProxyAuthentication sets useProxy. Null or
		// any other mode leaves it false, so the dialog then receives true. start passes true to
		// the same constructor when no mode is stored.
		if ("SimpleProxyAuthentication".equals(FileOps.autenticationMode)){
			useProxy = true;
		}
		DialogConfigurarProxy configProxy = new DialogConfigurarProxy(this, !useProxy, FileOps.host, FileOps.port);
		configProxy.show();
	}

	 
	private void itemFerramentasActualizarAplicacaoActionPerformed(ActionEvent evt) {
		// Constants.BUILD must parse as an int. Otherwise NumberFormatException leaves this
		// handler before the dialog is shown.
		DialogAutoUpdate autoUpdate = new DialogAutoUpdate(this, "Aplicação de Gestão de Ficheiros de Declarações - AutoUpdate",
															true, String.valueOf(Constants.VERSAO_APLICACAO),
															Integer.parseInt(Constants.BUILD),
															String.valueOf(FileOps.versaoTaxas));
		// When the dialog fires this listener, exitToUpdate launches the external updater and ends
		// this process.
		autoUpdate.setDoUpdateListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exitToUpdate();
			}		
		});
		autoUpdate.show();
	}

	 
	private void itemFicheiroGuardarFicheiroActionPerformed(ActionEvent evt) {
		MainGuardarFicheiro guardar = new MainGuardarFicheiro();
		guardar.init(listaEntidades);
		guardar.GuardarFicheiro(this, true, FileOps.showHelpImportExport);
		
	}

	 
	/**
	 * Open and remove handlers all follow the same pattern: a new dialog owned by this frame, init
	 * with the shared entity list, then show.
	 */
	private void itemFicheiroAbrirEntidadeActionPerformed(ActionEvent evt) {
		DialogAbrirEntidade abrirEnt = new DialogAbrirEntidade(this, true);
		abrirEnt.init(listaEntidades);
		abrirEnt.show();
	}

	 
	private void itemFicheiroAbrirFolhaActionPerformed(ActionEvent evt) {
		DialogAbrirFolha abrirFolha = new DialogAbrirFolha(this, true);
		abrirFolha.init(listaEntidades);
		abrirFolha.show();
	}

	 
	private void itemFicheiroAbrirDeclaracaoActionPerformed(ActionEvent evt) {
		DialogAbrirDeclaracao abrirDec = new DialogAbrirDeclaracao(this, true);
		abrirDec.init(listaEntidades);
		abrirDec.show();
	}

	 
	private void itemFicheiroCriarEntidadeActionPerformed(ActionEvent evt) {
		MainCriarEntidade ce = new MainCriarEntidade();
		// Unlike the sheet-creation handler, this one passes the list straight to criarEntidade
		// instead of through init.
		ce.criarEntidade(this, true, FileOps.showHelperCriarEntidade, listaEntidades);
	}

	 
	private void itemFicheiroCriarFolhaActionPerformed(ActionEvent evt) {
		MainCriarFolha cf = new MainCriarFolha();
		cf.init(listaEntidades);
		cf.criarFolha(this, true, FileOps.showHelperCriarFormulario);
	}

	 
	private void itemFerramentasRemoverEntidadeActionPerformed(ActionEvent evt) {
		DialogRemoverEntidade removerEnt = new DialogRemoverEntidade(this, true);
		removerEnt.init(listaEntidades);
		removerEnt.show();
	}

	 
	private void itemFerramentasRemoverFolhaActionPerformed(ActionEvent evt) {
		DialogRemoverFormulario removerForm = new DialogRemoverFormulario(this, true);
		removerForm.init(listaEntidades);
		removerForm.show();
	}

	/** Exit the Application */
	final void exitForm(WindowEvent evt) {
		//Guarda os dados da aplicação.
		try{
			// Saving comes first. A failed save is shown and logged but does not stop the exit, so
			// the changes of that session are not written.
			FileOps.save(listaEntidades);
		}catch (Exception ex) {
			ex.printStackTrace();
			mostraMensagem(this,"Não foi possível guardar a base de dados","Ocorreu um erro...");
			Log.writeMessage("Exception:");
			ex.printStackTrace(new PrintWriter(Log.getWriter())); 
		}
		// The log is closed after the save so that errors from the save above are still written to
		// it.
		try {
			Log.closeLog();
		} catch (IOException ex) {
			mostraMensagem(this,"Não foi possível guardar o ficheiro de Log","Ocorreu um erro...");
		}
		// Reached on every path through this method, so the process always ends here.
		System.exit(0);
	}

	/**
	 * Builds the frame, centres it, then hands over to start. On a 1024x768 screen the 667x467
	 * frame is placed at (178, 150). On an 800x400 screen the height is first clamped to 400,
	 * giving (66, 0).
	 */
	public static void main(String[] args) {
		try {
			OfflineApplication off = new OfflineApplication();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = off.getSize();
			// Clamping only feeds the centring arithmetic, so the location never goes negative; no
			// setSize follows, so the frame keeps its own size.
			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}
			off.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			off.start();
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(0);
		}
	}
	
	/**
	 * Runs the startup sequence. Each load step that fails shows an error, logs it and exits.
	 * Later steps can therefore count on properties, rates and entities having loaded.
	 */
	public void start() {
		try {	
			// This must come first. It either binds the lock port and starts the listener, or
			// signals the running instance so that this one exits before touching the data
			// directory.
			if (existsAppRunning()){
				System.out.print("A aplicação já está em execução");
				System.exit(0);
			}
			show();
			// The frame is visible but disabled while loading, so no menu action can run before
			// the list is loaded. It is enabled again only at the end of this method.
			setEnabled(false);
			File data = new File("data");
			if (!data.exists()) {
				data.mkdir();
			}else if (!data.isDirectory()) {
				data.delete();
				new File("data").mkdir();
			}
			File[] dataFiles = data.listFiles();
			// listFiles returns null when the directory cannot be listed, and that null is the
			// only access check here. The array itself is not used further.
			if (dataFiles == null) {
				mostraMensagem(this,"Não foi possível aceder à directoria de dados: "+data.getAbsolutePath()
									+"\nVerifique as permissões de acesso à directoria.","Ocorreu um erro");
				System.exit(0);
			} 
			// Runs before the log and the properties are opened, so any file it removes from data
			// is gone before anything reads it.
			verificaPrimeiraVez();
			try {
				// A failure to open the log is ignored, and the later Log calls are still made.
				Log.initLog();
			} catch (IOException ioex) {
				//ignore
			}
			
			try {
				FileOps.loadProperties();
				// The connection test runs only when no authentication mode is stored, because &&
				// stops at the first false operand. If the test fails, the proxy dialog is shown
				// before loading continues.
				if ((FileOps.autenticationMode == null || FileOps.autenticationMode.equals(""))  
						&& !HTTPSendReceive.testConnection()) {
					DialogConfigurarProxy configProxy = new DialogConfigurarProxy(this, true, FileOps.host, FileOps.port);
					configProxy.show();
				}
			}catch (Exception ex) {
				ex.printStackTrace();
				mostraMensagem(this,"Erro Inesperado. Não foi possível carregar o ficheiro de propriedades."
						+"\nVerifique se existe o ficheiro na directoria \\data\\config.data."+"\n","Ocorreu um erro");
				Log.writeMessage("Erro Inesperado. Não foi possível carregar o ficheiro de propriedades");
				Log.writeMessage("Exception:");
				ex.printStackTrace(new PrintWriter(Log.getWriter())); 
				Log.closeLog();
				System.exit(0);
			}
			try{
				// Rates are loaded before entities and stored in the static field that getTaxas
				// returns.
				taxas = FileOps.reloadTaxas();
			}catch (Exception ex) {
				ex.printStackTrace();
				mostraMensagem(this,"Erro Inesperado. Não foi possível carregar o ficheiro taxas."
							+"\nVerifique se existe o ficheiro "+FileOps.ficheiroTaxas+", e se está válido."
							+"\n","Ocorreu um erro");
				System.out.print("Erro Inesperado. Não foi possível carregar o ficheiro taxas.\n");
				System.out.print("Verifique se existe o ficheiro "+FileOps.ficheiroTaxas+", e se está válido."+"\n");
				Log.writeMessage("Erro Inesperado. Não foi possível carregar o ficheiro taxas."
								+"\nVerifique se existe o ficheiro "+FileOps.ficheiroTaxas+", e se está válido.");
				Log.writeMessage("Exception:");
				ex.printStackTrace(new PrintWriter(Log.getWriter())); 
				Log.closeLog();
				System.exit(0);
			}
			
			try {
				listaEntidades =  FileOps.load(true);
				// Both flags are static state in FileOps. Each is reset to false after its
				// warning, and loading goes on with whatever list FileOps.load returned.
				if (FileOps.ficheiroCorrompido) {
					File f = new File("data/dri.log");
					mostraMensagemAviso(this,"Ocorreu um erro ao carregar os dados da aplicação."
											+"O ficheiro Principal.data encontra-se corrompido.\n"
											+"Não será possível aceder à informação de Entidades e Pessoas Singulares."
											, "Erro inesperado");
					FileOps.ficheiroCorrompido = false;
				}
				if (FileOps.missingData) {
					File f = new File("data/dri.log");
					mostraMensagemAviso(this,"Ocorreu um erro ao carregar os dados da aplicação."
											+"\n"+"Alguns dos dados foram perdidos."
											+"\n"+"Por favor, envie o seguinte ficheiro de log da aplicação:"
											+"\n"+f.getAbsolutePath()
											+"\n"+"para o email: apoio@servico.example"
											, "Erro inesperado");
					FileOps.missingData = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				mostraMensagem(this,"Erro Inesperado. Não foi possível carregar a base de dados."
						+"\nVerifique se existe a directoria \\data.\n","Ocorreu um erro");
				Log.writeMessage("Erro Inesperado. Não foi possível carregar a base de dados."
						+"\nVerifique se existe a directoria \\data.\n");
				Log.writeMessage("Exception:");
				ex.printStackTrace(new PrintWriter(Log.getWriter())); 
				Log.closeLog();
				System.exit(0);
			}
			// The currency prompt appears only while FileOps.isChanged2Euro is false and today is
			// after a fixed cutoff. all2Euro sets the flag after a successful save, so once a
			// conversion is saved the question is no longer asked.
			if(!FileOps.isChanged2Euro) {
				Calendar today = Calendar.getInstance();
				if(today.after(Utils.stringToDate("2002/01/01","yyyy/MM/dd"))) {
					boolean existeEscudos = false;
					int i = 0;
					// The scan stops at the first entity whose currency is PTE, in any case. For
					// currencies [EUR, pte, EUR], it ends after index 1 with existeEscudos true.
					// An empty list skips the loop and nothing is asked.
					while(i < listaEntidades.size() && !existeEscudos) {
						Entidade ent = (Entidade)listaEntidades.get(i);
						existeEscudos = ent.getMoeda().equalsIgnoreCase("PTE");
						i++; 
					}
					if(existeEscudos) {
						// Declining leaves the flag false, so the same question comes back on the
						// next start.
						if(mostraMensagemOpcao(this,"Deseja alterar as unidades monetárias de todas as entidades para Euros?","Troca de unidade monetária")){
							all2Euro();
						}
					} 
				}				
			}
			// The next line overwrites this text at once, leaving only the bare version text.
			statusBarLeft.setText("Versão: 4.0.51"+"                     "+"Verificando existência de actualizações da aplicação");
			statusBarLeft.setText("Versão: 4.0.51");
			// The welcome dialog is shown before setEnabled(true), while the frame is still
			// disabled.
			if (FileOps.showBoasVindas) {
				DialogBoasVindas boas = new DialogBoasVindas(this, true);
				boas.init(listaEntidades);
				boas.show();
			}
			setEnabled(true);
		} catch (Exception ex) {	
			ex.printStackTrace();
			System.out.print("Erro inesperado...");
			Log.writeMessage("ERRO INESPERADO:");
			Log.writeMessage("Exception:");
			ex.printStackTrace(new PrintWriter(Log.getWriter())); 
			try {
				Log.closeLog();
			} catch (IOException e1) {
				//ignore
			}
			System.exit(0);
		}
	}
	/**
	 * Private single-argument form, called only by the help item; its title is always the fixed
	 * application caption.
	 */
	private void mostraMensagemInfo(String message) {
		JOptionPane.showMessageDialog(this,message,"Applicação Offline",JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Day and month are zero-padded to two digits and the year has four, joined by hyphens.
	 */
	public String getDate() {
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		return df.format(Calendar.getInstance().getTime());
	}
	 
	public String getTime() {
		// H is not padded, so nine o'clock shows as 9:05 and evening times as 21:05.
		SimpleDateFormat df = new SimpleDateFormat("H:mm");
		return df.format(Calendar.getInstance().getTime());
	}

	/**
 	* Thread que actualiza a hora mostrada na barra de estado.
 	*/ 
	static class ThreadTimeWriter extends Thread {
		/**
		 * Checked for null on each pass; the frame passes statusBarRight, which exists by the time
		 * the thread starts.
		 */
		JLabel label;
		final OfflineApplication owner;
	
		ThreadTimeWriter(OfflineApplication application, JLabel lbl) {
			owner = application;
			label = lbl;
		}

		/**
		 * Each pass writes the time and sleeps 59 seconds, just under a minute, so a new minute
		 * appears at most 59 seconds late. An interrupt or other exception is printed and the loop
		 * goes on. The thread is not a daemon and never ends, so the process stops only through
		 * System.exit.
		 */
		public void run() {	
			do{
				try {
					if (label!= null) {
						label.setText(owner.getTime());
						sleep(59000);	
					}
				} catch (Exception ex){
					ex.printStackTrace();
				}
			} while (true);
		}
	}
	
	/**
	 * Returns true when another instance already owns the port. A successful bind keeps the
	 * socket, starts run on a new thread as the listener and returns false. A BindException means
	 * the port is taken: the method sends the single byte to the holder and returns true even if
	 * sending fails. Any other error returns false, so startup continues without the lock.
	 */
	private boolean existsAppRunning() {
		 try {
		 	socket = new ServerSocket(porto);
		 	new Thread(this).start();  
		 	return false;
		 } 
		 catch (BindException be){
            try {
                // Connects over loopback to the instance holding the port and writes the one byte
                // that its run loop checks for.
                Socket sock = new Socket("127.0.0.1",porto); 
                // Byte 127 is the one value run() treats as a request to come forward.
                sock.getOutputStream().write(127);
                sock.close();
            }
            catch (Exception e) {
            	e.printStackTrace();
            }
            return true;
        }
		catch (SocketException se) {
			return false;
		}
        catch (Exception ex) {
		 	System.out.println("Erro no Socket");
		 	return false;
        }
	}
	
	private void verificaPrimeiraVez() {
		// first.data is a plain file inside data, so esvaziaDirectoria deletes it along with the
		// rest. The wipe therefore happens only on the first start after the marker appears.
		File f = new File("data/first.data");
		if(f.exists()) {
			esvaziaDirectoria(new File("data"));
		}
	}
	
	/**
	 * Deletes only regular files directly inside f; subdirectories and their contents stay. Null,
	 * missing or non-directory input returns quietly, and failed deletes are not reported.
	 */
	private void esvaziaDirectoria(File f) {
		if (f == null) return;
		if (!f.exists()) return;
		if (!f.isDirectory()) return;
		File[] filhos = f.listFiles();
		for (int i = 0; i< filhos.length; i++) {
			if (!filhos[i].isDirectory()) {
				filhos[i].delete();
			}
		}
	}
	
	/**
	 * Every entity is set to EUR in memory before saving. If the save throws, the list in memory
	 * is already converted but isChanged2Euro stays false.
	 */
	private void all2Euro() {
		Entidade ent = null;
		for (int i = 0 ; i < listaEntidades.size() ; i++) {
			ent = (Entidade)listaEntidades.get(i);
			ent.setMoeda("EUR");
		}
		//Guarda os dados da aplicação.
		try{
			FileOps.save(listaEntidades);
			FileOps.isChanged2Euro = true;
		}catch (Exception ex) {
			ex.printStackTrace();
			mostraMensagem(this,"Não foi possível guardar a base de dados","Ocorreu um erro...");
		}
	}
	
	/**
	 * Mostra um erro ao utilizador.
	 * 
	 * @param parent Um JDialog com a Janela pai.
	 * @param message Uma String com a mensagem de erro.
	 * @param tittle Uma String com o título da funcionalidade em que ocorreu o erro.
	 */
	public static void mostraMensagem(JDialog parent, String message, String tittle) {
		// The JDialog and JFrame overloads share each name, so a call with a literal null parent
		// would be ambiguous; callers need a typed reference.
		JOptionPane.showMessageDialog(parent,message,tittle,JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Mostra um erro ao utilizador.
	 * 
	 * @param parent Um JFrame com a Janela pai.
	 * @param message Uma String com a mensagem de erro.
	 * @param tittle Uma String com o título da funcionalidade em que ocorreu o erro.
	 */
	public static void mostraMensagem(JFrame parent, String message, String tittle) {
		JOptionPane.showMessageDialog(parent,message,tittle,JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Mostra um aviso ao utilizador.
	 * 
	 * @param parent Um JDialog com a Janela pai.
	 * @param message Uma String com a mensagem de aviso.
	 * @param tittle Uma String com o título da funcionalidade onde ocorreu o aviso. Pode não existir título.
	 */
	public static void mostraMensagemAviso(JDialog parent,String message, String tittle) {
		JOptionPane.showMessageDialog(parent,message,tittle,JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Mostra um aviso ao utilizador.
	 * 
	 * @param parent Um JFrame com a Janela pai.
	 * @param message Uma String com a mensagem de aviso.
	 * @param tittle Uma String com o título da funcionalidade onde ocorreu o aviso. Pode não existir título.
	 */
	public static void mostraMensagemAviso(JFrame parent,String message, String tittle) {
		JOptionPane.showMessageDialog(parent,message,tittle,JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Mostra uma mensagem de informação ao utilizador.
	 * 
	 * @param parent Um JDialog com a Janela pai.
	 * @param message Uma String com a mensagem de aviso.
	 * @param tittle Uma String com o título da funcionalidade onde ocorreu o aviso. Pode não existir título.
	 */
	public static void mostraMensagemInfo(JDialog parent,String message, String tittle) {
		JOptionPane.showMessageDialog(parent,message,tittle,JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Mostra uma mensagem de informação ao utilizador.
	 * 
	 * @param parent Um JFrame com a Janela pai.
	 * @param message Uma String com a mensagem de aviso.
	 * @param tittle Uma String com o título da funcionalidade onde ocorreu o aviso. Pode não existir título.
	 */
	public static void mostraMensagemInfo(JFrame parent, String message, String tittle) {
		JOptionPane.showMessageDialog(parent,message,tittle,JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Mostra uma mensagem de pedido de opção ao utilizador.
	 * 
	 * @param parent Um JDialog com a Janela pai.
	 * @param message Uma String com a mensagem de aviso.
	 * @param tittle Uma String com o título da funcionalidade onde ocorreu o aviso. Pode não existir título.
	 */
	public static boolean mostraMensagemOpcao(JDialog parent,String message, String tittle) {
		// JOptionPane.OK_OPTION has the same value as YES_OPTION, so only Yes returns true. No, or
		// closing the dialog, returns false.
		if (JOptionPane.showConfirmDialog(parent,message,tittle,JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) 
			return true;
		return false;
	}
	
	/**
	 * Mostra uma mensagem de pedido de opção ao utilizador.
	 * 
	 * @param parent Um JFrame com a Janela pai.
	 * @param message Uma String com a mensagem de aviso.
	 * @param tittle Uma String com o título da funcionalidade onde ocorreu o aviso. Pode não existir título.
	 */
	public static boolean mostraMensagemOpcao(JFrame parent, String message, String tittle) {
		// Same rule as the JDialog form: only Yes gives true.
		if (JOptionPane.showConfirmDialog(parent,message,tittle,JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) 
			return true;
		return false;
	}
	
	/**
	 * Returns the map last stored by start or setTaxas; it is null before start loads the rates.
	 */
	public static HashMap getTaxas() {
		return taxas;
	}
	/**
	 * Returns the shared list itself, so changes made through it by any dialog are what exitForm
	 * later saves.
	 */
	public static ArrayList getEntidades() {
		return listaEntidades;
	}
	
	/**
	 * Replaces the shared list. Handlers read the field on every click, so the next dialog
	 * receives the new list and exitForm saves it.
	 */
	public static void setEntidades(ArrayList ent) {
		listaEntidades = ent;
	}
	public static void setTaxas(HashMap newTaxas) {
		taxas = newTaxas;
	}
	
	public static String getDirFicheiros() {
		return dirFicheiros;
	}
	
	public static void setDirFicheiros(String dirFich) {
		dirFicheiros = dirFich;
	}
	
	/**
	 * Launches the updater as a separate process, then closes the log and exits without saving the
	 * entity list. A failure to build or run the command is logged and the exit still happens.
	 */
	private void exitToUpdate() {
		Log.writeMessage("A executar o auto Update");
		try{
			Runtime.getRuntime().exec(getAutoUpdatePath());	
		}catch (Exception ex) {
			ex.printStackTrace();
			Log.writeMessage("Ocorreu um problema a executar o programa de auto update...");
		}
		
		try {
			Log.closeLog();
		} catch (IOException ex) {
			mostraMensagem(this,"Não foi possível guardar o ficheiro de Log","Ocorreu um erro...");
		}
		System.exit(0);
	}
	/**
	 * Builds a Windows-style command line: javaw.exe from the boot library path, and a classpath
	 * of the updater jar plus jacob.jar from the same folder. Then come the updater class, the
	 * application version, the build, the rate version and the word update. The log is closed
	 * before returning.
	 */
	private String getAutoUpdatePath() {
		StringBuffer sb = new StringBuffer();
		String javaPath = System.getProperty("sun.boot.library.path");
		sb.append("\"").append(javaPath).append("\\").append("javaw.exe").append("\" ");
		sb.append("-classpath ");
		String classPath = System.getProperty("java.class.path"); 
		// The updater jar name must appear in java.class.path. If it is absent, indexOf gives -1,
		// substring below throws, and exitToUpdate catches the exception.
		int fimJar = classPath.indexOf("DRIOfflineAutoUpdate.jar");
		int inicioJar = fimJar;
		// Recua até ao início da entrada do classpath que contém o jar
		while (inicioJar > 0 && classPath.charAt(inicioJar-1) != ';') inicioJar--;
		// For a classpath of app.jar;lib\DRIOfflineAutoUpdate.jar, fimJar points at the D and
		// inicioJar lands just after the semicolon. jarPath is then lib\, so both jars are taken
		// from lib.
		String jarPath = classPath.substring(inicioJar, fimJar);
		sb.append("\"").append(jarPath).append("DRIOfflineAutoUpdate.jar");
		// The semicolon joins the two jars in Windows classpath style, and the quotes around the
		// pair keep paths that contain spaces together.
		sb.append(";").append(jarPath).append("jacob.jar").append("\"");
		sb.append(" dri.offline.update.DialogAutoUpdate ");
		sb.append(Constants.VERSAO_APLICACAO).append(" ");
		sb.append(Constants.BUILD).append(" ");
		sb.append(FileOps.versaoTaxas).append(" ");
		sb.append("update");
		Log.writeMessage("Vai executar:"+sb.toString());
		try {
			Log.closeLog();
		} catch (IOException e1) {
			//ignore
		}
		System.out.println(sb.toString());
		return sb.toString();
	}
	public static ArrayList getTaxasByDate() {
		return taxasByDate;
	}

	/**
	 * An instance method that writes a static field, so the value is shared across instances and
	 * is what getTaxasByDate returns.
	 */
	public void setTaxasByDate(ArrayList taxasByDateArg) {
		taxasByDate = taxasByDateArg;
	}
}
