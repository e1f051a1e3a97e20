package dri.presentationLogic.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

/**
 * Imprime um JComponent em tantas páginas quantas forem precisas. O componente é desenhado inteiro
 * na área imprimível de cada página, deslocado para a parte dessa página (ver MultiplePagesBook),
 * com 1 pixel = 1 ponto, multiplicado pela escala escolhida com scaleToFitX ou scaleToFitY.
 */
public class JComponentPrintable extends MultiplePagesBook implements Printable {

    private JComponent component;
    private double scale = 1.0;

    /**
     * @param component componente a imprimir, já com o seu tamanho final
     * @param format formato das páginas
     */
    public JComponentPrintable(JComponent component, PageFormat format) {
        this.component = component;
        setPrintable(this);
        setPageFormat(format);
        // Sets the book size to the component size at scale 1, so the component must already be
        // laid out.
        setScale(1.0);
    }

    /**
     * Escala o componente para a largura da página (uma só página na horizontal).
     */
    public void scaleToFitX() {
        // For example, 468 pt of imageable width and a 936 px component give a scale of 0.5.
        setScale(getPageFormat().getImageableWidth() / component.getWidth());
    }

    /**
     * Escala o componente para a altura da página (uma só página na vertical).
     */
    public void scaleToFitY() {
        setScale(getPageFormat().getImageableHeight() / component.getHeight());
    }

    /**
     * Desenha o componente na área imprimível; a página a mostrar é escolhida pela translação
     * que o MultiplePagesBook já aplicou ao Graphics.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Works on a copy so that the translate and scale do not reach the caller's Graphics.
        Graphics2D g2d = (Graphics2D)graphics.create();
        // Translate before scaling, because the margins are in points and must not be scaled.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.scale(scale, scale);
        component.print(g2d);
        g2d.dispose();
        // Every index it is called with is drawn; it never answers NO_SUCH_PAGE.
        return PAGE_EXISTS;
    }

    private void setScale(double scale) {
        this.scale = scale;
        // The size is only recomputed here, so a later resize of the component is not followed.
        setSize((float)(component.getWidth() * scale), (float)(component.getHeight() * scale));
    }
}
