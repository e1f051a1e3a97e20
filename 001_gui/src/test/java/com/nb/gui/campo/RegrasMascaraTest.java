/*
 * Checks StringValidacao's mask rules through a MaskTextField built with the MaskTextFieldTest
 * helpers. Each test types text or presses keys, then checks the shown text, the caret position or
 * the field state. Two tests call StringValidacao directly to check validate and parse without a
 * component.
 */
package com.nb.gui.campo;

import static com.nb.gui.campo.MaskTextFieldTest.campo;
import static com.nb.gui.campo.MaskTextFieldTest.escreve;
import static com.nb.gui.campo.MaskTextFieldTest.tecla;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nb.gui.campo.MaskTextFieldTest.Campo;
import com.nb.gui.campo.validate.FieldParseException;
import com.nb.gui.campo.validate.StringValidacao;

import java.awt.event.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/**
 * As regras da máscara de StringValidacao, num MaskTextField.
 */
public class RegrasMascaraTest {

    @Rule
    public MaskTextFieldTest.NoEdt edt = new MaskTextFieldTest.NoEdt();

    @BeforeClass
    public static void semEcra() {
        // Set once before any test, so the text fields can be built without a display.
        System.setProperty("java.awt.headless", "true");
    }

    // --- caracteres de preenchimento ----------------------------------------

    @Test
    public void campoVazioMostraOsCaracteresDePreenchimento() {
        assertEquals("____/__/__", campo("@@@@/@@/@@", "____/__/__", false).getText());
        assertEquals("____-___", campo("@@@@-@@@", "____-___", true).getText());
    }

    @Test
    public void setTextDaAplicacaoSegueAMascara() {
        // como DialogEditarLinha: setText("") limpa, setText("aaaa/mm") preenche
        Campo f = campo("@@@@/@@", "____/__", false);
        f.setText("2026/12");
        assertEquals("2026/12", f.getText());
        f.setText("");
        assertEquals("____/__", f.getText());
    }

    // --- literais -----------------------------------------------------------

    @Test
    public void oCursorSaltaOsLiterais() {
        Campo f = campo("@@@@-@@@", "____-___", false);
        escreve(f, "1000");
        // After "1000" the caret would land on the '-' at index 4. setCursor moves it on to the
        // next '@', index 5.
        assertEquals(5, f.getCaretPosition());
        escreve(f, "001");
        assertEquals("1000-001", f.getText());

        Campo g = campo("@@@@-@@@", "____-___", false);
        // When the '-' is typed, the caret has already skipped it. changeText sees mask position 4
        // equal to '-' and position 5 as '@', so it drops that character and the text does not
        // change.
        escreve(g, "1000-001");
        assertEquals("1000-001", g.getText());
    }

    @Test
    public void apagarAtrasDeUmLiteralMantemOLiteral() {
        Campo f = campo("@@@@/@@", "____/__", false);
        escreve(f, "2026");
        // The caret sits at 5, so this deletes the literal '/' at index 4. changeText puts the
        // mask character back, and only the caret moves, to 4.
        tecla(f, KeyEvent.VK_BACK_SPACE, '\b');
        assertEquals("2026/__", f.getText());
        assertEquals(4, f.getCaretPosition());
        // This time index 3 is deleted, and it goes back to its placeholder '_'.
        tecla(f, KeyEvent.VK_BACK_SPACE, '\b');
        assertEquals("202_/__", f.getText());
        escreve(f, "7");
        assertEquals("2027/__", f.getText());
    }

    // --- caracteres recusados -----------------------------------------------

    @Test
    public void letrasLiteraisForaDoLugarEExcessoSaoRecusados() {
        Campo f = campo("@@@@/@@/@@", "____/__/__", true);
        // Only digits are accepted at '@' positions, so the change is refused and the caret stays
        // at 0.
        escreve(f, "a");
        assertEquals("____/__/__", f.getText());
        assertEquals(0, f.getCaretPosition());
        // '/' would land on '@' position 1, so it is refused, while '2' and '0' fill positions 0
        // and 1.
        escreve(f, "2/0");
        assertEquals("20__/__/__", f.getText());
        // "2612" and "15" fill the remaining '@' positions and skip both slashes. Each '9' after
        // that finds no position left in the mask and is refused.
        escreve(f, "26121599");
        assertEquals("2026/12/15", f.getText());
    }

    // --- validação e valor vazio --------------------------------------------

    @Test
    public void incompletoEInvalidoMesmoComAllowNull() {
        StringValidacao sv = new StringValidacao();
        sv.setMask("@@@@/@@");
        sv.setPlaceHolderChars("____/__");
        sv.setAllowNull(true);
        assertTrue(sv.validate(null));
        // The text equals textoVazio, so it counts as empty and follows allowNull.
        assertTrue(sv.validate("____/__"));
        // The '_' at the last '@' position is not a digit, so the value is incomplete.
        assertFalse(sv.validate("2026/1_"));
        assertTrue(sv.validate("2026/12"));
        sv.setAllowNull(false);
        assertFalse(sv.validate(null));
        assertFalse(sv.validate("____/__"));
    }

    @Test
    public void parseDevolveOTextoOuNull() throws FieldParseException {
        StringValidacao sv = new StringValidacao();
        sv.setMask("@@@@-@@@");
        sv.setPlaceHolderChars("____-___");
        assertEquals("1000-001", sv.parse(String.class, "1000-001"));
        // No '@' position holds a digit, so parse returns null.
        assertNull(sv.parse(String.class, "____-___"));
        try {
            // Index 4 holds '/' where the mask expects '-'.
            sv.parse(String.class, "1000/001");
            fail();
        } catch (FieldParseException e) {
            // o literal não é o da máscara
        }
    }

    @Test
    public void confirmarIncompletoOuVazioDependeDeAllowNull() {
        Campo f = campo("@@@@/@@", "____/__", true);
        escreve(f, "20261");
        tecla(f, KeyEvent.VK_ENTER, '\n');
        // "2026/1_" fails validate even with allowNull set to true, and the text the user typed is
        // kept.
        assertEquals(Field.INVALID, f.getState());
        assertEquals("2026/1_", f.getText());

        Campo vazioAceite = campo("@@@@/@@", "____/__", true);
        tecla(vazioAceite, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        tecla(vazioAceite, KeyEvent.VK_ENTER, '\n');
        assertEquals(Field.VALID, vazioAceite.getState());
        // The text still equals the placeholder, so parse gives null as the model value.
        assertNull(vazioAceite.getValueModel().getValue());

        Campo vazioRecusado = campo("@@@@/@@", "____/__", false);
        tecla(vazioRecusado, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        tecla(vazioRecusado, KeyEvent.VK_ENTER, '\n');
        assertEquals(Field.INVALID, vazioRecusado.getState());
    }
}
