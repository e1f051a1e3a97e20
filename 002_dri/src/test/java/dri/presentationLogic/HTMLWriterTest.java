/*
 * Verifies HTMLWriter's output by parsing it back with Swing's HTMLEditorKit and inspecting the
 * resulting document rather than the raw markup. One test builds success and failure info lines
 * from a message that looks like markup. The message must survive as literal text, and the two
 * lines must render in different foreground colours. The other test builds a table with a header
 * and two lines, then counts the row and cell elements the parser produced.
 */
package dri.presentationLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.StringReader;

import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.Test;

public class HTMLWriterTest {

    /** Lê o HTML como o JEditorPane do ReportPanel. */
    private static HTMLDocument le(StringBuffer html) throws Exception {
        HTMLEditorKit kit = new HTMLEditorKit();
        // createDefaultDocument gives an HTMLDocument tied to the kit's style sheet, so colours in
        // the markup become attributes that getForeground can read.
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        kit.read(new StringReader(html.toString()), doc, 0);
        return doc;
    }

    private static String texto(HTMLDocument doc) throws Exception {
        return doc.getText(0, doc.getLength());
    }

    private static Color corDe(HTMLDocument doc, String msg) throws Exception {
        // The caller has already asserted that the message is present, so indexOf gives a real
        // position and the character element there belongs to that line.
        int pos = texto(doc).indexOf(msg);
        return doc.getForeground(doc.getCharacterElement(pos).getAttributes());
    }

    @Test
    public void linhaDeSucessoEDeErroTemCoresDiferentesEOTextoEscapado() throws Exception {
        StringBuffer ok = new StringBuffer();
        HTMLWriter.createInfoLine(ok, "Enviado <b>A & B</b>", true);
        StringBuffer erro = new StringBuffer();
        HTMLWriter.createInfoLine(erro, "Enviado <b>A & B</b>", false);

        HTMLDocument docOk = le(ok);
        HTMLDocument docErro = le(erro);
        // Had the tags and ampersand gone out unescaped, the parser would treat b as bold markup
        // and this literal text would not be found.
        assertTrue(texto(docOk).indexOf("Enviado <b>A & B</b>") >= 0);
        assertTrue(texto(docErro).indexOf("Enviado <b>A & B</b>") >= 0);
        assertFalse(corDe(docOk, "Enviado").equals(corDe(docErro, "Enviado")));
    }

    @Test
    public void tabelaTemUmaLinhaPorChamadaEUmaCelulaPorValor() throws Exception {
        StringBuffer sb = new StringBuffer();
        HTMLWriter.createTableInit(sb, true);
        HTMLWriter.createTableHeader(sb, new Object[] {"Código de Estabelecimento", "Descrição"}, 1);
        HTMLWriter.createTableLine(sb, new Object[] {"0001", "Lisboa <sede>"}, 1);
        HTMLWriter.createTableLine(sb, new Object[] {"0002", new Float(30.5F)}, 1);
        HTMLWriter.createTableEnd(sb);

        HTMLDocument doc = le(sb);
        int linhas = 0, celulas = 0;
        ElementIterator it = new ElementIterator(doc);
        for (Element e = it.first(); e != null; e = it.next()) {
            // Each element's NameAttribute holds its tag, so one header and two lines give 3 tr
            // elements and 3 × 2 = 6 th or td cells.
            Object nome = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if ("tr".equals(nome.toString())) linhas++;
            if ("td".equals(nome.toString()) || "th".equals(nome.toString())) celulas++;
        }
        assertEquals(3, linhas);
        assertEquals(6, celulas);
        String texto = texto(doc);
        assertTrue(texto.indexOf("Lisboa <sede>") >= 0);
        // The Float cell must appear in its string form, 30.5.
        assertTrue(texto.indexOf("30.5") >= 0);
    }
}
