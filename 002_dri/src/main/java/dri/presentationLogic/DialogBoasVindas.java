/*
 * Shows a welcome dialog with four shortcut buttons. Each button hides the dialog and hands the
 * parent frame to a business-logic launcher that validates and sends a file, validates a file,
 * creates an entity or creates a remuneration sheet. A checkbox starts from the shared static flag
 * FileOps.showBoasVindas and writes its state back to that flag when the dialog is closed. The
 * entity list must be supplied through init before the entity or sheet buttons are pressed. The
 * parent must be a JFrame, because every launcher call casts it to one.
 */
package dri.presentationLogic;

import dri.businessLogic.FileOps;
import dri.businessLogic.MainCriarEntidade;
import dri.businessLogic.MainCriarFolha;
import dri.businessLogic.MainValidarEnviarFicheiro;
import dri.businessLogic.MainVerificaFicheiro;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class DialogBoasVindas extends JDialog {

    Frame parent;
    /**
     * Raw list set by init and passed as is to the entity and sheet launchers; it stays null until
     * init has been called.
     */
    ArrayList entidades;

    /**
     * Creates new form
     */
    public DialogBoasVindas(Frame parent, boolean modal) {
        super(parent,modal);
        // Places the dialog 50 pixels right of and below the parent's corner, so a null parent
        // fails here with a NullPointerException.
        this.setLocation(parent.getLocation().x+50,parent.getLocation().y+50);
        initComponents();
        this.parent = parent;
        // The size is set after initComponents because the layout is null and every component has
        // absolute bounds. The Fechar button ends at x 450 and y 230, which fits inside 500 by
        // 265.
        this.setSize(500,265);

    }

    /**
     * Must run before cmdCriarEntidade or cmdCriarFormulario is used; otherwise their launchers
     * receive null.
     */
    public void init(ArrayList entidades){
        this.entidades = entidades;
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        lblTitulo = new JLabel();
        cmdCriarFormulario = new JButton();
        cmdCriarEntidade = new JButton();
        cmdEnvioFicheiros = new JButton();
        cmdValidaFicheiros = new JButton();
        ckMostrarInicio = new JCheckBox();
        cmdFechar = new JButton();
        pnlInfo = new JPanel();
        txtSabiaQue = new JTextArea();

        // With a null layout nothing is arranged automatically, so each component below gets an
        // explicit setBounds after it is added.
        getContentPane().setLayout(null);

        this.setTitle("Assistente de Navegação Rápida");
        setResizable(false);
        setFont(new Font("SansSerif", 0, 11));
        // Closing from the window frame goes through closeDialog, which saves the checkbox and
        // disposes the dialog. The Fechar button only hides it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        lblTitulo.setText("Benvindo à Aplicação de Gestão de Ficheiros DRI");
        lblTitulo.setForeground(Color.black);
        lblTitulo.setFont(new Font("SansSerif", Font.BOLD, 17));
        getContentPane().add(lblTitulo);
        lblTitulo.setBounds(10, 10, 440, 20);

        cmdEnvioFicheiros.setFont(new Font("SansSerif", 0, 11));
        cmdEnvioFicheiros.setText("Validar e Enviar Ficheiro...");
        cmdEnvioFicheiros.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdEnvioFicheirosActionPerformed(evt);
            }
        });
        getContentPane().add(cmdEnvioFicheiros);
        cmdEnvioFicheiros.setBounds(10, 50, 215, 25);

        cmdValidaFicheiros.setFont(new Font("SansSerif", 0, 11));
        cmdValidaFicheiros.setText("Validar Ficheiro...");
        cmdValidaFicheiros.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdValidaFicheirosActionPerformed(evt);
            }
        });
        getContentPane().add(cmdValidaFicheiros);
        cmdValidaFicheiros.setBounds(10, 80, 215, 25);

        cmdCriarEntidade.setFont(new Font("SansSerif", 0, 11));
        cmdCriarEntidade.setText("Criar Entidade...");
        cmdCriarEntidade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCriarEntidadeActionPerformed(evt);
            }
        });
        getContentPane().add(cmdCriarEntidade);
        cmdCriarEntidade.setBounds(10, 110, 215, 25);

        cmdCriarFormulario.setFont(new Font("SansSerif", 0, 11));
        cmdCriarFormulario.setText("Criar Folha de Remunerações");
        cmdCriarFormulario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCriarFormularioActionPerformed(evt);
            }
        });
        getContentPane().add(cmdCriarFormulario);
        cmdCriarFormulario.setBounds(10, 140, 215, 25);

        // Starting from the static flag keeps the checkbox consistent across dialog instances
        // within one run.
        ckMostrarInicio.setSelected(FileOps.showBoasVindas);
        ckMostrarInicio.setFont(new Font("SansSerif", 0, 11));
        ckMostrarInicio.setText("Mostrar Assistente de Navegação no início");
        getContentPane().add(ckMostrarInicio);
        ckMostrarInicio.setBounds(15, 210, 280, 15);

        cmdFechar.setFont(new Font("SansSerif", 0, 11));
        cmdFechar.setText("Fechar");
        cmdFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFecharActionPerformed(evt);
            }
        });
        getContentPane().add(cmdFechar);
        cmdFechar.setBounds(350, 205, 100, 25);

        pnlInfo.setLayout(null);
        pnlInfo.setBorder(new EtchedBorder());
        pnlInfo.setBackground(Color.white);

        txtSabiaQue.setEditable(false);
        txtSabiaQue.setFont(new Font("SansSerif", 0, 11));
        txtSabiaQue.setEnabled(true);
        txtSabiaQue.setLineWrap(true);
        txtSabiaQue.setWrapStyleWord(true);
        txtSabiaQue.setText("\nEste assistente permite utilizar rapidamente as principais funcionalidades da aplicação Gestão de Ficheiros DRI.\n\nApós desactivação, para activar novamente este assistente aceda ao menu Ajuda->>Assistente");
        txtSabiaQue.setBackground(Color.white);
        txtSabiaQue.setForeground(Color.black);
        pnlInfo.add(txtSabiaQue);
        txtSabiaQue.setBounds(25, 5, 205, 125);

        getContentPane().add(pnlInfo);
        // The panel spans x 235 to 485, to the right of the 215-pixel-wide button column that
        // starts at x 10.
        pnlInfo.setBounds(235, 40, 250, 145);

    }//GEN-END:initComponents

    private void cmdEnvioFicheirosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEnvioFicheirosActionPerformed

        // Hiding first keeps a modal welcome dialog from staying over the window the launcher
        // opens next.
        this.hide();
        MainValidarEnviarFicheiro ef = new MainValidarEnviarFicheiro();
        // The third argument is a literal false here, while the other three buttons pass a FileOps
        // helper flag.
        ef.validarEnviarFicheiro((JFrame)parent,true, false);
    }//GEN-LAST:event_cmdEnvioFicheirosActionPerformed

    private void cmdValidaFicheirosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdValidaFicheirosActionPerformed
        this.hide();
        MainVerificaFicheiro ef = new MainVerificaFicheiro();
        // Passes the send-file helper flag to the verify-only launcher.
        ef.verificaFicheiro((JFrame)parent,true, FileOps.showHelperEnviarFicheiro);
    }//GEN-LAST:event_cmdValidaFicheirosActionPerformed

    private void cmdCriarEntidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCriarEntidadeActionPerformed
        this.hide();
        MainCriarEntidade ce = new MainCriarEntidade();
        ce.criarEntidade((JFrame)parent,true, FileOps.showHelperCriarEntidade,entidades);
    }//GEN-LAST:event_cmdCriarEntidadeActionPerformed

    private void cmdCriarFormularioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCriarFormularioActionPerformed
        this.hide();
        MainCriarFolha cf = new MainCriarFolha();
        // The list is handed over through init before criarFolha, so the launcher has it when the
        // sheet dialog opens.
        cf.init(this.entidades);
        cf.criarFolha((JFrame)parent,true, FileOps.showHelperCriarFormulario);
    }//GEN-LAST:event_cmdCriarFormularioActionPerformed

    private void cmdFecharActionPerformed (ActionEvent evt) {//GEN-FIRST:event_cmdFecharActionPerformed
        // The flag is written only on Fechar and on window close; the four shortcut buttons hide
        // the dialog without saving the checkbox.
        FileOps.showBoasVindas = ckMostrarInicio.isSelected();
        this.hide();
    }//GEN-LAST:event_cmdFecharActionPerformed

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Same save as Fechar, followed by dispose to release the window's native resources.
        FileOps.showBoasVindas = ckMostrarInicio.isSelected();
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel lblTitulo;
    private JButton cmdCriarFormulario;
    private JButton cmdCriarEntidade;
    private JButton cmdEnvioFicheiros;
    private JButton cmdValidaFicheiros;
    private JCheckBox ckMostrarInicio;
    private JButton cmdFechar;
    private JPanel pnlInfo;
    private JTextArea txtSabiaQue;
    // End of variables declaration//GEN-END:variables

}
