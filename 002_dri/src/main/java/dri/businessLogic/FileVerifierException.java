package dri.businessLogic;

import dri.presentationLogic.HTMLWriter;

/**
 * Validation error carrying a severity level and, optionally, the record that failed.
 * getHTMLMessage turns it into an HTML block for the report ErrorsBuilder assembles.
 */
public class FileVerifierException extends Exception {

  /**
   * Level 0 marks errors that stop processing and level 1 errors that don't; ErrorsBuilder prints
   * level 0 first.
   */
  public static final int IMPEDE_CONTINUACAO = 0;
  public static final int NAO_IMPEDE_CONTINUACAO = 1;
  R registoIncorrecto;
  int nivel;
      
  public FileVerifierException() {
  }

  /**
   * reg may be null for errors that concern the whole file and not one record.
   */
  public FileVerifierException(int level,String message,R reg) {
    super(message);
    nivel = level;
    registoIncorrecto = reg;
  }

  public R getRegistoIncorrecto() {
    return registoIncorrecto;
  }

  /**
   * Record errors get a heading chosen by record type, with the line id for R2, R1 and R3 and a
   * fixed heading for R0. Any other record type produces an empty string.
   */
  public String getHTMLMessage() {
    StringBuffer relatorio = new StringBuffer();
    R r = registoIncorrecto;
    if (registoIncorrecto != null) {
      if (r instanceof R2) { 
        HTMLWriter.createRError(relatorio,new StringBuffer("Erro na linha: ").append(((R2) r).getRId()).toString(),
          r, this.getMessage()); 
      } 
      else {
        if (r instanceof R1) {
          HTMLWriter.createRError(relatorio, new StringBuffer("Erro no Cabeçalho (registo R1) na linha: ").append(((R1) r).getRId()).toString(), 
            r, this.getMessage());
        }
        else {
          if (r instanceof R3) {
            HTMLWriter.createRError(relatorio,new StringBuffer("Erro no registo R3 na linha: ").append(((R3) r).getRId()).toString(),
              r, this.getMessage());
          }
          else {
            if (r instanceof R0) {
              HTMLWriter.createRError(relatorio,"Erro no R0 (Ficheiro Euros):", r, this.getMessage());
            }
          }
        }
      }
    }
    else {
      HTMLWriter.createSubTitle(relatorio, "Erro no Ficheiro:");
      String line,msg;
      int pos;
      // Without a record, the message is split at its first colon into two columns. "Linha 5:
      // valor" gives "Linha 5" and " valor"; with no colon, or a colon at position 0, the whole
      // message goes in the second column.
      if ((pos=getMessage().indexOf(':')) > 0) {
        line = getMessage().substring(0,pos);
        msg = getMessage().substring(pos+1);
        HTMLWriter.createSimpleTwoColsTable(relatorio, line, msg);
      }
      else {
        HTMLWriter.createSimpleTwoColsTable(relatorio, "", this.getMessage());
      }
    }
    return relatorio.toString();
  }

  public void setRegistoIncorrecto(R newRegistoIncorrecto) {
    registoIncorrecto = newRegistoIncorrecto;
  }

  public int getNivel() {
    return nivel;
  }

  public void setNivel(int newNivel) {
    nivel = newNivel;
  }

}
