/*
 * Builds the proxy settings panel: a checkbox enables the host and port fields and the two
 * authentication radio buttons, and those radio buttons in turn enable or disable the user name
 * and password fields. Components sit at fixed pixel bounds because the layout is null. The three
 * public handlers hold the enable rules; Swing calls them on user clicks, and the proxy handler
 * also calls both radio handlers itself. Callers read and set values through the getters, which
 * return the live components.
 */
package dri.presentationLogic;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class TabOpcoesConexoes extends JPanel {

    private ButtonGroup buttonGroup;
    private JSeparator jSeparator1;
    private JCheckBox ckUSeProxy;
    private JLabel lblHost;
    private JTextField txtHost;
    private JLabel lblPorto;
    private JTextField txtPorto;
    private JLabel lblTipoAutenticacao;
    private JRadioButton radSimples;
    private JRadioButton radBasica;
    private JLabel lblUser;
    private JLabel lblPasswd;
    private JSeparator jSeparator2;
    private JTextField txtUser;
    private JPasswordField txtPassword;

    public TabOpcoesConexoes() {
        initComponents();
        // The group makes the two radio buttons mutually exclusive; it is filled only after
        // initComponents, since the buttons are null before that call.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(radSimples);
        buttonGroup.add(radBasica);
    }

    private void initComponents() {
        jSeparator1 = new JSeparator();
        ckUSeProxy = new JCheckBox();
        lblHost = new JLabel();
        txtHost = new JTextField();
        lblPorto = new JLabel();
        txtPorto = new JTextField();
        lblTipoAutenticacao = new JLabel();
        radSimples = new JRadioButton();
        radBasica = new JRadioButton();
        lblUser = new JLabel();
        lblPasswd = new JLabel();
        jSeparator2 = new JSeparator();
        txtUser = new JTextField();
        txtPassword = new JPasswordField();

        setLayout(null);

        ckUSeProxy.setFont(new Font("SansSerif", 0, 11));
        ckUSeProxy.setText("Usar Proxy");
        ckUSeProxy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckUSeProxyActionPerformed(evt);
            }
        });

        add(ckUSeProxy);
        ckUSeProxy.setBounds(10, 30, 120, 20);

        lblHost.setText("Host:");
        lblHost.setForeground(Color.black);
        lblHost.setFont(new Font("SansSerif", 0, 11));
        add(lblHost);
        lblHost.setBounds(10, 60, 70, 20);

        add(txtHost);
        txtHost.setBounds(100, 60, 250, 20);

        lblPorto.setText("Porto:");
        lblPorto.setForeground(Color.black);
        lblPorto.setFont(new Font("SansSerif", 0, 11));
        add(lblPorto);
        lblPorto.setBounds(10, 80, 70, 20);

        add(txtPorto);
        txtPorto.setBounds(100, 80, 50, 20);

        lblTipoAutenticacao.setText("Tipo de Autenticação:");
        lblTipoAutenticacao.setForeground(Color.black);
        lblTipoAutenticacao.setFont(new Font("SansSerif", 0, 11));
        add(lblTipoAutenticacao);
        lblTipoAutenticacao.setBounds(10, 140, 170, 20);

        // Starts with no authentication chosen; when this already selected button joins the empty
        // group in the constructor, the group takes it as its selection, so one of the two is
        // selected from the start.
        radSimples.setSelected(true);
        radSimples.setFont(new Font("SansSerif", 0, 11));
        radSimples.setText("Sem Autenticação");
        radSimples.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radSimplesActionPerformed(evt);
            }
        });

        add(radSimples);
        radSimples.setBounds(20, 160, 120, 20);

        radBasica.setFont(new Font("SansSerif", 0, 11));
        radBasica.setText("Autenticação Básica");
        radBasica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radBasicaActionPerformed(evt);
            }
        });

        add(radBasica);
        radBasica.setBounds(20, 180, 120, 20);

        lblUser.setText("Utilizador:");
        lblUser.setForeground(Color.black);
        lblUser.setFont(new Font("SansSerif", 0, 11));
        add(lblUser);
        lblUser.setBounds(180, 160, 70, 20);

        lblPasswd.setText("Palavra Chave:");
        lblPasswd.setForeground(Color.black);
        lblPasswd.setFont(new Font("SansSerif", 0, 11));
        add(lblPasswd);
        lblPasswd.setBounds(180, 180, 90, 20);

        add(jSeparator2);
        // This separator at y 120 divides the host and port rows above from the authentication
        // section below.
        jSeparator2.setBounds(0, 120, 420, 10);

        add(txtUser);
        txtUser.setBounds(260, 160, 100, 20);

        add(txtPassword);
        txtPassword.setBounds(260, 180, 100, 20);

    }

    /**
     * Enables the user name and password fields and their labels only while basic authentication
     * is selected, and does nothing otherwise, so disabling is left to radSimplesActionPerformed.
     * It never reads evt, which lets callers pass null.
     */
    public void radBasicaActionPerformed(java.awt.event.ActionEvent evt) {
        if (radBasica.isSelected()) {
            txtUser.setEnabled(true);
            txtPassword.setEnabled(true);
            lblPasswd.setEnabled(true);
            lblUser.setEnabled(true);
        }
    }

    /**
     * Mirror of radBasicaActionPerformed: disables the credential fields and labels only while the
     * no-authentication button is selected, and never reads evt.
     */
    public void radSimplesActionPerformed(java.awt.event.ActionEvent evt) {
        if (radSimples.isSelected()) {
            txtUser.setEnabled(false);
            txtPassword.setEnabled(false);
            lblPasswd.setEnabled(false);
            lblUser.setEnabled(false);
        }
    }

    /**
     * Brings every proxy component in line with the checkbox. Calling setSelected on the checkbox
     * fires no ActionEvent, so code that sets it must call this method itself to update the
     * enabled states. When the proxy is off, the user and password fields are disabled whichever
     * radio button is selected.
     */
    public void ckUSeProxyActionPerformed(java.awt.event.ActionEvent evt) {
        if (ckUSeProxy.isSelected()) {
            txtHost.setEnabled(true);
            txtPorto.setEnabled(true);
            lblHost.setEnabled(true);
            lblPorto.setEnabled(true);
            radBasica.setEnabled(true);
            radSimples.setEnabled(true);
            // Restores the credential state for the chosen authentication: with one radio
            // selected, only its handler acts. For example, with basic selected the fields come
            // back enabled; with no authentication selected they stay disabled.
            radBasicaActionPerformed(null);
            radSimplesActionPerformed(null);
        } else {
            txtHost.setEnabled(false);
            txtPorto.setEnabled(false);
            radBasica.setEnabled(false);
            radSimples.setEnabled(false);
            txtUser.setEnabled(false);
            txtPassword.setEnabled(false);
            lblHost.setEnabled(false);
            lblPorto.setEnabled(false);
            lblPasswd.setEnabled(false);
            lblUser.setEnabled(false);
        }
    }

    public JCheckBox getCkUSeProxy() {
        return ckUSeProxy;
    }

    public JSeparator getJSeparator1() {
        return jSeparator1;
    }

    public JSeparator getJSeparator2() {
        return jSeparator2;
    }

    public JLabel getLblHost() {
        return lblHost;
    }

    public JLabel getLblPasswd() {
        return lblPasswd;
    }

    public JLabel getLblPorto() {
        return lblPorto;
    }

    public JLabel getLblTipoAutenticacao() {
        return lblTipoAutenticacao;
    }

    public JLabel getLblUser() {
        return lblUser;
    }

    public JRadioButton getRadBasica() {
        return radBasica;
    }

    public JRadioButton getRadSimples() {
        return radSimples;
    }

    public JTextField getTxtHost() {
        return txtHost;
    }

    public JPasswordField getTxtPassword() {
        return txtPassword;
    }

    public JTextField getTxtPorto() {
        return txtPorto;
    }

    public JTextField getTxtUser() {
        return txtUser;
    }
}
