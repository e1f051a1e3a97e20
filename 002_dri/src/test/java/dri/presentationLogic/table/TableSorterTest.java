/*
 * Checks that clicks on a column header of the step-two screen's main table sort its rows, and
 * that a row chosen in view order still yields the right entity. Rows go into the screen's
 * ModeloTabela, and synthetic header clicks drive the sorting. The test covers ascending order by
 * name, reversal on a second click, and a later row joining the current order. It also checks that
 * the NISS column sorts BigInteger values by number.
 */
package dri.presentationLogic.table;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigInteger;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import dri.presentationLogic.CriarFolhaStepTwo;

public class TableSorterTest {

	private static void clicaCabecalho(JTable tabela, int coluna) {
		JTableHeader cabecalho = tabela.getTableHeader();
		Rectangle r = cabecalho.getHeaderRect(coluna);
		// A click one pixel inside the header cell is dispatched directly, standing in for a user
		// click without showing the table.
		cabecalho.dispatchEvent(new MouseEvent(cabecalho, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
	}

	/** A linha seleccionada é lida como no MainCriarFolha: pelo modelo da tabela, coluna 0. */
	private static BigInteger nissSeleccionado(JTable tabela, int linhaVista) {
		tabela.setRowSelectionInterval(linhaVista, linhaVista);
		// getSelectedRow is a view index and is passed unchanged to tabela.getModel(), so these
		// checks pass only if that model returns rows in sorted order.
		return (BigInteger) tabela.getModel().getValueAt(tabela.getSelectedRow(), 0);
	}

	@Test
	public void cliqueNoCabecalhoOrdenaEASeleccaoDevolveAEntidadeCerta() {
		CriarFolhaStepTwo ecra = new CriarFolhaStepTwo();
		ModeloTabela entidades = ecra.getTableContent();
		entidades.insertRow(0, new Object[] {new BigInteger("20000000003"), new BigInteger("500000000"), "Carlos", "Carlos Lda", null});
		entidades.insertRow(1, new Object[] {new BigInteger("20000000001"), new BigInteger("500000001"), "Ana", "Ana SA", null});
		entidades.insertRow(2, new Object[] {new BigInteger("20000000002"), new BigInteger("500000002"), "Bruno", "Bruno Lda", null});
		JTable tabela = ecra.getTblPrincipal();

		// Column 2 holds the names. Ascending order Ana, Bruno, Carlos puts NISS ...01 in row 0
		// and ...03 in row 2.
		clicaCabecalho(tabela, 2);
		assertEquals("Ana", tabela.getValueAt(0, 2));
		assertEquals(new BigInteger("20000000001"), nissSeleccionado(tabela, 0));
		assertEquals(new BigInteger("20000000003"), nissSeleccionado(tabela, 2));

		// Segundo clique na mesma coluna inverte a ordem.
		clicaCabecalho(tabela, 2);
		assertEquals(new BigInteger("20000000003"), nissSeleccionado(tabela, 0));

		// Uma linha acrescentada ao modelo entra na ordenação em curso.
		entidades.insertRow(3, new Object[] {new BigInteger("20000000004"), new BigInteger("500000003"), "Zé", "Zé Lda", null});
		assertEquals(4, tabela.getRowCount());
		// Descending name order is still active, and Zé sorts after Carlos, so the new row comes
		// first.
		assertEquals(new BigInteger("20000000004"), nissSeleccionado(tabela, 0));

		// Os NISS (BigInteger) ordenam-se pelo valor.
		clicaCabecalho(tabela, 0);
		// Ascending by value, ...01 < ...02 < ...03 < ...04.
		assertEquals(new BigInteger("20000000001"), nissSeleccionado(tabela, 0));
		assertEquals(new BigInteger("20000000004"), nissSeleccionado(tabela, 3));
	}
}
