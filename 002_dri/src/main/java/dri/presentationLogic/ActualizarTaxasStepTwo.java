/*
 * Swing panel for the tax-update step where the user names the tax file to import. The name can be
 * typed into a text field or picked with the browse button, which opens a file chooser. The
 * chooser is built lazily on the first click and reused afterwards. On approval, the chosen file's
 * absolute path replaces the field text, which callers read through getTxtNomeFicheiro.
 */
package dri.presentationLogic;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ActualizarTaxasStepTwo extends JPanel 
{

	/**
	 * Null until the browse button is first pressed, so getFileChooser returns null before then.
	 */
	private JFileChooser fileChooser;
	private JTextField txtNomeFicheiro;
	private JLabel lblNomeFicheiro;
	private JButton cmdProcurar;
    public ActualizarTaxasStepTwo() {
        initComponents();
    }

	private void initComponents() 
	{
        txtNomeFicheiro = new JTextField();
        lblNomeFicheiro = new JLabel();
        cmdProcurar = new JButton();

        // Absolute positioning: each component relies on its own setBounds call.
        setLayout(null);
        setFont(new Font("SansSerif", 0, 11));

        add(txtNomeFicheiro);
        txtNomeFicheiro.setBounds(25, 95, 320, 20);

        lblNomeFicheiro.setText("Ficheiro de Taxas a ser importado:");
        lblNomeFicheiro.setForeground(Color.black);
        lblNomeFicheiro.setFont(new Font("SansSerif", 0, 11));
        add(lblNomeFicheiro);
        lblNomeFicheiro.setBounds(25, 78, 325, 20);

        cmdProcurar.setFont(new Font("SansSerif", 0, 11));
        cmdProcurar.setText("Procurar...");
        cmdProcurar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdProcurarActionPerformed(evt);
            }
        });

        add(cmdProcurar);
        cmdProcurar.setBounds(360, 95, 100, 25);

	}

		
        private void cmdProcurarActionPerformed(ActionEvent evt) 
        {
        	// Configured only once. The starting directory is set only here, so a reused chooser
        	// reopens wherever the user last navigated.
        	if(fileChooser == null)
        	{
	        	fileChooser = new JFileChooser();
	        	fileChooser.setCurrentDirectory(new File("c:\\"));
	        	fileChooser.setFont(new Font("SansSerif", 0, 11));
	        	fileChooser.setDialogTitle("Abrir Ficheiro de Taxas");
	        	fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        	}
        	int res = fileChooser.showOpenDialog(this);
        	// Cancelling or closing the dialog leaves the text field unchanged.
        	if(res == JFileChooser.APPROVE_OPTION)
        	{	        		
        		File f = fileChooser.getSelectedFile();
        		txtNomeFicheiro.setText(f.getAbsolutePath());
        	}
        }
        public JButton getCmdProcurar()
        {
        	return cmdProcurar;
        }
        public JFileChooser getFileChooser()
        {
        	return fileChooser;
        }
        public JLabel getLblNomeFicheiro()
        {
        	return lblNomeFicheiro;
        }
        public JTextField getTxtNomeFicheiro()
        {
        	return txtNomeFicheiro;
        }
}
