/*
 * Shows a fixed HTML fragment in a JEditorPane inside a scroll pane placed at fixed coordinates on
 * a frame. The constructor runs jbInit and prints any exception. If building the URL throws an
 * IOException, the scroll pane is replaced by one holding a plain text message, and the URL object
 * itself is never used.
 */
package dri.testes;

import java.awt.Rectangle;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Test Case for HTML support on JFrames.
 * 
 */
public class HtmlTest extends JFrame
{
    JScrollPane scroll = new JScrollPane();
    JEditorPane pane = null;
    /**
     * Bold, rule and italic markup, shown formatted only because the pane's content type is HTML.
     */
    String text="<B>Teste</B><Hr><i><B>Teste2</B></i>";

    public HtmlTest()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Main
    public static void main(String[] args)
    {
        HtmlTest frm =new HtmlTest();
        frm.setVisible(true);
        frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frm.setSize(800,600);
    }
    //Component initialization
    private void jbInit() throws Exception 
    {
        // With no layout manager, each component must be given bounds, which the scroll pane gets
        // below.
        getContentPane().setLayout(null);
        try
        {
            new URL("http://www.sapo.pt");

            pane=new JEditorPane();
                // The content type must be set before the text, or the markup would be shown as
                // literal characters.
                pane.setContentType("text/html");
               pane.setText(text);
               scroll.getViewport().add(pane, null);
        }
        catch (IOException e)
        {
            scroll=new JScrollPane(new JTextArea("Can't find HTML file."));
        }
        // The scroll pane is given bounds whichever branch ran, so it is visible either way.
        scroll.setBounds(new Rectangle(67, 59, 252, 196));
        this.getContentPane().add(scroll, null);

    }
}
