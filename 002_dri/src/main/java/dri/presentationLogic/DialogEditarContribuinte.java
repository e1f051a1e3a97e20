/*
 * Shows a modal form with a code and a description for adding or editing one establishment
 * (estabelecimento), and hands the pair back to the caller. The caller builds it, can prefill it
 * with setEstabelecimento, must supply the existing establishments with setEstabelecimentos, then
 * shows it and reads getEstabelecimento afterwards. Key listeners limit what can be typed as it
 * happens. Confirmar runs isAllPopulated and then validateAll, and only closes the dialog when
 * both pass. Otherwise it shows the mensagemErro text that the failing check set. Cancelling or
 * closing the window sets wasCanceled, so getEstabelecimento then returns null.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Entidade;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.Utils;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class DialogEditarContribuinte extends JDialog
{
    static final int ESTABELECIMENTO_DESCR_SIZE = 60;

    Entidade entidade;
    Dialog parent;
    /**
     * Set by cancel or window close and never reset, so once set, every later getEstabelecimento
     * call returns null.
     */
    boolean wasCanceled = false;
    boolean create = false;
    String mensagemErro;
    /**
     * Holds Contribuinte objects, each cast in validateAll. It stays null until
     * setEstabelecimentos is called, and validateAll reads its size, so it must be set before the
     * user can confirm.
     */
    ArrayList estabelecimentos = null;        
    String firstContrib;
    boolean editar;

    //Variaveis Declaration
    private JLabel lblCodEstabelecimento;
    private JLabel lblDistrito;
    private JTextField txtCodEstabelecimento;
    private JTextField txtDescricao;
    private JButton cmdConfirmar;
    private JButton cmdCancelar;
    private JSeparator jSeparator1;
	
    public DialogEditarContribuinte(Dialog parent, boolean modal, boolean create)
    {
        super(parent, modal);
        // Must be assigned before initComponents, which reads it to choose between the add and
        // edit titles.
        this.create = create;
        initComponents();
        // Places the dialog 50 pixels right and below the parent's corner, so parent must be
        // non-null here.
        setLocation(parent.getLocation().x+50,parent.getLocation().y+50);
        this.parent = parent;
        this.setSize(500,375);
    }

    public void init(ArrayList distritos, boolean editar, Entidade entidade)
    {
        this.editar = editar;
        this.entidade = entidade;
    }
	
    private void initComponents()
    {
        lblCodEstabelecimento = new JLabel();
        lblDistrito = new JLabel();
        txtCodEstabelecimento = new JTextField();
        txtDescricao = new JTextField();
        cmdConfirmar = new JButton();
        cmdCancelar = new JButton();
        jSeparator1 = new JSeparator();

        // Null layout: every component is placed by the absolute setBounds calls below, sized for
        // the 500x375 dialog.
        getContentPane().setLayout(null);

        if(this.create)
        {
            setTitle("Adicionar Estabelecimento");
        }
        else
        {
            setTitle("Editar Estabelecimento");
        }
        setFont(new Font("SansSerif", 0, 11));

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        }
        );

        lblCodEstabelecimento.setText("Código de Estabelecimento");
        lblCodEstabelecimento.setForeground(Color.black);
        lblCodEstabelecimento.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblCodEstabelecimento);
        lblCodEstabelecimento.setBounds(20,20,150,20);

        lblDistrito.setText("Descrição");
        lblDistrito.setForeground(Color.black);
        lblDistrito.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblDistrito);
        lblDistrito.setBounds(20,70,110,20);

        txtCodEstabelecimento.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent evt)
            {
            }
            public void keyTyped(KeyEvent evt)
            {
                codEstabelecimentoKeyTyped(evt);
            }
            public void keyPressed(KeyEvent evt)
            {
            }
        }
        );

        getContentPane().add(txtCodEstabelecimento);
        txtCodEstabelecimento.setBounds(20,40,40,20);

        txtDescricao.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent evt)
            {
            }
            public void keyTyped(KeyEvent evt)
            {
                descricaoKeyTyped(evt);
            }
            public void keyPressed(KeyEvent evt)
            {
            }

        }
        );

        getContentPane().add(txtDescricao);
        txtDescricao.setBounds(20,90,350,20);

        cmdConfirmar.setFont(new Font("SansSerif", 0, 11));
        cmdConfirmar.setText("Confirmar");
        cmdConfirmar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdConfirmarActionPerformed(evt);
            }
        }
        );

        getContentPane().add(cmdConfirmar);
        cmdConfirmar.setBounds(250,310,100,25);

        cmdCancelar.setFont(new Font("SansSerif", 0, 11));
        cmdCancelar.setText("Cancelar");
        cmdCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdCancelarActionPerformed(evt);
            }
        }
        );

        getContentPane().add(cmdCancelar);
        cmdCancelar.setBounds(360,310,100,25);

        jSeparator1.setForeground(Color.black);
        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(0,300,500,5);

    }
        		
    private void cmdCancelarActionPerformed(ActionEvent evt)
    {
        wasCanceled=true;
        hide();
    }
	
    private void cmdConfirmarActionPerformed(ActionEvent evt)
    {
        if(!isAllPopulated() || !validateAll())
        {
            OfflineApplication.mostraMensagem(this, this.mensagemErro,"Erro...");
        }
        else
        {
            hide();
        }
    }

    private void codEstabelecimentoKeyTyped(KeyEvent evt)
    {
        // When text is selected the typed key replaces it, so the check is skipped and an
        // over-long or full field can still be overwritten.
        if(txtCodEstabelecimento.getSelectedText()!=null)
            return;
        if(!Utils.isValidCodEstabelecimentoKey(KeyEvent.getKeyText(evt.getKeyChar()), txtCodEstabelecimento.getText()))
            evt.consume();
    }

    private void descricaoKeyTyped(KeyEvent evt)
    {
        if(txtDescricao.getSelectedText()!=null)
            return;
        if(!isValidDescricaoKey(KeyEvent.getKeyText(evt.getKeyChar()), txtDescricao.getText()))
            evt.consume();
    }

    private boolean isValidDescricaoKey(String keyPressed, String allText)
    {
        // A typed backspace has char value 8, the same as VK_BACK_SPACE, so both give the same key
        // text and deletion is always allowed. Other keys are refused once the text holds 60
        // characters: at 60, typing 'a' is consumed.
        if(keyPressed.equals(KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE)))
            return true;
        if(allText.length()>=ESTABELECIMENTO_DESCR_SIZE)
            return false;
        return true;
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        wasCanceled=true;
        dispose();
    }

    public static void main(String args[])
    {
        (new DialogEditarContribuinte(new JDialog(), true, true)).show();
    }

    /**
     * Expects the code at index 0 and the description at index 1, with null entries shown as
     * empty. If the array is too short, the exception is swallowed, so with a one-element array
     * only the code field is filled.
     */
    public void setEstabelecimento(Object[] linha)
    {
        try
        {
            txtCodEstabelecimento.setText( linha[0]==null? "" : linha[0].toString());
            txtDescricao.setText( linha[1]==null? "" : linha[1].toString());
        }
        catch( Exception e )
        {
        }
    }

    /**
     * Returns {formatted code, description}. A formatting exception also yields null, the same
     * result as a cancel, so callers cannot tell the two apart.
     */
    public Object[] getEstabelecimento()
    {
        if(wasCanceled)
        {
            return null;
        }
        try
        {
            return new Object[] {   Utils.formatEstabelecimento(txtCodEstabelecimento.getText()),
                                 txtDescricao.getText()
                             };
        }
        catch( Exception ex )
        {
            return null;
        }
    }
	
    private boolean isAllPopulated()
    {
        // Set before the test so the message is ready if it fails. When validateAll runs next it
        // overwrites it with a more specific message.
        mensagemErro= "Verifique se todos os campos se encontram preenchidos.";
        if (txtCodEstabelecimento.getText()==null || txtDescricao.getText() == null || txtCodEstabelecimento.getText().trim().length()==0 || txtDescricao.getText().trim().length()==0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
	
    public boolean validateAll()
    {
        // The || chain short-circuits, so parseInt only runs on text that passed isNumeric and the
        // length limit. For example, "0" fails the < 1 test and "abc" stops at isNumeric.
        if(!Utils.isNumeric(txtCodEstabelecimento.getText()) || txtCodEstabelecimento.getText().length()>Constants.COD_ESTABELECIMENTO_SIZE || Integer.parseInt(txtCodEstabelecimento.getText())<1 )
        {
            // Focuses and selects the bad code so the user can retype it at once after the error
            // message.
            txtCodEstabelecimento.requestFocus();
            txtCodEstabelecimento.selectAll();
            mensagemErro= "O Código de Estabelecimento deve ser um numérico positivo com um máximo com 4 dígitos.";
            return false;
        }

        for(int i=0 ;i < estabelecimentos.size();i++)
        {
            Contribuinte c = (Contribuinte)estabelecimentos.get(i);
            // Codes compare as int values, so entering "03" matches an existing code 3 and is
            // rejected as a duplicate.
            if(  c.getCodEstabelecimento().intValue() == Integer.parseInt(txtCodEstabelecimento.getText()) )
            {
                mensagemErro= "O Código de Estabelecimento inserido, já foi criado.";
                return false;
            }
        }

        // Mirrors the 60-character typing limit for text that arrived without key events, such as
        // a paste or setEstabelecimento.
        if(txtDescricao.getText().length() > ESTABELECIMENTO_DESCR_SIZE)
        {
            mensagemErro= "O tamanho do descrição não é válido.";
            return false;
        }
        return true;
    }

    public void setEstabelecimentos(ArrayList estabelecimentos)
    {
        this.estabelecimentos=estabelecimentos;
    }

}
