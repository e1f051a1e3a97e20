/*
 * Swing panel where the user gives the location of an identification-update file. The path can be
 * typed, or picked through an open-file chooser that accepts only files. The chooser is created on
 * the first button press and kept for later presses. An approved selection writes its absolute
 * path into txtNomeFicheiro for callers to read through the getters; cancelling keeps the existing
 * text.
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

public class ArquivarStepFive extends JPanel 
{

	/**
	 * Created on the first press of the browse button and reused afterwards. It is null before
	 * that, and getFileChooser returns it as it is.
	 */
	private JFileChooser fileChooser;
	private JTextField txtNomeFicheiro;
	private JLabel lblNomeFicheiro;
	private JButton cmdProcurar;
	
    public ArquivarStepFive() 
    {
        initComponents();
    }

	private void initComponents() 
	{
        txtNomeFicheiro = new JTextField();
        lblNomeFicheiro = new JLabel();
        cmdProcurar = new JButton();
        
        // Null layout, so the bounds set below are the only sizing each component gets.
        setLayout(null);
        setFont(new Font("SansSerif", 0, 11));

        add(txtNomeFicheiro);
        txtNomeFicheiro.setBounds(25, 95, 320, 20);

        lblNomeFicheiro.setText("Localização e nome do ficheiro de actualização de identificação" );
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
        cmdProcurar.setBounds(360, 95, 85, 25);

	}

		
        private void cmdProcurarActionPerformed(ActionEvent evt) 
        {
        	// No starting directory is set here, so the first dialog opens in the chooser's
        	// default directory.
        	if(fileChooser == null)
        	{
	        	fileChooser = new JFileChooser();
	        	fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        	fileChooser.setFont(new Font("SansSerif", 0, 11));
	        	fileChooser.setDialogTitle("Abrir Ficheiro de Actualização de Identificação");
	        	fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        	}
        	int res = fileChooser.showOpenDialog(this);
        	// Only an approved selection overwrites the field; otherwise its text stays as it was.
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
