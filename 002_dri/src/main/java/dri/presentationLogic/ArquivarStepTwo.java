/*
 * Builds the second step panel of a file-recovery flow: a label, a text field and a "Procurar..."
 * button placed at fixed pixel positions. Clicking the button opens a file chooser, and when the
 * user approves a file its absolute path is written into the text field. Other code reads that
 * path, or the components themselves, through the getters.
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

public class ArquivarStepTwo extends JPanel{

private JFileChooser fileChooser;
private JTextField txtNomeFicheiro;
private JLabel lblNomeFicheiro;
private JButton cmdProcurar;
	
	/** Cria uma nova instância de ArquivarStepTwo */
    public ArquivarStepTwo() {
        initComponents();
    }

    private void initComponents() {

        txtNomeFicheiro = new JTextField();
        lblNomeFicheiro = new JLabel();
        cmdProcurar = new JButton();

        // Null layout: each child is positioned by the setBounds call that follows its add, so
        // resizing anything means editing these coordinates.
        setLayout(null);

        setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(txtNomeFicheiro);
        txtNomeFicheiro.setBounds(25, 95, 320, 20);

        lblNomeFicheiro.setText("Localização e nome do ficheiro a recuperar");
        lblNomeFicheiro.setForeground(Color.black);
        lblNomeFicheiro.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblNomeFicheiro);
        lblNomeFicheiro.setBounds(25, 78, 325, 20);

        cmdProcurar.setFont(new Font("SansSerif", Font.PLAIN, 11));
        cmdProcurar.setText("Procurar...");
        cmdProcurar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdProcurarActionPerformed(evt);
            }
        });

        add(cmdProcurar);
        cmdProcurar.setBounds(360, 95, 100, 25);
    }

	/**
     * Procura para o ficheiro de Arquivo
     * Parâmetros:<ul>
     * <li> @param evt
     * </ul>
	 */
    private void cmdProcurarActionPerformed(ActionEvent evt) {
        // The chooser is created lazily on the first click and then reused, so later openings
        // start in the folder last browsed; until that first click getFileChooser returns null.
        if(fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(new File("c:/arquivo_dri"));
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setFont(new java.awt.Font("SansSerif", 0, 11));
            fileChooser.setDialogTitle("Abrir Ficheiro de Arquivo");
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        // Cancelling or closing the dialog leaves the text field unchanged.
        if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtNomeFicheiro.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

	/**
	 * @return cmdProcurar
	 */
	public JButton getCmdProcurar()
	{
		return cmdProcurar;
	}

	/**
	 * @return fileChooser
	 */
	public JFileChooser getFileChooser()
	{
		return fileChooser;
	}

	/**
	 * @return lblNomeFicheiro
	 */
	public JLabel getLblNomeFicheiro()
	{
		return lblNomeFicheiro;
	}

	/**
	 * @return txtNomeFicheiro
	 */
	public JTextField getTxtNomeFicheiro()
	{
		return txtNomeFicheiro;
	}
}
