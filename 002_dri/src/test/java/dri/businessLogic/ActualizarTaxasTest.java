/*
 * Tests step two of the rate-update wizard by running MainActualizarTaxas on a background thread
 * against fresh taxas/ and data/ folders that hold a copy of the distributed rates file. Setup
 * builds the three-step wizard by hand and places it on step 2, so each test only sets the
 * filename field and calls passo2, which closes any message dialog and returns its text. A file
 * that is accepted moves the step to 3 and installs the new version, rates and file. A file that
 * is refused gives a message and leaves the step, version and file as they were.
 */
package dri.businessLogic;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dri.presentationLogic.ActualizarTaxasStepOne;
import dri.presentationLogic.ActualizarTaxasStepTwo;
import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.Wizard;
import pt.valvibex.dri.models.TaxModel;

/**
 * Actualizar Taxas a partir de um ficheiro local: o passo 2 do assistente (MainActualizarTaxas)
 * instala um ficheiro de taxas mais recente e recusa os que não servem, ficando as taxas antigas.
 * Trabalha em taxas/ e data/ da pasta de trabalho dos testes, com uma cópia do ficheiro distribuído.
 */
public class ActualizarTaxasTest {

	private MainActualizarTaxas actualizar;
	private byte[] distribuidas;

	@Before
	public void preparaTaxas() throws Exception {
		ArquivoDadosTest.apaga(new File("data"));
		ArquivoDadosTest.apaga(new File("taxas"));
		new File("data").mkdirs();
		new File("taxas").mkdirs();
		// The distributed file is read from the folder named by the basedir system property and
		// kept in distribuidas, so the refusal test can compare bytes after each rejected attempt.
		distribuidas = Files.readAllBytes(new File(System.getProperty("basedir"), "taxas/Taxas.data").toPath());
		Files.write(new File("taxas/Taxas.data").toPath(), distribuidas);
		Log.initLog();
		FileOps.loadProperties();
		// Rates are loaded from the copy just written, so the rates in memory match the file on
		// disk before any test runs.
		OfflineApplication.setTaxas(FileOps.reloadTaxas());

		actualizar = new MainActualizarTaxas();
		actualizar.ActualizarTaxas = new Wizard(new JFrame(), true);
		actualizar.ecraActualizarTaxas = new ActualizarTaxasStepOne();
		actualizar.ecraRecolheFicheiro = new ActualizarTaxasStepTwo();
		actualizar.ecraRelatorio = new ReportPanel();
		actualizar.ActualizarTaxas.addStep(actualizar.ecraActualizarTaxas, "", "");
		actualizar.ActualizarTaxas.addStep(actualizar.ecraRecolheFicheiro, "", "");
		actualizar.ActualizarTaxas.addStep(actualizar.ecraRelatorio, "", "");
		actualizar.rIdAnterior = new ArrayList();
		// An empty previous-step list and rId 2 put the wizard on the file-collection step, which
		// is the step run() then processes.
		actualizar.rId = 2;
	}

	@After
	public void fechaLog() throws Exception {
		Log.closeLog();
	}

	@Test
	public void ficheiroLocalMaisRecenteFicaInstalado() throws Exception {
		File novas = File.createTempFile("Taxas", ".data");
		novas.deleteOnExit();
		ArrayList taxas = new ArrayList();
		taxas.add(new TaxModel(1, 34.75f, "Regime geral", new GregorianCalendar(1900, 0, 1).getTime(), null, "S"));
		taxas.add(new TaxModel(8, 26.1f, "Contrato de muito curta duração", new GregorianCalendar(2011, 6, 1).getTime(), null, "S"));
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(novas));
		// Layout written: a float version, a long date in milliseconds, then the list of TaxModel.
		// Version 1.1 is above the 1.0 that the other test asserts for the distributed file.
		out.writeFloat(1.1f);
		out.writeLong(new GregorianCalendar(2011, 6, 1).getTimeInMillis());
		out.writeObject(taxas);
		out.close();

		assertNull(passo2(novas.getPath()));
		assertEquals(3, actualizar.rId);
		assertEquals(1.1f, FileOps.versaoTaxas, 0f);
		assertNotNull(OfflineApplication.getTaxas().get(new Integer(8)));
		assertArrayEquals(Files.readAllBytes(novas.toPath()), Files.readAllBytes(new File("taxas/Taxas.data").toPath()));
	}

	@Test
	public void ficheirosQueNaoServemSaoRecusadosEFicamAsTaxasAntigas() throws Exception {
		File texto = File.createTempFile("taxas", ".txt");
		texto.deleteOnExit();
		Files.write(texto.toPath(), "não é um ficheiro de taxas".getBytes("UTF-8"));

		// Four refusals in turn: an empty name, a directory, the file already installed, and a
		// text file that is not a rates file. None of them may change the state checked below.
		assertEquals("É necessário seleccionar um ficheiro", passo2(""));
		assertEquals("Não foi seleccionado um ficheiro válido", passo2(texto.getParent()));
		assertEquals("O Ficheiro de taxas seleccionado já está em utilização.", passo2(new File("taxas/Taxas.data").getAbsolutePath()));
		assertEquals("Não foi seleccionado um ficheiro válido", passo2(texto.getPath()));

		assertEquals(2, actualizar.rId);
		assertEquals(1.0f, FileOps.versaoTaxas, 0f);
		assertNotNull(OfflineApplication.getTaxas());
		assertArrayEquals(distribuidas, Files.readAllBytes(new File("taxas/Taxas.data").toPath()));
	}

	//******************************************************************************************************
	/**
	 * Corre o passo 2 do assistente com o nome de ficheiro dado, como o botão Seguinte, e fecha a
	 * mensagem que ele mostrar. Devolve o texto dessa mensagem, ou null se não houve nenhuma.
	 */
	private String passo2(String nome) throws Exception {
		actualizar.ecraRecolheFicheiro.getTxtNomeFicheiro().setText(nome);
		// The step runs on its own thread because the message dialogs it shows block that thread
		// until they are closed.
		Thread passo = new Thread(actualizar);
		passo.start();
		String mensagem = null;
		while (passo.isAlive()) {
			Window[] janelas = Window.getWindows();
			for (int i = 0; i < janelas.length; i++) {
				// Only showing dialogs whose first content component is a JOptionPane are taken.
				// Disposing one lets the blocked step go on, and if several appear the last
				// message read is returned.
				if (janelas[i].isShowing() && janelas[i] instanceof JDialog
						&& ((JDialog) janelas[i]).getContentPane().getComponentCount() > 0
						&& ((JDialog) janelas[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
					mensagem = String.valueOf(((JOptionPane) ((JDialog) janelas[i]).getContentPane().getComponent(0)).getMessage());
					janelas[i].dispose();
				}
			}
			// Polls every 50 ms until the step thread ends, so a step that shows no dialog returns
			// null.
			Thread.sleep(50);
		}
		return mensagem;
	}
}
