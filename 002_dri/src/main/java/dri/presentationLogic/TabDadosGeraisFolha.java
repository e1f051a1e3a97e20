/*
 * Shows the header data of a remuneration sheet: a reference month field and a rate code field,
 * each with a label, placed at fixed coordinates. Both fields start disabled and read-only, so
 * other code sets and reads their contents through the getters. A focus listener on each field
 * sends blur events to onBlur, which checks and reformats the month when the user leaves it.
 * refresh applies the same month formatting on demand.
 */
package dri.presentationLogic;

import dri.businessLogic.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * Tab que introduz informações de cabeçalho sobre uma folha de remunerações.
 * 
 * TabDadosGeraisFolha
 */
public class TabDadosGeraisFolha extends JPanel {

    private JLabel lblMesRef;
    private JTextField txtMesRef;
    private JLabel lblCodigoTaxa;
    private JTextField txtCodTaxa;

    public TabDadosGeraisFolha() {
        initComponents();
    }

    private void initComponents() {
        lblMesRef = new JLabel();
        txtMesRef = new JTextField();
        lblCodigoTaxa = new JLabel();
        txtCodTaxa = new JTextField();
        // With no layout manager, every component needs its own setBounds call, or it stays at
        // zero size and never appears.
        setLayout(null);
        lblMesRef.setText("M\u00eas Refer\u00eancia da Folha de Remunera\u00e7\u00f5es");
        lblMesRef.setForeground(Color.black);
        lblMesRef.setFont(new Font("SansSerif", 0, 11));
        add(lblMesRef);
        lblMesRef.setBounds(25, 25, 280, 20);
        add(txtMesRef);
        txtMesRef.setBounds(35, 45, 65, 20);
        txtMesRef.setEditable(false);
        txtMesRef.setEnabled(false);
        lblCodigoTaxa.setText("Taxa:");
        lblCodigoTaxa.setForeground(Color.black);
        lblCodigoTaxa.setFont(new Font("SansSerif", 0, 11));
        add(lblCodigoTaxa);
        lblCodigoTaxa.setBounds(25, 70, 180, 20);
        add(txtCodTaxa);
        txtCodTaxa.setBounds(35, 90, 50, 20);
        txtCodTaxa.setEditable(false);
        txtCodTaxa.setEnabled(false);
        // onBlur only acts when the event comes from txtMesRef, so a blur from this field reaches
        // it and returns without changing anything.
        txtCodTaxa.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onBlur(evt);
            }
        });

        txtMesRef.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onBlur(evt);
            }
        });
    }

    public JLabel getLblCodigoTaxa() {
        return lblCodigoTaxa;
    }

    public JLabel getLblMesRef() {
        return lblMesRef;
    }

    public JTextField getTxtCodTaxa() {
        return txtCodTaxa;
    }

    public JTextField getTxtMesRef() {
        return txtMesRef;
    }

    public void refresh() {
        // Passes the current month text to Utils.toValidMonthYearDate with "/" as separator and
        // puts the result back in the field, with no validity check first.
        txtMesRef.setText(Utils.toValidMonthYearDate(txtMesRef.getText(), "/"));
        try {
            Integer.parseInt(txtCodTaxa.getText());
        } catch (Exception e) {
        }
    }

    final void onBlur(FocusEvent evt) {
        if (evt.getComponent().equals(txtMesRef)) {
            // An empty month may lose focus untouched, so clearing the field is never rejected.
            if (txtMesRef.getText().length() == 0) {
                return;
            }
            if (!Utils.isMonthYearDate(txtMesRef.getText())) {
                // Text that fails Utils.isMonthYearDate pulls focus back and selects all of it, so
                // the next keystroke replaces the bad value.
                txtMesRef.requestFocus();
                txtMesRef.selectAll();
            } else {
                // Valid input is rewritten with "/" as separator, and setSelectionEnd(0) keeps the
                // rewritten text from being left highlighted.
                txtMesRef.setText(Utils.toValidMonthYearDate(txtMesRef.getText(), "/"));
                txtMesRef.setSelectionEnd(0);
            }
        }
    }
}
