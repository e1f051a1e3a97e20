package dri.presentationLogic;

import dri.businessLogic.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Escreve os fragmentos de HTML dos relatórios (ReportPanel). O HTML é mostrado num JEditorPane,
 * que só conhece HTML 3.2, por isso usam-se apenas atributos simples (sem CSS).
 * Todo o texto recebido é escapado e as mudanças de linha passam a &lt;br&gt;.
 */
public class HTMLWriter
{
    /** Cor de fundo dos cabeçalhos das tabelas */
    private static final String COR_CABECALHO = "#D9D9D9";

    /**
     * Título principal do relatório.
     */
    public static void createHeaderTitle(StringBuffer sb, String title)
    {
        // title must not be null because it is trimmed, as in createTitle and createSubTitle;
        // elsewhere null becomes empty text.
        sb.append("<h2 align=\"center\">").append(escape(title.trim())).append("</h2>\n");
    }

    /**
     * Título de uma secção do relatório.
     */
    public static void createTitle(StringBuffer sb, String title)
    {
        sb.append("<h3>").append(escape(title.trim())).append("</h3>\n");
    }

    /**
     * Subtítulo (dentro de uma secção).
     */
    public static void createSubTitle(StringBuffer sb, String title)
    {
        sb.append("<h4>").append(escape(title.trim())).append("</h4>\n");
    }

    /**
     * Parágrafo de texto simples.
     */
    public static void createPlainText(StringBuffer sb, String text)
    {
        // Not trimmed: leading spaces and line breaks are kept, with the breaks written as <br>.
        sb.append("<p>").append(escape(text)).append("</p>\n");
    }

    /**
     * Abre uma tabela. Com border a tabela ocupa a largura toda e tem linhas de grelha (tabelas de
     * dados); sem border serve para pares campo/valor.
     */
    public static void createTableInit(StringBuffer sb, boolean border)
    {
        if (border)
        {
            sb.append("<table width=\"100%\" border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\n");
        }
        else
        {
            sb.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n");
        }
    }

    public static void createTableEnd(StringBuffer sb)
    {
        sb.append("</table>\n");
    }

    /**
     * Linha de cabeçalho de uma tabela.
     *
     * @param mainCol índice da coluna principal, alinhada à esquerda; as restantes ficam centradas
     */
    public static void createTableHeader(StringBuffer sb, Object[] cols, int mainCol)
    {
        sb.append("<tr>");
        // A mainCol outside 0..cols.length-1, such as -1, centres every column. With {"Nome",
        // "Total"} and 0, Nome is left-aligned and Total is centred.
        for (int i = 0; i < cols.length; i++)
        {
            sb.append("<th bgcolor=\"").append(COR_CABECALHO).append("\" align=\"")
                .append(i == mainCol ? "left" : "center").append("\">")
                .append(escape(cols[i])).append("</th>");
        }
        sb.append("</tr>\n");
    }

    /**
     * Linha de dados de uma tabela.
     *
     * @param mainCol índice da coluna principal, alinhada à esquerda; as restantes ficam centradas
     */
    public static void createTableLine(StringBuffer sb, Object[] values, int mainCol)
    {
        sb.append("<tr>");
        for (int i = 0; i < values.length; i++)
        {
            // Values go through toString; null cells come out empty.
            sb.append("<td align=\"").append(i == mainCol ? "left" : "center").append("\">")
                .append(escape(values[i])).append("</td>");
        }
        sb.append("</tr>\n");
    }

    /**
     * Linha "campo: valor" de uma tabela aberta com createTableInit(sb, false).
     */
    public static void createFieldLine(StringBuffer sb, String field, String value)
    {
        sb.append("<tr><td valign=\"top\"><b>").append(escape(field)).append(":</b></td><td>")
            .append(escape(value)).append("</td></tr>\n");
    }

    /**
     * Mensagem de resultado: a verde em caso de sucesso, a vermelho em caso de erro.
     */
    public static void createInfoLine(StringBuffer sb, String msg, boolean ok)
    {
        // A one-cell table, because HTML 3.2 has no background colour on paragraphs; the cell's
        // bgcolor makes the coloured band.
        sb.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td bgcolor=\"")
            .append(ok ? "#E3F2E3" : "#FBE3E3").append("\"><font color=\"")
            .append(ok ? "#006600" : "#CC0000").append("\"><b>")
            .append(escape(msg)).append("</b></font></td></tr></table>\n");
    }

    /**
     * Separador: uma linha horizontal, ou só um espaço em branco.
     */
    public static void createSeparator(StringBuffer sb, boolean line)
    {
        sb.append(line ? "<hr>\n" : "<br>\n");
    }

    /**
     * Linha isolada "campo: valor".
     */
    public static void createSeparatedLine(StringBuffer sb, String field, String value)
    {
        sb.append("<p><b>").append(escape(field)).append(":</b> ").append(escape(value)).append("</p>\n");
    }

    /**
     * Mensagem de sucesso (se não for vazia) seguida do nome, localização, tamanho e data do
     * ficheiro.
     */
    public static void createFileInfo(StringBuffer sb, String msg, File file)
    {
        // A null or empty msg writes only the file table.
        if (msg != null && msg.length() != 0)
        {
            createInfoLine(sb, msg, true);
        }
        // The absolute file gives a relative name such as "a.txt" a parent; only a root has none,
        // and that is shown as empty.
        String parent = file.getAbsoluteFile().getParent();
        createTableInit(sb, false);
        createFieldLine(sb, "Nome", file.getName());
        createFieldLine(sb, "Localização", parent == null ? "" : parent);
        // A missing file shows 0 bytes and the 0 ms date, since java.io.File returns 0 for both.
        createFieldLine(sb, "Tamanho", file.length() + " bytes");
        // A new SimpleDateFormat per call, because instances must not be shared between threads;
        // it uses the default time zone.
        createFieldLine(sb, "Data", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(file.lastModified())));
        createTableEnd(sb);
    }

    /**
     * Erro num registo do ficheiro: título, o registo tal como foi lido (em letra de tamanho fixo)
     * e a descrição do erro.
     */
    public static void createRError(StringBuffer sb, String title, R r, String msg)
    {
        createSubTitle(sb, title);
        createTableInit(sb, true);
        // <tt> keeps the record in fixed-width letters so that its columns line up.
        sb.append("<tr><td valign=\"top\" bgcolor=\"").append(COR_CABECALHO).append("\"><b>Registo</b></td><td><tt>")
            .append(escape(r.getRegisto())).append("</tt></td></tr>\n");
        sb.append("<tr><td valign=\"top\" bgcolor=\"").append(COR_CABECALHO).append("\"><b>Erro</b></td><td>")
            .append(escape(msg)).append("</td></tr>\n");
        createTableEnd(sb);
    }

    /**
     * Tabela de uma linha com duas colunas: a primeira a negrito, a segunda com o texto.
     */
    public static void createSimpleTwoColsTable(StringBuffer sb, String col1, String col2)
    {
        // nowrap keeps the label on one line, and the second column takes the rest of the width.
        sb.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr><td valign=\"top\" nowrap><b>")
            .append(escape(col1)).append("</b></td><td>").append(escape(col2)).append("</td></tr></table>\n");
    }

    /**
     * Escapa os caracteres especiais de HTML; as mudanças de linha passam a &lt;br&gt;.
     */
    private static String escape(Object obj)
    {
        if (obj == null)
        {
            return "";
        }
        String text = obj.toString();
        // The 16 extra characters leave room for a few entities before the buffer grows.
        StringBuffer sb = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // '\r' is dropped so that "\r\n" yields a single <br> and no stray '\r'.
                case '\r': break;
                case '\n': sb.append("<br>"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
