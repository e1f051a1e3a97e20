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
 * Descreve a interface para pedir ao utilizador onde queira guardar o ficheiro.
 *
 */
public class  GuardarFicheiroStepThree extends JPanel {
    private JFileChooser fileChooser; //variáveis de interface
    private JTextField txtNomeFicheiro;
    private JLabel lblNomeFicheiro;
    private JButton cmdProcurar;
	
    /** Cria uma nova tabela de guardar ficheiro */
    public GuardarFicheiroStepThree() {
	initComponents();
    }
	
    /** Este método inicizaliza os componentes do JPanel. */
    private void initComponents() {
	txtNomeFicheiro = new JTextField();
	lblNomeFicheiro = new JLabel();
	cmdProcurar = new JButton();
	setLayout(null);
	setFont(new Font("SansSerif", 0, 11));
			
	add(txtNomeFicheiro);
	txtNomeFicheiro.setBounds(25, 95, 320, 20);
	lblNomeFicheiro.setText("Nome do Ficheiro a Guardar:");
	lblNomeFicheiro.setForeground(Color.black);
	lblNomeFicheiro.setFont(new Font("SansSerif", 0, 11));
			
	add(lblNomeFicheiro);
	lblNomeFicheiro.setBounds(25, 78, 325, 20);
	cmdProcurar.setFont(new Font("SansSerif", 0, 11));
	cmdProcurar.setText("Guardar Como...");
	cmdProcurar.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    cmdProcurarActionPerformed(evt);
		}
	    });
			
	add(cmdProcurar);
	cmdProcurar.setBounds(360, 95, 125, 25);
			
    }
	
    /** Este método mostra a localização por defeito do ficheiro a ser guardado e é chamado sempre que o utilizador prime o botão "Guardar Como..".
     * @param evt
     */
    private void cmdProcurarActionPerformed(ActionEvent evt) {
	// The chooser is created once, on first use, and then reused. Later dialogs therefore keep the
	// folder the user last browsed rather than resetting it. Until the button has been pressed,
	// getFileChooser returns null.
	if (fileChooser==null){	//Definir as especificacoes para o JFileChooser, que será usado para inserir o nome do ficheiro que se vai guardar.
	    fileChooser = new JFileChooser();
	    fileChooser.setDialogTitle("Guardar Ficheiro...");
	    // The starting folder is applied only when the chooser is first created. A directory
	    // changed elsewhere afterwards does not move this chooser.
	    if (dri.businessLogic.OfflineApplication.getDirFicheiros()!=null) {
		fileChooser.setCurrentDirectory(new File(dri.businessLogic.OfflineApplication.getDirFicheiros()));
	    }
	    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}
	// A cancelled or closed dialog leaves the text field and the stored directory unchanged.
	int returnVal = fileChooser.showSaveDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    txtNomeFicheiro.setText(fileChooser.getSelectedFile().getAbsolutePath());
	    // The full path of the chosen file, not its parent folder, is passed to setDirFicheiros.
	    // The next chooser created anywhere starts from this value.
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
