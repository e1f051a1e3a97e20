/*
 * Tests the data archive (BackupManager) and the local identification update (UpdateManager)
 * against a data/ folder that each test starts empty, with an empty entity list. Fixtures come
 * from entidade, which builds one entity with one establishment and one June 2011 sheet, and are
 * written to disk by guarda. The archive tests check what goes into the zip, restoring and then
 * reverting to data/old, and that a failed restore or a cancel leaves data/ and config.data
 * intact. The update tests check that NISS and establishment codes are filled in from a serialized
 * list and that unusable lists are refused.
 */
package dri.businessLogic;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dri.presentationLogic.Wizard;
import dri.util.BackupManager;
import dri.util.UpdateManager;
import pt.valvibex.dri.common.util.types.SimpleEstablishmentModel;
import pt.valvibex.dri.common.util.types.UpdateNissStructure;

/**
 * Criar e recuperar o arquivo de dados (BackupManager), cancelar a recuperação e a actualização da
 * identificação das entidades a partir de um ficheiro local (UpdateManager). Trabalha em data/ da
 * pasta de trabalho dos testes.
 */
public class ArquivoDadosTest {

	@Before
	public void preparaData() throws Exception {
		// apaga runs first so that files left by an earlier test, including a data/old folder,
		// cannot affect this one.
		apaga(new File("data"));
		new File("data").mkdirs();
		Log.initLog();
		FileOps.loadProperties();
		OfflineApplication.setEntidades(new ArrayList());
	}

	@After
	public void fechaLog() throws Exception {
		Log.closeLog();
	}

	@Test
	public void arquivoCriadoERecuperadoTrazDeVoltaEntidadesEFolhas() throws Exception {
		ArrayList entidades = lista(entidade("503000019", "Oficina Exemplo", new BigInteger("20000000019"), null));
		guarda(entidades);
		File zip = File.createTempFile("arquivo", ".zip");
		zip.deleteOnExit();

		assertTrue(BackupManager.createBackup(zip.getPath(), "data"));
		ZipFile arquivo = new ZipFile(zip);
		assertNotNull(arquivo.getEntry("principal.data"));
		assertNotNull(arquivo.getEntry("F0000000001.data"));
		assertNull(arquivo.getEntry("config.data"));
		arquivo.close();

		// depois do arquivo os dados mudam
		FileOps.save(new ArrayList());
		// Deleting the sheet file as well means the restored sheet can only come from the archive.
		new File("data/F0000000001.data").delete();

		assertTrue(BackupManager.restoreBackup(null, zip.getPath(), "data"));
		// The entities are read back through OfflineApplication, and their single declaration must
		// again hold the one sheet deleted above.
		ArrayList recuperadas = OfflineApplication.getEntidades();
		assertEquals(1, recuperadas.size());
		Entidade ent = (Entidade) recuperadas.get(0);
		assertEquals(new BigInteger("503000019"), ent.getNif());
		Declaracao dec = (Declaracao) ent.getDeclaracoes().get(0);
		assertEquals(1, dec.getFormulario(Declaracao.F_READONLY, 0).getFolhas().size());

		// os dados substituídos ficaram em data/old, de onde restoreOriginal os repõe
		BackupManager.restoreOriginal("data");
		// After restoreOriginal, the empty list saved after archiving is back, so load finds zero
		// entities.
		assertEquals(0, FileOps.load(false).size());
	}

	@Test
	public void recuperacaoFalhadaDeixaOsDadosEAConfiguracao() throws Exception {
		guarda(lista(entidade("503000019", "Oficina Exemplo", new BigInteger("20000000019"), null)));
		new File("data/old").mkdir();
		// data/old is pre-filled with different content, so any use of it would change
		// principal.data and fail the comparisons below.
		Files.write(new File("data/old/principal.data").toPath(), "anterior".getBytes());
		byte[] antes = Files.readAllBytes(new File("data/principal.data").toPath());
		byte[] configuracao = Files.readAllBytes(new File("data/config.data").toPath());

		// um arquivo que não se abre: nada é trocado
		try {
			BackupManager.restoreBackup(null, "data/naoexiste.zip", "data");
			fail("arquivo inexistente recuperado");
		} catch (Exception esperada) {
		}
		assertArrayEquals(antes, Files.readAllBytes(new File("data/principal.data").toPath()));

		// um arquivo com uma pasta que data/ não tem: falha a meio e repõe os dados, com o config.data
		File zip = File.createTempFile("arquivo", ".zip");
		zip.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("pasta/principal.data"));
		out.write("outro".getBytes());
		out.close();
		try {
			BackupManager.restoreBackup(null, zip.getPath(), "data");
			fail("arquivo com pasta recuperado");
		} catch (Exception esperada) {
		}
		// The main file and config.data must both match the bytes read before either restore
		// attempt.
		assertArrayEquals(antes, Files.readAllBytes(new File("data/principal.data").toPath()));
		assertArrayEquals(configuracao, Files.readAllBytes(new File("data/config.data").toPath()));
	}

	@Test
	public void cancelarAntesDeRecuperarDeixaOsDadosComoEstavam() throws Exception {
		ArrayList entidades = lista(entidade("503000019", "Oficina Exemplo", new BigInteger("20000000019"), null));
		guarda(entidades);
		// data/old de uma recuperação anterior
		new File("data/old").mkdir();
		Files.write(new File("data/old/principal.data").toPath(), "anterior".getBytes());
		byte[] antes = Files.readAllBytes(new File("data/principal.data").toPath());

		// cancel is called with a wizard set but no step run. data/, data/old and the same list
		// instance must all remain.
		MainRecuperarArquivo recuperar = new MainRecuperarArquivo();
		recuperar.init(entidades);
		recuperar.Arquivar = new Wizard(new JFrame(), true);
		recuperar.cancel();

		assertArrayEquals(antes, Files.readAllBytes(new File("data/principal.data").toPath()));
		assertTrue(new File("data/F0000000001.data").exists());
		assertTrue(new File("data/old/principal.data").exists());
		assertSame(entidades, OfflineApplication.getEntidades());
	}

	@Test
	public void ficheiroLocalDaNissEEstabelecimentosAsEntidadesAntigas() throws Exception {
		// Two old entities with no NISS. Only 503000019 appears in the update list, which maps
		// contributor number 111111110 to establishment 1.
		guarda(lista(entidade("503000019", "Oficina Exemplo", null, new BigInteger("111111110")),
				entidade("503000035", "Sem Registo", null, new BigInteger("333333330"))));
		ArrayList estabelecimentos = new ArrayList();
		estabelecimentos.add(new SimpleEstablishmentModel(111111110, (short) 1));
		File actualizacao = listaDeActualizacao(new UpdateNissStructure(503000019, 20000000019L, estabelecimentos));

		UpdateManager actualizador = new UpdateManager();
		assertTrue(actualizador.updateEntidades(actualizacao.getPath(), "data"));
		// a entidade que o ficheiro não conhece é retirada
		assertFalse(actualizador.isAllSucessUpdate());

		// Reloading from disk shows the file was rewritten: one entity is left, with NISS
		// 20000000019. Establishment 1 is set on both the contributor and the sheet, and the NISS
		// string is in the sheet header.
		ArrayList gravadas = FileOps.load(false);
		assertEquals(1, gravadas.size());
		Entidade ent = (Entidade) gravadas.get(0);
		assertEquals(new BigInteger("20000000019"), ent.getNissEE());
		assertEquals(BigInteger.ONE, ((Contribuinte) ent.getContribuintes().get(0)).getCodEstabelecimento());
		Folha folha = (Folha) ((Declaracao) ent.getDeclaracoes().get(0)).getFormulario(Declaracao.F_READONLY, 0).getFolhas().get(0);
		assertEquals(BigInteger.ONE, folha.getCodEstabelecimento());
		assertEquals("20000000019", folha.getHeader().getNissEE());
	}

	@Test
	public void ficheirosDeActualizacaoRecusados() throws Exception {
		guarda(lista(entidade("503000019", "Oficina Exemplo", null, new BigInteger("111111110"))));
		new File("data/old").mkdir();
		Files.write(new File("data/old/principal.data").toPath(), "anterior".getBytes());

		// um ficheiro que não é uma lista serializada
		File texto = File.createTempFile("actualizacao", ".txt");
		texto.deleteOnExit();
		Files.write(texto.toPath(), "não é uma lista".getBytes("UTF-8"));
		try {
			new UpdateManager().updateEntidades(texto.getPath(), "data");
			fail("ficheiro de texto aceite");
		} catch (Exception esperada) {
		}

		// uma lista sem nenhuma das entidades: falha e repõe os dados de antes da recuperação
		File alheia = listaDeActualizacao(new UpdateNissStructure(503000027, 20000000027L, new ArrayList()));
		UpdateManager actualizador = new UpdateManager();
		assertFalse(actualizador.updateEntidades(alheia.getPath(), "data"));
		assertFalse(actualizador.isAllSucessUpdate());
		// principal.data now holds the text planted in data/old, which shows the earlier data was
		// put back.
		assertEquals("anterior", new String(Files.readAllBytes(new File("data/principal.data").toPath())));
	}

	//******************************************************************************************************
	/**
	 * Uma entidade com um estabelecimento e uma folha de Junho de 2011 desse estabelecimento. Sem
	 * NISS é uma entidade antiga: o estabelecimento e a folha só têm o número de contribuinte.
	 */
	static Entidade entidade(String nif, String nome, BigInteger niss, BigInteger numContrib) {
		Entidade ent = new Entidade();
		ent.setNif(new BigInteger(nif));
		ent.setNome(nome);
		ent.setNissEE(niss);
		// With a NISS, the establishment gets code 1 and a location. Without one, it is built from
		// the contributor number alone.
		Contribuinte estab = niss != null ? new Contribuinte(BigInteger.ONE, "Lisboa") : new Contribuinte(numContrib);
		ent.getContribuintes().add(estab);

		// Month 5 in GregorianCalendar is June, which matches the 2011/06 period of the worker
		// line.
		Declaracao dec = new Declaracao(new GregorianCalendar(2011, 5, 1), "Remunerações do mês 2011/06", ent);
		ArrayList linhas = new ArrayList();
		linhas.add(new Object[] {"12345678902", "Maria Silva", "1980/01/15", "0001", "2011/06", "P", "+", "30", "1000.00"});
		Formulario form = FormularioVsLinhas.getFormulario(linhas, new Float(34.75f), "2011/06", nome, "00", true,
				niss != null ? niss.toString() : "00000000000", nif, 1);
		// The first sheet of the generated form takes the contributor number and the establishment
		// code of estab.
		Folha folha = (Folha) form.getFolhas().get(0);
		folha.setNumContrib(numContrib);
		folha.setCodEstabelecimento(estab.getCodEstabelecimento());
		dec.addFormulario(form);
		ent.getDeclaracoes().add(dec);
		return ent;
	}

	static ArrayList lista(Entidade a) {
		ArrayList l = new ArrayList();
		l.add(a);
		return l;
	}

	static ArrayList lista(Entidade a, Entidade b) {
		ArrayList l = lista(a);
		l.add(b);
		return l;
	}

	/** Guarda as entidades e as suas folhas em data/, como a aplicação ao criá-las. */
	static void guarda(ArrayList entidades) throws Exception {
		OfflineApplication.setEntidades(entidades);
		FileOps.save(entidades);
	}

	/** O ficheiro local de actualização: um ArrayList de UpdateNissStructure escrito por ObjectOutputStream. */
	static File listaDeActualizacao(UpdateNissStructure uns) throws Exception {
		File f = File.createTempFile("updateniss", ".data");
		f.deleteOnExit();
		ArrayList l = new ArrayList();
		l.add(uns);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		out.writeObject(l);
		out.close();
		return f;
	}

	static void apaga(File f) {
		// listFiles returns null for a plain file or a missing path, so the loop guard lets apaga
		// delete files and ignore missing folders. Children go first because File.delete cannot
		// remove a directory that is not empty.
		File[] filhos = f.listFiles();
		for (int i = 0; filhos != null && i < filhos.length; i++)
			apaga(filhos[i]);
		f.delete();
	}
}
