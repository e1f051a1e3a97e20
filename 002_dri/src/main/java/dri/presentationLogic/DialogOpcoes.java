/*
 * Edits application settings held in static fields of FileOps: connection and proxy settings on
 * one tab, and helper/welcome display flags on another. The constructor copies the current static
 * values into the controls. Aplicar writes the controls back into those fields and calls
 * FileOps.saveProperties. OK applies and then hides the dialog, while Cancelar closes it without
 * writing anything.
 */
package dri.presentationLogic;

import dri.businessLogic.FileOps;
import dri.businessLogic.OfflineApplication;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DialogOpcoes extends JDialog
{
    //Variaveis Declaration
    private JPanel pnlBotoes;
    private JButton cmdAplicar;
    private JButton cmdCancelar;
    private JButton cmdOk;
    private JPanel pnlprincipal;
    private JTabbedPane tabPaneOptions;
    /**
     * tab1 and tab2 are added to the tab pane, while tab3 and tab4 are not.
     */
    private TabOpcoesConexoes tab1;
    private TabOpcoesAjudante tab2;
    private JPanel tab3;
    private JPanel tab4;

    public DialogOpcoes(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        setLocation(parent.getLocation().x+90,parent.getLocation().y+30);
        setSize(416,361);

        // The controls mirror FileOps state at construction time; later changes to FileOps are not
        // reflected until a new dialog is built.
        tab1.getTxtHost().setText(FileOps.host);
        tab1.getTxtPorto().setText(FileOps.port);
        tab1.getTxtUser().setText(FileOps.username);
        tab1.getTxtPassword().setText(FileOps.passwd);

        // The comparison ignores case. Any mode other than "NoProxy" ticks the proxy box, and a
        // value matching neither known mode leaves the radio buttons as they were.
        if("NoProxy".equalsIgnoreCase(FileOps.autenticationMode))
        {
            tab1.getCkUSeProxy().setSelected(false);
            // setSelected does not fire an ActionEvent, so the handler is called by hand to bring
            // the dependent controls into line with the checkbox.
            tab1.ckUSeProxyActionPerformed(null);
        }
        else
        {
            tab1.getCkUSeProxy().setSelected(true);
            if("SimpleProxyAuthentication".equalsIgnoreCase(FileOps.autenticationMode))
            {
                tab1.getRadSimples().setSelected(true);
                tab1.radSimplesActionPerformed(null);
            }
            if("BasicProxyAuthentication".equalsIgnoreCase(FileOps.autenticationMode))
            {
                tab1.getRadBasica().setSelected(true);
                tab1.radSimplesActionPerformed(null);
            }
        }
        tab2.getCkCriarEntidade().setSelected(FileOps.showHelperCriarEntidade);
        tab2.getCkCriarFormulario().setSelected(FileOps.showHelperCriarFormulario);
        tab2.getCkImportarExportar().setSelected(FileOps.showHelpImportExport);
        tab2.getCkEnviaFicheiro().setSelected(FileOps.showHelperEnviarFicheiro);
        tab2.getCkVerificaFicheiro().setSelected(FileOps.showHelperVerificarFicheiro);
        tab2.getCkBoasVindas().setSelected(FileOps.showBoasVindas);

    }

    private void initComponents()
    {
        pnlBotoes = new JPanel();
        cmdAplicar = new JButton();
        cmdCancelar = new JButton();
        cmdOk = new JButton();
        pnlprincipal = new JPanel();
        tabPaneOptions = new JTabbedPane();
        tab1 = new TabOpcoesConexoes();
        tab2 = new TabOpcoesAjudante();
        tab3 = new JPanel();
        tab4 = new JPanel();

        // Absolute layout: the tab area fills y 0–290 and the button panel sits below it from y
        // 291, inside the 416x361 window.
        getContentPane().setLayout(null);

        setTitle("Configurações");
        setResizable(false);
        setFont(new Font("SansSerif", 0, 11));
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        }
        );

        pnlBotoes.setLayout(null);

        cmdAplicar.setMnemonic('A');
        cmdAplicar.setFont(new Font("SansSerif", 0, 11));
        cmdAplicar.setText("Aplicar");
        cmdAplicar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdAplicarActionPerformed(evt);
            }
        }
        );

        pnlBotoes.add(cmdAplicar);
        cmdAplicar.setBounds(150,10,80,25);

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

        pnlBotoes.add(cmdCancelar);
        cmdCancelar.setBounds(322,10,80,25);

        cmdOk.setFont(new Font("SansSerif", 0, 11));
        cmdOk.setText("OK");
        cmdOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdOkActionPerformed(evt);
            }
        }
        );

        pnlBotoes.add(cmdOk);
        cmdOk.setBounds(240,10,80,25);

        getContentPane().add(pnlBotoes);
        pnlBotoes.setBounds(0,291,414,48);

        pnlprincipal.setLayout(null);

        pnlprincipal.setFont(new Font("SansSerif", 0, 11));
        tabPaneOptions.setFont(new Font("SansSerif", 0, 11));
        tab1.setLayout(null);

        tab1.setFont(new Font("SansSerif", 0, 11));
        tabPaneOptions.addTab("Conexões",tab1);

        tab2.setLayout(null);

        tab2.setFont(new Font("SansSerif", 0, 11));
        tabPaneOptions.addTab("Ajudante",tab2);
        pnlprincipal.add(tabPaneOptions);
        tabPaneOptions.setBounds(10,10,390,280);

        getContentPane().add(pnlprincipal);
        pnlprincipal.setBounds(0,0,414,290);

    }
	
		
    /**
     * The static FileOps fields are updated before saving, so if saveProperties throws, the new
     * values stay in effect in memory for this run even though the error message reports they were
     * not stored.
     */
    private void cmdAplicarActionPerformed(ActionEvent evt)
    {

        FileOps.host=tab1.getTxtHost().getText();
        FileOps.port=tab1.getTxtPorto().getText();
        FileOps.username=tab1.getTxtUser().getText();
        FileOps.passwd= new String(tab1.getTxtPassword().getPassword());
        if(tab1.getCkUSeProxy().isSelected())
        {
            // Writes the mode names in the exact casing the constructor tests for. With the proxy
            // box ticked, any state other than Simples selected is saved as
            // "BasicProxyAuthentication".
            FileOps.autenticationMode=tab1.getRadSimples().isSelected()?"SimpleProxyAuthentication":"BasicProxyAuthentication";
        }
        else
        {
            FileOps.autenticationMode="NoProxy";
        }

        FileOps.showHelperCriarEntidade = tab2.getCkCriarEntidade().isSelected();
        FileOps.showHelperCriarFormulario = tab2.getCkCriarFormulario().isSelected();
        FileOps.showHelpImportExport = tab2.getCkImportarExportar().isSelected();
        FileOps.showHelperEnviarFicheiro = tab2.getCkEnviaFicheiro().isSelected();
        FileOps.showHelperVerificarFicheiro = tab2.getCkVerificaFicheiro().isSelected();
        FileOps.showBoasVindas = tab2.getCkBoasVindas().isSelected();

        try
        {
            FileOps.saveProperties();
        }
        catch(Exception ex)
        {
            OfflineApplication.mostraMensagem(this,"Não foi possível guardar a informação na Base de Dados","Ocorreu um erro...");
        }
    }

    /**
     * Leaves FileOps untouched, but settings already written by an earlier Aplicar click in the
     * same dialog stay applied.
     */
    private void cmdCancelarActionPerformed(ActionEvent evt)
    {
        closeDialog(null);
    }

    private void cmdOkActionPerformed(ActionEvent evt)
    {
        // Save errors are caught and reported inside the apply handler, so the dialog hides even
        // when saving failed.
        cmdAplicarActionPerformed(null);
        // Hides without disposing, unlike closeDialog, so the instance can be shown again.
        hide();
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }

    public static void main(String args[])
    {
        (new DialogOpcoes(new JFrame(), true)).show();
    }

    /**
     * Accessors hand out the live components, so outside code can read or change them directly.
     * getTab1 and getTab2 return the tab panels typed only as JPanel.
     */
    public JButton getCmdAplicar()
    {
        return cmdAplicar;
    }
    public JButton getCmdCancelar()
    {
        return cmdCancelar;
    }
    public JButton getCmdOk()
    {
        return cmdOk;
    }
    public JPanel getPnlBotoes()
    {
        return pnlBotoes;
    }
    public JPanel getPnlprincipal()
    {
        return pnlprincipal;
    }
    public JPanel getTab1()
    {
        return tab1;
    }
    public JPanel getTab2()
    {
        return tab2;
    }
    public JPanel getTab3()
    {
        return tab3;
    }
    public JPanel getTab4()
    {
        return tab4;
    }
    public JTabbedPane getTabPaneOptions()
    {
        return tabPaneOptions;
    }
	
}
