/*
 * Parses and rebuilds one fixed-width type 3 record line in one of two layouts, chosen by the
 * inherited newLayout flag. The older layout carries numCont and codTaxa where the newer one
 * carries nissEE and estabEE. The parsing constructor stores the raw line and calls
 * inicializaRegisto, which slices it into string fields using the TAM_ widths. getRegistoCorrigido
 * concatenates the fields back into a line with fixed filler text, and equals compares a subset of
 * key fields chosen by the layout.
 */
package dri.businessLogic;

import java.io.Serializable;

/**
 * The R3 class implements a serialisable fixed-width type 3 record
 * 
 */
public class R3 extends R implements Serializable
{
	static final long serialVersionUID = 3643940443920361547L;

	/**
	 * Widths of the older layout in field order; they add up to 116 characters
	 * (2+9+3+11+14+1+12+1+4+6+53).
	 */
	static final int TAM_TIP_REG		= 2;
	static final int TAM_NUM_CONT		= 9;
	static final int TAM_COD_TAXA		= 3;
	static final int TAM_FILLER1		= 11;
	static final int TAM_TOT_REM		= 14;
	static final int TAM_SIN_REM		= 1;
	static final int TAM_TOT_CON		= 12;
	static final int TAM_SIN_CON		= 1;
	static final int TAM_TAXA			= 4;
	static final int TAM_TOT_REGS		= 6;
	static final int TAM_FILLER2		= 53;


	/**
	 * Widths specific to the newer layout: nissEE and estabEE (11+4) replace numCont and codTaxa
	 * (9+3), and the trailing filler shrinks to 52, so a full new record is
	 * 2+11+4+11+14+1+12+1+4+6+52 = 118 characters.
	 */
	static final int TAM_NISS_EE			= 11;
	static final int TAM_NEW_FILLER2			= 52;
	static final int TAM_ESTAB_EE			= 4;

	/**
	 * Fields hold the raw substrings of the line, with no trimming or number conversion, so
	 * padding stays as it appears in the record.
	 */
	String tipReg;
	String numCont;
	String filler1;
	String totRem;
	String sinRem;
	String totCon;
	String sinCon;
	String taxa;
	String totRegs;
	String filler2;

	/**
	 * Filled only by the older-layout parse; the newer-layout paths and the building constructor
	 * leave it untouched.
	 */
	String codTaxa;
	int rId;
	
	/**
	 * The newer-layout parse stores its trailing filler here rather than in filler2.
	 */
	private String newFiller2; 
	private String nissEE;
	private String estabEE;


	/**
	 * Builds a newer-layout record from its parts by concatenating the arguments as given, with no
	 * padding or truncation. Each argument must already have its field width for registo to line
	 * up with the offsets inicializaRegisto reads. numCont, codTaxa and newFiller2 are not set
	 * here and stay null.
	 */
	public R3(
	   String tipReg,
	   String nissEE, //ID EE
	   String estabEE, 
	   String totRem,
	   String sinRem,
	   String totCon,
	   String sinCon,
	   String taxa,
	   String totRegs)
	{
		newLayout=true;
		this.tipReg		= tipReg;
		this.nissEE		= nissEE;
		this.estabEE		= estabEE;
		this.filler1	= "99999999999";
		this.totRem		= totRem;
		this.sinRem		= sinRem;
		this.totCon		= totCon;
		this.sinCon		= sinCon;
		this.taxa		= taxa;
		this.totRegs	= totRegs; 
		this.filler2	= "                                                    ";
		this.registo	= 
			this.tipReg	+
			this.nissEE	+
			this.estabEE	+ 
			this.filler1	+
			this.totRem	+
			this.sinRem	+
			this.totCon	+
			this.sinCon	+
			this.taxa	+
			this.totRegs	+ 
			this.filler2;
	}

	public R3(){
	}

	/**
	 * The flag is stored before inicializaRegisto runs because it selects which width table the
	 * parse applies.
	 */
	public R3(String reg, int linha, boolean newLayout){
		this.rId = linha;
		this.newLayout=newLayout;
		this.inicializaRegisto(reg); 
	}

	public String getTipReg(){
		return this.tipReg;
	}
	
	public void setTipReg(String newTipReg){
		this.tipReg = newTipReg;
	}
	
	public String getNumCont(){
		return this.numCont;
	}
	
	public void setNumCont(String newNumCont){
		this.numCont = newNumCont;
	}
	
	public String getCodTaxa(){
		return this.codTaxa;
	}
	
	public void setCodTaxa(String newCodTaxa){
		this.codTaxa = newCodTaxa;
	}
	
	public String getFiller1(){
		return this.filler1;
	}
	
	public void setFiller1(String newFiller1){
		this.filler1 = newFiller1;
	}

	public String getTotRem(){
		return this.totRem;
	}
	
	public void setTotRem(String newTotRem){
		this.totRem = newTotRem;
	}

	public String getSinRem(){
		return this.sinRem;
	}
	
	public void setSinRem(String newSinRem){
		this.sinRem = newSinRem;
	}
	
	public String getTotCon(){
		return this.totCon;
	}
	
	public void setTotCon(String newTotCon){
		this.totCon = newTotCon;
	}
	
	public String getSinCon(){
		return this.sinCon;
	}
	
	public void setSinCon(String newSinCon){
		this.sinCon = newSinCon;
	}
	
	public String getTaxa(){
		return this.taxa;
	}
	
	public void setTaxa(String newTaxa){
		this.taxa = newTaxa;
	}		

	public String getTotRegs(){
		return this.totRegs;
	}
	
	public void setTotRegs(String newTotRegs){
		this.totRegs = newTotRegs;
	}

	public String getFiller2(){
		return this.filler2;
	}
	
	public void setFiller2(String newFiller2){
		this.filler2 = newFiller2;
	}	

	public String getRegisto()
	{
		return this.registo;
	}

	/**
	 * Splits reg into fields: lines at least as long as the inherited minimum are cut at fixed
	 * offsets, and shorter lines go through a field-by-field path. A null reg throws
	 * NullPointerException at reg.length(), which the catch below does not handle.
	 */
	public void inicializaRegisto(String reg) 
	{ 
		// The raw line is stored first, so registo keeps the input even if parsing stops early.
		registo = reg;
		try{
			int tamReg = reg.length();
			int currPos = 0;
			if(newLayout){
				if (tamReg >= NEW_TOTAL_REGISTOS){
					// currPos is read as the start index before the compound assignment advances
					// it, so each substring takes the next width characters; tipReg is 0-2, nissEE
					// 2-13 and estabEE 13-17.
					tipReg		= reg.substring(currPos, currPos+=TAM_TIP_REG);
					nissEE	= reg.substring(currPos, currPos+=TAM_NISS_EE);
					estabEE	= reg.substring(currPos, currPos+=TAM_ESTAB_EE); 
					// numCont is given the same value as estabEE, so getNumCont returns the
					// establishment code for newer-layout records.
					numCont=this.estabEE;
					filler1		= reg.substring(currPos, currPos+=TAM_FILLER1);
					totRem		= reg.substring(currPos, currPos+=TAM_TOT_REM);
					sinRem		= reg.substring(currPos, currPos+=TAM_SIN_REM);
					totCon		= reg.substring(currPos, currPos+=TAM_TOT_CON);
					sinCon		= reg.substring(currPos, currPos+=TAM_SIN_CON);
					taxa		= reg.substring(currPos, currPos+=TAM_TAXA);
					totRegs		= reg.substring(currPos, currPos+=TAM_TOT_REGS);
					newFiller2		= reg.substring(currPos, currPos+=TAM_NEW_FILLER2);
				} else {
					// short record: read the fields that are present, the rest stay empty
					if(tamReg>=TAM_TIP_REG){
						tipReg		= reg.substring(currPos, currPos+=TAM_TIP_REG);
					}else{
						// A partial field takes whatever is left up to the end of the line;
						// currPos need not advance because no later field can be read.
						if(tamReg>0)
							tipReg		= reg.substring(currPos, reg.length());
						else
							tipReg		= "";
					}
					// tamReg counts the characters still unread, and once a field has been cut
					// short it drops to zero or below, so every later field takes the empty
					// branch. For example, a 20-character line gives tipReg 0-2, nissEE 2-13 and
					// estabEE 13-17, then filler1 gets the 3 characters at 17-20 and all later
					// fields are empty.
					tamReg-=TAM_TIP_REG;


					if(tamReg>=TAM_NISS_EE){
						nissEE	= reg.substring(currPos, currPos+=TAM_NISS_EE);
					}else{
						if(tamReg>0)
							nissEE	= reg.substring(currPos, reg.length());
						else
							nissEE	= "";
					}
					tamReg-=TAM_NISS_EE;

					if(tamReg>=TAM_ESTAB_EE){
						estabEE	= reg.substring(currPos, currPos+=TAM_ESTAB_EE);
						// numCont is copied only when estabEE is complete; if the line ends before
						// or inside the establishment code, numCont keeps its previous value,
						// which is null for a new object.
						numCont=this.estabEE;
					} else{
						if(tamReg>0)
							estabEE	= reg.substring(currPos, reg.length());
						else
							estabEE	= "";
					}
					tamReg-=TAM_ESTAB_EE;




					if(tamReg>=TAM_FILLER1){
						filler1		= reg.substring(currPos, currPos+=TAM_FILLER1);
					}else{
						if(tamReg>0)
							filler1		= reg.substring(currPos, reg.length());
						else
							filler1		= "";
					}
					tamReg-=TAM_FILLER1;	

					if(tamReg>=TAM_TOT_REM){
						totRem		= reg.substring(currPos, currPos+=TAM_TOT_REM);
					} else {
						if(tamReg>0)
							totRem		= reg.substring(currPos, reg.length());
						else
							totRem		= "";
					}
					tamReg-=TAM_TOT_REM;	

					if(tamReg>=TAM_SIN_REM){
						sinRem		= reg.substring(currPos, currPos+=TAM_SIN_REM);
					}else{
						if(tamReg>0)
							sinRem		= reg.substring(currPos, reg.length());
						else
							sinRem		= "";
					}
					// Subtracting one is the same as subtracting TAM_SIN_REM, whose width is 1.
					tamReg--;	

					if(tamReg>=TAM_TOT_CON){
						totCon		= reg.substring(currPos, currPos+=TAM_TOT_CON);
					}else{
						if(tamReg>0)
							totCon		= reg.substring(currPos, reg.length());
						else
							totCon		= "";
					}
					tamReg-=TAM_TOT_CON;	

					if(tamReg>=TAM_SIN_CON){
						sinCon		= reg.substring(currPos, currPos+=TAM_SIN_CON);
					}else{
						if(tamReg>0)
							sinCon		= reg.substring(currPos, reg.length());
						else
							sinCon		= "";
					}
					tamReg--;	

					if(tamReg>=TAM_TAXA){	
						taxa		= reg.substring(currPos, currPos+=TAM_TAXA);
					}else{
						if(tamReg>0)
							taxa		= reg.substring(currPos, reg.length());
						else
							taxa		= "";
					}	
					tamReg-=TAM_TAXA;


					if(tamReg>=TAM_TOT_REGS){	
						totRegs		= reg.substring(currPos, currPos+=TAM_TOT_REGS);
					}else{
						if(tamReg>0)
							totRegs		= reg.substring(currPos, reg.length());
						else
							totRegs		= "";
					}	
					tamReg-=TAM_TOT_REGS;

					
					if(tamReg>=TAM_NEW_FILLER2){	
						newFiller2		= reg.substring(currPos, currPos+=TAM_NEW_FILLER2);
					}else{
						if(tamReg>0)
							newFiller2		= reg.substring(currPos, reg.length());
						else
							newFiller2		= "";
					}

				}
			} else{
				// Older layout: numCont and codTaxa sit where the newer layout has nissEE and
				// estabEE, so numCont is 2-11, codTaxa 11-14 and filler1 14-25.
				if (tamReg >= TOTAL_REGISTOS){
					tipReg		= reg.substring(currPos, currPos+=TAM_TIP_REG);
					numCont		= reg.substring(currPos, currPos+=TAM_NUM_CONT);
					codTaxa		= reg.substring(currPos, currPos+=TAM_COD_TAXA);
					filler1		= reg.substring(currPos, currPos+=TAM_FILLER1);
					totRem		= reg.substring(currPos, currPos+=TAM_TOT_REM);
					sinRem		= reg.substring(currPos, currPos+=TAM_SIN_REM);
					totCon		= reg.substring(currPos, currPos+=TAM_TOT_CON);
					sinCon		= reg.substring(currPos, currPos+=TAM_SIN_CON);
					taxa		= reg.substring(currPos, currPos+=TAM_TAXA);
					totRegs		= reg.substring(currPos, currPos+=TAM_TOT_REGS);
					filler2		= reg.substring(currPos, currPos+=TAM_FILLER2); 

				}else{	
					// short record: read the fields that are present, the rest stay empty
					if(tamReg>=TAM_TIP_REG){
						tipReg		= reg.substring(currPos, currPos+=TAM_TIP_REG);
					}else{
						if(tamReg>0)
							tipReg		= reg.substring(currPos, reg.length());
						else
							tipReg		= "";
					}
					tamReg-=TAM_TIP_REG;

					if(tamReg>=TAM_NUM_CONT){
						numCont		= reg.substring(currPos, currPos+=TAM_NUM_CONT);
					}else{
						if(tamReg>0)
							numCont	= reg.substring(currPos, reg.length());
						else
							numCont	= "";
					}
					tamReg-=TAM_NUM_CONT;

					if(tamReg>=TAM_COD_TAXA){
						codTaxa		= reg.substring(currPos, currPos+=TAM_COD_TAXA);
					}else{
						if(tamReg>0)
							codTaxa	= reg.substring(currPos, reg.length());
						else
							codTaxa	= "";
					}
					tamReg-=TAM_COD_TAXA;

					if(tamReg>=TAM_FILLER1){
						filler1		= reg.substring(currPos, currPos+=TAM_FILLER1);
					}else{
						if(tamReg>0)
							filler1		= reg.substring(currPos, reg.length());
						else
							filler1		= "";
					}
					tamReg-=TAM_FILLER1;	

					if(tamReg>=TAM_TOT_REM){
						totRem		= reg.substring(currPos, currPos+=TAM_TOT_REM);
					} else {
						if(tamReg>0)
							totRem		= reg.substring(currPos, reg.length());
						else
							totRem		= "";
					}
					tamReg-=TAM_TOT_REM;	

					if(tamReg>=TAM_SIN_REM){
						sinRem		= reg.substring(currPos, currPos+=TAM_SIN_REM);
					}else{
						if(tamReg>0)
							sinRem		= reg.substring(currPos, reg.length());
						else
							sinRem		= "";
					}
					tamReg--;	

					if(tamReg>=TAM_TOT_CON){
						totCon		= reg.substring(currPos, currPos+=TAM_TOT_CON);
					}else{
						if(tamReg>0)
							totCon		= reg.substring(currPos, reg.length());
						else
							totCon		= "";
					}
					tamReg-=TAM_TOT_CON;	

					if(tamReg>=TAM_SIN_CON){
						sinCon		= reg.substring(currPos, currPos+=TAM_SIN_CON);
					}else{
						if(tamReg>0)
							sinCon		= reg.substring(currPos, reg.length());
						else
							sinCon		= "";
					}
					tamReg--;	

					if(tamReg>=TAM_TAXA){	
						taxa		= reg.substring(currPos, currPos+=TAM_TAXA);
					}else{
						if(tamReg>0)
							taxa		= reg.substring(currPos, reg.length());
						else
							taxa		= "";
					}	
					tamReg-=TAM_TAXA;

					if(tamReg>=TAM_TOT_REGS){	
						totRegs		= reg.substring(currPos, currPos+=TAM_TOT_REGS);
					}else{
						if(tamReg>0)
							totRegs		= reg.substring(currPos, reg.length());
						else
							totRegs		= "";
					}	
					tamReg-=TAM_TOT_REGS;	

					if(tamReg>=TAM_FILLER2){
						filler2		= reg.substring(currPos, currPos+=TAM_FILLER2); 
					}else{

						if(tamReg>0)
							filler2		= reg.substring(currPos, reg.length());
						else
							filler2		= "";
					}
				}
			}
		}catch(IndexOutOfBoundsException ex){
			// Reached when a substring on the full-length path runs past the end, which can happen
			// if the inherited minimum is below the summed widths. Fields already read keep their
			// values, and every field of either layout that is still null becomes empty.
			if(tipReg==null)
				tipReg="";	
			if(numCont==null)
				numCont="";	
			if(codTaxa==null)
				codTaxa="";			
			if(filler1==null)
				filler1="";	
			if(totRem==null)
				totRem="";	
			if(sinRem==null)
				sinRem="";	
			if(totCon==null)
				totCon="";		
			if(sinCon==null)
				sinCon="";	
			if(taxa==null)
				taxa="";	
			if(totRegs==null)
				totRegs="";	
			if(filler2==null)
				filler2="";	
			if(newFiller2==null)
				newFiller2="";	
			if(nissEE==null)
				nissEE="";	
			if(estabEE==null)
				estabEE="";	
		}

	}

	/**
	 * Rebuilds the line from the parsed fields, but always writes nines for filler1 and spaces for
	 * the trailer, ignoring any parsed filler values. Fields left empty by a short line make the
	 * result shorter, so it has full width only when every field was read in full.
	 */
	public String getRegistoCorrigido(){
		if(newLayout)
			return 
			tipReg	+
			nissEE	+
			estabEE	 + 
			"99999999999" +
			totRem	+
			sinRem	+
			totCon	+
			sinCon	+
			taxa	+
			totRegs	+
			"                                                    ";
		else
			return 
				tipReg	+
				numCont	+
				codTaxa	+ 
				"99999999999" +
				totRem	+
				sinRem	+
				totCon	+
				sinCon	+
				taxa	+
				totRegs	+
				"                                                     ";
	}

	public int getRId(){
		return this.rId;
	}
	
	public void setRId(int newRId){
		this.rId = newRId;
	}

	/**
	 * Null gives false, and an object that is not an R3 is handed to R's equals. Two R3 objects
	 * match on the key fields of this object's layout, whatever the other's flag. Those are
	 * nissEE, taxa, sinRem and totRem for the newer layout, and numCont, codTaxa, taxa, sinRem and
	 * totRem for the older one. These fields of this object must be non-null, or a
	 * NullPointerException is thrown.
	 */
	public boolean equals(Object obj){
		if(obj==null)
			return false;
		if(!(obj instanceof R3)){
			return super.equals(obj);
		}
		R3 r3 = (R3)obj;
		if(newLayout){
			if((this.nissEE.equals(r3.nissEE)) && (this.taxa.equals(r3.taxa)) && (this.sinRem.equals(r3.sinRem)) && (this.totRem.equals(r3.totRem)) )
				return true;
		} else{
			if((this.numCont.equals(r3.numCont)) && (this.codTaxa.equals(r3.codTaxa)) && (this.taxa.equals(r3.taxa)) && (this.sinRem.equals(r3.sinRem)) && (this.totRem.equals(r3.totRem)) )
				return true;
		}
		return false;
	} 
	
	public void setNewFiller2(String newFiller2) {
		this.newFiller2 = newFiller2;
	}

	public String getNewFiller2() {
		return newFiller2;
	}

	public void setNissEE(String nissEE) {
		this.nissEE = nissEE;
	}

	public String getNissEE() {
		return nissEE;
	}

	public void setEstabEE(String estabEE) {
		this.estabEE = estabEE;
	}

	public String getEstabEE() {
		return estabEE;
	}
	
}
