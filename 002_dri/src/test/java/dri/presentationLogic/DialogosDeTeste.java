package dri.presentationLogic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.Log;
import dri.businessLogic.Utils;
import dri.presentationLogic.tree.CheckableNode;

/**
 * Auxiliares dos testes que passam por diálogos modais: outra linha de execução espera pelo
 * diálogo com o título dado e responde-lhe como o utilizador (campos de texto, botões, opções).
 */
public class DialogosDeTeste {

	/** Mensagens dos JOptionPane respondidos, pela ordem em que apareceram. */
	public static final ArrayList mensagens = new ArrayList();

	/** Pasta data/ vazia na pasta de trabalho, com log e propriedades por omissão. */
	public static void dadosVazios() throws Exception {
		File data = new File("data");
		File[] ficheiros = data.listFiles();
		// Deletes only the files directly under data/; mkdir creates the folder when it did not
		// exist yet.
		for (int i = 0; ficheiros != null && i < ficheiros.length; i++)
			ficheiros[i].delete();
		data.mkdir();
		// Log and properties are reinitialised after the clear, so they start from their defaults.
		Log.initLog();
		FileOps.loadProperties();
		mensagens.clear();
	}

	/** Entidade válida com os estabelecimentos 0001 e 0003 e duas pessoas singulares. */
	public static Entidade entidade(String nif, String niss, String nome) {
		Entidade e = new Entidade();
		e.setNif(new BigInteger(nif));
		e.setNissEE(new BigInteger(niss));
		e.setNome(nome);
		e.setRazaoSocial(nome);
		e.setMorada("Rua Direita 10");
		e.setCodPostal("1000-001");
		e.setLocalidade("Lisboa");
		e.setMoeda("EUR");
		e.setMesInicioEuro(Calendar.getInstance());
		e.getContribuintes().add(new Contribuinte(new BigInteger("1"), "Sede Lisboa"));
		e.getContribuintes().add(new Contribuinte(new BigInteger("3"), "Filial Porto"));
		e.getBeneficiarios().add(new Beneficiario(new BigInteger("12345678902"), "Maria Silva",
				Utils.stringToDate("1980/05/20", "yyyy/MM/dd"), 1));
		e.getBeneficiarios().add(new Beneficiario(new BigInteger("11000000015"), "Joao Sousa",
				Utils.stringToDate("1975/01/31", "yyyy/MM/dd"), 2));
		return e;
	}

	/** Clica no nó deste objecto na árvore de selecção, como o utilizador. */
	public static void marca(JTree arvore, Object objecto) {
		for (int i = 0; i < arvore.getRowCount(); i++) {
			DefaultMutableTreeNode no = (DefaultMutableTreeNode) arvore.getPathForRow(i).getLastPathComponent();
			// Compared with ==, so the caller must pass the very instance placed in the tree.
			if (((CheckableNode) no.getUserObject()).getNo() == objecto) {
				Rectangle r = arvore.getRowBounds(i);
				// Clicks the middle of the row; every matching row gets a click, since the loop
				// does not stop.
				arvore.dispatchEvent(new MouseEvent(arvore, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		}
	}

	/** Escolhe a opção (JOptionPane.YES_OPTION, ...) no próximo JOptionPane com este título. */
	public static void respondeOpcao(String titulo, final int opcao) {
		espera(titulo, new Resposta() {
			public void responde(JDialog dialogo) {
				JOptionPane painel = (JOptionPane) procura(dialogo, JOptionPane.class, null);
				// The message is recorded first; setting the value closes a dialog made by
				// JOptionPane.
				mensagens.add(painel.getMessage());
				painel.setValue(new Integer(opcao));
			}
		});
	}

	/** Preenche os campos de texto pela ordem (null deixa o campo como está) e carrega no botão. */
	public static void preenche(String titulo, final String[] textos, final String botao) {
		espera(titulo, new Resposta() {
			public void responde(JDialog dialogo) {
				ArrayList campos = new ArrayList();
				recolhe(dialogo.getContentPane(), JTextField.class, campos);
				// Fields are taken in component-tree order; more texts than fields throws
				// IndexOutOfBoundsException.
				for (int i = 0; i < textos.length; i++)
					if (textos[i] != null)
						((JTextField) campos.get(i)).setText(textos[i]);
				((AbstractButton) procura(dialogo, AbstractButton.class, botao)).doClick();
			}
		});
	}

	/** Selecciona a linha da (única) tabela do painel e carrega no botão com este texto. */
	public static void carrega(Container painel, int linha, String botao) throws Exception {
		((JTable) procura(painel, JTable.class, null)).setRowSelectionInterval(linha, linha);
		// Runs on the event thread and returns only after the button's action ends, including any
		// modal dialogs it opened.
		clica((AbstractButton) procura(painel, AbstractButton.class, botao));
	}

	/**
	 * Carrega no botão na linha de eventos, como o utilizador: os diálogos modais que o botão abre
	 * correm então o seu ciclo de eventos, onde as respostas pedidas acima são atendidas.
	 */
	public static void clica(final AbstractButton botao) throws Exception {
		// invokeAndWait throws if called on the event thread, so clica must be called from the
		// test thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				botao.doClick();
			}
		});
	}

	/** Fecha a janela pela cruz, na linha de eventos. */
	public static void fecha(final Window janela) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// WINDOW_CLOSING runs the window's own close handling, so questions shown on
				// closing appear here.
				janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/**
	 * Returns the first match in depth-first order, or null. A non-null text casts every match to
	 * AbstractButton, so tipo must then be a button type.
	 */
	public static Component procura(Container c, Class tipo, String texto) {
		ArrayList l = new ArrayList();
		recolhe(c, tipo, l);
		for (int i = 0; i < l.size(); i++)
			if (texto == null || texto.equals(((AbstractButton) l.get(i)).getText()))
				return (Component) l.get(i);
		return null;
	}

	private static void recolhe(Container c, Class tipo, ArrayList l) {
		Component[] filhos = c.getComponents();
		for (int i = 0; i < filhos.length; i++) {
			if (tipo.isInstance(filhos[i]))
				l.add(filhos[i]);
			if (filhos[i] instanceof Container)
				recolhe((Container) filhos[i], tipo, l);
		}
	}

	interface Resposta {
		void responde(JDialog dialogo);
	}

	/**
	 * Polls every 50 ms up to 200 times (about 10 s), then gives up with no error; the test
	 * timeout catches the dialog left open. Each call answers one dialog only.
	 */
	private static void espera(final String titulo, final Resposta resposta) {
		new Thread() {
			public void run() {
				for (int t = 0; t < 200; t++) {
					Window[] janelas = Window.getWindows();
					for (int i = 0; i < janelas.length; i++) {
						// isShowing skips hidden or disposed dialogs with the same title; the
						// title must match exactly.
						if (janelas[i] instanceof JDialog && janelas[i].isShowing()
								&& titulo.equals(((Dialog) janelas[i]).getTitle())) {
							final JDialog d = (JDialog) janelas[i];
							// The answer runs on the event thread, where the dialog's components
							// may be touched.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									resposta.responde(d);
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}
}
