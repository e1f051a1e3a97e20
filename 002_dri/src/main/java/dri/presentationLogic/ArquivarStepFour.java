/*
 * Swing panel where the user picks where to write an archive file. A hint text suggests a folder
 * outside the application, and the save button opens a save dialog. Each press first tries to
 * create that suggested folder. The first press then builds a chooser pointed at the folder, with
 * a default file name stamped with the current date. The approved absolute path goes into
 * txtNomeFicheiro for callers to read.
 */
package dri.presentationLogic;

import dri.businessLogic.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ArquivarStepFour extends JPanel 
{
	private JFileChooser fileChooser;
	private JTextField txtNomeFicheiro;
	private JLabel lblNomeFicheiro;
	private JButton cmdProcurar;
	
    public ArquivarStepFour() {
        initComponents();
    }

	private void initComponents() 
	{
        txtNomeFicheiro = new JTextField();
        lblNomeFicheiro = new JLabel();
        // Kept local because the hint text never changes after construction, so no field needs to
        // hold it.
        JTextArea txtAviso = new JTextArea();
        cmdProcurar = new JButton();

        setLayout(null);
        setFont(new Font("SansSerif", 0, 11));

        add(txtNomeFicheiro);
        txtNomeFicheiro.setBounds(25, 95, 320, 20);

        txtAviso.setText("Para segurança do arquivo de dados sugerimos uma directoria fora da estrutura da aplicação como c:\\arquivo_dri" );
        txtAviso.setBackground(getBackground());
        txtAviso.setFont(new Font("SansSerif", 0, 11));
        txtAviso.setLineWrap(true);
        txtAviso.setWrapStyleWord(true);
        add(txtAviso);
        txtAviso.setBounds(25,   20, 325, 40);

        lblNomeFicheiro.setText("Localização e nome do ficheiro de arquivo" );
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

		
        private void cmdProcurarActionPerformed(ActionEvent evt) 
        {
        	// Runs on every press. mkdir creates only the last path component and returns false,
        	// rather than throwing, when the folder exists or cannot be made. Any exception is
        	// swallowed so the dialog still opens.
        	try
        	{
        		File file = new File("c:/arquivo_dri/");
        		file.mkdir();
        	}catch(Exception e){}
        	
        	// The chooser is built once, so the dated default name reflects the day of the first
        	// press, not of later ones.
        	if(fileChooser == null)
        	{
	        	fileChooser = new JFileChooser();
	        	fileChooser.setCurrentDirectory(new File("c:/arquivo_dri"));
	        	fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    	   GregorianCalendar c = new GregorianCalendar();	        	
	        	// The yyyy_MM_dd pattern gives a name of the form arquivo_ followed by a
	        	// four-digit year and two-digit month and day, joined by underscores, with no
	        	// extension added.
	        	File f = new File("arquivo_"+Utils.dateToString(c,"yyyy_MM_dd"));
	        	fileChooser.setSelectedFile(f);
	        	
	        	
	        	fileChooser.setFont(new Font("SansSerif", 0, 11));
	        	fileChooser.setDialogTitle("Criar Ficheiro de Arquivo");
	        	fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        	}
        	// A save dialog accepts a name that does not exist yet. Nothing is written here; only
        	// the path is recorded.
        	int res = fileChooser.showSaveDialog(this);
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
