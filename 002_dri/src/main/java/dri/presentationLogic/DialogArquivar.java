/*
 * Asks for a destination path for a backup, typed in or picked with a save chooser, and warns
 * before overwriting an existing file. It then passes that path with "data" to
 * BackupManager.createBackup and reports success or failure in a message. An empty path or a
 * refused overwrite leaves the dialog open. After a backup attempt it is hidden whatever the
 * result.
 */
package dri.presentationLogic;

import dri.businessLogic.OfflineApplication;
import dri.util.BackupManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DialogArquivar extends JDialog 
{
    /**
     * Created on the first Procurar click and then reused, so later clicks reopen it where the
     * user last browsed.
     */
    private JFileChooser fileChooser;
    
    private JLabel lblNomeFicheiro;
    private JTextField txtNomeFicheiro;
    private JButton cmdOk;
    private JButton cmdCancelar;
    private JButton cmdProcurar;
    private JLabel lblDesc1;
    private JLabel lblDescl2;
    
    public DialogArquivar(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        setLocation(((parent.getLocation()).x + 90), ((parent.getLocation()).y + 30));
        setSize(447,146);
    }
    
   private void initComponents() {//GEN-BEGIN:initComponents
        lblNomeFicheiro = new JLabel();
        txtNomeFicheiro = new JTextField();
        cmdOk = new JButton();
        cmdCancelar = new JButton();
        cmdProcurar = new JButton();
        lblDesc1 = new JLabel();
        lblDescl2 = new JLabel();

        getContentPane().setLayout(null);

        setTitle("Arquivar Dados");
        setResizable(false);
        setFont(new Font("SansSerif", 0, 11));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        lblNomeFicheiro.setText("Destino do arquivo de segurança:");
        lblNomeFicheiro.setForeground(Color.black);
        lblNomeFicheiro.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblNomeFicheiro);
        lblNomeFicheiro.setBounds(10, 75, 320, 20);

        getContentPane().add(txtNomeFicheiro);
        txtNomeFicheiro.setBounds(10, 95, 320, 20);

        cmdOk.setFont(new Font("SansSerif", 0, 11));
        cmdOk.setText("OK");
        cmdOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        getContentPane().add(cmdOk);
        cmdOk.setBounds(350, 10, 85, 25);

        cmdCancelar.setFont(new Font("SansSerif", 0, 11));
        cmdCancelar.setText("Cancelar");
        cmdCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelarActionPerformed(evt);
            }
        });

        getContentPane().add(cmdCancelar);
        cmdCancelar.setBounds(350, 40, 85, 25);

        cmdProcurar.setFont(new Font("SansSerif", 0, 11));
        cmdProcurar.setText("Procurar...");
        cmdProcurar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdProcurarActionPerformed(evt);
            }
        });

        getContentPane().add(cmdProcurar);
        cmdProcurar.setBounds(350, 90, 85, 25);

        lblDesc1.setText("A aplicação irá agora efectuar um arquivo de segurança dos seus");
        lblDesc1.setForeground(Color.black);
        lblDesc1.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblDesc1);
        lblDesc1.setBounds(10, 10, 330, 15);

        lblDescl2.setText("dados. Escolha o nome do ficheiro.");
        lblDescl2.setForeground(Color.black);
        lblDescl2.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblDescl2);
        lblDescl2.setBounds(10, 20, 330, 20);

    }
    
    /**
     * Cancel goes through closeDialog, so it disposes the dialog just as closing the window does.
     */
    private void cmdCancelarActionPerformed(ActionEvent evt)
    {
        closeDialog(null);
    }
    
    private void cmdProcurarActionPerformed(ActionEvent evt)
    {
        if (fileChooser == null) 
        {
            fileChooser = new JFileChooser();
            // "arquivo" is a relative path, resolved against the process working directory.
            fileChooser.setCurrentDirectory(new File("arquivo"));
            fileChooser.setDialogTitle("Criar Arquivo de Segurança");
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
        // The chosen file's absolute path replaces the text field; cancelling the chooser leaves
        // the field as it was.
        if(fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) 
        {
            txtNomeFicheiro.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }
    
    private void cmdOkActionPerformed(ActionEvent evt)
    {
        // Only an empty field is rejected; a path of spaces passes this check.
        if(txtNomeFicheiro.getText().length() == 0)
        {
            OfflineApplication.mostraMensagem(this,"Escolha um nome para o ficheiro.","Nome de Ficheiro inválido");
            return;
        }
        try
        {
            if(new File(txtNomeFicheiro.getText()).exists())
            {
                // Answering No returns before any backup and leaves the dialog open for another
                // name.
                if(!OfflineApplication.mostraMensagemOpcao(this,"O ficheiro escolhido já existe e será sobreposto. Deseja continuar?","Ficheiro Existente"))
                    return;
            }
        } 
        catch (Exception ex)
        {
            // An exception during the existence check returns silently, with the dialog still
            // open.
            return;
        }
        try
        {
            // A false result shows an error, and the dialog is still hidden below.
            if(BackupManager.createBackup(txtNomeFicheiro.getText(),"data"))
            {
                OfflineApplication.mostraMensagemInfo(this,"O arquivo " + txtNomeFicheiro.getText() + " foi criado com sucesso.","Arquivo criado com sucesso");
            }
            else
            {
                OfflineApplication.mostraMensagem(this,"Não foi possível criar o arquivo " + txtNomeFicheiro.getText() + ".","Erro ao arquivar");
            }
        } 
        catch (Exception ex) 
        {
            // An exception gets the same error message as a false result.
            OfflineApplication.mostraMensagem(this,"Não foi possível criar o arquivo " + txtNomeFicheiro.getText() + ".","Erro ao arquivar");
        }
        // hide keeps the dialog for reuse, unlike Cancel and window close, which dispose it.
        this.hide();
    }
    
    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) 
    {
        // Disposing frees the window's native resources after it is hidden.
        setVisible (false);
        dispose();
    }
    
}
