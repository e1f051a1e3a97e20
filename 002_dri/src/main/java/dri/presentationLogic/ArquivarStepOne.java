/*
 * Swing panel offering two mutually exclusive choices, creating a data archive or recovering one,
 * with creation preselected. initComponents builds the radio buttons, and only afterwards does the
 * constructor add them to the group. That order must be kept, because the group must receive the
 * created buttons. Callers read the choice through the getters or the public fields.
 */
package dri.presentationLogic;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ArquivarStepOne extends JPanel {

	private ButtonGroup buttonGroup;
	/**
	 * Public as well as exposed by a getter, so outside code may read or change these buttons
	 * directly.
	 */
	public JRadioButton radRecuperarArquivo;
	public JRadioButton radCriarArquivo;
	
    public ArquivarStepOne() {
        initComponents();
        buttonGroup = new ButtonGroup();
        buttonGroup.add(radRecuperarArquivo);
        buttonGroup.add(radCriarArquivo);
    }

	private void initComponents() 
	{
        radRecuperarArquivo = new JRadioButton();
        radCriarArquivo = new JRadioButton();

        setLayout(null);

        radRecuperarArquivo.setFont(new Font("SansSerif", 0, 11));
        radRecuperarArquivo.setText("Recuperar arquivo de dados");
        radRecuperarArquivo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radRecuperarArquivoActionPerformed(evt);
            }
        });
        add(radRecuperarArquivo);
        radRecuperarArquivo.setBounds(25, 90, 220, 20);

        radCriarArquivo.setFont(new Font("SansSerif", 0, 11));
        radCriarArquivo.setText("Criar arquivo de dados");
        // Create is the default, so a choice exists before the user clicks anything.
        radCriarArquivo.setSelected(true);
        radCriarArquivo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radCriarArquivoActionPerformed(evt);
            }
        });
        add(radCriarArquivo);
        // Create is placed above recover on screen (y 50 versus 90), although it is built second.
        radCriarArquivo.setBounds(25, 50, 220, 20);
	}
	
	private void radRecuperarArquivoActionPerformed(ActionEvent evt) {
		// Escrever accao aqui
        }

        private void radCriarArquivoActionPerformed(ActionEvent evt) {
    		// Escrever accao aqui
        }
        public ButtonGroup getButtonGroup(){
        	return buttonGroup;
        }
        public JRadioButton getRadRecuperarArquivo(){
        	return radRecuperarArquivo;
        }
        public JRadioButton getRadCriarArquivo(){
        	return radCriarArquivo;
        }
}
