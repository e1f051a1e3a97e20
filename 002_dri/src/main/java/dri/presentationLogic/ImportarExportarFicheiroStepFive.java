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

/**
 * Descreve a interface para o utilizador escolher o arquivo a ser restaurado.
 *
 */
public class ImportarExportarFicheiroStepFive extends JPanel {
	// Variáveis de Interface.
	private JFileChooser fileChooser;
	private JTextField txtNomeFicheiro;
	private JLabel lblNomeFicheiro;
	private JButton cmdProcurar;
	
	/**Cria uma nova tabela para pedir o nome do ficheiro de arquivo a restaurar. */
	public ImportarExportarFicheiroStepFive() {
		initComponents();
	}
	
	private void initComponents() {
		txtNomeFicheiro = new JTextField();
		lblNomeFicheiro = new JLabel();
		cmdProcurar = new JButton();
		setLayout(null);
		setFont(new Font("SansSerif", 0, 11));
		
		add(txtNomeFicheiro);
		txtNomeFicheiro.setBounds(25, 95, 320, 20);
		lblNomeFicheiro.setText("Arquivo a ser restaurado:");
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
		// The button is 85 pixels wide, narrower than in the save steps, since its label is
		// shorter.
		cmdProcurar.setBounds(360, 95, 85, 25);
		
	}
	
    /** Este método Mostra a localização para o defeito do arquivo a ser restaurado e e chamado sempre que o usuario preme o butao "Procurar...".
     * @param evt
     */
	private void cmdProcurarActionPerformed(ActionEvent evt) {
		// The chooser is created only on the first click. Its start folder, "arquivo", is a
		// relative path resolved against the process's working directory.
		if (fileChooser==null){ 
			fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(new File("arquivo"));
			fileChooser.setFont(new Font("SansSerif", 0, 11));
			fileChooser.setDialogTitle("Abrir Ficheiro de Arquivo");
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		// This opens an open dialog rather than a save dialog, because the file to restore must
		// already exist. Unlike the save steps, it never updates the application's stored
		// directory.
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) 
			txtNomeFicheiro.setText(fileChooser.getSelectedFile().getAbsolutePath());
	}
	
	/**
	 * @return Devolve JButton.
	 */
	public JButton getCmdProcurar() {
		return cmdProcurar;
	}
	
	/**
	 * @return Devolve JFileChooser.
	 */
	public JFileChooser getFileChooser() {
		return fileChooser;
	}
	
	/**
	 * @return Devolve JLabel.
	 */
	public JLabel getLblNomeFicheiro() {
		return lblNomeFicheiro;
	}
	
	/**
	 * @return Devolve JTextField.
	 */
	public JTextField getTxtNomeFicheiro() {
		return txtNomeFicheiro;
	}
	
}
