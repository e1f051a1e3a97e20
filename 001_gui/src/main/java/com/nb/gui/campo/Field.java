package com.nb.gui.campo;

import com.nb.gui.campo.validate.FieldParseException;
import com.nb.gui.campo.validate.StringValidacao;
import com.nb.gui.campo.validate.TextCursorEvent;
import com.nb.gui.campo.validate.TextEvent;
import com.nb.gui.campo.validate.Validacao;
import com.nb.gui.util.Debug;
import com.nb.gui.util.ListenerList;
import com.nb.gui.util.value.ValorEvent;
import com.nb.gui.util.value.ValorListener;
import com.nb.gui.util.value.ValorModelo;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListDataListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.undo.UndoableEdit;

public class Field implements Serializable, ValorListener, ComboBoxModel {

    /** Field state is valid. */
    public static final int VALID = 1;

    /** Field state is underedit; the text box does not match the value. */
    public static final int UNDEREDIT = 2;

    /** Field state is invalid; the text box matches the value but is not valid */
    public static final int INVALID = 3;

    /** Show an invalid background and beep if so enabled */
    public static final int SHOW_INVALID = 1;

    /** Reset the value to the default value */
    public static final int RESTORE_DEFAULT = 2;

    /**
     * Restore to the previous value.
     */
    public static final int RESTORE_PREVIOUS = 3;

    /**
     * Make the value null
     */
    public static final int CLEAR_FIELD = 4;

    // case conversion values
    public static final int AS_IS = 0;
    public static final int UPPERCASE = 1;
    public static final int LOWERCASE = 2;

    /**
     * Used internally to indicate whether the background has been changed by us.
     *
     * @see #setColors
     */
    protected boolean internalBackgroundChange = false;

    /**
     * Keeps track of whether the foreground color is set by us to a invalid
     * color or the user setting it.
     * @see #internalBackgroundChange
     */
    protected boolean internalForegroundChange = false;

    /**
     * Color to use when the value displayed is invalid.  If null, the default
     * for the component is assumed.
     */
    protected Color invalidBackground;

    /**
     * Color to use when the value displayed is invalid.  If null, the default
     * for the component is assumed.
     */
    protected Color invalidForeground;

    /** Background color used when the value is valid */
    protected Color validBackground;

    /** Foreground color used when the value is valid */
    protected Color validForeground;

    /* True to enable selection on <CR> */
    protected boolean select_on_enter;

    protected Object edit_initial_value;

    protected Class edit_class;

    /** The default value to use when necessary */
    protected Object defaultValue;

    protected Object previousValue = null;
    /*
     * The validator to use to sync the display (from validObject) vs the edit
     * value (from editComponent[=>]displayComponent).
     */
    protected Validacao validator;

    protected Locale current;

    protected Object event_source;

    /*
     * The Visual Component.
     */
    protected Component vc;

    protected int state;

    protected int invalidPolicy = SHOW_INVALID;

    protected boolean beepOnInvalid = true;

    protected boolean internal_text_change = false;

    /*
     * Indicates whether the DataObject being edited has the focus or not.  If
     * this is set to true and the Validator has an edit format, then the
     * data is formatted using formatForEdit().
     */
    protected boolean has_focus = false;

    /** Used to track property listeners */
    protected ListenerList propertyListeners = null;

    /**
     * Keeps track of ValorListeners.
     */
    protected ListenerList valueListeners = null;

    protected Listeners listener = new Listeners();

    protected boolean okayToBeep = false;

    protected boolean allow_text_change = false;

    protected boolean is_cell_editor = false;

    protected boolean select_all = false;

    protected ValorModelo valueModel = null;

    protected TextFieldDocument document = null;

    protected boolean restoringPrevious = false;

    class Listeners implements FocusListener, KeyListener, Serializable {

        public void focusGained(FocusEvent ev) {
            Debug.println("field", "Field.focusGained()");

            if (is_cell_editor) {
                return;
            }

            has_focus = true;
            if (validator == null || valueModel == null) {
                return;
            }

            JTextField tf = getTextField();
            if (tf == null) {
                return;
            }

            // Focus switches the text to the edit format only for a validator that has one, and
            // never over an INVALID entry, so the user's rejected text stays visible.
            if (!validator.hasEditFormat()) {
                return;
            }

            if (!tf.isEditable()) {
                return;
            }

            /* Nothing to do */
            if (state == INVALID) {
                return;
            }

            internal_text_change = true;
            setText(validator.formatForEdit(valueModel.getValue()));
            internal_text_change = false;

            if (select_on_enter) {
                tf.setSelectionStart(0);
                tf.setSelectionEnd(tf.getText().length());
            }
        }

        public void focusLost(FocusEvent ev) {
            if (is_cell_editor) {
                return;
            }

            has_focus = false;
            if (validator == null || valueModel == null) {
                return;
            }

            Debug.println("field", "Field.FocusLost");
            // On losing focus, a pending edit is committed. A value that was not being edited is
            // set again so the display format replaces the edit format.
            if (state == UNDEREDIT) {
                Debug.println("field", "\tfield under edit");
                commitEdit(ev);
            } else {
                if (state != INVALID && validator != null && validator.hasEditFormat()) {
                    Debug.println("field", "\tfield NOT under edit");
                    setValue(valueModel.getValue());
                }
            }
        }

        public void keyPressed(KeyEvent ev) {
            Object old_value = null;
            Object new_value = null;
            boolean restoring_value = false;

            if (validator == null || valueModel == null) {
                return;
            }
            old_value = valueModel.getValue();
            new_value = null;
            JTextField tf = getTextField();
            Debug.println("field", "keyPressed(" + ev.getKeyCode() + ")"
                 + "\"" + (tf != null ? tf.getText() : "") + "\" is in the box");
            /*
             * ESCAPE: restore the last legal value and end the edit.
             *
             * ENTER: process as a commit
             *
             * Any other key puts the field UNDEREDIT.
             */
            switch (ev.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                // Escape with the combo popup open only closes the popup and is consumed, so the
                // edit is not cancelled.
                if ((vc instanceof JComboBox) && ((JComboBox) vc).isPopupVisible()) {
                    /*
                     * Special case:  if the user presses escape while the
                     * combo box is dropped down, we will not take any action
                     * but we will let the combo box dismiss the drop down list.
                     */
                    ((JComboBox) vc).setPopupVisible(false);
                    ev.consume();
                    return;
                }
                restoring_value = true;
                /*
                 * If we are not already valid, move to valid and restore
                 * the last legal value.
                 */
                if (state == UNDEREDIT || state == INVALID) {
                    int old_state = state;
                    PropertyChangeEvent pce =
                        new PropertyChangeEvent(vc, "state", new Integer(old_state),
                                                new Integer(VALID));

                    Enumeration list = ListenerList.elements(propertyListeners);
                    while (list.hasMoreElements()) {
                        PropertyChangeListener l = (PropertyChangeListener)list.nextElement();

                        l.propertyChange(pce);
                    }
                    setColors(null, null);
                    state = VALID;
                    setValue(old_value);
                    ev.consume();
                }
                break;
            case KeyEvent.VK_ENTER:
                commitEdit(ev);
                ev.consume();
                return;
            // Every other key, including navigation keys, marks the field UNDEREDIT.
            default:
                /*
                 * If we were not under edit, now we are.
                 */
                if (state != UNDEREDIT) {
                    setStateUnderEdit();
                    Debug.println("field", "setting state to under edit");
                }
                break;
            }

            if (new_value != null) {
                setValue(new_value);
            }

            if (tf != null && restoring_value && select_on_enter) {
                tf.setSelectionStart(0);
                tf.setSelectionEnd(tf.getText().length());
            }
        }

        public void keyReleased(KeyEvent ev) {
        }

        public void keyTyped(KeyEvent ev) {
        }
    }

    /**
     * custom text field document that interfaces with the Validation Class
     * for changing text.
     */
    static class TextFieldDocument extends PlainDocument
         implements CaretListener {

        protected int startPos;

        protected int endPos;

        protected int currentCursorPosition;

        protected int lastCursorPosition;

        final Field owner;

        public void caretUpdate(CaretEvent cev) {
            lastCursorPosition = currentCursorPosition;
            currentCursorPosition = cev.getDot();

            JTextField tf = owner.getTextField();

            Debug.println("field", "Last cursor position: " + lastCursorPosition);
            Debug.println("field", "New cursor position: " + currentCursorPosition);

            TextCursorEvent tce = new TextCursorEvent(lastCursorPosition,
                currentCursorPosition);
            owner.textCursorMoveBegin(tce);
            // The caret is moved only in overstrike mode, and only when the validator chose a
            // different position from the actual dot.
            if ((getOverstrike()) && (tce.getNewPosition() != currentCursorPosition)) {
                /*
                 * Move the caret to the position chosen by the validator.
                 */
                tf.getCaret().setDot(tce.getNewPosition());
            }
        }

        /**
         * returns the overstrike property
         */
        public boolean getOverstrike() {
            return ((TextFieldContent) getContent()).getOverstrike();
        }

        public void insertString(int offs, String s, AttributeSet a)
             throws BadLocationException {
            Debug.println("field", "Document Insert String: " + s);
            if (owner.validator == null || owner.valueModel == null) {
                return;
            }
            JTextField tf = owner.getTextField();
            if (owner.validator instanceof StringValidacao
                 && ((StringValidacao) owner.validator).getMask() != null
                 && ((StringValidacao) owner.validator).getMask().length() > 0) {
                setOverstrike(true);
            }
            boolean allowChange = false;
            /*
             * When a text box gets focus the text box may go into select all
             * mode and the caret's dot and mark are set to the selection start
             * and end, which differ from the true position of the cursor.
             */
            Caret caret = tf.getCaret();
            // When text is selected, dot and mark are the two ends of the selection, so the
            // smaller one is the true insertion point and the larger one its end.
            int dot_cpos = Math.min(caret.getDot(), caret.getMark());
            int dot_epos = Math.max(caret.getDot(), caret.getMark());
            int firstCharPos = owner.validator.getFirstValidCursorPosition();

            // Typing before the validator's first valid cursor position is treated as typing at
            // that position.
            if (dot_cpos < firstCharPos) {
                dot_cpos = firstCharPos;
            }

            TextEvent te = new TextEvent(tf.getText(), dot_cpos,
                dot_epos, s, false);

            owner.textValueChangeBegin(te);
            allowChange = te.getAllowChange();

            /*
             * If the text is selected, and the cursor is not in a valid
             * spot, then the text will be deleted but the location will
             * not be valid.  Make sure that the cursor is in the valid
             * place.
             */
            String selText = tf.getSelectedText();

            // The selected text is deleted here starting at the validator's chosen start, so mask
            // rules apply to the deletion too.
            if (allowChange && (selText != null) && (selText.length() != 0)) {
                /*
                 * Delete the selected text ourselves so that input masks
                 * are respected.
                 */
                try {
                    this.remove(te.getStartPosition(), selText.length());
                } catch (BadLocationException e) {
                    // the removal is ignored if the location is not valid
                }
            }
            // The caret is moved to the validator's start even when the change is refused, so it
            // does not stay in an invalid spot.
            caret.setDot(te.getStartPosition());

            if (allowChange) {
                // The validator's text (te.getText()) is inserted, not the typed string, because
                // the validator may rewrite it.
                super.insertString(caret.getDot(), te.getText(), a);
            }
        }

        public void remove(int offs, int len) throws BadLocationException {
            Debug.println("field", "Document Removing Text at: " + offs);
            Debug.println("field", "Document Removing up to: " + len);
            if (owner.validator == null || owner.valueModel == null) {
                return;
            }
            JTextField tf = owner.getTextField();
            String te_text = "";
            TextEvent te = new TextEvent(tf.getText(), offs, offs + len, te_text,
                true);

            owner.textValueChangeBegin(te);
            if (!te.getAllowChange()) {
                return;
            }
            te_text = te.getText();
            // In overstrike mode, a delete does not shorten the text; the validator's replacement
            // text is written over the range instead.
            if (getOverstrike()) {
                tf.setCaretPosition(te.getStartPosition());
                int insert_offset = tf.getCaretPosition();

                // skip the part of the text before the caret
                int skipped = 0;
                // Characters of the replacement that lie before the caret are already in place, so
                // they are skipped. With offs 2 and the caret at 4, the first 2 characters of the
                // replacement are dropped.
                if ((offs < insert_offset) && (te_text != null)
                     && (te_text.length() >= 1)) {
                    skipped = insert_offset - offs;
                    te_text = te_text.substring(skipped);
                }
                super.insertString(insert_offset, te_text, null);
                tf.getCaret().setDot(te.getStartPosition() + skipped);
            } else {
                super.remove(offs, len);
            }
        }

        /**
         * sets the overstrike flag.  This property cannot be set programatically
         * through the textfield accessor.
         *
         * @see #getOverstrike
         */
        public void setOverstrike(boolean val) {
            ((TextFieldContent) getContent()).setOverstrike(val);
        }

        public TextFieldDocument(Field owner, AbstractDocument.Content c) {
            super(c);
            this.owner = owner;
            currentCursorPosition = 0;
            lastCursorPosition = 0;

            JTextField tf = owner.getTextField();
            tf.addCaretListener(this);
            currentCursorPosition = tf.getCaretPosition();
        }
    }

    /*
     * A Content implementation for TextFieldDocument
     */
    public class TextFieldContent implements AbstractDocument.Content, Serializable {

        /**
         * Wether or the replacement behaviour should
         * be enabled for the content.
         */
        protected boolean overstrike = false;

        /**
         * The array contain the characters of
         * the content.
         */
        private char[] data;

        /**
         * The current length of the content.  This is the length of the
         * logical content, which may be less than the length of the
         * physical array.
         */
        private int data_length;

        /**
         * Empty array used when removing characters.
         */
        private final char[] empty_char = new char[0];

        /**
         * List of marks (kept by document/element)
         */
        public transient Vector marks;

        /**
         * Creates a new content with 10 initial characters.
         */
        public TextFieldContent() {
            this(10);
        }

        /**
         * Creates a string content with the initial size specified.
         *
         * @param initialLength the initial size, a value less than 1 will be set
         *            to 1
         */
        public TextFieldContent(int initialLength) {
            if (initialLength < 1) {
                initialLength = 1;
            }
            data = new char[initialLength];
            // The content always ends with a newline, as a Swing document's content does, so an
            // empty field has data_length 1.
            data[0] = '\n';
            data_length = 1;
        }

        /**
         * Creates a position that will track change as the content is altered.
         * The position can be located anywhere from the beginning of the he
         * content to the end of the content.
         *
         * @param offset The offset from the start >= 0 >= length .
         * @return a Position object
         */
        public Position createPosition(int offset) throws BadLocationException {
            if (marks == null) {
                marks = new Vector();
            }
            return new ContentPosition(offset, this);
        }

        /**
         * Returns a mutable instance of a segment containing the given range
         * of characters.  If the range in invalid, a BadLocationException is
         * thrown.  This is a non-spec implementation to provide performance.
         * The segment should be considered read-only.
         *
         * @param where The starting offset >= 0.
         * @param len The number of characters >= 0.
         */
        public void getChars(int where, int len, Segment txt)
             throws BadLocationException {
            if ((where + len) > data_length) {
                throw new BadLocationException("Invalid location", data_length);
            }

            txt.array = data;
            txt.offset = where;
            txt.count = len;
        }

        /**
         * returns the overstrike property
         */
        public boolean getOverstrike() {
            return overstrike;
        }

        /**
         * Retrieves a portion of the content.
         *
         * @param where The starting offset >= 0.
         * @param len The number of characters >= 0.
         * @return the string
         */
        public String getString(int where, int len) throws BadLocationException {
            if ((where + len) > data_length) {
                throw new BadLocationException("Invalid range", data_length);
            }
            return new String(data, where, len);
        }

        // --- content methods -------------------------------------------------

        /**
         * Inserts a string of characters into the sequence.
         *
         * @param where The starting offset >= 0.
         * @param str The string to insert.
         * @return null
         */
        public UndoableEdit insertString(int where, String str)
             throws BadLocationException {
            // Offsets at or past data_length are rejected; the last legal insert point is just
            // before the trailing newline.
            if (where >= data_length) {
                throw new BadLocationException("Invalid location", data_length);
            }

            char[] chars = str.toCharArray();
            // In overstrike mode, characters overwrite in place, except when they would reach the
            // final position (data_length - 1, the trailing newline), where they are inserted so
            // the text can grow.
            if (overstrike && ((where + chars.length) < data_length)) {
                /*
                 * overwrite the existing characters in place
                 */
                replaceRange(where, chars, 0, chars.length);
            } else {
                insertText(where, 0, chars, 0, chars.length);
                if (marks != null) {
                    updateMarksForInsert(where, str.length());
                }
            }
            return null;
        }

        /**
         * Removes some portion of the sequence.
         *
         * @param where The starting offset >= 0.
         * @param nitems The number of characters to remove >= 0.
         * @return null
         */
        public UndoableEdit remove(int where, int nitems)
             throws BadLocationException {
            // A removal may never reach the trailing newline, so where + nitems must stay below
            // data_length.
            if ((where + nitems) >= data_length) {
                throw new BadLocationException("Invalid range", data_length);
            }
            if (!overstrike) {
                getString(where, nitems);
                insertText(where, nitems, empty_char, 0, 0);
                if (marks != null) {
                    updateMarksForRemove(where, nitems);
                }
            } else {
                char[] blank_chars = new char[nitems];
                for (int i = 0; i < blank_chars.length; i++) {
                    blank_chars[i] = ' ';
                }
                replaceRange(where, blank_chars, 0, nitems);
            }
            return null;
        }

        protected void replaceRange(int where, char[] new_values, int new_offset,
                                    int new_len) {
            System.arraycopy(new_values, new_offset, data, where, new_len);
        }

        /**
         * sets the overstrike flag.  This property cannot be set programatically
         * through the textfield accessor.
         *
         * @see #getOverstrike
         */
        public void setOverstrike(boolean val) {
            overstrike = val;
        }

        /**
         * Replaces length characters at offset with new_len characters taken
         * from new_chars, growing the array when needed.
         *
         * @param offset   the starting offset >= 0.
         * @param length   the number of characters to remove >= 0.
         * @param new_chars the new characters to add; may have zero length.
         */
        public void insertText(int offset, int length, char[] new_chars,
                                  int new_offset, int new_len) {
            int shift_offset = offset + length;
            int shift_len = data_length - shift_offset;
            int new_shift_offset = shift_offset + (new_len - length);
            // The array grows when the new length would reach its capacity, to at least twice its
            // size. With 10 slots, 9 used and 3 inserted, the new length is 12, so the array grows
            // to 20.
            if ((data_length + (new_len - length)) >= data.length) {
                int new_len2 = Math.max(2 * data.length,
                                        data_length + (new_len - length));
                char[] new_array = new char[new_len2];
                // When the array grows, the prefix, the new characters and the shifted tail are
                // copied into the new array in one pass. When it does not grow, the tail is moved
                // first so the new characters do not overwrite it.
                System.arraycopy(data, 0, new_array, 0, offset);
                System.arraycopy(new_chars, new_offset, new_array, offset, new_len);
                System.arraycopy(data, shift_offset, new_array, new_shift_offset,
                                 shift_len);
                data = new_array;
            } else {
                System.arraycopy(data, shift_offset, data, new_shift_offset,
                                 shift_len);
                System.arraycopy(new_chars, new_offset, data, offset, new_len);
            }

            data_length += (new_len - length);
        }

        public int length() {
            return data_length;
        }

        synchronized void updateMarksForInsert(int offset, int length) {
            int n = marks.size();
            // An insert at offset 0 moves only marks past the start, so a mark at 0 stays at the
            // beginning of the document.
            if (offset == 0) {
                offset = 1;
            }
            for (int i = 0; i < n; i++) {
                PositionEntry pp = (PositionEntry) marks.elementAt(i);
                // Entries flagged by a collected ContentPosition are dropped during the scan, and
                // i and n step back so no element is skipped.
                if (pp.unused) {
                    marks.removeElementAt(i);
                    i -= 1;
                    n -= 1;
                } else if (pp.offset >= offset) {
                    pp.offset += length;
                }
            }
        }

        synchronized void updateMarksForRemove(int offset, int length) {
            int n = marks.size();
            for (int i = 0; i < n; i++) {
                PositionEntry pp = (PositionEntry) marks.elementAt(i);
                if (pp.unused) {
                    marks.removeElementAt(i);
                    i -= 1;
                    n -= 1;
                } else if (pp.offset >= (offset + length)) {
                    pp.offset -= length;
                } else if (pp.offset >= offset) {
                    pp.offset = offset;
                }
            }
        }
    }

    final class PositionEntry {

        int offset;

        boolean unused;

        PositionEntry(int offset) {
            this.offset = offset;
        }
    }

    /*
     * A Position implementation for TextFieldDocument
     */
    final class ContentPosition implements Position {

        PositionEntry rec;

        /**
         * When the position is collected, its entry is only flagged here; the next mark update
         * removes it from marks.
         */
        protected void finalize() throws Throwable {
            rec.unused = true;
        }

        public int getOffset() {
            return rec.offset;
        }

        public String toString() {
            return Integer.toString(getOffset());
        }

        ContentPosition(int offset, TextFieldContent content) {
            rec = new PositionEntry(offset);
            content.marks.addElement(rec);
        }
    }

    /**
     * Constuct a Field that supports vc.
     * @param vc The Component to support.
     */
    public Field(Component vc, Validacao validator) {
        this.vc = vc;
        this.validator = validator;
        if (validator != null) {
            this.defaultValue = validator.getDefaultValue();
        }
        this.event_source = vc; // Default event source.
        initialize();
    }

    /*
     * List data listeners are not supported, but a JComboBox must be able to
     * add one.
     */
    public void addListDataListener(ListDataListener l) {
        // The pick list is a fixed list, so there are no data changes to report and the listener
        // is not kept.
        return; // nothing to add
    }

    /**
     * Enables beeping on invalid input.
     */
    public void addNotify() { // Bean
        Debug.println("field", "Field.addNotify()");

        Object value_obj = null;
        if (valueModel != null) {
            value_obj = valueModel.getValue();
        }
        // Beeping stays off until this is called, so setup before the component is shown makes no
        // sound.
        okayToBeep = true;
    }

    public void addPropertyChangeListener(java.beans.PropertyChangeListener l) { // Bean
        propertyListeners =
            ListenerList.add(propertyListeners, l);
    }

    public void addValueListener(ValorListener l) { // Bean
        valueListeners = ListenerList.add(valueListeners, l);
    }

    public void commitEdit() {
        commitEdit(null);
    }

    /**
     * Commits the edit by changing the underedit status to valid, and sets
     * the value.
     *
     * If an exception is thrown when the the text is parsed according to
     * pattern, the invalidPolicy is processed as appropreate.
     *
     * @see #setValue
     */
    public void commitEdit(AWTEvent ev) {
        JTextField tf = getTextField();
        Debug.println("field", "Field.commitEdit()");

        if (validator == null || valueModel == null) {
            return;
        }

        // Outside an edit, a commit only re-selects the text when select_on_enter is set.
        if (state != UNDEREDIT) {
            if (tf != null && select_on_enter) {
                tf.setSelectionStart(0);
                tf.setSelectionEnd(tf.getText().length());
            }
            return;
        }

        String text = null;
        Object parsed_value = null;
        boolean exception = false;
        if (tf != null) {
            text = tf.getText();
        }

        // An empty box commits null rather than calling the parser.
        if (tf == null || text == null || text.length() == 0) {
            parsed_value = null;
        } else {
            try {
                parsed_value = validator.parse(valueModel.getValueClass(),
                                          tf.getText());
            } catch (FieldParseException e) {
                exception = true;
            }
        }

        // On a parse failure, the current model value is saved first so that RESTORE_PREVIOUS in
        // processFailure can return to it.
        if (exception) {
            previousValue = valueModel.getValue();
            processFailure();
        } else {
            setValue(parsed_value);

            // With any policy except SHOW_INVALID, setValue may not reformat the text when the
            // value is unchanged, so the text is re-rendered here explicitly.
            if (invalidPolicy != SHOW_INVALID) {
                valueChanged(null);
            }
        }
    }

    protected void fireValueChangedEvent(ValorEvent e) {
        if (e == null) {
            return;
        }

        Enumeration list = ListenerList.elements(valueListeners);
        while (list.hasMoreElements()) {
            ValorListener l = (ValorListener) list.nextElement();

            l.valueChanged(e);
        }
    }

    protected void fireValueChangingEvent(ValorEvent e) {
        if (e == null) {
            return;
        }

        Enumeration list = ListenerList.elements(valueListeners);
        while (list.hasMoreElements()) {
            ValorListener l = (ValorListener) list.nextElement();

            l.valueChanging(e);
        }
    }

    public boolean getAllowTextChange() {
        return allow_text_change;
    }

    /**
     * Returns true if an invalid edit is accompined by a beep.
     * @return True if a beep is generated when an invalid edit is attempted
     * @see #setBeepOnInvalid
     */
    protected boolean getBeepOnInvalid() {
        return beepOnInvalid;
    }

    /**
     * Retrieve the value of the Visual Component.  
     * @return the Visual Component
     **/
    public Component getComponent() {
        return vc;
    }

    /**
     * Returns the value proeprties (validator, value model, and invalidInfo)
     * for the Field. setDataProperties
     */
    public DataProperties getDataProperties() {
        if (validator != null) {
            defaultValue = validator.getDefaultValue();
        }
        return new DataProperties(validator, valueModel, getInvalidInfo());
    }

    /*
     * Allow this to be the DefaultComboBoxModel for JComboBox, but don't support
     * the ListData calls.  The ListModel returned by the Validator called is a
     * fixed list.
     *
     * Note that the underlying model is read-only.
     */
    public Object getElementAt(int index) {
        if (validator == null || validator.getPickList() == null) {
            return null;
        }
        Object obj = validator.getPickList().getElementAt(index);
        return validator.format(obj);
    }

    public Object getEventSource() {
        return event_source;
    }

    /**
     * Returns the color to use when invalid.  If the non-null value may have
     * been set by the user.
     *
     * @return The color to use when invalid
     * @see #setInvalidBackground
     */
    protected Color getInvalidBackground() {
        JTextField tf = getTextField();

        if (invalidBackground == null) {
            if (tf != null) {
                return tf.getBackground();
            }
            return vc.getBackground();
        }
        return invalidBackground;
    }

    /**
     * Returns the color to use when invalid.  If the non-null value may have
     * been set by the user.
     *
     * @return The color to use when invalid
     * @see #setInvalidForeground
     */
    protected Color getInvalidForeground() {
        JTextField tf = getTextField();

        if (invalidForeground == null) {
            if (tf != null) {
                return tf.getForeground();
            }
            return vc.getForeground();
        }
        return invalidForeground;
    }

    /**
     * Returns the valid/invalid environment information.
     * @return the invalid info
     */
    public InvalidInfo getInvalidInfo() {
        Color fg = invalidForeground;
        // An invalid color left unset is reported as the valid color, so the InvalidInfo never
        // carries null unless the valid color is null too.
        Color bg = invalidBackground;

        if (invalidForeground == null) {
            fg = validForeground;
        }
        if (invalidBackground == null) {
            bg = validBackground;
        }
        return new InvalidInfo(beepOnInvalid, invalidPolicy, fg, bg);
    }

    protected int getInvalidPolicy() {
        return invalidPolicy;
    }

    public boolean getSelectOnEnter() {
        return select_on_enter;
    }

    /*
     * Return the value formatted for edit while under edit, otherwise
     * formatted for display.
     */
    public Object getSelectedItem() {
        if (validator == null) {
            return "";
        } else if (state == UNDEREDIT) {
            return validator.formatForEdit(getValue());
        } else {
            return validator.format(getValue());
        }
    }

    public int getSize() {
        if (validator == null || validator.getPickList() == null) {
            return 0;
        }

        return validator.getPickList().getSize();
    }

    /**
     * Returns the state of the component
     * @return the state
     **/
    public int getState() {
        return state;
    }

    /**
     * Retrieve the text Field for this Field, editable or not.  If the vc is
     * not a JTextField or a subclass, then null is returned.
     **/
    protected JTextField getTextField() {
        JTextField tf = null;
        if (vc instanceof JTextField) {
            tf = (JTextField) vc;
        }
        return tf;
    }

    protected Color getValidBackground() {
        return validBackground;
    }

    protected Color getValidForeground() {
        return validForeground;
    }

    public Validacao getValidator() {
        return validator;
    }

    public Object getValue() {
        if (validator != null && valueModel != null) {
            return validator.copyValue(valueModel.getValue());
        } else {
            return null;
        }
    }

    public ValorModelo getValueModel() {
        return valueModel;
    }

    /**
     * Retrieve the value of the Visual Component.
     * @see #getComponent
     * @return the Visual Component
     **/
    public Component getVisualComponent() {
        return vc;
    }

    /**
     * Finish initialization of the object, setting the logical defaults.
     */
    private void initialize() {
        JTextField tf = getTextField();
        boolean is_label = false;
        // Only a JTextField or a LabelField is accepted. Anything else fails after the
        // document step is skipped.
        if (tf == null) {
            is_label = (vc instanceof LabelField);
        }
        if (tf != null) {
            // The field's own document routes every insert and remove through the validator. Its
            // constructor reads the text field's caret, so the field must be set up first.
            tf.setDocument(document = new TextFieldDocument(this,
                                                            new TextFieldContent()));
        }

        if (tf == null && !is_label) {
            throw new ClassCastException("Visual Component not supported by Field");
        }

        invalidBackground = null;
        invalidForeground = null;
        select_on_enter = false;

        if (tf != null) {
            tf.addFocusListener(listener);
            tf.addKeyListener(listener);

            // A text field's valid colors come from the look-and-feel defaults rather than the
            // field itself, so an invalid color already applied is never captured as the valid
            // one.
            validBackground = (Color) UIManager.get("TextField.background");
            validForeground = (Color) UIManager.get("TextField.foreground");
        } else {
            if (!is_label) {
                vc.addFocusListener(listener);
                vc.addKeyListener(listener);
            }
            validBackground = vc.getBackground();
            validForeground = vc.getForeground();
        }
    }

    /**
     * Process the failure according to invalidPolicy.
     */
    protected void processFailure() {
        switch (invalidPolicy) {
        case SHOW_INVALID:
            setStateInvalid();
            break;

        case RESTORE_DEFAULT:
            setValue(defaultValue);
            break;

        case RESTORE_PREVIOUS:
            setValue(previousValue);
            break;

        case CLEAR_FIELD:
            setValue(null);
            break;
        }
    }

    public void removeListDataListener(ListDataListener l) {
        return; // Nothing to remove
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener l) { // Bean
        propertyListeners =
            ListenerList.remove(propertyListeners, l);
    }

    public void removeValueListener(ValorListener l) { // Bean
        valueListeners = ListenerList.remove(valueListeners, l);
    }

    /**
     * Sets beepOnInvalid to the passed value.  By default, this is true.
     * @param val Sets beepOnInvalid to val.
     * @see #getBeepOnInvalid
     * @see #beepOnInvalid
     */
    protected void setBeepOnInvalid(boolean val) {
        beepOnInvalid = val;
    }

    public void setClass(Class value) {
        if (valueModel != null && valueModel.getValueClass() == value) {
            return;
        }

        // Unregistered classes are ignored, so setValue of such a value then does nothing.
        if (!DataPropertiesRegistry.isRegistered(value)) {
            return;
        }

        if (valueModel == null) {
            ValorModelo newValueModel = DataPropertiesRegistry.createValueModel(value);
            setValueModel(newValueModel);
        }

        if (validator == null) {
            Validacao newValidator = DataPropertiesRegistry.createValidator(value);
            setValidator(newValidator);
        }
    }

    protected void setColors(Color color_background, Color color_foreground) {
        Object target = null;
        JTextField text = getTextField();

        if (text != null) {
            target = text;
        } else {
            target = vc;
        }

        // A null color falls back to the valid color. As a result, setStateValid and
        // setStateUnderEdit restore the valid colors by passing nulls.
        if (color_background == null) {
            color_background = validBackground;
        }

        if (color_foreground == null) {
            color_foreground = validForeground;
        }

        // The flags are set while the colors are applied, so background and foreground changes
        // made here can be told apart from changes set by a user.
        internalBackgroundChange = true;
        ((Component) target).setBackground(color_background);
        internalBackgroundChange = false;

        internalForegroundChange = true;
        ((Component) target).setForeground(color_foreground);
        internalForegroundChange = false;
    }

    /**
     * Set the value properties (validator, valueModel, and invalidInfo) for Field
     */
    public void setDataProperties(DataProperties dp) {
        validator = dp.getValidator();
        if (validator != null) {
            defaultValue = validator.getDefaultValue();
        }

        if (valueModel != null && dp.getValueModel() != null) {
            valueModel.removeValueListener(this);
        }
        // A null model in dp keeps the current model, which stays attached to this field.
        if (dp.getValueModel() != null) {
            valueModel = dp.getValueModel();
            valueModel.addValueListener(this);
        }

        // The value is reformatted before the invalid info is applied, so a policy change inside
        // setInvalidInfo sees the new model value.
        setValueAndReformat(valueModel.getValue());
        setInvalidInfo(dp.getInvalidInfo());
    }

    public void setEventSource(Object obj) {
        event_source = obj;
    }

    /**
     * Set the color to display when the Field is in the invalid state.
     ** @see #setInvalidForeground
     **/
    protected void setInvalidBackground(Color clr) {
        invalidBackground = clr;
        if (state == INVALID) {
            setColors(invalidBackground, invalidForeground);
        }
    }

    /**
     * Set the color to display when the Field is in the invalid state.
     ** @see #setInvalidBackground
     **/
    protected void setInvalidForeground(Color clr) {
        invalidForeground = clr;
        if (state == INVALID) {
            setColors(invalidBackground, invalidForeground);
        }
    }

    public void setInvalidInfo(InvalidInfo invalid) {
        setBeepOnInvalid(invalid.getBeepOnInvalid());
        setInvalidForeground(invalid.getInvalidForeground());
        setInvalidBackground(invalid.getInvalidBackground());
        setInvalidPolicy(invalid.getInvalidPolicy());
    }

    /**
     * Set the behavior when an invalid value is entered the pane.  If the
     * field is currently invalid, the new policy is applied at once.
     *
     * @param policy The invalid policy
     * @exception IllegalArgumentException Thrown if the policy is unknown.
     */
    protected void setInvalidPolicy(int policy) {
        // Setting the current policy again does nothing, so an invalid field is not processed
        // twice.
        if (invalidPolicy == policy) {
            return;
        }

        /*
         * If we have no validator, or no value model then we can't use this
         * field.
         */
        if (validator == null || valueModel == null) {
            return;
        }

        // Only the four policy constants are accepted. With no validator or model, the call
        // returns before checking, so no policy is stored.
        if (policy != SHOW_INVALID && policy != RESTORE_DEFAULT
             && policy != RESTORE_PREVIOUS && policy != CLEAR_FIELD) {
            throw new IllegalArgumentException("invalid value for invalidPolicy");
        }
        invalidPolicy = policy;

        // A field that is already invalid applies the new policy at once.
        if (state == INVALID) {
            processFailure();
        }
    }

    public void setSelectOnEnter(boolean value) {
        select_on_enter = value;
    }

    /**
     * Set the Field's value in the display format
     * @param item The value to set, as it is displayed.
     */
    public void setSelectedItem(Object item) {
        // A null item is ignored, so a combo box clearing its selection does not clear the value.
        if (item == null) {
            return;
        }

        ListModel lm = validator.getPickList();
        if (lm != null) {
            // A displayed pick-list entry is mapped back to the toString form of its element
            // before parsing; text not in the list is parsed as it is.
            for (int i = 0; i < lm.getSize(); i++) {
                Object obj = lm.getElementAt(i);
                if (item.equals(validator.format(obj))) {
                    item = lm.getElementAt(i).toString();
                    break;
                }
            }
        }
        Object value;

        /*
         * If the class of the valueModel has a validator, it will convert
         * this into the proper type.
         */
        try {
            value = validator.parse(valueModel.getValueClass(), (String) item);
        } catch (FieldParseException e) {
            value = null;
        }

        setValue(value);
    }

    protected void setStateInvalid() {
        Debug.println("field", "Field.setStateInvalid()");
        if (validator == null || valueModel == null) {
            return;
        }

        if (state != INVALID) {
            // The beep and the invalid colors come only on entering INVALID, not on repeated
            // failures.
            if (okayToBeep && beepOnInvalid) {
                vc.getToolkit().beep();
            }
            setColors(invalidBackground, invalidForeground);
            int old_state = state;

            state = INVALID;

            PropertyChangeEvent pce =
                new PropertyChangeEvent(vc, "state", new Integer(old_state),
                                        new Integer(state));

            Enumeration list = ListenerList.elements(propertyListeners);
            while (list.hasMoreElements()) {
                PropertyChangeListener l = (PropertyChangeListener)list.nextElement();

                l.propertyChange(pce);
            }
        }
    }

    protected void setStateUnderEdit() {
        if (state == INVALID) {
            setColors(null, null);
        }
        // Listeners are told only on a real transition, but the state is set to UNDEREDIT in every
        // case.
        if (state != UNDEREDIT) {
            int old_state = state;

            PropertyChangeEvent pce =
                new PropertyChangeEvent(vc, "state", new Integer(old_state),
                                        new Integer(UNDEREDIT));

            Enumeration list = ListenerList.elements(propertyListeners);
            while (list.hasMoreElements()) {
                PropertyChangeListener l = (PropertyChangeListener)list.nextElement();

                l.propertyChange(pce);
            }
        }
        state = UNDEREDIT;
    }

    protected void setStateValid() {
        if (state != VALID) {
            setColors(null, null);
            int old_state = state;

            PropertyChangeEvent pce =
                new PropertyChangeEvent(vc, "state", new Integer(old_state),
                                        new Integer(VALID));

            Enumeration list = ListenerList.elements(propertyListeners);
            while (list.hasMoreElements()) {
                PropertyChangeListener l = (PropertyChangeListener)list.nextElement();

                l.propertyChange(pce);
            }

            state = VALID;
        }
    }

    /**
     * Sets the text on the JTextField or on the LabelField; other
     * components are left unchanged.
     * @param text The text to set on the component.
     */
    protected void setText(String text) {
        JTextField tf = getTextField();

        if (tf == null) {
            if (vc instanceof LabelField) {
                allow_text_change = true;
                ((LabelField) vc).setText(text);
                allow_text_change = false;
            }
            return;
        }

        /*
         * The need to switch the overstrike flag off for the format to fill in
         * the string properly.
         */
        allow_text_change = true;
        // Overstrike is switched off while the whole text is set, because otherwise setText's
        // removal would fill the field with spaces and its insertion would overwrite them.
        if (document.getOverstrike()) {
            document.setOverstrike(false);
            tf.setText(text);
            document.setOverstrike(true);
        } else {
            tf.setText(text);
        }

        allow_text_change = false;
    }

    /**
     * Sets the validator.  The class of object being edited must be supported
     * by the validator.
     * @param validator The Validacao
     * @exception IllegalArgumentException Thrown if the current valueModel's class is
     * not supported by the new validator being set.
     */
    public void setValidator(Validacao validator) {
        if (valueModel == null) {
            this.validator = validator;
            if (validator != null) {
                defaultValue = validator.getDefaultValue();
            }
            return;
        }

        Class c = valueModel.getValueClass();

        // A validator that does not support the current model's class is refused. A null validator
        // with a model present fails on this call.
        if (!validator.isClassSupported(c)) {
            throw new IllegalArgumentException("Validator being set does not "
                 + "support the current data model");
        }
        this.validator = validator;
        if (validator != null) {
            defaultValue = validator.getDefaultValue();
        }
        setValueAndReformat(valueModel.getValue());
    }

    /**
     * Sets the value of the object being edited to value.
     * This is done by changing the valueModel.value and the controls.
     */
    public void setValue(Object value) {
        setValue(value, true);
    }

    protected void setValue(Object value, boolean check) {
        Object vm_value;

        /*
         * If we have no value model yet or no validator yet, then manufacture
         * one.
         */
        if (valueModel == null || validator == null) {
            Debug.println("field", "null valueModel or validator so we are "
                 + "creating one");
            // A null value cannot name a class, so with no model or validator it is ignored.
            if (value == null) {
                return;
            }
            setClass(value.getClass());
        }

        if (valueModel == null) {
            return;
        }

        vm_value = valueModel.getValue();
        // The model is updated only when the value really differs, both by identity and by the
        // validator's comparison. The model's listener path (valueChanging and valueChanged) then
        // reformats the text. When check is false, the model is always updated.
        if (!check || (value != vm_value) && (validator == null
             ||  !validator.compareValues(value, vm_value))) {
            valueModel.setValue(value);
            return;
        }

        /*
         * The value is unchanged, so only reformat the text and refresh the
         * state.
         */
        internal_text_change = true;
        JTextField tf = getTextField();
        // The value is unchanged, so only the text and the valid or invalid state are refreshed.
        // The edit format is used only while a focused, editable text field shows it.
        if (has_focus && validator.hasEditFormat() && tf != null && tf.isEditable()) {
            setText(validator.formatForEdit(vm_value));
        } else {
            setText(validator.format(vm_value));
        }
        internal_text_change = false;

        boolean is_valid = validator.validate(vm_value);

        if (is_valid) {
            setStateValid();
        } else {
            setStateInvalid();
        }
    }

    protected void setValueAndReformat(Object value) {
        setValue(value, false);
        valueChanged(null);
    }

    /**
     * Sets the model on which the Field is based;
     ** @see #getValueModel
     **/
    public void setValueModel(ValorModelo val_mdl) {
        if (val_mdl == null) {
            return;
        }

        /* Remove ourself as the listener on the previous model */
        if (valueModel != null) {
            valueModel.removeValueListener(this);
        }

        Class c = val_mdl.getValueClass();

        // With no validator, a registered class gets one from the registry. The model is stored
        // first so that setValidator checks against it.
        if (validator != null) {
            if (!validator.isClassSupported(c)) {
                throw new IllegalArgumentException("Current validator cannot support "
                                                   + "the data model");
            }
        } else {
            if (DataPropertiesRegistry.isRegistered(c)) {
                valueModel = val_mdl;
                setValidator(DataPropertiesRegistry.createValidator(c));
            }
        }

        // A model whose class is not registered is still attached, with the validator left null.
        valueModel = val_mdl;
        valueModel.addValueListener(this);
        setValueAndReformat(valueModel.getValue());
    }

    public void textCursorMoveBegin(TextCursorEvent tce) {
        if (validator != null) {
            validator.setCursor(tce);
        }
    }

    public void textValueChangeBegin(TextEvent te) {
        if (validator == null || valueModel == null) {
            return;
        }

        Debug.println("field", "Field.textValudChangedBegin()");
        // Text set by the field itself bypasses the validator and the beep.
        if (internal_text_change) {
            return; // We generated this text
        }

        if (validator != null) {
            validator.changeText(te);
        }

        // A refused change beeps only after addNotify has enabled beeping.
        if (!te.getAllowChange() && beepOnInvalid && okayToBeep) {
            Debug.println("field", "\tgenerating beep");
            vc.getToolkit().beep();
        }
    }

    public void textValueChangeEnd(TextEvent te) {
        if (internal_text_change) {
            return;
        }
    }

    public void valueChanged(ValorEvent ev) {
        Object value;

        if (ev != null) {
            ValorEvent e = new ValorEvent(vc, ev.getOldValue(), ev.getNewValue());

            fireValueChangedEvent(e);
        }

        if (ev == null) {
            value = valueModel.getValue();
        } else {
            value = ev.getNewValue();
            Object old_object = ev.getOldValue();
        }
        internal_text_change = true;

        JTextField tf = getTextField();
        int caret_pos = 0;
        int sel_s = 0;
        int sel_e = 0;
        int text_len = 0;
        if (tf != null) {
            sel_s = tf.getSelectionStart();
            sel_e = tf.getSelectionEnd();
            text_len = tf.getText().length();
        }
        // The text is re-rendered from the value while internal_text_change is set, so
        // textValueChangeBegin does not send this text through the validator again.
        if (validator != null) {
            if (has_focus && validator.hasEditFormat() && tf != null && tf.isEditable()) {
                setText(validator.formatForEdit(value));
            } else {
                setText(validator.format(value));
            }
        }
        // Caret and selection are put back only when the new text has the same length as the old,
        // because otherwise the saved offsets could point past the end or into different
        // characters.
        if (tf != null && text_len == tf.getText().length()) {
            // restore the caret or selection only if the text length is unchanged
            if (sel_s == sel_e && sel_s == caret_pos) {
                tf.setCaretPosition(caret_pos);
            } else {
                tf.select(sel_s, sel_e);
            }
        }

        internal_text_change = false;
    }

    /**
     * Called when the value of the Component is changing.  When the value is
     * changing, we check to a) see if this is allowable, and b) to return a
     * "corrected" new value.
     *
     * @see ValorListener
     * @param ev The ValorEvent to make corrections on
     */
    public void valueChanging(ValorEvent ev) {
        Object value;
        Object old_value;
        Object orig_value;

        Debug.println("field", "valueChanging() to " + ev.getNewValue());
        // ev is dereferenced in the debug line above, so this check never sees a null.
        if (ev != null) {
            ValorEvent e = new ValorEvent(vc, ev.getOldValue(), ev.getNewValue());

            fireValueChangingEvent(e);
            // If a listener vetoes the change, the model is told to refuse it and the text is
            // redrawn from the current model value.
            if (!e.getAllowChange()) {
                /*
                 * Force the model to change to the current value.
                 */
                ev.setAllowChange(false);
                valueChanged(null);
                return;
            }
            if (e.getNewValue() != ev.getNewValue()) {
                /*
                 * Make the new value the event's new value to keep the chain
                 * consistent.
                 */
                ev.setNewValue(e.getNewValue());
            }
        }

        old_value = ev.getOldValue();
        orig_value = ev.getNewValue();
        value = orig_value;

        boolean isValid;

        if (validator != null) {
            isValid = validator.validate(value);
            Debug.println("field", "\tvalue is valid");
        } else {
            Debug.println("field", "\tvalue is NOT valid");
            isValid = false;
        }

        /* If the value is valid, set it */
        if (isValid) {
            /* Hand back a copy of the new value */
            if (valueModel != null && validator != null) {
                // A valid new value that is a different object is copied through the validator, so
                // the model does not share it with the caller.
                if (value != old_value) {
                    value = validator.copyValue(value);
                    ev.setNewValue(value);
                }
            }
            setStateValid();
            return; // Only return point for valid
        }

        /*
         * Depending on the invalidPolicy, set the value as expected.
         */
        switch (invalidPolicy) {
        case SHOW_INVALID:
            setStateInvalid();
            break;

        case RESTORE_DEFAULT:
            value = defaultValue;
            break;

        case RESTORE_PREVIOUS:
            /*
             * Restore a copy of the old value if it is valid and differs from
             * the proposed value; otherwise set the state to INVALID.
             */
            value = ev.getOldValue();
            // The old value is restored only when it is itself valid and the proposed value is a
            // different object; otherwise the field shows INVALID.
            if (valueModel != null && validator != null && validator.validate(
                 value) && ev.getNewValue() != old_value) {
                value = validator.copyValue(value);
            } else {
                setStateInvalid();
            }
            break;

        case CLEAR_FIELD:
            boolean null_is_valid = false;

            value = null;
            // Clearing sets null in every case; the state follows from whether the validator
            // accepts null.
            null_is_valid = validator.validate(null);
            if (null_is_valid) {
                setStateValid();
            } else {
                setStateInvalid();
            }
            break;
        }
        // For SHOW_INVALID the proposed value is kept, so the model stores the invalid value while
        // the field shows the invalid state.
        ev.setNewValue(value);
    }
}
