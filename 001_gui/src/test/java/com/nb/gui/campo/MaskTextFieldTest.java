/*
 * Drives a MaskTextField by feeding it synthetic key events, the way a user types, with every test
 * body run on the Swing event thread. The campo factory builds each field with its value model
 * first and a StringValidacao second, then puts the caret at the start. tecla sends one key as
 * pressed, typed and released events, and escreve does that for each character of a string. The
 * tests check that the mask separator appears between typed digits, that Enter moves the text into
 * the model and leaves the field VALID, and that a read-only field shows a value set on its model.
 */
package com.nb.gui.campo;

import static org.junit.Assert.assertEquals;

import com.nb.gui.campo.validate.StringValidacao;
import com.nb.gui.util.value.StringValueModel;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Um MaskTextField escrito tecla a tecla, como o recebe de um utilizador.
 */
public class MaskTextFieldTest {

    /** Corre cada teste no EDT, onde o Swing move o cursor a cada inserção. */
    static class NoEdt implements TestRule {
        public Statement apply(final Statement base, Description d) {
            return new Statement() {
                public void evaluate() throws Throwable {
                    // A one-element array lets the anonymous Runnable hand the throwable back,
                    // since a local it captures cannot be reassigned.
                    final Throwable[] erro = new Throwable[1];
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            try {
                                base.evaluate();
                            } catch (Throwable t) {
                                erro[0] = t;
                            }
                        }
                    });
                    // Rethrowing on the JUnit thread is what makes an assertion failing on the
                    // event thread fail the test, with the original throwable rather than a
                    // wrapper.
                    if (erro[0] != null) {
                        throw erro[0];
                    }
                }
            };
        }
    }

    @Rule
    public NoEdt edt = new NoEdt();

    @BeforeClass
    public static void semEcra() {
        // Set before any test runs, so the rule's event thread starts with no display needed.
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * Sem ecrã o campo não é mostrado nem tem o foco, por isso as teclas vão
     * direitas a processKeyEvent, o passo onde o AWT as entregaria.
     */
    static class Campo extends MaskTextField {
        void recebe(KeyEvent e) {
            processKeyEvent(e);
        }
    }

    /** Cria o campo como os formulários da aplicação (modelo, depois validação). */
    static Campo campo(String mask, String placeHolder, boolean allowNull) {
        StringValidacao sv = new StringValidacao();
        sv.setMask(mask);
        sv.setPlaceHolderChars(placeHolder);
        sv.setAllowNull(allowNull);
        Campo f = new Campo();
        f.setValueModel(new StringValueModel());
        f.setValidator(sv);
        // Typing must start at the mask's first slot; the digits in the tests are laid out from
        // position zero.
        f.setCaretPosition(0);
        return f;
    }

    static void tecla(Campo f, int keyCode, char c) {
        long t = System.currentTimeMillis();
        f.recebe(new KeyEvent(f, KeyEvent.KEY_PRESSED, t, 0, keyCode, c));
        // Keys with no character get only pressed and released events, matching what AWT delivers
        // for them.
        if (c != KeyEvent.CHAR_UNDEFINED) {
            f.recebe(new KeyEvent(f, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, c));
        }
        f.recebe(new KeyEvent(f, KeyEvent.KEY_RELEASED, t, 0, keyCode, c));
    }

    static void escreve(Campo f, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            tecla(f, KeyEvent.getExtendedKeyCodeForChar(c), c);
        }
    }

    @Test
    public void escreverMesEConfirmarEntregaOValorAoModelo() {
        Campo f = campo("@@@@/@@", "____/__", false);
        // Six digits fill the six '@' slots of "@@@@/@@"; the field itself supplies the '/',
        // giving "2026/12".
        escreve(f, "202612");
        assertEquals("2026/12", f.getText());
        // '\n' is a real character, so Enter also gets a KEY_TYPED event.
        tecla(f, KeyEvent.VK_ENTER, '\n');
        assertEquals("2026/12", f.getValueModel().getValue());
        assertEquals(Field.VALID, f.getState());
    }

    @Test
    public void campoSoDeLeituraMostraONovoValorDoModelo() {
        Campo f = campo("@@@@/@@", "____/__", false);
        f.setEditable(false);
        f.getValueModel().setValue("2026/12");
        assertEquals("2026/12", f.getText());
    }
}
