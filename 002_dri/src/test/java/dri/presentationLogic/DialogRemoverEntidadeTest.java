/*
 * Checks that removing an entity through the removal dialog deletes its sheet file from data/,
 * takes it out of the in-memory list and rewrites the saved list. The test saves a sheet for one
 * of two entities, ticks that entity in the tree, queues a Yes for the confirmation prompt and
 * clicks the remove button on the event thread.
 */
package dri.presentationLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

import dri.businessLogic.Declaracao;
import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.Formulario;

/** Ferramentas ▸ Remover ▸ Entidade: DialogRemoverEntidade. */
public class DialogRemoverEntidadeTest {

	/**
	 * The timeout covers a confirmation prompt that never appears, since the helper thread stops
	 * looking after 200 checks of 50 ms.
	 */
	@Test(timeout = 60000)
	public void removeEntidadeDeclaracoesEFicheirosEGuarda() throws Exception {
		DialogosDeTeste.dadosVazios();
		Entidade fica = DialogosDeTeste.entidade("123456789", "20000000019", "Padaria Central Lda");
		Entidade sai = DialogosDeTeste.entidade("501234560", "20123456783", "Outra Lda");
		Declaracao dec = new Declaracao(Calendar.getInstance(), sai);
		dec.addFormulario(new Formulario(new Float(11), dec));
		sai.getDeclaracoes().add(dec);
		dec.calc();
		FileOps.updateFormularios(dec.getPreFormularios(), dec.getDeletedFormularios());
		File folha = new File("data/" + dec.getFileName(0));
		ArrayList entidades = new ArrayList();
		entidades.add(fica);
		entidades.add(sai);
		FileOps.save(entidades);
		// The sheet must exist first, so the later assertFalse shows that the dialog deleted it.
		assertTrue(folha.exists());

		DialogRemoverEntidade dialogo = new DialogRemoverEntidade(new JFrame(), false);
		dialogo.init(entidades);
		dialogo.setVisible(true);
		DialogosDeTeste.marca(dialogo.treeEntidades, sai);
		// The answer is queued before the click because the click runs through invokeAndWait and
		// blocks inside the modal prompt until the helper thread answers it.
		DialogosDeTeste.respondeOpcao("Remover Entidade ...", JOptionPane.YES_OPTION);
		DialogosDeTeste.clica(dialogo.cmdRemover);
		dialogo.dispose();

		assertFalse(folha.exists());
		assertEquals(1, entidades.size());
		ArrayList guardadas = FileOps.load(false);
		assertEquals(1, guardadas.size());
		assertEquals("Padaria Central Lda", ((Entidade) guardadas.get(0)).getNome());
	}
}
