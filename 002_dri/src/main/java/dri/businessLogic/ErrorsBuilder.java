/*
 * Appends HTML report fragments to a caller-owned StringBuffer through HTMLWriter: file
 * identification headers, single info lines, plain text, and lists of validation errors.
 * createErrors renders up to ten FileVerifierException entries for the structural list and ten for
 * the functional list. In each list, level-0 errors come first and level-1 errors follow.
 */
package dri.businessLogic;

import dri.presentationLogic.HTMLWriter;

import java.io.File;
import java.util.ArrayList;

public class ErrorsBuilder {

  /**
   * Does nothing when sb is null, but file must be non-null. The location shown is the absolute
   * parent directory, or an empty string when there is none, as for a filesystem root.
   */
  public static void createFileValidationHeader(StringBuffer sb, String title, File file) {
    
    if (sb != null) {
      // create header
      HTMLWriter.createHeaderTitle(sb, title);
      // create headTitle
      HTMLWriter.createTitle(sb, "Dados do Ficheiro:");
      // create table
      HTMLWriter.createTableInit(sb, false);
      HTMLWriter.createFieldLine(sb, "Nome", file.getName());
      String parent = file.getAbsoluteFile().getParent();
      if (parent == null) {
        parent = "";
      }
      HTMLWriter.createFieldLine(sb, "Localização", parent);
      HTMLWriter.createTableEnd(sb);
    }
    
  }

  /**
   * Same layout as the validation header, but the subtitle comes from msg.
   */
  public static void createFileHeader(StringBuffer sb, String msg, String title, File file) {
    
    if (sb != null) {
      // create header
      HTMLWriter.createHeaderTitle(sb, title);
      // create headTitle
      HTMLWriter.createTitle(sb, msg);
      // create table
      HTMLWriter.createTableInit(sb, false);
      HTMLWriter.createFieldLine(sb, "Nome", file.getName());
      String parent = file.getAbsoluteFile().getParent();
      if (parent == null) {
        parent = "";
      }
      HTMLWriter.createFieldLine(sb, "Localização", parent);
      HTMLWriter.createTableEnd(sb);
    }
  }

  public static void createComment(StringBuffer sb, String msg, boolean ok) {
    HTMLWriter.createInfoLine(sb, msg, ok);
  }

  public static void createPlainText(StringBuffer sb, String msg) {
    HTMLWriter.createPlainText(sb, msg);
  }



  /**
   * Either list may be null or empty, and its section is then left out. The elements must be
   * FileVerifierException instances.
   */
  public static void createErrors(StringBuffer relatorio, ArrayList errosAtomicos, ArrayList errosBusiness) {
    int numErrosAtomicos = 0;

    if (errosAtomicos!=null  && (!errosAtomicos.isEmpty())) {
      numErrosAtomicos = errosAtomicos.size();
      
      // The title depends only on the count: 9 errors gets the plain title, while 10 or more gets
      // the first-10 title, even at exactly 10 when all are shown.
      if (numErrosAtomicos < 10) {
        HTMLWriter.createTitle(relatorio, "Lista de erros na estrutura dos campos:\n");
        // Reserves roughly 200 characters per error, or 2000 when the output is capped at ten.
        relatorio.ensureCapacity(errosAtomicos.size() * 200);
      }
      else {
        HTMLWriter.createTitle(relatorio, "Lista dos primeiros 10 erros na estrutura dos campos:\n");
        relatorio.ensureCapacity(2000);
      }
      // Print only the first 10 errors
      int numErrosImpedem = 0;
      // Show errors that impede first then the rest
      for (int i = 0; i < numErrosAtomicos && i < 10 && numErrosImpedem <= 10; i++) {
        ((FileVerifierException) errosAtomicos.get(i)).getRegistoIncorrecto();
        // Of the first ten entries, this pass prints those at level 0 (IMPEDE_CONTINUACAO); the
        // next pass prints the level-1 ones. With levels 1,0,1 the output order is entry 2, then
        // entries 1 and 3. Entries at other levels are not printed.
        if (((FileVerifierException) errosAtomicos.get(i)).getNivel() == 0) {
          numErrosImpedem++;
          relatorio.append(((FileVerifierException) errosAtomicos.get(i)).getHTMLMessage());
        }
      }
      // Show the rest of the errors
      for (int i = 0; i < numErrosAtomicos && i < 10; i++) {
        ((FileVerifierException) errosAtomicos.get(i)).getRegistoIncorrecto();
        if (((FileVerifierException) errosAtomicos.get(i)).getNivel() == 1) {
          relatorio.append(((FileVerifierException) errosAtomicos.get(i)).getHTMLMessage());
        }
      }
    }
    
    if (errosBusiness!=null && (!errosBusiness.isEmpty())) {
      if (errosBusiness.size() < 10) {
        HTMLWriter.createTitle(relatorio, "Lista de erros funcionais:\n");
        // The estimate counts the structural errors as well, because both sections share the same
        // buffer.
        relatorio.ensureCapacity((numErrosAtomicos + errosBusiness.size()) * 200);
      }
      else {
        HTMLWriter.createTitle(relatorio, "Lista dos primeiros 10 erros funcionais:\n");
        relatorio.ensureCapacity(4000);
      }
      // Mostrar apenas os primeiros 10 erros
      // Show errors that impede first then the rest
      int numErrosBusinessImpedem = 0;
      // The same two-pass order applies, with blocking functional errors ahead of the non-blocking
      // ones among the first ten.
      for (int j = 0; j < errosBusiness.size() && numErrosBusinessImpedem <= 10 && j < 10; j++) {
        ((FileVerifierException) errosBusiness.get(j)).getRegistoIncorrecto();
        if (((FileVerifierException) errosBusiness.get(j)).getNivel() == 0) {
          numErrosBusinessImpedem++;
          relatorio.append(((FileVerifierException) errosBusiness.get(j)).getHTMLMessage());
        }
      }
      // Show the rest of the errors
      for (int j = 0; j < errosBusiness.size() && j < 10; j++) {
        ((FileVerifierException) errosBusiness.get(j)).getRegistoIncorrecto();
        if (((FileVerifierException) errosBusiness.get(j)).getNivel() == 1) {
          relatorio.append(((FileVerifierException) errosBusiness.get(j)).getHTMLMessage());
        }
      }
    }
  }
}
