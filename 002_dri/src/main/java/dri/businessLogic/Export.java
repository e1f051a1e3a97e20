/*
 * Writes the selected formularios as line-based record text. Declarations with a euro header go to
 * one stream and the rest to the other, and the R0 record starts only the euro stream.
 * exportCipher wraps both target streams with ZipCipher before delegating to export. The hasAny
 * methods report which streams received declarations in the most recent export call.
 */
package dri.businessLogic;

import dri.util.ZipCipher;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

public class Export {
  /**
   * Reset at the start of every export call, so they describe the last call only.
   */
  private boolean hasEuro,hasPTE;

  /**
   * Each element of forms must be a SimpleFormulario. Its declaracao decides the stream, and its
   * index picks the formulario, which is marked exported.
   */
  public void export(OutputStream boutEUR,OutputStream boutPTE,ArrayList forms) throws Exception {
    hasEuro = false;
    hasPTE = false;

    // Returns before the writers exist, so in this case neither stream is written to or closed.
    if ((forms==null) || (forms.size() == 0)) {
      return;
    }
    
    
    boolean isEuro = true;
    Declaracao declaracao;
    Formulario form;
    
    PrintWriter outEUR = new PrintWriter(boutEUR);
    PrintWriter outPTE = new PrintWriter(boutPTE);
        
    try {
      // R0 always opens the euro output, even when no euro declaration follows.
      outEUR.write(R0.getInstance().getRegistoCorrigido());
      outEUR.println();
            
      int sizeFormularios = forms.size();
      int l;
      for (l=0; l < sizeFormularios; l++) {
        SimpleFormulario simpleFormulario = (SimpleFormulario) forms.get(l);
        
        // Get the declaracao
        declaracao = simpleFormulario.getDeclaracao();
        
        // Determine if is euro or not!
        isEuro = true;
        
        // A declaracao with no euro header is treated as PTE and sets hasPTE.
        if (declaracao.getEuroHeader() != null) {
          hasEuro = true;
        } 
        else {
          hasPTE = true;
          isEuro = false;
        }
        
        // Get the right OutputStream
        PrintWriter out;
        
        if (isEuro) {
          out = outEUR;
        }
        else {
          out = outPTE;
        }
        
        
        
        // The formulario is fetched by the SimpleFormulario index, and the same index is then
        // flagged as exported on the declaracao.
        form = declaracao.getFormulario(0,simpleFormulario.getIndex());
        
        //Common Code
        declaracao.setFormularioExported(simpleFormulario.getIndex(),true);
        
        ArrayList folhas = form.getFolhas();
        
        int sizeFolhas = folhas.size();
        // Each folha writes its header, then its R2 lines, then its trailer, one record per line;
        // a null part is skipped.
        for (int j=0; j<sizeFolhas ; j++) {
          Folha folha = (Folha) folhas.get(j);
          if (folha.getHeader() != null) {
            out.write(folha.getHeader().getRegistoCorrigido());
            out.println();
          }
          if (folha.getLinhas() != null) {
            ArrayList r2s = folha.getLinhas();
            int sizeR2 = r2s.size();
            for (int k=0;k<sizeR2;k++) {
              out.write(((R2)r2s.get(k)).getRegistoCorrigido());
              out.println();
            }
          }
          if (folha.getTrailer() != null) {
            out.write(folha.getTrailer().getRegistoCorrigido());
            out.println();
          }
        }
      }
      
    }
    catch (Exception ex) {
      throw ex;
    }
    finally  {
      // Closing both writers also closes the streams passed in, even on failure and even if
      // nothing was written to one of them.
      outEUR.close();
      outPTE.close();
    }
  }

  /**
   * Both outputs get the same version, build, rate-table version, file name and substitution
   * details. They differ only in the magic-number constant passed for each stream.
   */
  public void exportCipher(OutputStream boutEUR,OutputStream boutPTE, ArrayList forms,String fileName,boolean writeName,
    boolean isSubstitution, Date sendDateSubs, int numSeqSubs) throws IOException, Exception {
    ZipCipher zc = new ZipCipher("Seguinte");
    OutputStream outEURCipher = zc.zipEncryptToStream(boutEUR,Constants.MAGIC_NUMBER_EURO_M_RC4008,Constants.VERSAO_APLICACAO,Constants.BUILD,FileOps.versaoTaxas, fileName, writeName, isSubstitution, sendDateSubs, numSeqSubs);
    OutputStream outPTECipher = zc.zipEncryptToStream(boutPTE,Constants.MAGIC_NUMBER_PTE,Constants.VERSAO_APLICACAO,Constants.BUILD,FileOps.versaoTaxas, fileName, writeName, isSubstitution, sendDateSubs, numSeqSubs);

    export(outEURCipher,outPTECipher,forms);
    
  }

  
  public boolean hasAnyEuroDeclaration() {
        
    return hasEuro;
  }

  
  public boolean hasAnyPTEDeclaration() {
        
    return hasPTE;
  }
  
}
