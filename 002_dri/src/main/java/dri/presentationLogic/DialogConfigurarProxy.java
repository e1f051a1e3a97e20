/*
 * Edits proxy settings held in FileOps static fields. The constructor takes host and port from the
 * caller and user and password from FileOps, then builds the components. It then sets both
 * checkboxes and calls the two toggle handlers so that the enabled state of each field matches
 * them. Fechar and the window close both write the values back. "No proxy" changes only
 * autenticationMode. Otherwise host, port, user, the encoded password, the mode and requiresAuth
 * are all stored.
 */
package dri.presentationLogic;

import dri.businessLogic.FileOps;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DialogConfigurarProxy extends JDialog {

	private static final long serialVersionUID = 5554689327438302782L;
	Frame parent;
	
    private JLabel lblTitulo;
    private JCheckBox usaProxy;
    private JCheckBox usaAutenticacao;
    private JButton cmdFechar;
    private JPanel pnlInfo;
    private JLabel lblProxyHost;
    private JLabel lblProxyPort;
    private JTextField txtProxyHost;
    private JTextField txtProxyPort;
    private JLabel lblProxyUser;
    private JLabel lblProxyPass;
    private JTextField txtProxyUser;
    private JTextField txtProxyPass;
    
    /**
     * These values are captured at construction and used only to fill the text fields. proxyPass
     * holds the stored form, which is decoded for display.
     */
    private String proxyHost;
    private String proxyPort;
    private String proxyUser;
    private String proxyPass;

    /**
     * Creates new form
     */
    public DialogConfigurarProxy(Frame parent, boolean modal, String proxyHost, String proxyPort) {
        super(parent,modal);
        this.setLocation(parent.getLocation().x+50,parent.getLocation().y+50);
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        // Copied before initComponents because initComponents reads these fields to fill the text
        // boxes.
        this.proxyUser = FileOps.username;
        this.proxyPass = FileOps.passwd;
        initComponents();
        this.parent = parent;
        this.setSize(500,265);
        
        // Runs after initComponents has set usaProxy from the host length, and forces the box on
        // when the mode is "NoProxy". Example: host "h" with mode "NoProxy" leaves the box clear
        // at its first setting, and this check then ticks it.
        if ("NoProxy".equals(FileOps.autenticationMode)){
            usaProxy.setSelected(true);
        }
        
        // Called with a null event because the handler reads only the checkbox. This applies the
        // initial enabled state without a user click.
        ckUSeProxyActionPerformed(null);
        
        usaAutenticacao.setSelected(FileOps.requiresAuth);
        // Applies the enabled state of the user and password fields to match the checkbox set on
        // the line above.
        ckUSeProxyAuthActionPerformed(null);
    }

    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        lblTitulo = new JLabel();
        usaProxy = new JCheckBox();
        usaAutenticacao = new JCheckBox();
        cmdFechar = new JButton();
        pnlInfo = new JPanel();
        txtProxyHost = new JTextField();
        txtProxyPort = new JTextField();
        lblProxyHost = new JLabel();
        lblProxyPort = new JLabel();
        txtProxyUser = new JTextField();
        // The password field is kept in a JTextField-typed variable, so later code reads it with
        // getText like the other fields.
        txtProxyPass = new JPasswordField();
        lblProxyUser = new JLabel();
        lblProxyPass = new JLabel();
        
        getContentPane().setLayout(null);

        this.setTitle("Assistente de Configuração do Proxy");
        setResizable(false);
        setFont(new Font("SansSerif", 0, 11));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        usaProxy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
        		ckUSeProxyActionPerformed(evt);
            }
        });
        
        usaAutenticacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
        		ckUSeProxyAuthActionPerformed(evt);
            }
        });

        lblTitulo.setText("Benvindo à Assistente de Configuração do Proxy");
        lblTitulo.setForeground(Color.black);
        lblTitulo.setFont(new Font("SansSerif", Font.BOLD, 15));
        getContentPane().add(lblTitulo);
        lblTitulo.setBounds(10, 10, 440, 20);

        // An empty FileOps.host means no proxy. FileOps.host must not be null, or length() throws.
        usaProxy.setSelected(FileOps.host.length()==0);
        usaProxy.setFont(new Font("SansSerif", 0, 11));
        usaProxy.setText("Não uso Proxy");
        getContentPane().add(usaProxy);
        usaProxy.setBounds(15, 40, 280, 15);
        
        usaAutenticacao.setSelected(FileOps.requiresAuth);
        usaAutenticacao.setFont(new Font("SansSerif", 0, 11));
        usaAutenticacao.setText("Necessito Autenticação");
        getContentPane().add(usaAutenticacao);
        usaAutenticacao.setBounds(15, 140, 280, 15);
        
        lblProxyHost.setText("Host do Proxy");
        lblProxyHost.setForeground(Color.black);
        lblProxyHost.setFont(new Font("SansSerif", Font.BOLD, 11));
        getContentPane().add(lblProxyHost);
        lblProxyHost.setBounds(10, 60, 140, 20);
        
        txtProxyHost.setText(proxyHost);
        txtProxyHost.setForeground(Color.black);
        txtProxyHost.setFont(new Font("SansSerif", Font.BOLD, 11));
        getContentPane().add(txtProxyHost);
        txtProxyHost.setBounds(150, 60, 240, 20);
        
        lblProxyPort.setText("Porto do Proxy");
        lblProxyPort.setForeground(Color.black);
        lblProxyPort.setFont(new Font("SansSerif", Font.BOLD, 11));
        getContentPane().add(lblProxyPort);
        lblProxyPort.setBounds(10, 80, 140, 20);

        txtProxyPort.setText(proxyPort);
        txtProxyPort.setForeground(Color.black);
        txtProxyPort.setFont(new Font("SansSerif", Font.BOLD, 11));
      	getContentPane().add(txtProxyPort);
        txtProxyPort.setBounds(150, 80, 240, 20);

        lblProxyUser.setText("Utilizador do Proxy");
        lblProxyUser.setForeground(Color.black);
        lblProxyUser.setFont(new Font("SansSerif", Font.BOLD, 11));
        getContentPane().add(lblProxyUser);
        lblProxyUser.setBounds(10, 160, 140, 20);
        // The user and password controls start disabled; the constructor's call to
        // ckUSeProxyAuthActionPerformed enables them when authentication is required.
        lblProxyUser.setEnabled(false);
        
        txtProxyUser.setText(this.proxyUser);
        txtProxyUser.setForeground(Color.black);
        txtProxyUser.setFont(new Font("SansSerif", Font.BOLD, 11));
        getContentPane().add(txtProxyUser);
        txtProxyUser.setBounds(150, 160, 240, 20);
        txtProxyUser.setEnabled(false);

        lblProxyPass.setText("Senha do Proxy");
        lblProxyPass.setForeground(Color.black);
        lblProxyPass.setFont(new Font("SansSerif", Font.BOLD, 11));
        getContentPane().add(lblProxyPass);
        lblProxyPass.setBounds(10, 180, 140, 20);
        lblProxyPass.setEnabled(false);

        // The stored password is decoded for display and encoded again on save, so the two FileOps
        // calls must stay inverses.
        txtProxyPass.setText(FileOps.decodePassword(proxyPass));
        txtProxyPass.setForeground(Color.black);
        txtProxyPass.setFont(new Font("SansSerif", Font.BOLD, 11));
        getContentPane().add(txtProxyPass);
        txtProxyPass.setBounds(150, 180, 240, 20);
        txtProxyPass.setEnabled(false);

        cmdFechar.setFont(new Font("SansSerif", 0, 11));
        cmdFechar.setText("Fechar");
        
        cmdFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFecharActionPerformed(evt);
            }
        });
        getContentPane().add(cmdFechar);
        cmdFechar.setBounds(350, 205, 100, 25);

    }//GEN-END:initComponents

    private void cmdFecharActionPerformed (ActionEvent evt) {//GEN-FIRST:event_cmdFecharActionPerformed
    	// With "no proxy" selected only the mode is written. Host, port, user, passwd and
    	// requiresAuth keep their earlier values, so they show again when the dialog is reopened.
    	if (usaProxy.isSelected())
    		FileOps.autenticationMode = "NoProxy";
    	else
    	{
    		FileOps.host = txtProxyHost.getText();
    		FileOps.port = txtProxyPort.getText();
    		FileOps.username = txtProxyUser.getText();
    		FileOps.passwd = FileOps.encodePassword(txtProxyPass.getText());
    		FileOps.autenticationMode = "SimpleProxyAuthentication";
    		FileOps.requiresAuth = usaAutenticacao.isSelected();
    	}
        // Hides but keeps the instance; only closeDialog disposes it.
        this.hide();
    }//GEN-LAST:event_cmdFecharActionPerformed

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
    	// Closing the window saves exactly as Fechar does, so the dialog has no way to close
    	// without saving.
    	if (usaProxy.isSelected())
    		FileOps.autenticationMode = "NoProxy";
    	else
    	{
    		FileOps.host = txtProxyHost.getText();
    		FileOps.port = txtProxyPort.getText();
    		FileOps.username = txtProxyUser.getText();
    		FileOps.passwd = FileOps.encodePassword(txtProxyPass.getText());
    		FileOps.autenticationMode = "SimpleProxyAuthentication";
    		FileOps.requiresAuth = usaAutenticacao.isSelected();
    	}
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
	/**
	 * Public, and called both by the checkbox listener and by the constructor. It switches the
	 * host and port controls and the authentication checkbox together.
	 */
	public void ckUSeProxyActionPerformed(ActionEvent evt) {
    	if (!usaProxy.isSelected())
    	{
    		txtProxyHost.setEnabled(true);
    		txtProxyPort.setEnabled(true);
    		lblProxyHost.setEnabled(true);
    		lblProxyPort.setEnabled(true);
    		// Only the authentication checkbox itself is enabled here. Its user and password
    		// fields are governed separately by ckUSeProxyAuthActionPerformed.
    		usaAutenticacao.setEnabled(true);
    	}
    	else
    	{
    		txtProxyHost.setEnabled(false);
    		txtProxyPort.setEnabled(false);
    		lblProxyPort.setEnabled(false); 
    		lblProxyHost.setEnabled(false);
    		usaAutenticacao.setEnabled(false);		
    	}
    }
    
	/**
	 * Enables or disables the user and password labels and fields together, going by
	 * usaAutenticacao alone; the no-proxy checkbox is not consulted.
	 */
	public void ckUSeProxyAuthActionPerformed(ActionEvent evt) {
    	if (usaAutenticacao.isSelected())
    	{
    		txtProxyUser.setEnabled(true);
    		txtProxyPass.setEnabled(true);
    		lblProxyUser.setEnabled(true);
    		lblProxyPass.setEnabled(true);
    	}
    	else
    	{
    		txtProxyUser.setEnabled(false);
    		txtProxyPass.setEnabled(false);
    		lblProxyUser.setEnabled(false);
    		lblProxyPass.setEnabled(false);
    	}
    }

}
