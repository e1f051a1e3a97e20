/*
 * Builds a settings panel of six checkboxes, each turning a helper screen or the welcome screen on
 * or off, framed by a titled etched border. The layout is null, so every component sits at fixed
 * pixel bounds. The border label spans x 10 to 370 and y 10 to 230, and the checkboxes sit inside
 * it at x 30, stepping 25 pixels down from y 40. The panel keeps no state of its own; callers read
 * and set the selections through the getters.
 */
package dri.presentationLogic;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TabOpcoesAjudante extends JPanel {

    /**
     * Holds no text and exists only to paint the titled border behind the checkboxes, so its
     * bounds must keep enclosing the last checkbox, which covers y 165 to 185.
     */
    private JLabel lblBorda;
    private JCheckBox ckCriarEntidade;
    private JCheckBox ckCriarFormulario;
    private JCheckBox ckImportarExportar;
    private JCheckBox ckVerificaFicheiro;
    private JCheckBox ckEnviaFicheiro;
    private JCheckBox ckBoasVindas;

    public TabOpcoesAjudante() {
        initComponents();
    }

    private void initComponents() {
        lblBorda = new JLabel();
        ckCriarEntidade = new JCheckBox();
        ckCriarFormulario = new JCheckBox();
        ckImportarExportar = new JCheckBox();
        ckVerificaFicheiro = new JCheckBox();
        ckEnviaFicheiro = new JCheckBox();
        ckBoasVindas = new JCheckBox();

        setLayout(null);

        // In the TitledBorder constructor 4 is LEADING justification and 2 is TOP position; style
        // 0 in each Font here is Font.PLAIN.
        lblBorda.setBorder(new TitledBorder(new EtchedBorder(), "Opções de Ajuda", 4, 2, new Font("SansSerif", 0, 11), Color.black));
        lblBorda.setForeground(Color.black);
        lblBorda.setFont(new Font("SansSerif", 0, 11));
        add(lblBorda);
        lblBorda.setBounds(10, 10, 360, 220);

        ckCriarEntidade.setFont(new Font("SansSerif", 0, 11));
        ckCriarEntidade.setText("Mostra Ajudante Criar Entidade");

        add(ckCriarEntidade);
        ckCriarEntidade.setBounds(30, 40, 300, 20);

        ckCriarFormulario.setFont(new Font("SansSerif", 0, 11));
        ckCriarFormulario.setText("Mostra Ajudante Criar Formulário");

        add(ckCriarFormulario);
        ckCriarFormulario.setBounds(30, 65, 300, 20);

        ckImportarExportar.setFont(new Font("SansSerif", 0, 11));
        ckImportarExportar.setText("Mostra Ajudante Importar/Exportar");

        add(ckImportarExportar);
        ckImportarExportar.setBounds(30, 90, 300, 20);

        ckVerificaFicheiro.setFont(new Font("SansSerif", 0, 11));
        ckVerificaFicheiro.setText("Mostra Ajudante Verificar Ficheiro");

        add(ckVerificaFicheiro);
        ckVerificaFicheiro.setBounds(30, 115, 300, 20);

        ckEnviaFicheiro.setFont(new Font("SansSerif", 0, 11));
        ckEnviaFicheiro.setText("Mostra Ajudante Enviar Ficheiro");

        add(ckEnviaFicheiro);
        ckEnviaFicheiro.setBounds(30, 140, 300, 20);

        ckBoasVindas.setFont(new Font("SansSerif", 0, 11));
        ckBoasVindas.setText("Mostra ecrã de Boas Vindas");

        add(ckBoasVindas);
        ckBoasVindas.setBounds(30, 165, 300, 20);

    }

    /**
     * Each getter returns the live component, so a caller's changes show at once on this panel.
     */
    public JCheckBox getCkBoasVindas() {
        return ckBoasVindas;
    }

    public JCheckBox getCkCriarEntidade() {
        return ckCriarEntidade;
    }

    public JCheckBox getCkCriarFormulario() {
        return ckCriarFormulario;
    }

    public JCheckBox getCkEnviaFicheiro() {
        return ckEnviaFicheiro;
    }

    public JCheckBox getCkImportarExportar() {
        return ckImportarExportar;
    }

    public JCheckBox getCkVerificaFicheiro() {
        return ckVerificaFicheiro;
    }

    public JLabel getLblBorda() {
        return lblBorda;
    }
}
