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
 * Mostra onde a declaração deve ser guardada.
 *
 */
public class ImportarExportarFicheiroStepFour extends JPanel {
	// Variáveis de Interface
	private JFileChooser fileChooser;
	private JTextField txtNomeFicheiro;
	private JLabel lblNomeFicheiro;
	private JButton cmdProcurar;
	
	/** Cria uma nova tabela para pedir o nome do ficheiro onde a declaração deve ser guardada. */
	public ImportarExportarFicheiroStepFour() {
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
		lblNomeFicheiro.setText("Nome do Ficheiro a guardar:");
		lblNomeFicheiro.setForeground(Color.black);
		lblNomeFicheiro.setFont(new Font("SansSerif", 0, 11));
		
		add(lblNomeFicheiro);
		lblNomeFicheiro.setBounds(25, 78, 325, 20);
		cmdProcurar.setFont(new Font("SansSerif", 0, 11));
		cmdProcurar.setText("Guardar como...");
		cmdProcurar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdProcurarActionPerformed(evt);
			}
		});

		add(cmdProcurar);
		cmdProcurar.setBounds(360, 95, 120, 25);
		
		}
	
    /** Esse método mostra a localização por defeito para guardar o ficheiro a ser criado e é chamado sempre que o usuário pressiona o butão "Guardar como..
     * @param evt
     */
	private void cmdProcurarActionPerformed(ActionEvent evt) {
		// The chooser is built once and then reused. The starting directory is applied only when
		// it is created, and only when a directory is already stored.
		if (fileChooser==null){
			fileChooser = new JFileChooser();
			fileChooser.setDialogTitle("Guardar Ficheiro...");
			if (dri.businessLogic.OfflineApplication.getDirFicheiros()!=null) {
				fileChooser.setCurrentDirectory(new File(dri.businessLogic.OfflineApplication.getDirFicheiros()));
			}
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		int returnVal = fileChooser.showSaveDialog(this);
		// If the user cancels, both the field and the stored directory stay as they were.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			txtNomeFicheiro.setText(fileChooser.getSelectedFile().getAbsolutePath());
			// The stored value is the full file path, not the folder, and it becomes the starting
			// point for choosers created later.
			dri.businessLogic.OfflineApplication.setDirFicheiros(fileChooser.getSelectedFile().getAbsolutePath());
		}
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
