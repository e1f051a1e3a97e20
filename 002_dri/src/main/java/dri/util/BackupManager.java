/*
 * Backs up and restores the plain files of a data directory as a zip archive, skipping
 * subdirectories and any file named config.data in both directions. createBackup writes each file
 * as one entry. restoreBackup moves the current files into an old subdirectory, unpacks the
 * archive, then reloads and saves the entities through FileOps and OfflineApplication. If a step
 * fails after the move, it calls restoreOriginal to put the old files back; UpdateManager also
 * calls restoreOriginal after a failed update.
 */
package dri.util;

import dri.businessLogic.FileOps;
import dri.businessLogic.Log;
import dri.businessLogic.OfflineApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;

public class BackupManager {
	
	/**
	 * Cria um ficheiro zip (backup) com os ficheiros da directoria toBackup (excepto subdirectorias e config.data)
	 * @param backupFileName
	 * @param toBackup
	 * @throws Exception
	 */
	public static boolean createBackup(String backupFileName, String toBackup) throws Exception {
		
		InputStream iStream = null;
		ZipOutputStream zip = null; 
		
		try{
			// Opening the output creates or truncates backupFileName before any source file is
			// read; the 4096-byte buffer is reused for every entry.
			zip = new ZipOutputStream(new FileOutputStream(backupFileName));
			byte[] data = new byte[4096];

			File dir = new File(toBackup);
			File[] lista = dir.listFiles();
			
			for(int i=0;i<lista.length;i++){
				if(lista[i].isFile() && !lista[i].getName().equalsIgnoreCase("config.data")){	//Apenas escreve do backup os ficheiros que nao sejam o config.data
					// Entries are named by file name only, so the archive is flat, and the
					// config.data check ignores case, so CONFIG.DATA is skipped as well.
					zip.putNextEntry(new ZipEntry(lista[i].getName()));
					iStream = new FileInputStream(lista[i].getAbsolutePath());
					int bytesLidos = 0;
					while((bytesLidos = iStream.read(data)) != -1){
						zip.write(data, 0, bytesLidos);
					}
					// Each input is closed as soon as its file is copied; the finally block covers
					// an input left open when a read or write throws.
					iStream.close();
					zip.closeEntry();
				}
			}
			Log.writeMessage("Criação Backup OK:"+backupFileName);
		} catch(Exception ex){
			ex.printStackTrace();
			Log.writeMessage("Criação Backup: Erro"+ex.getMessage());
			// Errors are logged and rethrown, so the method returns true only when every file was
			// written.
			throw ex;
		} finally {
			if (iStream != null) iStream.close();
			if (zip != null) zip.close();
		}
		
		return true;
		
	}//end createBackup
	

	/**
	 * Recupera um backup (ficheiro zip) para a directoria toRestore
	 * @param frame
	 * @param backupFileName
	 * @param toRestore
	 * @throws Exception
	 */
	public static boolean restoreBackup(JDialog frame, String backupFileName, String toRestore) throws Exception {
		boolean movidos = false;
			
		ZipInputStream zip = null; 
		
		try{
			// The archive is first opened only to see whether it has any entry; with none, the
			// method returns false before the directory is touched.
			zip = new ZipInputStream(new FileInputStream(backupFileName));
			
			ZipEntry entry=zip.getNextEntry();
			
			if(entry==null){
				return false;
			}
			
			// Reopening starts again at the first entry, which getNextEntry above has already
			// consumed.
			zip.close();
	        zip = new ZipInputStream(new FileInputStream(backupFileName));

			byte[] data = new byte[4096];
			
			//mover os ficheiros actuais para a directoria old:
			File dir = new File(toRestore);
			File[] lista = dir.listFiles();
			
			// The old subdirectory receives the current files; whatever an earlier restore left
			// there is deleted first, except config.data.
			File backDir = new File(toRestore+"/old");
			if(backDir.exists()){
				File[] l = backDir.listFiles();
				for(int i=0;i<l.length;i++){
					if(l[i].isFile() && !l[i].getName().equalsIgnoreCase("config.data")){	//Apenas apaga os ficheiros que nao sejam o config.data
						l[i].delete();
					}
				}
			}
			else
				backDir.mkdir();
			
			// Files are moved, not copied, so until the archive is unpacked toRestore holds only
			// config.data and subdirectories.
			for(int i=0;i<lista.length;i++){
				if(lista[i].isFile() && !lista[i].getName().equalsIgnoreCase("config.data")){	//Apenas "apaga" os ficheiros que nao sejam o config.data
					lista[i].renameTo(new File(toRestore+"/old/"+lista[i].getName()));
				}
			}
			
			// From here on a failure must bring the moved files back, which the catch block does
			// through restoreOriginal.
			movidos = true;
			
			// Each entry's canonical destination must start with this root plus separator; an
			// entry such as ../x resolves outside toRestore and aborts the restore with an
			// IOException.
			String raiz = dir.getCanonicalPath() + File.separator;
			ZipEntry entry1;
			
			while((entry1 = zip.getNextEntry()) != null){
				// A config.data entry in the archive is skipped, so the current config.data stays
				// in place.
				if(!entry1.getName().equalsIgnoreCase("config.data")){
					FileOutputStream fos = null;
					try{	
						int bytesLidos = 0;
						File destino = new File(toRestore, entry1.getName());
						if(!destino.getCanonicalPath().startsWith(raiz))
							throw new IOException("Entrada inválida no backup: "+entry1.getName());
						fos = new FileOutputStream(destino);
						
						while((bytesLidos = zip.read(data)) != -1)
							fos.write(data, 0, bytesLidos);
						
					} catch(IOException ex){
						throw ex;
					} finally{
						if(fos != null) fos.close();
						// closeEntry runs after every entry, whether or not its write succeeded.
						zip.closeEntry();
					}
				}
			}
			
			Log.writeMessage("Recuperação Backup OK:"+backupFileName);
			
			//Carregar Backup:
			ArrayList al = FileOps.load(false);
			OfflineApplication.setEntidades(al);
			
			if (FileOps.missingData) {
				File f2 = new File("data/dri.log");
				OfflineApplication.mostraMensagemAviso(frame,
						"Ocorreu um erro ao carregar a cópia de segurança.\n" + "Alguns dos dados estavam corrompidos e poderão ter sido perdidos.\n"
						+ "Por favor, envie o seguinte ficheiro de log da aplicação:\n" + f2.getAbsolutePath() + "\n" + "para o email: suporte@servico.example",
						"Erro inesperado");
				// The flag is cleared after the warning is shown, so the same load problem is
				// reported only once.
				FileOps.missingData = false;
			}
			FileOps.save(OfflineApplication.getEntidades());
			
		} catch(Exception ex){
			
			// The old files are moved back only when they were already moved; a failure while
			// opening or probing the archive leaves the directory unchanged.
			if (movidos) restoreOriginal(toRestore);
			
			ex.printStackTrace();
			Log.writeMessage("Recuperação Backup : Erro"+ex.getMessage());
			throw ex;
		} finally {
			if (zip != null) zip.close(); 
		}
		
		return true;
	}//end restoreBackup

	/**
	 * Deletes every file in toRestore except config.data, then moves every file from old back up,
	 * undoing the move made by restoreBackup; the old directory itself is kept.
	 */
	public static void restoreOriginal(String toRestore) {
		File[] l = new File(toRestore).listFiles();
		for(int i=0;i<l.length;i++){
			if(l[i].isFile() && !l[i].getName().equalsIgnoreCase("config.data")){
				l[i].delete();
			}
		}
		
		File backDir = new File(toRestore+"/old");
		
		File[] lista = backDir.listFiles();
		
		for(int i=0;i<lista.length;i++){
			if(lista[i].isFile()){
				lista[i].renameTo(new File(toRestore+"/"+lista[i].getName()));
			}
		}
	}
}
