/*
 * Fills in the missing NissEE of stored entities from a list of UpdateNissStructure records
 * matched by NIF. It then removes data that still lacks an establishment code and saves the result
 * through FileOps. Both updateEntidades overloads read the serialized list and pass it to
 * updateEntidadesStructure. When any entity matched, that method runs the removal pass; when none
 * did, it calls BackupManager.restoreOriginal. The allSucessUpdate flag records any removal or
 * failed match and is read afterwards through isAllSucessUpdate.
 */
package dri.util;

import dri.businessLogic.Contribuinte;
import dri.businessLogic.Declaracao;
import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.Folha;
import dri.businessLogic.Formulario;
import dri.businessLogic.OfflineApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import pt.valvibex.dri.common.util.types.UpdateNissStructure;

public class UpdateManager {
	
	/**
	 * Starts true and is only ever set to false, so a reused instance keeps reporting a failure
	 * from an earlier run.
	 */
	private boolean allSucessUpdate = true;

	public UpdateManager() {
		
	}
	
	public boolean updateEntidades(String updateFileName, String toRestore) throws Exception {
		
		ArrayList updateEntidadesList = null;
		
		// The live list is changed in place during the update, then set back and saved.
		ArrayList entidades = OfflineApplication.getEntidades();
		
		File fl= new File(updateFileName);
        FileInputStream istream = null ;
        ObjectInputStream  in = null;
				
		// A missing file returns false without reading anything; a null or empty list also returns
		// false and leaves the entities unchanged.
		if (fl.exists()) {
			try {				
				istream= new FileInputStream(fl);
				in = new ObjectInputStream(istream);
				updateEntidadesList= (ArrayList) in.readObject();
				System.out.println("Loading updateniss.data");
				if (updateEntidadesList == null || updateEntidadesList.size()==0) return false;	
				
				boolean updateSucess = updateEntidadesStructure(entidades, updateEntidadesList, toRestore);
				// False means no entity matched, and restoreOriginal has already moved the old
				// files back into the data directory.
				if (!updateSucess) return false;
				
				OfflineApplication.setEntidades(entidades);
				FileOps.save(OfflineApplication.getEntidades());
				return true;	
			} catch (IOException ex) {
				throw ex;
			} catch (ClassNotFoundException ex) {
				throw ex;
			} finally {
				if(istream != null) istream.close();
				if (in != null) in.close();
			}
		}
		
		return false;
	}
	
	/**
	 * Works like the file overload but reads from a stream supplied by the caller, which this
	 * method closes in every case.
	 */
	public boolean updateEntidades(InputStream istream, String toRestore) throws Exception {
		
		ArrayList updateEntidadesList = null;
		
		ArrayList entidades = OfflineApplication.getEntidades();
		
        
        ObjectInputStream  in = null;
				
			try {				
				
				in = new ObjectInputStream(istream);
				updateEntidadesList= (ArrayList) in.readObject();
				System.out.println("Loading updateniss.data");
				if (updateEntidadesList == null || updateEntidadesList.size()==0) return false;	
				
				boolean updateSucess = updateEntidadesStructure(entidades, updateEntidadesList, toRestore);
				if (!updateSucess) return false;
				
				OfflineApplication.setEntidades(entidades);
				FileOps.save(OfflineApplication.getEntidades());
				return true;	
			} catch (IOException ex) {
				throw ex;
			} catch (ClassNotFoundException ex) {
				throw ex;
			} finally {
				if(istream != null) istream.close();
				if (in != null) in.close();
			}
	}

	private boolean updateEntidadesStructure(ArrayList entidades, ArrayList updateEntidadesList, String toRestore) {
		
		boolean found;
		int updtEntCount = 0;
		
		for (int i =0; i<entidades.size(); i++) {	
			Entidade ent  = (Entidade) entidades.get(i);
			
			
			// Only entities still lacking a NissEE are looked up; the search stops at the first
			// record whose NIF equals the entity's NIF as an int.
			if (ent.getNissEE() == null) {
				found = false;
				UpdateNissStructure uns = null;
				Iterator it = updateEntidadesList.iterator();
				while (it.hasNext() && !found) {
					uns = (UpdateNissStructure) it.next();
					found = (uns.getNif() == ent.getNif().intValue());
				}
				
				if (found) {
					updtEntCount++;
					// The niss long becomes a BigInteger through its decimal text, so 12345 gives
					// 12345; the value is then pushed to the entity's folhas, and the record's
					// establishment list is passed to updateEstabelecimentos.
					ent.setNissEE(new BigInteger(Long.toString(uns.getNiss())));
					ent.updateNissEEOnFolhas();
					ent.updateEstabelecimentos(uns.getEstablishmentList());					
				}	
			}
		}
		
		// Success needs at least one match; with none, nothing is removed or saved.
		boolean sucess = (updtEntCount>0);
		if (sucess) varificaSucessoTotalUpdateERemoveIncoerentes(entidades);
		else {
			allSucessUpdate = false;
			BackupManager.restoreOriginal(toRestore);
		}
		
		return sucess; 
	}
	
	private void varificaSucessoTotalUpdateERemoveIncoerentes(ArrayList entidades) {
		
		int entListSize = entidades.size();
		
		for (int i = 0; i<entListSize; i++) {
			Entidade ent = (Entidade) entidades.get(i);
			// Entities that received a NissEE have their data trimmed; those without one are
			// removed entirely in the else branch.
			if (ent.getNissEE() != null) {
				
				ArrayList contribuintes = ent.getContribuintes();
				int contListSize = contribuintes.size();
				for (int j=0; j<contListSize; j++) {
					Contribuinte cont = (Contribuinte) contribuintes.get(j);
					// Contributors with no establishment code are dropped, and the sort below
					// relies on this because compareTo on a null code would throw.
					if (cont.getCodEstabelecimento() == null) {
						allSucessUpdate = false;
						// A removal is paired with decrementing both the index and the cached
						// size, so the element that shifts into the freed slot is checked next:
						// removing B from [A,B,C] at index 1 leaves C at index 1, and j-- followed
						// by j++ revisits it.
						contribuintes.remove(j);
						j--;
						contListSize--;
					}	
				}
				
				ArrayList declaracoes = ent.getDeclaracoes();
				int declListSize = declaracoes.size();
				for (int j = 0; j<declListSize; j++) {
					Declaracao dec = (Declaracao)declaracoes.get(j);
					int formListSize = dec.getFormulariosListSize();
					for (int k = 0; k<formListSize; k++) {
						Formulario formul = dec.getFormulario(Declaracao.F_READWRITE, k);
						ArrayList folhas = formul.getFolhas();
						int folhasListSize = folhas.size();
						for (int l = 0; l<folhasListSize; l++) {
							Folha folha = (Folha) folhas.get(l);
							if (folha.getCodEstabelecimento() == null) {
								allSucessUpdate = false;
								folhas.remove(l);
								l--;
								folhasListSize--;
							}
						}
						
						// A formulario left with no folhas is removed, and a declaracao left with
						// no formularios is removed in turn; each removal clears allSucessUpdate.
						if (folhas.size()==0) {
							allSucessUpdate = false;
							dec.removeFormulario(k);
							k--;
							formListSize--;
						}
					}
					if (dec.getFormulariosListSize() == 0) {
						allSucessUpdate = false;
						declaracoes.remove(j);
						j--;
						declListSize--;
					}
					
					try {
						// Runs for each declaracao, including one just removed; an IOException
						// here is ignored and does not change the flag.
						FileOps.updateFormularios(dec.getPreFormularios(), dec.getDeletedFormularios());
					} catch (IOException e) {}
					
				}
				
				//ordena contribuintes
				
				Contribuinte[] contribuintesArray = (Contribuinte[]) contribuintes.toArray(new Contribuinte[contribuintes.size()]);
			
				
				// Contributors are ordered by establishment code, and the sorted copy replaces the
				// entity's list.
				Arrays.sort(contribuintesArray, new Comparator() {
					public int compare(Object o1, Object o2) {
						return ((Contribuinte)o1).getCodEstabelecimento().compareTo(((Contribuinte)o2).getCodEstabelecimento());
					}
				});
				contribuintes = new ArrayList(Arrays.asList(contribuintesArray));
				ent.setContribuintes(contribuintes);
			}
			
			else {
				allSucessUpdate = false;
				entidades.remove(i);
				i--;
				entListSize--;
			}
		}
	}

	public boolean isAllSucessUpdate() {
		return allSucessUpdate;
	}

}
