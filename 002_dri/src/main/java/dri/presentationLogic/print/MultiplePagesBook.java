package dri.presentationLogic.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * This implementation of Pageable allows to print a Swing JComponent in more than a page or print a printable in more
 * than one page.
 * To use this implementation, create the printable (ex: {@link JComponentPrintable} new JComponentPrintable(comp, f))
 * and pass it to this classe. This way, you can print multi-pages without a painter or a printable that knows how to paint
 * other pages but the first one.
 */
public class MultiplePagesBook implements Pageable {


    private int numPagesX;
    private int numPagesY;
    private int numPages;
    private Printable printable;
    private PageFormat pageFormat;
    private ArrayList messages = new ArrayList();
    private int startPage = 1;

    /**
     * Constructor for a pageable book
     *
     * @param width is the logical printable width
     * @param height is the logical printable height
     * @param painter is the printable that will be printed
     * @param format is the page format
     */
    public MultiplePagesBook(float width, float height, Printable painter, PageFormat format) {
        setPrintable(painter);
        setPageFormat(format);
        setSize(width, height);
    }


    /**
     * Returns the number of pages in the set
     */
    public int getNumberOfPages() {
        return numPages;
    }

    /**
     * Returns the PageFormat of the page specified
     */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {

        // Only the upper bound is checked, and every page shares one format.
        if (pageIndex >= numPages) {
            throw new IndexOutOfBoundsException();
        }
        return getPageFormat();
    }

    /**
     * Returns the Printable instance responsible for rendering the page specified.
     */
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {

        if (pageIndex >= numPages) {
            throw new IndexOutOfBoundsException();
        }

        // The origin is where this page's slice starts in the logical area, measured in imageable
        // units, so pages tile without overlap.
        double x = (pageIndex % numPagesX) * pageFormat.getImageableWidth();
        double y = (pageIndex / numPagesX) * pageFormat.getImageableHeight();

        Point2D.Double origin = new Point2D.Double(x,y);
        return new TranslatedPrintable(printable, origin);
    }

    /**
     * Adds a centered message to printables.
     *
     * @param message is message that will be printed. Accepts parameter passing, page "{0}" and total pages "{1}"
     * @param y is the page y that the message will be printed
     * @param f is the font where the message will be printed. If it's null, the font of the Graphics will be used.
     */
    public void addMessage(String message, int y, Font f) {
        if (y < 0) {
            throw new IllegalArgumentException("y must be greater or equal than 0");
        }
        // An x of -1 marks the message as centred, which is why the public overloads reject
        // negative coordinates.
        addMessage_(message, -1, y, f);
    }

    /**
     * Adds a centered message to printables. This method will use the Graphics font when printing the message.
     *
     * @param message is message that will be printed. Accepts parameter passing, page "{0}" and total pages "{1}"
     * @param y is the page y that the message will be printed
     */
    public void addMessage(String message, int y) {
        if (y < 0) {
            throw new IllegalArgumentException("y must be greater or equal than 0");
        }
        addMessage_(message, -1, y, null);
    }

    /**
     * Adds a not centered message to printables. This method will use the Graphics font when printing the message.
     *
     * @param message is message that will be printed. Accepts parameter passing, page "{0}" and total pages "{1}"
     * @param x is the page x that the message will be printed
     * @param y is the page y that the message will be printed
     */
    public void addMessage(String message, int x, int y) {
        addMessage(message, x, y, null);
    }

    /**
     * Adds a not centered message to printables.
     *
     * @param message is message that will be printed. Accepts parameter passing, page "{0}" and total pages "{1}"
     * @param x is the page x that the message will be printed
     * @param y is the page y that the message will be printed
     * @param font is the font where the message will be printed. If it's null, the font of the Graphics will be used.
     */
    public void addMessage(String message, int x, int y, Font font) {
        if (x < 0 || y < 0) {
            throw new IllegalArgumentException("x or y must be greater or equal than 0");
        }
        addMessage_(message, x, y, font);
    }

    /**
     * The message is parsed into a MessageFormat once, here, so a malformed pattern fails when it
     * is added and not when it is printed.
     */
    private void addMessage_(String message, int x, int y, Font font) {
        MessageInformation information = new MessageInformation();
        information.x = x;
        information.y = y;
        information.message = new MessageFormat(message);
        information.font = font;
        messages.add(information);
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }


    protected MultiplePagesBook(){

    }

    protected void setPrintable(Printable painter) {
        // XXX: When should I throw an exception?
        printable = painter;
    }

    protected void setPageFormat(PageFormat pageFormat) {
        // XXX: When should I throw an exception?
        this.pageFormat = pageFormat;
    }


    /**
     * Ceiling division without floating rounding: a width of 1000 with an imageable width of 500
     * gives (999 / 500) + 1 = 2 pages, and 1001 gives 3. The page format must be set first,
     * because the imageable size is read from it.
     */
    protected void setSize(float width, float height) {
        numPagesX = (int)((width - 1) / pageFormat.getImageableWidth()) + 1;
        numPagesY = (int)((height - 1) / pageFormat.getImageableHeight()) + 1;
        // Pages are counted row by row, numPagesX per row, which is the order getPrintable assumes
        // when it maps an index back to a column and a row.
        numPages = numPagesX * numPagesY;
    }

    protected PageFormat getPageFormat() {
        return pageFormat;
    }

    /**
     * This class centralizes the unique message information.
     */
    private final class MessageInformation {

        private int x;
        private int y;
        private MessageFormat message;
        private Font font;
    }

    private final class TranslatedPrintable implements Printable {

        private Printable painter;
        private Point2D origin;
        private final Integer totalPages;

        public TranslatedPrintable(Printable painter, Point2D origin) {
            // The total is taken when the printable is created, so changing the size later does
            // not change the "{1}" of printables already handed out.
            this.totalPages = new Integer(MultiplePagesBook.this.numPages);
            this.painter = painter;
            this.origin = origin;
        }

        public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

            Graphics2D g2d = (Graphics2D)graphics;
            Graphics2D renderGraphics = null;

            // This is a separate copy of the Graphics, so the translation applies only to the
            // painter and not to the message overlay drawn afterwards.
            renderGraphics = (Graphics2D)g2d.create();
            renderGraphics.translate(-this.origin.getX(), -this.origin.getY());

            // The wrapped painter is always called with page index 1 and its return value is
            // ignored, so it has to draw the whole logical area and rely on the translation and
            // clip to show the right slice.
            this.painter.print(renderGraphics, pageFormat, 1);

            renderGraphics = (Graphics2D)g2d.create();
            Paper paper = pageFormat.getPaper();
            // The overlay is clipped to the full paper, not the imageable area, so a message can
            // be placed in the margins.
            renderGraphics.setClip(new Rectangle(0, 0, (int)paper.getWidth(), (int)paper.getHeight()));

            // "{0}" is the page number offset by startPage, so the first page shows startPage (1
            // by default) and not 0.
            Integer[] values = new Integer[] { new Integer(pageIndex + MultiplePagesBook.this.startPage),
                                           this.totalPages };
            int size = MultiplePagesBook.this.messages.size();

            for (int i = 0; i < size; i++) {
                MessageInformation information = (MessageInformation)MultiplePagesBook.this.messages.get(i);

                String str = information.message.format(values);
                Font font = renderGraphics.getFont();

                if (information.font != null) {
                    renderGraphics.setFont(information.font);
                }

                // Centred messages are placed using the width of the string in the message's own
                // font, so the font has to be set before it is measured.
                int xx = information.x < 0 ?
                        (int)((paper.getWidth() - renderGraphics.getFontMetrics().stringWidth(str)) / 2) :
                        information.x;
                renderGraphics.drawString(str, xx, information.y);
                // The previous font is put back so that a null-font message after this one uses
                // the Graphics font again.
                renderGraphics.setFont(font);
            }
            // It always reports the page as printed; the page count is limited by getNumberOfPages
            // instead.
            return PAGE_EXISTS;
        }
    }
}
