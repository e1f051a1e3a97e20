/*
 * Drives the entity-creation wizard through its screens the way a user would. DialogosDeTeste
 * queues form input and dialog answers before the click that opens each dialog. abreAssistente
 * starts from empty data, opens the modal wizard on the Swing event thread, waits until it is
 * showing, and fills valid identification and name fields on step 1. fechaAssistente disposes the
 * window after each test.
 */
package dri.businessLogic;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dri.presentationLogic.DialogosDeTeste;

/** Ficheiro ▸ Criar ▸ Entidade: o assistente MainCriarEntidade com os seus ecrãs e diálogos. */
public class MainCriarEntidadeTest {

	/**
	 * Handed to the wizard: it receives the created entity, and a test can pre-register an entity
	 * here to trigger the duplicate check.
	 */
	private ArrayList entidades;
	private MainCriarEntidade assistente;

	@Before
	public void abreAssistente() throws Exception {
		DialogosDeTeste.dadosVazios();
		entidades = new ArrayList();
		assistente = new MainCriarEntidade();
		// O assistente é sempre modal: abre-se na linha de eventos, como a partir do menu.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				assistente.criarEntidade(new JFrame(), true, false, entidades);
			}
		});
		// Polls every 50 ms until the dialog exists and is visible; the test timeout bounds this
		// wait.
		while (assistente.criarEntidade == null || !assistente.criarEntidade.isShowing())
			Thread.sleep(50);
		// These values pass the NISS, NIF and postal code checks exercised in
		// RegrasIdentificacaoTest.
		identificacao("20000000019", "123456789", "1000-001");
		assistente.ecraRecolhaDados.getTxtNome().setText("Padaria Central Lda");
		assistente.ecraRecolhaDados.getTxtRazaoSocial().setText("Padaria Central");
		assistente.ecraRecolhaDados.getTxtMorada().setText("Rua Direita 10");
		assistente.ecraRecolhaDados.getTxtLocalidade().setText("Lisboa");
	}

	@After
	public void fechaAssistente() {
		assistente.criarEntidade.dispose();
	}

	private void identificacao(String niss, String nif, String codPostal) {
		assistente.ecraRecolhaDados.getTxtNissEE().setText(niss);
		assistente.ecraRecolhaDados.getTxtNif().setText(nif);
		assistente.ecraRecolhaDados.getTxtCodPostal().setText(codPostal);
	}

	/**
	 * Clicks the wizard's Next button, which validates the current step before moving on.
	 */
	private void seguinte() throws Exception {
		DialogosDeTeste.clica(assistente.criarEntidade.getNext());
	}

	@Test(timeout = 60000)
	public void criaEntidadeComDoisEstabelecimentosEDuasPessoasEGuarda() throws Exception {
		seguinte();
		// Each fill-in is queued before the Adicionar click that opens its dialog. Code 3 is added
		// before code 1, to check the ordering later.
		DialogosDeTeste.preenche("Adicionar Estabelecimento", new String[] {"3", "Filial Porto"}, "Confirmar");
		DialogosDeTeste.clica(assistente.ecraContribDist.getCmdAdicionar());
		DialogosDeTeste.preenche("Adicionar Estabelecimento", new String[] {"1", "Sede Lisboa"}, "Confirmar");
		DialogosDeTeste.clica(assistente.ecraContribDist.getCmdAdicionar());
		seguinte();
		DialogosDeTeste.preenche("Adicionar Pessoa Singular", new String[] {"12345678902", "Maria Silva", "1980/05/20"}, "Confirmar");
		DialogosDeTeste.clica(assistente.ecraNBenefNome.getCmdAdicionar());
		DialogosDeTeste.preenche("Adicionar Pessoa Singular", new String[] {"11000000015", "Joao Sousa", "1975/01/31"}, "Confirmar");
		DialogosDeTeste.clica(assistente.ecraNBenefNome.getCmdAdicionar());
		seguinte();
		// Three Next clicks reach step 4. The save question is answered Yes before the last Next,
		// which triggers it.
		assertEquals(4, assistente.rId);
		DialogosDeTeste.respondeOpcao("Guardar alterações...", JOptionPane.YES_OPTION);
		seguinte();

		// The new entity must reach both the list passed in and the file under data/.
		assertEquals(1, entidades.size());
		ArrayList guardadas = FileOps.load(false);
		assertEquals(1, guardadas.size());
		Entidade e = (Entidade) guardadas.get(0);
		assertEquals(new BigInteger("123456789"), e.getNif());
		assertEquals(new BigInteger("20000000019"), e.getNissEE());
		assertEquals("1000-001", e.getCodPostal());
		// Os estabelecimentos ficam ordenados pelo código.
		assertEquals(new BigInteger("1"), ((Contribuinte) e.getContribuintes().get(0)).getCodEstabelecimento());
		// With code 1 at index 0, code 3 (Filial Porto) is at index 1.
		assertEquals("Filial Porto", ((Contribuinte) e.getContribuintes().get(1)).getDistrito());
		assertEquals(2, e.getBeneficiarios().size());
		// Joao, added second, is expected at index 1.
		assertEquals("Joao Sousa", ((Beneficiario) e.getBeneficiarios().get(1)).getNome());
	}

	/** Cada valor recusado mostra a mensagem do assistente e o assistente fica no passo 1. */
	@Test(timeout = 60000)
	public void identificacaoInvalidaOuRepetidaFicaNoPrimeiroPasso() throws Exception {
		// Each row holds a NISS, a NIF, a postal code and the expected message. Each breaks one
		// field: a wrong NISS check digit, a 10-digit NISS, a wrong NIF check digit, a NIF
		// starting with 4, and a postal code still holding placeholders.
		String[][] casos = {
			{"20000000018", "123456789", "1000-001", "O Número de Identificação da Segurança Social indicado é inválido."},
			{"2000000001", "123456789", "1000-001", "O Número de Identificação da Segurança Social deverá ser numérico e composto por 11 dígitos."},
			{"20000000019", "123456788", "1000-001", "O NIF indicado é inválido."},
			{"20000000019", "400000003", "1000-001", "O NIF indicado é inválido."},
			{"20000000019", "123456789", "12__-___", "O Código Postal deve ser do tipo 'nnnn-nnn'. \nExemplo: 2745-280."},
		};
		for (int i = 0; i < casos.length; i++) {
			identificacao(casos[i][0], casos[i][1], casos[i][2]);
			// The OK answer is queued before Next. mensagens collects each message shown, so entry
			// i belongs to case i.
			DialogosDeTeste.respondeOpcao("Campos inválidos", JOptionPane.OK_OPTION);
			seguinte();
			assertEquals(casos[i][3], DialogosDeTeste.mensagens.get(i));
			// rId staying at 1 shows the wizard did not advance.
			assertEquals(1, assistente.rId);
		}

		// NIF já registado noutra entidade, mesmo com outro NISS.
		Entidade existente = new Entidade();
		existente.setNif(new BigInteger("123456789"));
		existente.setNissEE(new BigInteger("20123456783"));
		entidades.add(existente);
		identificacao("20000000019", "123456789", "1000-001");
		DialogosDeTeste.respondeOpcao("Entidade Existente", JOptionPane.OK_OPTION);
		seguinte();
		// The duplicate message is the next entry after the five cases.
		assertEquals("A Entidade indicada, já se encontra registada.", DialogosDeTeste.mensagens.get(casos.length));
		assertEquals(1, assistente.rId);
	}
}
