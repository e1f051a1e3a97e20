/*
 * Demo window that shows an HTML file, loaded from a fixed local path, in a scrollable editor pane
 * and prints it from a button. The button's listener wraps the pane in a JComponentPrintable,
 * scales it to fit vertically, adds a title and a page-counter message, and hands it to a
 * PrinterJob as its Pageable. main builds and shows the frame and prints the stack trace of any
 * exception.
 */
package dri.presentationLogic.print;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class Test extends JFrame{
    private JComponent component;

    public Test() throws MalformedURLException, IOException {
        super("Test");

        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        // Loading the page here means a missing or unreadable file makes the constructor throw
        // IOException, which main catches and prints, so no window appears.
        JEditorPane pane = new JEditorPane(new File("C:/ola.html").toURL());
        this.component = pane;
        JScrollPane scroll = new JScrollPane(pane);
        container.add(scroll, BorderLayout.CENTER);
        JButton button = new JButton("Imprimir");
        button.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    try {
                        PageFormat pageFormat = new PageFormat();
                        JComponentPrintable document = new JComponentPrintable(Test.this.component, new PageFormat());
                        document.scaleToFitY();

                        document.addMessage("Este \u00e9 o t\u00edtulo", 50);
                        // The counter is placed at x 20 and 50 points above the bottom of the
                        // default paper; a default PageFormat uses a Letter sheet 792 points high,
                        // so y is 742.
                        document.addMessage("P\u00e1gina {0} de {1}", 20, (int)(pageFormat.getPaper().getHeight() - 50));

                        PrinterJob printerJob = PrinterJob.getPrinterJob();
                        printerJob.setPageable(document);
                        if (printerJob.printDialog()) {
                            printerJob.print();
                        }
                    } catch (PrinterException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        container.add(button, BorderLayout.SOUTH);
        setSize(400, 400);
    }

    public static void main(String args[]) {

        try {
            Test test = new Test();
            test.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
