/*
 * Runs a three-step Swing wizard that restores a zipped backup archive into the "data" directory
 * and reports the result. RecuperarArquivo builds the wizard and wires its buttons; each "next"
 * press starts a new thread that runs run(), which dispatches on rId: step 1 restores the archive,
 * step 3 imports an entity update file by hand, and step 2 only closes the wizard. After a
 * restore, entities may need updating, first by an online download and, if that fails, by sending
 * the user to step 3. Report text builds up in relatorio until mostraRelatorioRecuperar shows it,
 * and rIdAnterior records the steps visited so previous() can go back.
 */
package dri.businessLogic;

import dri.presentationLogic.ArquivarStepFive;
import dri.presentationLogic.ArquivarStepTwo;
import dri.presentationLogic.HTMLWriter;
import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.Wizard;
import dri.util.BackupManager;
import dri.util.HTTPSendReceive;
import dri.util.UpdateManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Each instance drives one wizard; init must be called first so cancel and failed updates can put
 * back the original entity list.
 */
public class MainRecuperarArquivo implements Runnable
{
	static final String NL = "\n";

	ArquivarStepTwo ecraRestore;

	ArquivarStepFive ecraUpdate;

	ReportPanel ecraRelatorioRecuperar;

	Wizard Arquivar;

	DefaultMutableTreeNode arvoreEntidades;

	Cursor cursor;

	/**
	 * Current step: 1 is choosing the archive, 2 is the report, 3 is choosing the update file;
	 * run() switches on it.
	 */
	int rId = 1;

	/**
	 * Stack of step ids already left, pushed by run() and popped by previous(); RecuperarArquivo
	 * resets it to empty.
	 */
	ArrayList rIdAnterior = null;

	/**
	 * HTML report under construction; created lazily with a header in run() and set back to null
	 * once shown or when going back.
	 */
	StringBuffer relatorio = null;

	/**
	 * Archive path read in step 1; step 3 reuses it for the report's file information.
	 */
	String nomeFicheiroArquivo;

	String nomeFicheiroCriar;

	String nomeFicheiroUpdate;

	/**
	 * Entity list given to init, put back through OfflineApplication.setEntidades on cancel or
	 * when an update fails.
	 */
	ArrayList entidades;

	ArrayList simpleFormularios;

	/** Indica que os dados actuais já foram substituídos pelo arquivo (e guardados em data/old). */
	boolean arquivoRecuperado = false;

	public void init (ArrayList entidades)
	{
		this.entidades = entidades;
	}

	/**
	 * Builds and shows the wizard; the cursor is saved so it can be put back after the wait cursor
	 * set during long work.
	 */
	public void RecuperarArquivo (JFrame frame, boolean modal, boolean mostraAjudante)
	{
		Arquivar = new Wizard (frame, modal);
		Arquivar.setLocation (frame.getLocation ().x + 50, frame.getLocation ().y + 30);
		rIdAnterior = new ArrayList ();
		cursor = Arquivar.getCursor ();

		ecraRestore = new ArquivarStepTwo ();

		ecraRelatorioRecuperar = new ReportPanel ();

		ecraUpdate = new ArquivarStepFive ();


		// Steps are added in the order archive choice, report, update file, matching how run()
		// uses rId values 1, 2 and 3.
		Arquivar.addStep (ecraRestore, "Recuperar cópia de segurança previamente criada", "Seleccionar o ficheiro que contém os dados a recuperar.");
		Arquivar.addStep (ecraRelatorioRecuperar, "Relatório de Recuperação do Arquivo de Dados", "Informação relativa ao sucesso da recuperação da cópia de segurança dos\n dados inseridos na aplicação.");
		Arquivar.addStep (ecraUpdate, "Importar ficheiro de actualização para a nova Identificação da Seg. Social", "Seleccionar o ficheiro que contém os dados a importar.\n Se o PC estivesse ligado à Internet, a importação seria efectuada automáticamente.");
		Arquivar.setTitle ("Recuperar Arquivo de Dados");
		Arquivar.setDescription ("Bem vindo ao Ajudante de Exemplo", "Este ajudante irá guiá-lo através do processos de exemplo que escolheu.");

		Arquivar.setPreviousListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent evt)
			{
				previous ();
			}
		});

		Arquivar.setNextListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent evt)
			{
				next ();
			}
		});

		Arquivar.setCancelListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent evt)
			{
				cancel ();
			}
		});

		// mostraAjudante is passed through to the wizard; what it controls is decided there.
		Arquivar.showWizard (mostraAjudante);
	}

	public void run ()
	{
		// Remembers the step being left so it can be pushed onto rIdAnterior once the new step is
		// chosen.
		int rIdAnt = rId;

		File f = null;
		try
		{
			// Navigation is disabled while this background work runs; the finally block turns it
			// back on on every exit, including each early break.
			Arquivar.getPrevious ().setEnabled (false);
			Arquivar.getNext ().setEnabled (false);

			Calendar c = null;
			switch (rId)
			{
				case 1:
					nomeFicheiroArquivo = ecraRestore.getTxtNomeFicheiro ().getText ();

					if (relatorio == null)
					{
						relatorio = new StringBuffer (500);
						HTMLWriter.createHeaderTitle (relatorio, "Relatório");
					}

					if (nomeFicheiroArquivo == null || nomeFicheiroArquivo.length () == 0)
					{
						OfflineApplication.mostraMensagem (Arquivar, "É necessário seleccionar o nome do arquivo a recuperar", "Nome de Ficheiro inválido");
						break;
					}

					File backFile = new File (nomeFicheiroArquivo);
					if (!backFile.exists () || backFile.isDirectory ())
					{
						OfflineApplication.mostraMensagem (Arquivar, "O ficheiro seleccionado não é um arquivo válido", "Nome de Ficheiro inválido");
						break;
					}

					// The stream only checks that the file holds at least one zip entry; a file
					// with none is rejected, and an exception here falls to the silent outer
					// catch, leaving the step unchanged.
					ZipInputStream zip = new ZipInputStream (new FileInputStream (nomeFicheiroArquivo));
					System.out.print (backFile.isDirectory ());

					if (zip.getNextEntry () == null)
					{
						OfflineApplication.mostraMensagem (Arquivar, "O ficheiro seleccionado não é um arquivo válido", "Nome de Ficheiro inválido");
						break;
					}
					// c1 takes the archive's last-modified time, shown in the confirmation and
					// later written as the date of the recovered data.
					Calendar c1 = new GregorianCalendar ();
					try
					{
						f = new File (nomeFicheiroArquivo);
						if (f.exists ())
						{
							c1.setTime (new Date (f.lastModified ()));
							// Declining breaks out of the switch before anything is restored, so
							// data stays as it was and the wizard stays on step 1.
							if (!OfflineApplication.mostraMensagemOpcao (Arquivar, new StringBuffer ("A recuperação dos dados em arquivo tem como consequência a substituição\n dos dados existentes actualmente na aplicação.\n O seu arquivo de dados foi efectuado em ").append (Utils.dateToString (c1, "yyyy/MM/dd")).append (" . Deseja continuar?").toString (), "Atenção!"))
								break;
						}
						else
							HTMLWriter.createPlainText (relatorio,
									new StringBuffer ("Não foi possível recuperar o arquivo ").append (nomeFicheiroArquivo).append (".\nVerifique se é este o ficheiro que pretende recuperar.").toString ());
					}
					catch (Exception ex)
					{ }

					Arquivar.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

					boolean needToUpdateEntidades = false;
					boolean updateOnlineSucess = false;
					try
					{
						// The backup is unpacked into "data"; on success arquivoRecuperado is set
						// so cancel will put back the original data from data/old.
						if (BackupManager.restoreBackup (Arquivar, nomeFicheiroArquivo, "data"))
						{
							arquivoRecuperado = true;
							InputStream in = null;
							needToUpdateEntidades = Utils.validateNeedToUpdateEntidades (OfflineApplication.getEntidades ());
							if (needToUpdateEntidades)
							{
								// Query example: entities with NIFs 123 and 456 give the base
								// update URL followed by "?nifs=123,456".
								URL url = new URL (new StringBuffer (String.valueOf (FileOps.urlUpdateNiss)).append (prepareGetArguments ()).toString ());
								try
								{
									in = HTTPSendReceive.getSaveUpdateNissStructure (url);
									// Reached only when the download returns without an
									// IOException; otherwise updateOnlineSucess stays false and
									// the user is sent to step 3.
									updateOnlineSucess = true;
								}
								catch (IOException ex1)
								{

								}
							}
							// Without the online update the user must import the update file manually (step 3)
							if (needToUpdateEntidades && !updateOnlineSucess)
								rId = 3;
							else
							{
								// In this branch the download succeeded, so in holds the stream
								// passed to updateEntidades.
								if (needToUpdateEntidades)
								{
									try
									{
										UpdateManager uManager = new UpdateManager ();
										if (uManager.updateEntidades (in, "data"))
										{
											returnUpdateSucess (uManager, f, c1);
										}
										else
										{
											OfflineApplication.setEntidades (entidades);
											HTMLWriter.createInfoLine (relatorio, "Não foi possível recuperar o arquivo " + nomeFicheiroArquivo + ".\nNão foi possível fazer a actualização da identificação das entidades através deste ficheiro.\nVerifique se é este o ficheiro de actualização correcto.", false);
										}
									}
									catch (Exception ex)
									{
										Arquivar.setCursor (cursor);
										OfflineApplication.mostraMensagem (Arquivar, "Não foi possível recuperar o arquivo " + nomeFicheiroArquivo + ".\nNão foi possível fazer a actualização da identificação das entidades através deste ficheiro.\nVerifique se é este o ficheiro de actualização correcto.", "Erro ao recuperar arquivo");
										// Breaking here skips the report and the step change; the
										// archive is already restored, so cancel can still revert
										// it.
										break;
									}
								}
								else
								{
									returnLoadSucess (f, c1);
								}
								rId = 2;
							}
						}
						else
						{
							HTMLWriter.createInfoLine (relatorio, "Não foi possível recuperar o arquivo " + nomeFicheiroArquivo + ".\nVerifique se é este o ficheiro que pretende recuperar.", false);
							// A failed restore still moves to the report step, which shows why it
							// failed.
							rId = 2;
						}
					}
					catch (Exception ex)
					{
						Arquivar.setCursor (cursor);
						OfflineApplication.mostraMensagem (Arquivar, "Não foi possível recuperar o arquivo " + nomeFicheiroArquivo + ".\nVerifique se é este o ficheiro que pretende recuperar.", "Erro ao recuperar arquivo");
						break;
					}

					// The report is shown only when heading for step 2; on the way to step 3
					// relatorio is kept so that step can add to it.
					if (!(needToUpdateEntidades && !updateOnlineSucess))
						mostraRelatorioRecuperar ();

					Arquivar.setCursor (cursor);

					rIdAnterior.add (new Integer (rIdAnt));
					Arquivar.changeStepTo (rId);
					// Going to step 3 keeps cancel active and a "next" label; going to the report
					// disables cancel and labels the button "Terminar", so the next press runs
					// case 2 and closes.
					if (needToUpdateEntidades && !updateOnlineSucess)
					{
						Arquivar.getCancel ().setEnabled (true);
						Arquivar.getNext ().setText ("Seguinte >");
					}
					else
					{
						Arquivar.getNext ().setText ("Terminar");
						Arquivar.getCancel ().setEnabled (false);
					}

					break;
				// Step 2 is the final report, so moving on just closes the wizard.
				case 2:
					Arquivar.hide ();
					break;
				case 3:
					// Manual import of the update file, reached when the online update could not
					// be downloaded.
					nomeFicheiroUpdate = ecraUpdate.getTxtNomeFicheiro ().getText ();

					if (relatorio == null)
					{
						relatorio = new StringBuffer (500);
						HTMLWriter.createHeaderTitle (relatorio, "Relatório");
					}

					if (nomeFicheiroUpdate == null || nomeFicheiroUpdate.length () == 0)
					{
						OfflineApplication.mostraMensagem (Arquivar, "É necessário seleccionar o nome do ficheiro de actualização a importar", "Nome de Ficheiro inválido");
						break;
					}

					File updtFile = new File (nomeFicheiroUpdate);
					if (!updtFile.exists () || updtFile.isDirectory ())
					{
						OfflineApplication.mostraMensagem (Arquivar, "O ficheiro seleccionado não é uma actualização válida", "Nome de Ficheiro inválido");
						break;
					}

					try
					{
						UpdateManager uManager = new UpdateManager ();
						if (uManager.updateEntidades (nomeFicheiroUpdate, "data"))
						{
							// A new calendar holds the current time, so here the report's date is
							// when the import ran, not the archive's modification time.
							c1 = new GregorianCalendar ();
							try
							{
								// f is the archive chosen in step 1, so the report's file
								// information describes the archive, not the update file.
								f = new File (nomeFicheiroArquivo);
							}
							catch (Exception ex)
							{
							}
							returnUpdateSucess (uManager, f, c1);
						}
						else
						{
							OfflineApplication.setEntidades (entidades);
							HTMLWriter.createInfoLine (relatorio, "Não foi possível recuperar o arquivo " + nomeFicheiroArquivo + ".\nNão foi possível fazer a actualização da identificação das entidades através deste ficheiro.\nVerifique se é este o ficheiro de actualização correcto.", false);
						}
					}
					catch (Exception ex)
					{
						Arquivar.setCursor (cursor);
						OfflineApplication.mostraMensagem (Arquivar, "Não foi possível recuperar o arquivo " + nomeFicheiroArquivo + ".\nNão foi possível fazer a actualização da identificação das entidades através deste ficheiro.\nVerifique se é este o ficheiro de actualização correcto.", "Erro ao recuperar arquivo");
						break;
					}

					mostraRelatorioRecuperar ();

					Arquivar.setCursor (cursor);
					rId = 2;

					rIdAnterior.add (new Integer (rIdAnt));
					Arquivar.changeStepTo (rId);

					Arquivar.getNext ().setText ("Terminar");
					Arquivar.getCancel ().setEnabled (false);

					break;
				// Any other rId is not a step this wizard defines, so the user is told and the
				// wizard closes.
				default:
					OfflineApplication.mostraMensagem (Arquivar, "Erro inesperado\n", "Ocorreu um erro...");
					Arquivar.hide ();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			Arquivar.getPrevious ().setEnabled (true);
			Arquivar.getNext ().setEnabled (true);
		}
	}

	private void next ()
	{
		// The work runs on its own thread; the print follows start() at once and does not wait for
		// the thread to finish.
		new Thread (this).start ();
		System.out.print ("Acabou thread    ");
	}

	public void previous ()
	{
		// Pops the last step left; the partial report is dropped because run() rebuilds it, header
		// included, on the next pass. With nothing to pop it falls back to step 1.
		if (!rIdAnterior.isEmpty ())
		{
			rId = ((Integer) rIdAnterior.remove (rIdAnterior.size () - 1)).intValue ();

			int rId = this.rId;
			relatorio = null;
		}
		else rId = 1;
		Arquivar.changeStepTo (rId);
	}

	/**
	 * Restores the entity list from init() and, only when an archive was already restored, the
	 * original data from data/old, so cancelling before that leaves data/ as it was; then saves
	 * properties. The show-help choice is saved even if the restore fails.
	 */
	public void cancel ()
	{
		FileOps.showHelpImportExport = Arquivar.getShowHelp ().isSelected ();

		try
		{
			OfflineApplication.setEntidades (entidades);
			if (arquivoRecuperado)
				BackupManager.restoreOriginal ("data");
			FileOps.saveProperties ();
		}
		catch (Exception ex)
		{
			OfflineApplication.mostraMensagem (Arquivar, "Não foi possível guardar a base de dados", "Ocorreu um erro...");
		}

		Arquivar.hide ();

	}

	/**
	 * Returns true only when the user answers yes; closing the dialog or answering no gives false.
	 */
	public boolean verificaSairguardar ()
	{
		if (JOptionPane.showConfirmDialog (Arquivar, "Deseja guardar as alterações efectuadas?", "Guardar alterações...", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			return true;
		return false;
	}

	/**
	 * Copies the report into the report panel, then clears relatorio so the next run starts a
	 * fresh report with a new header.
	 */
	private void mostraRelatorioRecuperar ()
	{
		ecraRelatorioRecuperar.clear ();
		ecraRelatorioRecuperar.addMessage (relatorio.toString ());
		relatorio = null;
	}

	/**
	 * Reloads properties after an entity update, then reports full or partial success from
	 * isAllSucessUpdate, followed by file information, the data date and a closing note; a
	 * properties failure is shown but the report is still written.
	 */
	private void returnUpdateSucess (UpdateManager uManager, File f, Calendar c)
	{
		try
		{
			FileOps.loadProperties ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
			OfflineApplication.mostraMensagem (Arquivar, "Erro Inesperado. Não foi possível carregar o ficheiro de propriedades.\nVerifique se existe o ficheiro na directoria \\data\\config.data.\n", "Ocorreu um erro");
		}
		if (uManager.isAllSucessUpdate ())
		{
			HTMLWriter.createInfoLine (relatorio, "O arquivo foi recuperado com sucesso.", true);
		}
		else
		{
			HTMLWriter.createInfoLine (relatorio, "O arquivo foi parcialmente recuperado.", true);
			HTMLWriter.createInfoLine (relatorio, "Não foi possível recuperar todos os dados !", false);
		}
		HTMLWriter.createFileInfo (relatorio, "", f);
		HTMLWriter.createSeparatedLine (relatorio, "Data dos dados recuperados", Utils.dateToString (c, "yyyy/MM/dd HH:mm:ss"));
		HTMLWriter.createSubTitle (relatorio, "Nota: ");
		HTMLWriter.createPlainText (relatorio, "Em caso de perda de dados após a recuperação do arquivo, pode consultar os dados das folhas de remunerações já enviadas no site DRI.");
	}

	/**
	 * Same report as returnUpdateSucess for a restore that needed no entity update, so success is
	 * always reported as full.
	 */
	private void returnLoadSucess (File f, Calendar c)
	{
		try
		{
			FileOps.loadProperties ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
			OfflineApplication.mostraMensagem (Arquivar, "Erro Inesperado. Não foi possível carregar o ficheiro de propriedades.\nVerifique se existe o ficheiro na directoria \\data\\config.data.\n", "Ocorreu um erro");
		}
		HTMLWriter.createInfoLine (relatorio, "O arquivo foi recuperado com sucesso.", true);
		HTMLWriter.createFileInfo (relatorio, "", f);
		HTMLWriter.createSeparatedLine (relatorio, "Data dos dados recuperados", Utils.dateToString (c, "yyyy/MM/dd HH:mm:ss"));
		HTMLWriter.createSubTitle (relatorio, "Nota: ");
		HTMLWriter.createPlainText (relatorio, "Em caso de perda de dados após a recuperação do arquivo, pode consultar os dados das folhas de remunerações já enviadas no site DRI.");
	}

	/**
	 * Joins the NIFs of the current entities with commas after "?nifs="; an empty list gives just
	 * "?nifs=".
	 */
	private String prepareGetArguments ()
	{
		ArrayList entList = OfflineApplication.getEntidades ();
		StringBuffer arguments = new StringBuffer ();
		arguments.append ("?nifs=");
		Entidade ent;
		for (int i = 0; i < entList.size (); i++)
		{
			ent = (Entidade) entList.get (i);
			arguments.append (ent.getNif ().toString ());
			if (i < entList.size () - 1)
				arguments.append (',');
		}
		return arguments.toString ();
	}
}
