/*
 * Searches a list of Entidade objects for contribuintes and beneficiarios by number, id, name or
 * birth date. Every lookup scans each entity's list in order, and overloads without a root
 * argument scan OfflineApplication.getEntidades(). The four-argument SelectBeneficiario is the
 * shared filter. The id and similarity checks call it with number zero, so they only see
 * beneficiaries whose NissPS is zero, and then apply an exact whitespace-normalised,
 * case-insensitive name match and a yyyy/MM/dd date match.
 */
package dri.businessLogic;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SearchDataModel {
	/**
	 * Returns the first contribuinte whose id equals NumContrib by compareTo, stopping both loops
	 * once found, or null when none matches.
	 */
	public static Contribuinte SelectContribuinte(ArrayList root,
			BigInteger NumContrib) {
		boolean notFound = true;
		Contribuinte oContribuinte = null;
		ArrayList alContribs;
		int contribSize;
		for (int i = 0; i < root.size() && notFound; i++) {
			alContribs = ((Entidade) root.get(i)).getContribuintes();
			contribSize = alContribs.size();
			for (int j = 0; j < contribSize && notFound; j++)
				if (((Contribuinte) alContribs.get(j)).getId().compareTo(
						NumContrib) == 0) {
					notFound = false;
					oContribuinte = (Contribuinte) alContribs.get(j);
				}
		}
		return oContribuinte;
	}

	public static ArrayList SelectBeneficiario(ArrayList root,
			BigInteger NumBenef) {
		return SelectBeneficiario(root, NumBenef, null, null);
	}

	/**
	 * Collects every beneficiario with the given id across all entities, so the list can hold more
	 * than one; an id of -1 returns an empty list without scanning.
	 */
	public static ArrayList SelectBeneficiarioPorId(long id) {
		Beneficiario oBeneficiario = null;
		ArrayList alBenefs;
		int benefsSize;
		ArrayList root = OfflineApplication.getEntidades();

		ArrayList sameBenefs = new ArrayList();

		if (id == -1)
			return sameBenefs;

		for (int i = 0; i < root.size(); i++) {
			alBenefs = ((Entidade) root.get(i)).getBeneficiarios();
			benefsSize = alBenefs.size();
			for (int j = 0; j < benefsSize; j++)
				if (((Beneficiario) alBenefs.get(j)).getId() == id) {
					oBeneficiario = (Beneficiario) alBenefs.get(j);
					sameBenefs.add(oBeneficiario);

				}
		}
		return sameBenefs;
	}

	public static ArrayList SelectBeneficiarioPorId(ArrayList root, long id) {
		Beneficiario oBeneficiario = null;
		ArrayList alBenefs;
		int benefsSize;
		ArrayList sameBenefs = new ArrayList();

		if (id == -1)
			return sameBenefs;

		for (int i = 0; i < root.size(); i++) {
			alBenefs = ((Entidade) root.get(i)).getBeneficiarios();
			benefsSize = alBenefs.size();
			for (int j = 0; j < benefsSize; j++)
				if (((Beneficiario) alBenefs.get(j)).getId() == id) {
					oBeneficiario = (Beneficiario) alBenefs.get(j);
					sameBenefs.add(oBeneficiario);
				}
		}
		return sameBenefs;
	}

	/**
	 * Keeps beneficiaries whose NissPS equals NumBenef, then filters them by name through isLike
	 * and by birth date formatted as yyyy/MM/dd. A name is applied only when non-empty, and a date
	 * only when it has exactly 10 characters; with neither usable, every NissPS match is returned.
	 */
	public static ArrayList SelectBeneficiario(ArrayList root,
			BigInteger NumBenef, String nome, String dataNascimento) {
		Beneficiario oBeneficiario = null;
		ArrayList alBenefs;
		int benefsSize;
		ArrayList sameBenefs = new ArrayList();

		for (int i = 0; i < root.size(); i++) {
			alBenefs = ((Entidade) root.get(i)).getBeneficiarios();
			benefsSize = alBenefs.size();
			for (int j = 0; j < benefsSize; j++) {
				if (((Beneficiario) alBenefs.get(j)).getNissPS().compareTo(NumBenef) == 0) {
					oBeneficiario = (Beneficiario) alBenefs.get(j);
					
					if (nome != null && nome.length() != 0 && dataNascimento != null && dataNascimento.length() == 10) {
						if (isLike(oBeneficiario.getNome(), nome)
								&& Utils.dateToString(oBeneficiario.getDataNascimento(), "yyyy/MM/dd").equals(dataNascimento))
							sameBenefs.add(oBeneficiario);
					} else if (nome != null && nome.length() != 0) {
						if (isLike(oBeneficiario.getNome(), nome))
							sameBenefs.add(oBeneficiario);
					} else if (dataNascimento != null && dataNascimento.length() == 10) {
						if (Utils.dateToString(oBeneficiario.getDataNascimento(), "yyyy/MM/dd").equals(dataNascimento))
							sameBenefs.add(oBeneficiario);
					} else {
						oBeneficiario = (Beneficiario) alBenefs.get(j);
						sameBenefs.add(oBeneficiario);
					}
				}
			}
		}
		
		return sameBenefs;
	}

	// true if every word of searchKey occurs in obj, ignoring case
	private static boolean isLike(String obj, String searchKey) {
		// The key is split on whitespace; for example "silva mar" matches "Maria Silva" because
		// both words occur in it, and a blank key has no tokens and matches anything.
		StringTokenizer st = new StringTokenizer(searchKey);
		String token;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (obj.toUpperCase().indexOf(token.toUpperCase()) == -1)
				return false;
		}
		return true;
	}

	public static boolean beneficiarioInEntidade(ArrayList bens, String nome,
			String dataNascimento) {

		// Any exception, such as one from a null name, is printed and reported as not found.
		try {

			boolean foundBenef = false;
			int size = bens.size();
			Beneficiario ben = null;
			for (int i = 0; i < size && !foundBenef; i++) {
				ben = (Beneficiario) bens.get(i);
				foundBenef = normalise(ben.getNome()).equalsIgnoreCase(
						normalise(nome))
						&& Utils.dateToString(ben.getDataNascimento(),
								"yyyy/MM/dd").equals(dataNascimento);
			}
			return foundBenef;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * True when a beneficiario with a different id and NissPS zero has the same normalised name,
	 * ignoring case, and the same date. The exact check is needed because SelectBeneficiario
	 * matches names only by word containment.
	 */
	public static boolean existsSimilarBenef(long id, String nome,
			String dataNascimento) {

		ArrayList alBens = SelectBeneficiario(
				OfflineApplication.getEntidades(), BigInteger.ZERO, nome,
				dataNascimento);

		int size = alBens.size();
		Beneficiario ben;
		for (int i = 0; i < size; i++) {
			ben = (Beneficiario) alBens.get(i);
			if (ben.getId() != id
					&& normalise(ben.getNome()).equalsIgnoreCase(
							normalise(nome))
					&& Utils.dateToString(ben.getDataNascimento(), "yyyy/MM/dd")
							.equals(dataNascimento))
				return true;
		}

		return false;
	}

	/**
	 * Same test as the overload above, but over a caller-supplied list and without the NissPS
	 * filter.
	 */
	public static boolean existsSimilarBenef(long id, ArrayList alBens,
			String nome, String dataNascimento) {

		int size = alBens.size();
		Beneficiario ben;
		for (int i = 0; i < size; i++) {
			ben = (Beneficiario) alBens.get(i);
			if (ben.getId() != id
					&& normalise(ben.getNome()).equalsIgnoreCase(
							normalise(nome))
					&& Utils.dateToString(ben.getDataNascimento(), "yyyy/MM/dd")
							.equals(dataNascimento))
				return true;
		}

		return false;

	}

	/**
	 * Collapses runs of whitespace to one space and drops leading and trailing whitespace, so "
	 * Ana   Maria " becomes "Ana Maria"; a null nome throws NullPointerException.
	 */
	public static String normalise(String nome) {
		StringBuffer sb = new StringBuffer(nome.length());
		StringTokenizer st = new StringTokenizer(nome);
		while (st.hasMoreTokens()) {
			if (sb.length() != 0)
				sb.append(" ");
			sb.append(st.nextToken());
		}
		return sb.toString();
	}

	/**
	 * Looks only at beneficiaries with NissPS zero, narrowed by SelectBeneficiario and then
	 * checked for an exact normalised name and date; the first match wins.
	 */
	public static long getIdBeneficiario(String nome, String dataNascimento) {

		// return -1 if id is not found, benef.getId() if found

		ArrayList alBens = SelectBeneficiario(
				OfflineApplication.getEntidades(), BigInteger.ZERO, nome,
				dataNascimento);

		int size = alBens.size();
		Beneficiario ben;
		for (int i = 0; i < size; i++) {
			ben = (Beneficiario) alBens.get(i);
			if (normalise(ben.getNome()).equalsIgnoreCase(normalise(nome))
					&& Utils.dateToString(ben.getDataNascimento(), "yyyy/MM/dd")
							.equals(dataNascimento))
				return ben.getId();
		}

		return -1;

	}

	public static long getIdBeneficiario(ArrayList root, String nome,
			String dataNascimento) {

		// return -1 if id is not found, benef.getId() if found

		ArrayList alBens = SelectBeneficiario(root, BigInteger.ZERO, nome,
				dataNascimento);

		int size = alBens.size();
		Beneficiario ben;
		for (int i = 0; i < size; i++) {
			ben = (Beneficiario) alBens.get(i);
			if (normalise(ben.getNome()).equalsIgnoreCase(normalise(nome))
					&& Utils.dateToString(ben.getDataNascimento(), "yyyy/MM/dd")
							.equals(dataNascimento))
				return ben.getId();
		}

		return -1;

	}
}
