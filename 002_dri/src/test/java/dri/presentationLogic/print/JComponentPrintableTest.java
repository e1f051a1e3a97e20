/*
 * Exercises JComponentPrintable's pagination of a component taller than one page, using the
 * default PageFormat's 648-point printable height. The component is painted in 648-point colour
 * bands. Each printed page should therefore show a single colour at both the top and the bottom of
 * its printable area. One test checks page counts before and after fitting to width and to height.
 * The other prints pages 0 to 2 into images and samples their pixels.
 */
package dri.presentationLogic.print;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

import org.junit.Test;

public class JComponentPrintableTest {

    /** Formato por omissão: Letter, área imprimível de 468 x 648 pontos a partir de (72, 72). */
    private static final PageFormat FORMATO = new PageFormat();

    private static final Color[] CORES = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** Componente de 200 x 2000 pintado em faixas da altura de uma página, uma cor por faixa. */
    private static JComponent componenteAlto() {
        JComponent c = new JComponent() {
            protected void paintComponent(Graphics g) {
                for (int i = 0; i < CORES.length; i++) {
                    g.setColor(CORES[i]);
                    g.fillRect(0, i * 648, getWidth(), 648);
                }
            }
        };
        // No container lays this component out, so without setSize it would have zero width and
        // height.
        c.setSize(200, 2000);
        return c;
    }

    @Test
    public void contaAsPaginasDeUmComponenteAlto() {
        JComponentPrintable doc = new JComponentPrintable(componenteAlto(), FORMATO);
        // 2000 / 648 -> 4 páginas
        assertEquals(4, doc.getNumberOfPages());
        // largura 200 -> 468: escala 2,34, altura 4680 -> 8 páginas
        doc.scaleToFitX();
        assertEquals(8, doc.getNumberOfPages());
        // After fitting to height, the whole 2000-point component is expected to fit on one page.
        doc.scaleToFitY();
        assertEquals(1, doc.getNumberOfPages());
    }

    @Test
    public void cadaPaginaMostraASuaParteDoComponente() throws Exception {
        JComponentPrintable doc = new JComponentPrintable(componenteAlto(), FORMATO);
        for (int pagina = 0; pagina < 3; pagina++) {
            // 612 × 792 is the full Letter sheet at one pixel per point, so image coordinates
            // match page coordinates.
            BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            doc.getPrintable(pagina).print(g, doc.getPageFormat(pagina), pagina);
            g.dispose();
            // Points 10 and 640 below the 72-point margin lie near the top and bottom of the
            // 648-point area. Both must show page n's own colour, which means page n starts n ×
            // 648 points down.
            assertEquals(CORES[pagina].getRGB(), img.getRGB(72 + 10, 72 + 10));
            assertEquals(CORES[pagina].getRGB(), img.getRGB(72 + 10, 72 + 640));
        }
    }
}
