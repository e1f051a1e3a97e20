/*
 * Opens a saved entity through the open-entity dialog and checks what reaches data/ once the
 * dialog closes. abreEntidadeGuardada saves one entity and shows the dialog non-modally. It then
 * selects the entity in the tree, clicks Edit, finds the EditarEntidade panel inside the dialog
 * and changes the name. Each test queues answers with DialogosDeTeste, acts on the editor's tabs,
 * closes the dialog, and reloads the saved file or the in-memory list.
 */
package dri.presentationLogic;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.Utils;
import dri.presentationLogic.table.ModeloTabela;

/** Ficheiro ▸ Consultar/Alterar ▸ Entidade: DialogAbrirEntidade e os separadores de EditarEntidade. */
public class DialogAbrirEntidadeTest {

	private DialogAbrirEntidade dialogo;
	private EditarEntidade editor;

	@Before
	public void abreEntidadeGuardada() throws Exception {
		DialogosDeTeste.dadosVazios();
		ArrayList entidades = new ArrayList();
		entidades.add(DialogosDeTeste.entidade("123456789", "20000000019", "Padaria Central Lda"));
		FileOps.save(entidades);
		// The same list is saved and registered as the application's entities, so a test can
		// compare the in-memory entity with the file.
		OfflineApplication.setEntidades(entidades);

		// The false argument makes the dialog non-modal, so setVisible returns and the test can
		// keep driving it.
		dialogo = new DialogAbrirEntidade(new JFrame(), false);
		dialogo.init(entidades);
		dialogo.setVisible(true);
		DialogosDeTeste.marca(dialogo.treeEntidades, entidades.get(0));
		DialogosDeTeste.clica(dialogo.cmdEditar);
		editor = (EditarEntidade) DialogosDeTeste.procura(dialogo.getContentPane(), EditarEntidade.class, null);
		editor.getPnlDadosGerais().getTxtNome().setText("Padaria Central SA");
		// Setting the text fires no focus event, so the handler is called directly with a null
		// event to apply the name.
		editor.getPnlDadosGerais().nomeFocusLost(null);
	}

	@Test(timeout = 60000)
	public void alteracoesGuardadasAoConfirmar() throws Exception {
		// Estabelecimento novo acima da linha seleccionada, depois editado na mesma linha.
		DialogosDeTeste.preenche("Adicionar Estabelecimento", new String[] {"2", "Nova"}, "Confirmar");
		// The dialog opens with row 0 selected and is filled with code 2 and "Nova".
		DialogosDeTeste.carrega(editor.getPnlContribuintes(), 0, "Adicionar");
		// null leaves the first field, the code, unchanged.
		DialogosDeTeste.preenche("Editar Estabelecimento", new String[] {null, "Nova Editada"}, "Confirmar");
		DialogosDeTeste.carrega(editor.getPnlContribuintes(), 0, "Editar");
		DialogosDeTeste.preenche("Editar Pessoa Singular", new String[] {null, "Maria Silva Santos"}, "Confirmar");
		DialogosDeTeste.carrega(editor.getPnlBeneficiarios(), 0, "Editar");
		DialogosDeTeste.respondeOpcao("Guardar alterações...", JOptionPane.YES_OPTION);
		DialogosDeTeste.fecha(dialogo);

		// Reloaded from disk: these edits persist only because the save question was answered Yes.
		Entidade e = (Entidade) FileOps.load(false).get(0);
		assertEquals("Padaria Central SA", e.getNome());
		ModeloTabela tabela = editor.getPnlContribuintes().getTableContent();
		assertEquals(3, e.getContribuintes().size());
		// Saved establishments must follow the editor table's order, with codes compared through
		// formatEstabelecimento.
		for (int i = 0; i < 3; i++) {
			Contribuinte c = (Contribuinte) e.getContribuintes().get(i);
			assertEquals(tabela.getValueAt(i, 0), Utils.formatEstabelecimento(c.getCodEstabelecimento().intValue()));
			assertEquals(tabela.getValueAt(i, 1), c.getDistrito());
		}
		assertEquals("Sede Lisboa", e.searchEstabelecimentoDescr("1"));
		assertEquals("Nova Editada", e.searchEstabelecimentoDescr("2"));
		assertEquals("Maria Silva Santos", ((Beneficiario) e.getBeneficiarios().get(0)).getNome());
	}

	@Test(timeout = 60000)
	public void nifInvalidoNaoEGuardado() throws Exception {
		// This NIF has a wrong check digit.
		editor.getPnlDadosGerais().getTxtNif().setText("123456788");
		// o aviso diz que as alterações não serão efectuadas: nada mais é perguntado
		DialogosDeTeste.respondeOpcao("Campo inválido", JOptionPane.OK_OPTION);
		DialogosDeTeste.fecha(dialogo);

		Entidade e = (Entidade) FileOps.load(false).get(0);
		// Neither the name changed in setup nor the NIF reaches the file.
		assertEquals("Padaria Central Lda", e.getNome());
		assertEquals("123456789", e.getNif().toString());
	}

	@Test(timeout = 60000)
	public void respostaNaoMantemOsDadosGuardados() throws Exception {
		// Yes confirms the removal; the No answer to the save question then discards it.
		DialogosDeTeste.respondeOpcao("Remover Estabelecimento(s) ...", JOptionPane.YES_OPTION);
		DialogosDeTeste.carrega(editor.getPnlContribuintes(), 0, "Remover");
		// The table drops to 1 row, while the entity still has 2 establishments once the dialog
		// has closed.
		assertEquals(1, editor.getPnlContribuintes().getTableContent().getRowCount());
		DialogosDeTeste.respondeOpcao("Guardar alterações...", JOptionPane.NO_OPTION);
		DialogosDeTeste.fecha(dialogo);

		Entidade e = (Entidade) OfflineApplication.getEntidades().get(0);
		assertEquals("Padaria Central Lda", e.getNome());
		assertEquals(2, e.getContribuintes().size());
		// The file also keeps the original name.
		assertEquals("Padaria Central Lda", ((Entidade) FileOps.load(false).get(0)).getNome());
	}
}
