/*
 * Parses and rebuilds one fixed-width text record of type R1 in either of two column layouts,
 * chosen by the inherited newLayout flag. The line constructors pass a raw line to
 * inicializaRegisto, which slices it into fields by the TAM_ widths; the field constructor builds
 * the raw line itself. getRegistoCorrigido reassembles a line from the current field values with
 * fixed fillers, and equals compares records on layout-dependent key fields. newLayout must be set
 * before parsing, since every parsing step branches on it.
 */
package dri.businessLogic;

import java.io.Serializable;

public class R1 extends R
implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized R1 objects readable as long as the class stays
	 * compatible.
	 */
	static final long serialVersionUID = -2942285864557083960L;
	
	/**
	 * Old-layout widths sum to 116 (2+9+3+11+66+6+2+8+9). New-layout widths are tipoReg, NISS,
	 * establishment code, NIF, razSoc, datRem and the new filler, summing to 118
	 * (2+11+4+9+66+6+20).
	 */
	final static int TAM_TIPO_REG = 2;
	final static int TAM_NUM_CONT = 9;
	final static int TAM_NISS = 11;
	final static int TAM_COD_ESTAB = 4;
	final static int TAM_COD_TAXA = 3;
	final static int TAM_FILLER1 = 11;
	final static int TAM_RAZ_SOC = 66;
	final static int TAM_DAT_REM = 6;
	final static int TAM_LOC_ACT = 2;
	final static int TAM_FILLER2 = 8;
	final static int TAM_NIF = 9;
	final static int TAM_NEW_FILLER1 = 20;
	
	String tipoReg;
	String numCont;
	String filler1;
	String razSoc;
	String datRem;
	String locAct;
	String filler2;
	/**
	 * Starts as nine spaces, matching TAM_NIF, so a record built without a NIF still fills the
	 * full NIF column.
	 */
	String nif="         ";
	/**
	 * Starts empty rather than null; only old-layout parsing assigns it.
	 */
	String codTaxa="";
	
	// Número da linha do registo
	int rId;
	
	//--------- Só usados no layout novo, com o campo NISS e o código do estabelecimento
	private String nissEE;
	/**
	 * During new-layout parsing this value is also copied into numCont.
	 */
	private String codEstab;
	/**
	 * Parsed from the input, but getRegistoCorrigido writes 20 spaces in its place.
	 */
	private String newFiller1;
	
	public R1() {}
	
	/**
	 * Builds a new-layout record from its fields rather than by parsing; locAct is stored on the
	 * object but not written into registo.
	 */
	public R1(String nissEE, String codEstab, String razSoc, String datRem, String locAct) {
		newLayout=true;
		this.tipoReg=R1;
		this.nissEE=nissEE;
		this.codEstab=codEstab;
		this.razSoc=razSoc;
		this.datRem=datRem;
		this.locAct=locAct;
		// As in getRegistoCorrigido, the new-layout record leaves out locAct and ends with 20 spaces.
		this.filler2="                    ";
		this.nif="         ";
		// Assembled here so getRegisto returns a line without any parsing; no padding is added, so
		// the line width depends on the lengths of the arguments passed in.
		this.registo=new StringBuffer().append(tipoReg)
			.append(nissEE)
			.append(codEstab)
			.append(nif)
			.append(razSoc)
			.append(datRem)
			.append(filler2).toString();		
	}
	
	/**
	 * Parses using whatever newLayout value the object already holds from R.
	 */
	public R1(String reg) {
		inicializaRegisto(reg);
	}
	
	/**
	 * Both fields are assigned before inicializaRegisto because parsing reads newLayout to choose
	 * the column offsets.
	 */
	public R1(String reg, int linha, boolean newLayout) {
		this.rId=linha;
		this.newLayout=newLayout;
		inicializaRegisto(reg);
	}

	public String getTipoReg() {
		return tipoReg;
	}

	public void setTipoReg(String newTipoReg) {
		tipoReg = newTipoReg;
	}

	public String getNumCont() {
		return numCont;
	}

	public void setNumCont(String newNumCont) {
		numCont = newNumCont;
	}

	public String getFiller1() {
		return filler1;
	}

	public void setFiller1(String newFiller1) {
		filler1 = newFiller1;
	}

	public String getRazSoc() {
		return razSoc;
	}

	public void setRazSoc(String newRazSoc) {
		razSoc = newRazSoc;
	}

	public String getDatRem() {
		return datRem;
	}

	public void setDatRem(String newDatRem) {
		datRem = newDatRem;
	}

	public String getLocAct() {
		return locAct;
	}

	public void setLocAct(String newLocAct) {
		locAct = newLocAct;
	}

	public String getFiller2() {
		return filler2;
	}

	public void setFiller2(String newFiller2) {
		filler2 = newFiller2;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String newNif) {
		nif = newNif;
	}
	
	public String getRegisto() {
		return registo;
	}
	
	public String getRegistoCorrigido() {
		// A null NIF would be appended as the text "null", so nine spaces are put in to keep the
		// NIF column 9 wide.
		if(this.nif==null)
			this.nif="         ";
		
		String reg=""; 
		
		// The new layout ends with 20 spaces in place of newFiller1. The old layout writes eleven
		// zeros in place of filler1 and eight spaces in place of filler2, whatever values were
		// parsed for them.
		if(newLayout){
			reg=new StringBuffer().append(tipoReg)
				.append(nissEE)
				.append(codEstab)
				.append(nif)
				.append(razSoc)
				.append(datRem)
				.append("                    ").toString();		
		}
		else
			reg=new StringBuffer().append(tipoReg)
			.append(numCont)
			.append(codTaxa)
			.append("00000000000")
			.append(razSoc)
			.append(datRem)
			.append(locAct)
			.append("        ")
			.append(nif).toString();
		return reg; 
	}

	/**
	 * The raw line is stored first, so getRegisto returns the input even when parsing stops early.
	 * A null reg throws NullPointerException at reg.length(), which the catch does not handle.
	 */
	public void inicializaRegisto(String reg) {
		this.registo = reg;
		try {
			int tamReg = reg.length();
			int currPos = 0;

			if (this.newLayout) {
				// A line at least as long as the full layout is sliced directly, with currPos
				// advancing by each width; any characters past the last field are ignored.
				if (tamReg >= NEW_TOTAL_REGISTOS) {
					this.tipoReg = reg.substring(0, TAM_TIPO_REG);
					currPos += TAM_TIPO_REG;

					this.nissEE = reg.substring(currPos, currPos
							+ TAM_NISS);
					currPos += TAM_NISS;
					this.codEstab = reg.substring(currPos, currPos
							+ TAM_COD_ESTAB);
					currPos += TAM_COD_ESTAB;
					// Mirroring the establishment code into numCont lets getNumCont return a key
					// under either layout.
					this.numCont = this.codEstab;
					this.nif = reg.substring(currPos, currPos + TAM_NIF);
					currPos += TAM_NIF;
					this.razSoc = reg
							.substring(currPos, currPos + TAM_RAZ_SOC);
					currPos += TAM_RAZ_SOC;
					this.datRem = reg.substring(currPos, currPos
							+ TAM_DAT_REM);
					currPos += TAM_DAT_REM;

					this.newFiller1 = reg.substring(currPos, currPos
							+ TAM_NEW_FILLER1);
					currPos += TAM_NEW_FILLER1;
				} else {

					// For a short line, tamReg counts the characters still unread, and each field
					// takes its full width, a partial tail or "". For example, with 15 characters:
					// tipoReg takes 2 (tamReg 13), nissEE takes 11 (tamReg 2), and codEstab gets
					// the 2-character tail (tamReg -2). Every later field then becomes "".
					if (tamReg >= TAM_TIPO_REG) {
						this.tipoReg = reg.substring(0, TAM_TIPO_REG);
						currPos += TAM_TIPO_REG;
					} else if (tamReg > 0)
						this.tipoReg = reg.substring(0, reg.length());
					else
						this.tipoReg = "";
					// tamReg drops by the full width even when a field was cut short, so it goes
					// to zero or below and every later field becomes "".
					tamReg -= TAM_TIPO_REG;

					if (tamReg >= TAM_NISS) {
						this.nissEE = reg.substring(currPos, currPos
								+ TAM_NISS);
						currPos += TAM_NISS;
					} else if (tamReg > 0)
						this.nissEE = reg.substring(currPos, reg.length());
					else
						this.nissEE = "";
					tamReg -= TAM_NISS;

					if (tamReg >= TAM_COD_ESTAB) {
						this.codEstab = reg.substring(currPos, currPos
								+ TAM_COD_ESTAB);
						// numCont is copied only when the full four-character code was read; a
						// partial code leaves numCont unchanged.
						this.numCont = this.codEstab;
						currPos += TAM_COD_ESTAB;
					} else if (tamReg > 0)
						this.codEstab = reg.substring(currPos, reg.length());
					else
						this.codEstab = "";
					tamReg -= TAM_COD_ESTAB;

					if (tamReg >= TAM_NIF) {
						this.nif = reg.substring(currPos, currPos + TAM_NIF);
						currPos += TAM_NIF;
					} else if (tamReg > 0)
						this.nif = reg.substring(currPos, reg.length());
					else
						this.nif = "";
					tamReg -= TAM_NIF;

					if (tamReg >= TAM_RAZ_SOC) {
						this.razSoc = reg.substring(currPos, currPos
								+ TAM_RAZ_SOC);
						currPos += TAM_RAZ_SOC;
					} else if (tamReg > 0)
						this.razSoc = reg.substring(currPos, reg.length());
					else
						this.razSoc = "";
					tamReg -= TAM_RAZ_SOC;

					if (tamReg >= TAM_DAT_REM) {
						this.datRem = reg.substring(currPos, currPos
								+ TAM_DAT_REM);
						currPos += TAM_DAT_REM;
					} else if (tamReg > 0)
						this.datRem = reg.substring(currPos, reg.length());
					else
						this.datRem = "";
					tamReg -= TAM_DAT_REM;

					if (tamReg >= TAM_NEW_FILLER1) {
						this.newFiller1 = reg.substring(currPos, currPos
								+ TAM_NEW_FILLER1);
						currPos += TAM_NEW_FILLER1;
					} else if (tamReg > 0)
						this.newFiller1 = reg.substring(currPos, reg.length());
					else
						this.newFiller1 = "";
					tamReg -= TAM_NEW_FILLER1;
				}
			} else {
				// The old layout is sliced in the order tipoReg, numCont, codTaxa, filler1,
				// razSoc, datRem, locAct, filler2, nif.
				if (tamReg >= TOTAL_REGISTOS) {
					this.tipoReg = reg.substring(0, TAM_TIPO_REG);
					currPos += TAM_TIPO_REG;
					this.numCont = reg.substring(currPos, currPos
							+ TAM_NUM_CONT);
					currPos += TAM_NUM_CONT;
					this.codTaxa = reg.substring(currPos, currPos
							+ TAM_COD_TAXA);
					currPos += TAM_COD_TAXA;

					this.filler1 = reg.substring(currPos, currPos
							+ TAM_FILLER1);
					currPos += TAM_FILLER1;
					this.razSoc = reg
							.substring(currPos, currPos + TAM_RAZ_SOC);
					currPos += TAM_RAZ_SOC;
					this.datRem = reg.substring(currPos, currPos
							+ TAM_DAT_REM);
					currPos += TAM_DAT_REM;
					this.locAct = reg
							.substring(currPos, currPos + TAM_LOC_ACT);
					currPos += TAM_LOC_ACT;
					this.filler2 = reg.substring(currPos, currPos
							+ TAM_FILLER2);
					currPos += TAM_FILLER2;

					this.nif = reg.substring(currPos, currPos + TAM_NIF);
					currPos += TAM_NIF;
				} else {
					// The same short-line rule applies here. For example, with 10 characters:
					// tipoReg takes 2 (tamReg 8), numCont gets the 8-character tail
					// substring(2,10) (tamReg -1), and all later fields are "".
					if (tamReg >= TAM_TIPO_REG) {
						this.tipoReg = reg.substring(0, TAM_TIPO_REG);
						currPos += TAM_TIPO_REG;
					} else if (tamReg > 0)
						this.tipoReg = reg.substring(0, reg.length());
					else
						this.tipoReg = "";
					tamReg -= TAM_TIPO_REG;

					if (tamReg >= TAM_NUM_CONT) {
						this.numCont = reg.substring(currPos, currPos
								+ TAM_NUM_CONT);
						currPos += TAM_NUM_CONT;
					} else if (tamReg > 0)
						this.numCont = reg.substring(currPos, reg.length());
					else
						this.numCont = "";
					tamReg -= TAM_NUM_CONT;

					if (tamReg >= TAM_COD_TAXA) {
						this.codTaxa = reg.substring(currPos, currPos
								+ TAM_COD_TAXA);
						currPos += TAM_COD_TAXA;
					} else if (tamReg > 0)
						this.codTaxa = reg.substring(currPos, reg.length());
					else
						this.codTaxa = "";
					tamReg -= TAM_COD_TAXA;

					if (tamReg >= TAM_FILLER1) {
						this.filler1 = reg.substring(currPos, currPos
								+ TAM_FILLER1);
						currPos += TAM_FILLER1;
					} else if (tamReg > 0)
						this.filler1 = reg.substring(currPos, reg.length());
					else
						this.filler1 = "";
					tamReg -= TAM_FILLER1;

					if (tamReg >= TAM_RAZ_SOC) {
						this.razSoc = reg.substring(currPos, currPos
								+ TAM_RAZ_SOC);
						currPos += TAM_RAZ_SOC;
					} else if (tamReg > 0)
						this.razSoc = reg.substring(currPos, reg.length());
					else
						this.razSoc = "";
					tamReg -= TAM_RAZ_SOC;

					if (tamReg >= TAM_DAT_REM) {
						this.datRem = reg.substring(currPos, currPos
								+ TAM_DAT_REM);
						currPos += TAM_DAT_REM;
					} else if (tamReg > 0)
						this.datRem = reg.substring(currPos, reg.length());
					else
						this.datRem = "";
					tamReg -= TAM_DAT_REM;

					if (tamReg >= TAM_LOC_ACT) {
						this.locAct = reg.substring(currPos, currPos
								+ TAM_LOC_ACT);
						currPos += TAM_LOC_ACT;
					} else if (tamReg > 0)
						this.locAct = reg.substring(currPos, reg.length());
					else
						this.locAct = "";
					tamReg -= TAM_LOC_ACT;

					if (tamReg >= TAM_FILLER2) {
						this.filler2 = reg.substring(currPos, currPos
								+ TAM_FILLER2);
						currPos += TAM_FILLER2;
					} else if (tamReg > 0)
						this.filler2 = reg.substring(currPos, reg.length());
					else
						this.filler2 = "";
					tamReg -= TAM_FILLER2;

					if (tamReg >= TAM_NIF) {
						this.nif = reg.substring(currPos, currPos + TAM_NIF);
						currPos += TAM_NIF;
					} else if (tamReg > 0)
						this.nif = reg.substring(currPos, reg.length());
					else
						this.nif = "";
				}
			}
		} catch (IndexOutOfBoundsException ex) {
			// Registo incompleto: os campos não lidos ficam vazios
			if (tipoReg == null)
				tipoReg = "";
			if (numCont == null)
				numCont = "";
			if (codTaxa == null)
				codTaxa = "";
			if (filler1 == null)
				filler1 = "";
			if (razSoc == null)
				razSoc = "";
			if (datRem == null)
				datRem = "";
			if (locAct == null)
				locAct = "";
			if (filler2 == null)
				filler2 = "";
			if (nif == null)
				nif = "";
			// New-layout fields are also defaulted, so after a failure the getters of either
			// layout return "" rather than null.
			if (nissEE == null)
				nissEE = "";
			if (codEstab == null)
				codEstab = "";
			if (newFiller1 == null)
				newFiller1 = "";

		}
	}

	public String getCodTaxa() {
		return codTaxa;
	}

	public void setCodTaxa(String newCodTaxa) {
		codTaxa = newCodTaxa;
	}

	/**
	 * The record's line number; only the three-argument constructor or this setter assigns it, so
	 * otherwise it stays 0.
	 */
	public int getRId() {
		return rId;
	}

	public void setRId(int newRId) {
		rId=newRId;
	}
	
	/**
	 * This object's newLayout decides which key fields are compared; an object that is not an R1
	 * is handed to R's equals.
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;
		
		if(newLayout){
			if ( obj instanceof R1 ) {
				R1 r1 = (R1)obj;
				// Under the new layout, two records match when their establishment code and datRem
				// match, even if their NISS or razSoc differ.
				if (codEstab.equals(r1.codEstab) && datRem.equals(r1.datRem)){
	            	return true;
	            }
	            else return false;
	        } else 
	        	return super.equals(obj);
		}
		else{
	        if ( obj instanceof R1 ) {
	            R1 r1 = (R1)obj;
	        	// Under the old layout the key is numCont, codTaxa and datRem together, so two
	        	// records with the same numCont but different codTaxa are not equal.
	        	if (numCont.equals(r1.numCont) 
	        			&& codTaxa.equals(r1.codTaxa) 
	        			&& datRem.equals(r1.datRem)){
	            	return true;
	            }
	            else return false;
	        } else return super.equals(obj);
		}
    }	

	public void setNissEE(String nissEE) {
		this.nissEE = nissEE;
	}

	public String getNissEE() {
		return nissEE;
	}

	public void setCodEstab(String codEstab) {
		this.codEstab = codEstab;
	}

	public String getCodEstab() {
		return codEstab;
	}

	public void setNewFiller1(String newFiller1) {
		this.newFiller1 = newFiller1;
	}

	public String getNewFiller1() {
		return newFiller1;
	}
	
}
