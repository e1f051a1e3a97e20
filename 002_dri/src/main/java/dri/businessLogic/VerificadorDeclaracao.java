/*
 * Reads a fixed-width remuneration declaration file into a Declaracao, checks every record's
 * format while reading, then checks business rules per Formulario, and can also write the
 * structure back to a text file or produce an encrypted export. fileToStruct expects one R0
 * header, followed by groups made of an R1, one or more R2 lines and an R3; each group becomes a
 * Folha, and the Folhas are then grouped into Formularios by rate and remuneration date. Format
 * errors collect in errosAtomicos and business-rule errors in errosBusiness, and the R0 sets
 * newLayout, which every later check reads to choose between the 118- and 116-character layouts.
 * All three are instance state, so fileToStruct must run before validateFormulario and
 * existeRepeticaoRegistosR1 are called on the same instance.
 */
package dri.businessLogic;

import dri.util.ZipCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.JProgressBar;

import pt.valvibex.dri.util.types.FiscalNumber;

/**
 * Business Logic Layer. Classe responsável pela gestão de entidades e
 * respectivas validações funcionais. Encapsula os conceitos do processo da
 * verificação da Declaração DRI.
 */
public class VerificadorDeclaracao {

    // Mensagens de controlo funcional
    public static String REGRA_MREF_VS_DATREM =
            "Verifique as Características Técnicas do Ficheiro -" +
            "O Mês de Referência das Remunerações deve ser anterior ou igual a data de Remuneração do R1.";

    /**
     * Reported both for sign fields that fail Utils.isSinal during parsing and, in
     * validateFormulario, for a remuneration sign that is neither the positive nor the negative
     * file constant.
     */
    public static String REGRA_SINAL_INVALIDO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Sinal deve ser '-' para negativo e/ou '0' para positivo.";

    /**
     * Added by fileToStruct for each line inside an R1 group that is neither an R2 nor an R3;
     * reading carries on, so this message can repeat until the ten-error limit stops the parse.
     */
    public static String REGRA_FALTA_R3 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Tipo de Registo inválido. A declaração deverá continuar com um registo R2 e terminar com um registo R3.";

    public static String REGRA_MISSING_TRAILER =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Deverá existir um registo R3 depois de uma sequência de registos R2.";

    /**
     * Used by validateR3Business when the R3 record count differs from the number of R2 lines
     * actually read into the Folha.
     */
    public static String REGRA_TOTAL_REGS_INVALIDO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O número total dos registos em R3 não corresponde à soma do total de registos em R2.";

    public static String REGRA_TOTAL_REMUN_INVALIDO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O valor total das remunerações em R3 não corresponde à soma dos valores de remunerações de R2.";

    /**
     * Used when the R3 contribution total differs by one unit or more from the computed
     * remuneration sum times the R3 rate; see isTotalContribuicoesValid.
     */
    public static String REGRA_TOTAL_CONTRIB_INVALIDO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O valor total das contribuições em R3 não corresponde à soma das remunerações (R2) e consequente aplicação da taxa. Verifique arredondamentos.";

    public static String REGRA_CONTRIBUINTES_INVALIDOS =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Existem contribuintes que não estão associados ao utilizador.";

    public static String REGRA_NUM_CONT =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O número de contribuinte não é válido (Código do CDSSS desconhecido).";

    public static String REGRA_CODIGOS_ESTAB_INVALIDOS =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Existem códigos de estabelecimento inválidos.";

    public static String REGRA_TAXAS_INVALIDAS =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Existem taxas inválidas. Verifique se a versão das taxas que está a utilizar está actualizada.";

    /**
     * Can be reported twice for one R2: once as a warning from inside validaRegraCodDiasValor, and
     * again by validateR2Business when that method returns false.
     */
    public static String REGRA_NAT_REM_VS_VAL_DIAS =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Os valores constantes nos campos Natureza da Remuneração, dos Dias de Trabalho e do Valor de " +
            "Remuneração não são coerentes.";

    public static String REGRA_SINAL_DIAS_REM =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Os dias trabalho e o valor das remunerações devem ser ambos positivos ou negativos.";

    public static String REGRA_TIPO_BEN =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Tipo de Beneficiario deve ser 01 ou 02 consoante o beneficiário tenha ou não número.";

    public static String REGRA_DATA_NASCIMENTO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "A data de Nascimento deve ser inferior à Data de Sistema.";

    /**
     * Day fields are held in tenths, so this message fires for values above 300, which is 30 days.
     */
    public static String REGRA_DIAS_MAIOR_30 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Os Dias de Trabalho não devem ser superiores a 30.";

    public static String REGRA_DATA_REF_INVALIDA =
            "Verifique as Características Técnicas do Ficheiro - " +
            "A data de Referência não é válida.";

    /**
     * Chosen over REGRA_REGISTOS_REPETIDOS_VARIOS when exactly one repeated R2 was found in
     * existeRepeticaoRegistosR1; the plural form is followed by a list of line ids and records.
     */
    public static String REGRA_REGISTOS_REPETIDOS =
            "Já existe remuneração declarada anteriormente com as mesmas características para o trabalhador em causa.";

    public static String REGRA_REGISTOS_REPETIDOS_VARIOS =
            "Já existe remuneração declarada anteriormente com as mesmas características para os seguintes trabalhadores: ";

    public static String REGRA_REGISTOS_INEXISTENTES =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Não existem Folhas de Remuneração para a Declaração ou todos os registos são inválidos";

    public static String REGRA_FOLHA_REPETIDA =
            "Declaração já existente no ficheiro.";

    /**
     * Added by verificaNumeroDiasR2 when a second R2 for the same worker, month and nature carries
     * exactly the same value and days as one already seen.
     */
    public static String REGRA_LINHA_REPETIDA =
    		"Já existe uma linha de remuneração com as mesmas características.";

    /**
     * Reported when an R0 appears anywhere after the first line; R0_UNICIO below is reported when
     * the first line is not an R0.
     */
    public static String R0_UNICO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Registo R0 é único e deve estar no início do ficheiro.";

    public static String R0_UNICIO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Ficheiro deverá começar por um registo R0.";

    public static String NAO_EXISTEM_LINHAS_FICHEIRO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Não existem registos no ficheiro:\n";

    public static String NAO_EXISTE_R1_R2_R3 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O registo R1 deve ser seguido por pelo menos um R2 e terminado por um R3.\n";

    public static String NUM_CONT_R2_VS_R1 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Número de Contribuinte no R2 não corresponde ao indicado em R1.";

    public static String COD_TAXA_R2_VS_R1 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Código de Taxa no R2 não corresponde ao definido em R1.";

    public static String NUM_CONT_R3_VS_R1 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Número de Contribuinte no R3 não corresponde ao indicado em R1.";

    public static String COD_TAXA_R3_VS_R1 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Código Taxa no R3 não corresponde ao definido em R1.";

    public static String LINHA_EM_BRANCO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Existe uma linha em branco ou o formato do ficheiro não está correcto. Verifique se o ficheiro tem registos em branco e se o caracter de fim de linha está correcto.";

    /**
     * validaR0 picks this message for the old layout and FICH_R0_TAMANHO_INCORRECTO_NEW for the
     * new one, according to newLayout.
     */
    public static String FICH_R0_TAMANHO_INCORRECTO =
            "Verifique as Características Técnicas do Ficheiro - " +
            "Existe uma linha em branco ou o formato do ficheiro não está correcto. Verifique se o R0 tem o tamanho correcto (" +
            "116 caracteres).";

    public static String FICH_R0_TAMANHO_INCORRECTO_NEW =
            "Verifique as Características Técnicas do Ficheiro - " +
                "Existe uma linha em branco ou o formato do ficheiro não está correcto. Verifique se o R0 tem o tamanho correcto (" +
            "118 caracteres).";

    /**
     * Only checked in the old layout, through validaCodigoTrabalhadoresFerroviarios, for natures "
     * 1", " 8" and " 9".
     */
    public static String REGRA_TRABALHADORES_FERROVIARIOS =
            "Verifique as Características Técnicas do Ficheiro - " +
            "A Natureza da Remuneração não é compatível com o Número de Contribuinte. Verifique se se trata de um Contribuinte associado à trabalhadores ferroviários.";

    /**
     * Reported in the old layout for a contributor number whose prefix is valid but which ends in
     * six zeros.
     */
    public static String REGRA_CONTRIBUINTE_CENTRO =
            "O Número de Contribuinte não é valido pois pertence a um Centro Distrital.";

    /**
     * REGRA_30_DIAS_POR_BENEF and its plural form are used in two places: by verificaNumeroDiasR2
     * during parsing, and by existeRepeticaoRegistosR1 when isDias is set.
     */
    public static String REGRA_30_DIAS_POR_BENEF =
            "A soma do número de dias não pode exceder os 30 dias.";

    public static String REGRA_30_DIAS_POR_BENEF_VARIOS =
            "A soma do número de dias, para os seguintes trabalhadores excede os 30 dias : ";

    /**
     * The NISSEE and COD_ESTAB comparison messages apply only to the new layout; the NUM_CONT and
     * COD_TAXA comparisons apply only to the old one.
     */
    public static String NISSEE_R2_VS_R1 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O NISS da EE no R2 não corresponde ao indicado em R1.";

    public static String NISSEE_R3_VS_R1 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O NISS da EE no R3 não corresponde ao indicado em R1.";

    public static String COD_ESTAB_R2_VS_R1 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Código de Estabelecimento no R2 não corresponde ao indicado em R1.";

    public static String COD_ESTAB_R3_VS_R1 =
            "Verifique as Características Técnicas do Ficheiro - " +
            "O Código de Estabelecimento no R3 não corresponde ao indicado em R1.";

    // Array que devolve a lista dos erros ao utilizador
    ArrayList errosAtomicos = null;
    /**
     * Business-rule errors. verificaNumeroDiasR2 already writes to this list during parsing, so
     * validateFormulario can fail because of problems found before it ran.
     */
    ArrayList errosBusiness = null;

    /**
     * Holds the R2 lines found repeated or over the day limit. compareR2 replaces it with a new
     * list on every call, containsSameLines appends to it, and existeRepeticaoRegistosR1 reads it
     * to build the message.
     */
    private ArrayList linhasRepetidas;
	/**
	 * Set by containsSameLines: false when the match came from identical lines in an earlier
	 * Folha, true when it came from a day counter beyond ±30; it selects which message family is
	 * reported.
	 */
	private boolean isDias = false;
	/**
	 * Layout of the file being read, taken from the R0 in fileToStruct; it stays true until a file
	 * says otherwise and drives every length, field and comparison check below.
	 */
	private boolean newLayout = true;

    public VerificadorDeclaracao() {
    }

    /*
     * Metodo principal da classe responsavel pela conversao do ficheiro DRI de
     * input numa estrutura de dados. Descodifica o ficheiro e na Folha coloca
     * os registos R2. Assume que se o ficheiro estiver correcto o primeiro
     * registo que recebera e um R0.
     */
    public Declaracao fileToStruct(String fileName, JProgressBar bar)
            throws Exception {
        // Variaveis locais para leitura do ficheiro e para a sua estrutura de
        // objectos
        BufferedReader iStream = null;

        // Any exception in parsing is printed and rethrown, and the reader is closed in finally;
        // on a format error the method returns null, and the caller then reads getErrosAtomicos.
        try {
            File f = new File(fileName);
            // The reader splits lines on any of the standard line terminators, which is why a lone
            // Ctrl-Z character at the end shows up as a one-character line.
            iStream = new BufferedReader(new FileReader(fileName));
            // Definicao dos objectos
            int totalLinhas = 0;
            // Line-count estimate used only for the progress bar and for collection sizes: a file
            // ten times R.TOTAL_REGISTOS bytes long gives 10, and the bar maximum becomes 20.
            totalLinhas = (int) f.length() / R.TOTAL_REGISTOS; // Numero de
                                                               // linhas;
            bar.setMaximum(totalLinhas * 2);
            R0 r0 = null;
            R1 r1 = null;
            R3 r3 = null;
            // Receives the R0 and the Formularios; it is returned even when non-fatal format
            // errors were recorded, so callers must check errosAtomicos as well as the return
            // value.
            Declaracao declaracao = new Declaracao();
            ArrayList folhas = new ArrayList();

            // Both lists are recreated on each call, so errors from a previously read file are
            // dropped and earlier references returned by the getters no longer see new errors.
            errosAtomicos = new ArrayList();
            errosBusiness = new ArrayList();
            // Variaveis de controlo para estrutura linear do ficheiro
            ArrayList linhas = null;
            // Stays true while more declarations may follow; it turns false after an R3 that is
            // followed by end of file or by a Ctrl-Z line.
            boolean isValid = true;
            // Leitura do ficheiro
            String linha = iStream.readLine();
            // Physical line number, starting at 1; it goes into error messages and is passed to
            // the R1, R2 and R3 constructors as their line id.
            int i = 1;
            // Ler o registo R0.
            if (isR0(linha)) {
                // The R0 decides the layout before anything else is validated, so validaR0 and
                // every later check see the right newLayout value.
                r0 = new R0(linha);

                // comparar o modelo
                if(isNewLayout(r0))
                	newLayout = true;
                else
                	newLayout = false;

                // validaR0 returns false only for a wrong model or non-blank positions 9 to 10;
                // filler, length and version problems are recorded but parsing goes on.
                if (!validaR0(r0)) {
                    return null;
                }
            } else {
                // Any first line that does not start with the R0 type code ends the parse at once,
                // with the line number set to 1.
                errosAtomicos.add(new FileVerifierException(0,
                        "Linha -> " + i + ":" + Utils.truncString(R.NEW_TOTAL_REGISTOS, linha)
                                + "<br>" + R0_UNICIO, r0));
                return null;
            }
            // Ler todas as outras linhas
            linha = iStream.readLine();
            // The progress value follows the physical line count, so with the doubled maximum the
            // bar ends about half full after parsing.
            i++;
            bar.setValue(i);
            // Each pass of this outer loop expects the current line to start a new declaration;
            // after an R3, the line read just past it becomes the line tested here.
            while (isValid && linha != null) {
                R1 r11 = null;
                R3 r31 = null;
                // An empty line between declarations is fatal, unlike an empty line inside a
                // declaration, which is only recorded below.
                if (linha.length() == 0) {
                    errosAtomicos.add(new FileVerifierException(0,
                            "Linha -> " + i + ":" + LINHA_EM_BRANCO
                                    + "\n", null));
                    return null;
                } else if (isR0(linha)) {
                    errosAtomicos.add(new FileVerifierException(0,
                            "Linha -> " + i + ":" + Utils.truncString(R.NEW_TOTAL_REGISTOS, linha) + "<br>"
                                    + R0_UNICO, null));
                    return null;
                } else if (isR1(linha)) {
                    // R1 format errors are only recorded; the R2 lines that follow are still read,
                    // and the Folha may still be built.
                    r11 = new R1(linha, i, newLayout);
                	validaR1(r11);

                    // Capacity hint of 120 percent of the line estimate, for example 100 estimated
                    // lines gives room for 120 R2 lines.
                    int aproxLinhas = (int) (totalLinhas + (totalLinhas) * 0.2);
                    ArrayList linhas1 = new ArrayList(aproxLinhas);
                    boolean fimDec1 = false;
                    HashMap simpleR2s = null;
                	// Created once for each declaration, so day totals and repeated-line checks in
                	// verificaNumeroDiasR2 only compare R2 lines within the same R1..R3 group.
                	simpleR2s = new HashMap(totalLinhas / 3);
                    // Counts R2 lines after this R1; together with the empty list it detects an R1
                    // followed directly by an R3 or by end of file.
                    int linhaDepoisR1 = 0;

                    // Reads until an R3 closes the declaration or the file ends; other record
                    // types are reported but do not end the loop.
                    while (!fimDec1) {
                        linha = iStream.readLine();
                        if (linha == null)
                            break;
                        // The error limit is checked before each new line is handled, so ten or
                        // more format errors abort the parse with null.
                        if (errosAtomicos.size() >= 10)
                            return null;
                        i++;
                        bar.setValue(i);
                        if (isR2(linha)) {
                            // Every R2 is kept in the Folha even when invalid, so the R3 record
                            // count can still be compared; only R2 lines that pass validaR2 go to
                            // the day and duplicate check, because that check parses days and
                            // value as numbers.
                            linhaDepoisR1++ ;
                            R2 r2 = new R2(linha, i,newLayout);
                            linhas1.add(r2);
                            if (validaR2(r2)) {
                                verificaNumeroDiasR2(r2, simpleR2s);
                            }
                        } else if (isR3(linha)) {
                            // validaR3 only records errors; the R3 is kept as the trailer whatever
                            // its content.
                            r31 = new R3(linha, i, newLayout);
                            validaR3(r31);
                            // Reads one line ahead to see whether another declaration follows;
                            // that line is left in linha for the outer loop.
                            linha = iStream.readLine();
                            if (linha != null) {
                                i++;
                                bar.setValue(i);
                                // Caracter de fim de ficheiro (Ctrl-Z)
                                if (linha.length() == 1
                                        && linha.charAt(0) == (char) 26) {
                                    // A single character of code 26 (Ctrl-Z) as the line after an
                                    // R3 is taken as end of file, and any lines after it are never
                                    // read.
                                    isValid = false;
                                } else
                                    isValid = true;
                            } else {
                                isValid = false;
                            }
                            // Ends the inner loop for every R3, so one declaration takes exactly
                            // one trailer.
                            fimDec1 = true;
                        } else {
                            // nao e R2 nem R3 => falta o R3 no fim da
                            // declaracao
                            if (linha.length() == 0) {
                                // An empty or unexpected line inside a declaration is recorded but
                                // skipped, so one stray line does not stop the parse until the
                                // ten-error limit.
                                errosAtomicos
                                        .add(new FileVerifierException(0,
                                                "Linha -> " + i + ":"
                                                        + LINHA_EM_BRANCO + "\n", null));
                            } else {
                                errosAtomicos.add(new FileVerifierException(0,
                                        "Linha -> " + i + ":" + Utils.truncString(R.NEW_TOTAL_REGISTOS, linha) + "<br>"
                                                + REGRA_FALTA_R3, null));
                            }
                            if (errosAtomicos.size() >= 10)
                                return null;
                        }
                    }
                    // True when the R1 was followed straight by an R3 or by end of file; i then
                    // points at the last line read.
                    if(linhas1.isEmpty() && linhaDepoisR1 == 0)
                        errosAtomicos.add(new FileVerifierException(0,
                                "Linha -> " + i + ":" + NAO_EXISTE_R1_R2_R3,
                                null));
                    // Second limit check after the group ends, since the R3 checks and the check
                    // above can push the count to ten.
                    if (errosAtomicos == null || errosAtomicos.size() >= 10)
                        return null;

                    // A Folha needs an R1, an R3 and at least one R2; when the R3 exists but no R2
                    // was read, no Folha is built and parsing carries on with the next line.
                    if (r11 != null && r31 != null && !linhas1.isEmpty()) {
                        try {
                            // Criar a Folha
                            Folha folha = new Folha(r11, linhas1,
                                    r31);
                            folhas.add(folha);
                            // The R0 is attached to the declaration together with the first Folha
                            // built; clearing r0 afterwards keeps later Folhas from setting it
                            // again.
                            if (r0 != null
                                    && declaracao.getEuroHeader() == null) {
                                declaracao.setEuroHeader(r0);
                            }
                            r0 = null;
                        } catch (Exception ex) {
                            // A failure while building the Folha is turned into a single format
                            // error and the parse stops.
                            errosAtomicos.add(new FileVerifierException(0,
                                    "Devido à existência de erros estruturais, não é possível continuar a validação do ficheiro.",
                                    null));
                            return null;
                        }
                    } else if (r31 == null) {
                        // Reached only when the file ended inside a declaration without any R3.
                        errosAtomicos.add(new FileVerifierException(0,
                                "Linha -> " + i + ":" + REGRA_MISSING_TRAILER, null));
                        return null;
                    }
                } else {
                    // Outside a declaration, only R1 is accepted as a starting record; anything
                    // else stops the parse.
                    errosAtomicos.add(new FileVerifierException(0,
                            "Linha -> " + i + ":" + Utils.truncString(R.NEW_TOTAL_REGISTOS, linha)
                                    + "<br>"
                                    + "\nVerifique as Características Técnicas"
                                    + " do Ficheiro - Tipo de Registo inválido."
                                    + " A declaração deverá começar por um registo R1."
                                    + "\n", null));
                    return null;
                }
            }
            // Happens when the file is shorter than one R.TOTAL_REGISTOS record; the error is
            // recorded but the declaration is still returned.
            if (totalLinhas == 0) {
                errosAtomicos.add(new FileVerifierException(0,
                        NAO_EXISTEM_LINHAS_FICHEIRO, null));
            }
            // Groups the Folhas into Formularios by rate and remuneration date; the local list is
            // then released.
            folhasToFormularios(declaracao, folhas);
            folhas = null;
            return declaracao;

        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            // Runs on success, on an early return and on exceptions, so the input file is never
            // left open.
            if (iStream != null)
                iStream.close();
        }
    }

    /**
     * Este metodo e a parte invertida de FileToStruct. É responsável por
     * escrever o conteúdo de uma estrutura de dados para um ficheiro.
     * 
     * @param fileName
     *            (String) o nome do ficheiro que será o "destino" dos dados.
     * @param declaracao
     *            (Declaracao) a estrutura de dados que contem a informação a
     *            ser passada para o ficheiro.
     * @return (boolean) TRUE se a escrita foi terminada com sucesso e FALSE nos
     *         outros casos.
     * @exception Exception
     *                caso exista problemas de escrita ou acesso ao ficheiro
     *                receptor.
     */

    public boolean structToFile(String fileName, Declaracao declaracao)
            throws Exception {
        // The writer creates or empties the target file before the declaration is checked, so a
        // null or empty declaration produces an empty file and still returns true.
        BufferedWriter oStream = null;
        try {
            oStream = new BufferedWriter(new FileWriter(fileName));
            // Meter os dados no ficheiro
            if (declaracao == null || declaracao.getFormulariosListSize() == 0) { // Nao
                // existem
                // dados
                // a
                // ser
                // escritos
                // no
                // ficheiro
                return true;
            } else {
                // Records are written from their corrected text; the R0 is written first when
                // present, then for each Formulario and each Folha its R1, R2 lines and R3, each
                // ended by the platform line separator.
                if (declaracao.getEuroHeader() != null) {
                    oStream.write(declaracao.getEuroHeader()
                            .getRegistoCorrigido());
                    oStream.newLine();
                }
                for (int i = 0; i < declaracao.getFormulariosListSize(); i++) {
                    // Read-only access by index; the Formularios are written in the order the
                    // declaration holds them, which after fileToStruct is the order in which
                    // folhasToFormularios created them.
                    Formulario form = declaracao.getFormulario(Declaracao.F_READONLY, i);
                    ArrayList folhas = form.getFolhas();
                    for (int j = 0; j < folhas.size(); j++) {
                        Folha folha = (Folha) folhas.get(j);
                        // A Folha part that is missing is skipped rather than treated as an error,
                        // so a partial Folha is written without a header or trailer.
                        if (folha.getHeader() != null) {
                                oStream.write(folha.getHeader().getRegistoCorrigido());
                                oStream.newLine();
                        }
                        if (folha.getLinhas() != null) {
                            ArrayList r2s = folha.getLinhas();
                            for (int k = 0; k < r2s.size(); k++) {
                                // R2
                                oStream.write(((R2) r2s
                                        .get(k)).getRegistoCorrigido());
                                oStream.newLine();
                            }
                        }
                        if (folha.getTrailer() != null) {
                                // R3
                                oStream.write(folha.getTrailer().getRegistoCorrigido());
                                oStream.newLine();
                        }
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            // Closing the buffered writer flushes any remaining output, so the file is complete
            // only after this point, exceptions included.
            if (oStream != null)
                oStream.close();
        }

    }

    /**
     * Este e o metodo que implementa a funcionalidade de cifra zip
     * relativamente ao ficheiro a ser exportado de forma a obter um ficheiro de
     * exportação com as caracterisitcas de formato e segurança necessárias.
     * 
     * @param fileName
     *            (String) O nome do ficheiro de entrada a ser usado pelo metodo
     *            como base para exportar.
     * @param fileNameCifrado
     *            (String) O nome do ficheiro cifrado.
     * @param euro
     *            (boolean) TRUE caso o ficheiro tenha declarações na moeda Euro
     *            e FALSE caso contrario.
     * @return (boolean) TRUE caso a criação do ficheiro cifrado tenha corrido
     *         bem, FALSE nos outros casos.
     * @exception Exception
     *                caso ocorra problemas de escrita/leitura para/do ficheiro.
     */

    public boolean exportFile(String fileName, String fileNameCifrado,
            boolean euro, boolean writeName, boolean newLayout, boolean isSubstitution, 
            Date sendDateSubs, int numSeqSubs)
            throws Exception {
        OutputStream oStream = null;
        InputStream iStream = null;

        try {
            // The output stream below is opened before the input is read, so writing onto the
            // input file would empty it first; for example, fileNameCifrado "decl" with euro true
            // targets "decl_CIF.EUR", and an input with that name returns false.
            if (fileName.equals(fileNameCifrado
                    + (euro ? "_CIF.EUR" : "_CIF.PTE"))) {
                // Aqui o ficheiro inicial tem o mesmo nome que o ficheiro
                // comprimido final
                return false;
            }

            // ZipCipher wraps the output; the header it writes receives the magic number,
            // application version, build, rate-table version, source file name and the
            // substitution data passed in.
            ZipCipher zc = new ZipCipher("Seguinte");
            // The magic number depends on the euro flag and on the newLayout parameter, not on the
            // field of the same name; non-euro exports always use the PTE constant.
            oStream = zc.zipEncryptToStream(
                    new FileOutputStream(fileNameCifrado
                            + (euro ? "_CIF.EUR" : "_CIF.PTE")),
                            euro? (newLayout? Constants.MAGIC_NUMBER_EURO_M_RC4008 : Constants.MAGIC_NUMBER_EURO_M_RC3008) : Constants.MAGIC_NUMBER_PTE,
                                    Constants.VERSAO_APLICACAO,
                                    Constants.BUILD, FileOps.versaoTaxas,
                                    fileName, writeName, isSubstitution, sendDateSubs, numSeqSubs);

            // Else, tratar do ficheiro de input e passar o seu contudo para o
            // ficheiro encriptado.
            iStream = new FileInputStream(fileName);
            // Copies in 4096-byte blocks and writes only the bytes actually read, so a shorter
            // last block adds no stale bytes from the previous one.
            byte dec[] = new byte[4096];
            int bytesLidos = 0;
            while ((bytesLidos = iStream.read(dec)) != -1) {
                oStream.write(dec, 0, bytesLidos);
            }

            return true;

        } catch (Exception ex) {
            throw ex;

        } finally {
            // Both streams are closed whatever happens, the encrypted output first; an exception
            // from the copy is rethrown without being printed.
            if (oStream != null)
                oStream.close();
            if (iStream != null)
                iStream.close();
        }

    }

    /**
     * Este metodo efectua a validação da parte funcional de um Formulario
     * passado em argumento.
     * 
     * @param formulario
     *            (Formulario) o formulario a ser validado.
     * @param euro
     *            (boolean) TRUE caso o ficheiro tenha declarações na moeda Euro
     *            e FALSE caso contrario.
     * @return (boolean) TRUE caso a validacao do formulario seja valida e FALSE
     *         caso contrario.
     */
    public boolean validateFormulario(Formulario formulario, boolean euro) {

        // Any exception during validation is printed and turned into false, so a caller cannot
        // tell an exception apart from rule failures except by reading errosBusiness.
        try {
            boolean success = true;
            // Errors are appended, never reset here, so validating several Formularios in a row
            // accumulates their errors in one list.
            if (errosBusiness == null)
                errosBusiness = new ArrayList();

            // For each Folha, the R1 gives the reference values (date, contributor, rate code,
            // establishment, NISS of the EE) against which its R2 lines and R3 are checked.
            ArrayList folhas = formulario.getFolhas();
            for (int j = 0; j < folhas.size(); j++) {
                Folha folha = (Folha) folhas.get(j);
                String dataRemR1 = folha.getHeader().getDatRem();
                String contrib = folha.getHeader().getNumCont(); //representa o numero de contribuinte ou o id de ee
                String codTaxa = folha.getHeader().getCodTaxa();
                String estab = folha.getHeader().getCodEstab();
                String nissEE = folha.getHeader().getNissEE();

                // Turns the R1 remuneration date into a Calendar, which validaTaxa uses to look up
                // the rates that apply to that month.
                Calendar dataRef = Utils.stringToDate(Utils
                        .toValidDate(dataRemR1, 1), "yyyy/MM"); // para
                // validar
                // data
                // de
                // remuneração
                // R1

                // Validar se o R1 respeita as regras de negocio
                validateR1Business(folha, dataRef, contrib);
                // Percorrer e validar todos os R2's

                R2 r2 = null;
                // The number of R2 lines read, compared later with the R3 record total.
                long totalRegistos = folha.getLinhas().size();
                long totalRemuneracoes = 0;

                for (int i = 0; i < totalRegistos; i++) {
                    // Checked before each R2; at ten business errors the method returns false at
                    // once, skipping the R3 checks and the Formulario-wide checks.
                    if(errosBusiness.size() >= 10) return false;
                    r2 = (R2) folha.getLinhas().get(i);
                    validateR2Business(r2, codTaxa, dataRemR1, dataRef, contrib, nissEE, estab);                   

                    // Somar as remunerações
                    try {
                        // Builds the signed sum that the R3 totals are checked against; for
                        // example, 1000 with the positive sign and 300 with the negative sign give
                        // 700.
                        Integer vr = new Integer(r2.getValRem());
                        if (r2.getSinRem().equals(Constants.SINAL_POSITIVO_FICH)) {
                            totalRemuneracoes += vr.intValue();
                        } else if (r2.getSinRem().equals(Constants.SINAL_NEGATIVO_FICH)) {
                            totalRemuneracoes -= vr.intValue();
                        } else {
                            // A sign that is neither file constant adds no amount and records an
                            // error, so the sum then leaves that line out.
                            errosBusiness
                                    .add(new FileVerifierException(0,
                                            REGRA_SINAL_INVALIDO, r2));
                        }
                    } catch (Exception ex) {
                        // A value that cannot be parsed as an Integer, whether non-numeric or
                        // beyond int range, records an error with the line id and adds nothing to
                        // the sum.
                        errosBusiness
                                .add(new FileVerifierException(0,
                                        "Linha " + r2.getRId()
                                                + ": Valor de remuneração inválido.", r2));
                    }
                }

                // Validar registo R3
                R3 r3 = folha.getTrailer();
                // The R3 is checked against the R1 reference values and against the count and sum
                // computed from the R2 lines.
                validateR3Business(r3, codTaxa, contrib, nissEE, totalRegistos, totalRemuneracoes, euro, estab);
            }

            // Validar os contribuintes da declaração
            if (!validaContribuintes(formulario)) {
                // The contributor and establishment checks run once per Formulario, after all its
                // Folhas have been checked.
                errosBusiness
                        .add(new FileVerifierException(0,
                                "     --> Erro:" + REGRA_CONTRIBUINTES_INVALIDOS,
                                null));
            }
            //verifica o codigo do estabelecimento
            if (!validaCodigosEstabelecimento(formulario)) {
                errosBusiness
                        .add(new FileVerifierException(0,
                                "     --> Erro:" + REGRA_CODIGOS_ESTAB_INVALIDOS,
                                null));
            }

            // The result depends on the whole list, including errors from earlier calls and from
            // parsing.
            if (!errosBusiness.isEmpty())
                success = false;
            return success;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Este metodo retorna a lista de erros atomicos obtidos durante a descodificação do ficheiro.
     * @return (ArrayList) a lista de erros atomicos da declaração.
     */
    public ArrayList getErrosAtomicos() {
        // Null until fileToStruct first runs on this instance.
        return errosAtomicos;
    }

    public void setErrosAtomicos(ArrayList newErrosAtomicos) {
        errosAtomicos = newErrosAtomicos;
    }

    public ArrayList getErrosBusiness() {
        return errosBusiness;
    }

    public void setErrosBusiness(ArrayList newErrosBusiness) {
        errosBusiness = newErrosBusiness;
    }

    //////////////////////////////////////////////
    // Metodos privados para FileToStruct
    //////////////////////////////////////////////
    boolean isR0(String linha) {
        // The record type is the first two characters compared with the R constant; null lines and
        // lines shorter than two characters are never taken as any type.
        if (linha != null && linha.length() >= 2
                && linha.substring(0, 2).equals(R.R0)) {
            return true;
        }
        return false;
    }

    /**
     * Same two-character prefix test as isR0, for the R1 type code.
     */
    boolean isR1(String linha) {
        if (linha != null && linha.length() >= 2
                && linha.substring(0, 2).equals(R.R1)) {
            return true;
        }
        return false;
    }

    /**
     * Same prefix test for R2; fileToStruct uses it to decide whether a line inside a declaration
     * belongs to it.
     */
    boolean isR2(String linha) {
        if (linha != null && linha.length() >= 2
                && linha.substring(0, 2).equals(R.R2)) {
            return true;
        }
        return false;
    }

    /**
     * Same prefix test for R3, which closes a declaration in fileToStruct.
     */
    boolean isR3(String linha) {
        if (linha != null && linha.length() >= 2
                && linha.substring(0, 2).equals(R.R3)) {
            return true;
        }
        return false;
    }

    // Metodos de validacao
    boolean validaR0(R0 r0) {
        // Verificar Modelo
		if(newLayout){
			// In the new layout the model, positions 9 to 10 and the filler up to position 118 are
			// checked; only the first two failures return false.
			if (!R0.NEW_MODELO.equals(r0.getModelo())) {
				errosAtomicos
				.add(new FileVerifierException(0,
						"Verifique as Características Técnicas do Ficheiro - " +
						"Modelo incorrecto, dever\u00E1 colocar \"RC4008\".", r0));
				return false;
			}
			// Validar espacos
			else if(!R0.ESPACOS.equals(r0.getEspacos())){
				// The else-if chain means that at most one of model, spacing and filler is
				// reported for each R0.
				errosAtomicos
				.add(new FileVerifierException(0,
						"Verifique as Caracter\u00EDsticas T\u00E9cnicas do Ficheiro - Da posi\u00E7\u00E3o 9 à 10 dever\u00E1 preencher com espa\u00E7os.",
						r0));
				return false;
			}
			// Validar espacos
			else if(!R0.NEW_FILLER.equals(r0.getFiller())){
				// A filler error does not stop the parse; the record length check that follows
				// compares the raw text with the corrected text rather than with a fixed constant.
				errosAtomicos
				.add(new FileVerifierException(0,
						"Verifique as Caracter\u00EDsticas T\u00E9cnicas do Ficheiro - Da posi\u00E7\u00E3o 13 à 118 dever\u00E1 preencher com espa\u00E7os.",
						r0));
			}
			// Ver tamanho do registo
			if(r0.getRegisto().length() != (r0.getRegistoCorrigido()).length())
				errosAtomicos.add(new FileVerifierException(
						0, FICH_R0_TAMANHO_INCORRECTO_NEW, r0));

		}else{

			// Verificar Modelo
			if (!R0.MODELO.equals(r0.getModelo())) {
				// An R0 that is not detected as the new layout ends up here, so the message names
				// both accepted models.
				errosAtomicos
				.add(new FileVerifierException(0,
						"Verifique as Características Técnicas do Ficheiro - " +
						"Modelo incorrecto, dever\u00E1 colocar \"RC3008\" ou \"RC4008\" (novo formato).", r0));
				return false;
			}
			// Validar espacos
			else if(!R0.ESPACOS.equals(r0.getEspacos())){
				errosAtomicos
				.add(new FileVerifierException(0,
						"Verifique as Caracter\u00EDsticas T\u00E9cnicas do Ficheiro - Da posi\u00E7\u00E3o 9 à 10 dever\u00E1 preencher com espa\u00E7os.",
						r0));
				return false;
			}
			// Validar espacos
			else if(!R0.FILLER.equals(r0.getFiller())){
				errosAtomicos
				.add(new FileVerifierException(0,
						"Verifique as Caracter\u00EDsticas T\u00E9cnicas do Ficheiro - Da posi\u00E7\u00E3o 13 à 116 dever\u00E1 preencher com espa\u00E7os.",
						r0));
			}
			// Ver tamanho do registo
			if(r0.getRegisto().length() != (r0.getRegistoCorrigido()).length())
				errosAtomicos.add(new FileVerifierException(
						0, FICH_R0_TAMANHO_INCORRECTO, r0));

		}

        // Verificar Versao
        if (!R0.VERSAO.equals(r0.getVersao())) {
            // The version check applies to both layouts and only records an error, so the method
            // still returns true.
            errosAtomicos
                    .add(new FileVerifierException(0,
                            "Verifique as Características Técnicas do Ficheiro - " +
                            "Versão incorrecta dever\u00E1 colocar \"01\".", r0));
        }

        return true;
    }

    void validaR1(R1 r1) {

    	// Each check below only appends to errosAtomicos; the R1 is never rejected outright, and
    	// fileToStruct decides based on the error count.
    	if(newLayout){
            if (!isRegisto(r1)) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O registo não tem o tamanho válido. \nA linha deverá ter 118 caracteres.", r1));
            }
            // Checks the company name with Utils.isValidName; the new-layout branch checks the
            // NISS of the EE, establishment, date, NIF and filler instead of the old
            // contributor-number fields.
            if (!Utils.isValidName(r1.getRazSoc())) {
                errosAtomicos.add(new FileVerifierException(0,
                        Mensagens.REGRA_CARACTERES_INVALIDOS, r1));
            }
            // Validar o NISS da EE
            if (!Utils.isNumeric(r1.getNissEE())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O NISS deverá ser um numérico de 11 algarismos.", r1));
            } else {
                try {
                    // A numeric NISS can still fail the check digit, and a NumberFormatException
                    // from the digit routine is reported with the format message.
                    if (!Utils.validateNissCheckDigit(r1.getNissEE())) {
                        errosAtomicos.add(new FileVerifierException(0,
                                "Verifique as Características Técnicas do Ficheiro - " +
                                "O NISS é inválido.", r1));
                    }
                } catch (NumberFormatException ex) {
                    errosAtomicos.add(new FileVerifierException(0,
                            "Verifique as Características Técnicas do Ficheiro - " +
                            "O NISS deverá ser um numérico de 11 algarismos.", r1));
                }
            }
            // Validar o codigo de estabelecimento
            if (!Utils.isNumeric(r1.getCodEstab())) {
                // The value is parsed only after isNumeric accepts it, and zero is then rejected,
                // so "0000" fails while "0001" passes.
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Código de Estabelecimento deve ser um numérico positivo de 4 algarismos.", r1));
            } else if (Integer.parseInt(r1.getCodEstab()) < 1) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Código de Estabelecimento deve ser um numérico positivo de 4 algarismos.", r1));
            }
            // Validar a data de remuneracao
            if (!Utils.isDateAAAAMM(r1.getDatRem())) {
                // Only a well-formed AAAAMM date reaches the year test, and years up to 1900 are
                // refused; for example, 190012 is rejected and 190101 accepted.
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A Data de Remuneração deve ser válida e no formato AAAAMM (ano/mês).", r1));
            } else if (Integer.parseInt(r1.getDatRem().substring(0, 4)) <= 1900) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Mês Referência deve ser posterior ao ano 1900.", r1));
            }
            // Validar o NIF
            try {
                // The NIF is parsed as an int for FiscalNumber; text that does not parse, such as
                // blanks, gets a different message from a number that fails validation.
                if (!FiscalNumber.validateNumber(Integer.parseInt(r1.getNif()))) {
                    errosAtomicos.add(new FileVerifierException(0,
                            "Verifique as Características Técnicas do Ficheiro - " +
                            "O NIF na posição 18/26 é inválido.", r1));
                }
            } catch (NumberFormatException ex) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A posição 18/26 deverá ser preenchida ou com o NIF", r1));
            }
            // Positions 99 to 118 of the new R1 must be blank.
            if (!Utils.isEspacos(r1.getNewFiller1())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "Da posição 99 à 118 deverá preencher com espaços.", r1));
            }
    	} else {
            // The old layout checks contributor number, a zero filler, date, activity location, a
            // blank filler and the NIF at 108 to 116.
            if (!isRegisto(r1)) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O registo não tem o tamanho válido. \nA linha deverá ter 116 caracteres.", r1));
            }
            if (!Utils.isValidName(r1.getRazSoc())) {
                errosAtomicos.add(new FileVerifierException(0,
                        Mensagens.REGRA_CARACTERES_INVALIDOS, r1));
            }
            if (!Utils.isNumeric(r1.getNumCont())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Número Contribuinte deve ser numérico.", r1));
            }
            // The old-layout filler at 15 to 25 must be zeros, unlike the blank fillers elsewhere.
            if (!Utils.isZeros(r1.getFiller1())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "Da posição 15 à 25 deverá preencher com 11 zeros.", r1));
            }
            // Validar a data de remuneracao
            if (!Utils.isDateAAAAMM(r1.getDatRem())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A Data de Remuneração deve ser válida e no formato AAAAMM (ano/mês).", r1));
            } else if (Integer.parseInt(r1.getDatRem().substring(0, 4)) <= 1900) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Mês Referência deve ser posterior ao ano 1900.", r1));
            }
            if (!Utils.isNumeric(r1.getLocAct())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Local de Actividade deve ser numérico.", r1));
            }
            if (!Utils.isEspacos(r1.getFiller2())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "Da posição 100 à 107 deverá preencher com espaços.", r1));
            }
            // Validar o NIF
            try {
                // Same NIF rule as the new layout, at a different position.
                if (!FiscalNumber.validateNumber(Integer.parseInt(r1.getNif()))) {
                    errosAtomicos.add(new FileVerifierException(0,
                            "Verifique as Características Técnicas do Ficheiro - " +
                            "O NIF na posição 108/116 é inválido.", r1));
                }
            } catch (NumberFormatException ex) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A posição 108/116 deverá ser preenchida ou com o NIF", r1));
            }
    	}
    }

    boolean validaR2(R2 r2) {
        // The result says whether this R2 added errors, whatever errors came before; fileToStruct
        // runs verificaNumeroDiasR2 only when it is true.
        int sizeInicial = errosAtomicos.size();
        // Both branches check length, name, dates, days, value and signs; only the new one checks
        // NISS and establishment, and only the old one checks contributor, beneficiary type and
        // number, and the final filler.
        if(newLayout){
            if (!isRegisto(r2)) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O registo não tem o tamanho válido. \nA linha deverá ter 118 caracteres.", r2));
            }
            if (!Utils.isValidNamePerson(r2.getNomBen())) {
                errosAtomicos.add(new FileVerifierException(0,
                        Mensagens.REGRA_NOMES_PS_INVALIDOS, r2));
            }
            // Validar o NISS da EE
            if (!Utils.isNumeric(r2.getNissEE())) {
                // Same NISS rule as in the R1: numeric first, then the check digit, with a parse
                // failure reported as a format error.
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O NISS deverá ser um numérico de 11 algarismos.", r2));
            } else {
                try {
                    if (!Utils.validateNissCheckDigit(r2.getNissEE())) {
                        errosAtomicos.add(new FileVerifierException(0,
                                "Verifique as Características Técnicas do Ficheiro - " +
                                "O NISS é inválido.", r2));
                    }
                } catch (NumberFormatException ex) {
                    errosAtomicos.add(new FileVerifierException(0,
                            "Verifique as Características Técnicas do Ficheiro - " +
                            "O NISS deverá ser um numérico de 11 algarismos.", r2));
                }
            }
            // Validar o NISS da pessoa singular
            if (!Utils.isNumeric(r2.getNissPS())) {
                // The NISS of the individual is numeric-checked here, and the check digit is
                // tested in the next block.
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O NISS da Pessoa Singular deve ser numérico.", r2));
            } else {
                try {
                    // All zeros is always refused; a NISS starting with "00" skips the check-digit
                    // test, so "00123456789" passes, while any other value must have a valid check
                    // digit.
                    if ("00000000000".equals(r2.getNissPS())
                            || (!r2.getNissPS().startsWith("00")
                                    && !Utils.validateNissCheckDigit(r2.getNissPS()))) {
                        errosAtomicos.add(new FileVerifierException(0,
                                "Verifique as Características Técnicas do Ficheiro - " +
                                "O NISS é inválido.", r2));
                    }
                } catch (NumberFormatException ex) {
                    errosAtomicos.add(new FileVerifierException(0,
                            "Verifique as Características Técnicas do Ficheiro - " +
                            "O NISS deverá ser um numérico de 11 algarismos.", r2));
                }
            }
            // Validar o codigo de estabelecimento
            if (!Utils.isNumeric(r2.getEstabEE())) {
                // Same establishment rule as the R1: numeric, then at least 1.
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Código de Estabelecimento deve ser um numérico positivo de 4 algarismos.", r2));
            } else if (Integer.parseInt(r2.getEstabEE()) < 1) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Código de Estabelecimento deve ser um numérico positivo de 4 algarismos.", r2));
            }
            // Validar a data de nascimento
            if (!Utils.isDateAAAAMMDD(r2.getDatNasc())) {
                // Birth date must be a valid AAAAMMDD with a year after 1900; whether it is before
                // today is checked later, in isDataNascimentoValid.
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A Data de Nascimento deve ser válida e no formato AAAAMMDD (Ano/Mês/Dia).", r2));
            } else if (Integer.parseInt(r2.getDatNasc().substring(0, 4)) <= 1900) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A Data de Nascimento deve ser posterior ao ano 1900.", r2));
            }
            // Validar o mes de referencia
            if (!Utils.isDateAAAAMM(r2.getMRefRem())) {
                // The reference month has the same AAAAMM and year-after-1900 rules as the R1
                // date; it is compared with the R1 date only in the business checks.
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A indicação do Mês Referência das Remunerações deve ser uma data no formato AAAAMM (Ano/Mês).", r2));
            } else if (Integer.parseInt(r2.getMRefRem().substring(0, 4)) <= 1900) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O campo Mês Referência deve ser posterior ao ano 1900.", r2));
            }
            // Days are numeric-checked here because verificaNumeroDiasR2 and
            // validaRegraCodDiasValor later parse them.
            if (!Utils.isNumeric(r2.getDiasTrb())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A indicação dos Dias de Trabalho deve ser numérica.", r2));
            }
            // Days and value have separate sign fields; validateR2Business later requires them to
            // be equal.
            if (!Utils.isSinal(r2.getSinDia())) {
                errosAtomicos.add(new FileVerifierException(0, REGRA_SINAL_INVALIDO, r2));
            }
            if (!Utils.isNumeric(r2.getValRem())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A indicação do valor de Remuneração deve ser numérico.", r2));
            }
            if (!Utils.isSinal(r2.getSinRem())) {
                errosAtomicos.add(new FileVerifierException(0, REGRA_SINAL_INVALIDO, r2));
            }
        } else {
            if (!isRegisto(r2)) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O registo não tem o tamanho válido. \nA linha deverá ter 116 caracteres.", r2));
            }
            if (!Utils.isValidNamePerson(r2.getNomBen())) {
                errosAtomicos.add(new FileVerifierException(0,
                        Mensagens.REGRA_NOMES_PS_INVALIDOS, r2));
            }
            if (!Utils.isNumeric(r2.getNumCont())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Número Contribuinte deve ser numérico.", r2));
            }
            // Only the old layout has beneficiary type and number; their consistency with each
            // other is checked in isTipoBenValid.
            if (!Utils.isNumeric(r2.getTipBen())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Tipo Beneficiário deve ser númerico. Insira 01 se o Beneficiário tiver número e 02 se não tiver número.", r2));
            }
            // Validar o numero de beneficiario
            if (!Utils.isNumeric(r2.getNumBen())) {
                // The number must be numeric and greater than zero; zero and negative values get
                // different messages.
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Número de Beneficiário deve ser númerico.", r2));
            } else if (Integer.valueOf(r2.getNumBen()).intValue() == 0) {
                // A zero beneficiary number is refused here, even though isTipoBenValid accepts
                // zero together with type "02".
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Número de Beneficiário é inválido.", r2));
            } else if (Integer.valueOf(r2.getNumBen()).intValue() < 0) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Número de Beneficiário deve ser positivo.", r2));
            }
            // Validar a data de nascimento
            if (!Utils.isDateAAAAMMDD(r2.getDatNasc())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A Data de Nascimento deve ser válida e no formato AAAAMMDD (Ano/Mês/Dia).", r2));
            } else if (Integer.parseInt(r2.getDatNasc().substring(0, 4)) <= 1900) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A Data de Nascimento deve ser posterior ao ano 1900.", r2));
            }
            // Validar o mes de referencia
            if (!Utils.isDateAAAAMM(r2.getMRefRem())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A indicação do Mês Referência das Remunerações deve ser uma data no formato AAAAMM (Ano/Mês).", r2));
            } else if (Integer.parseInt(r2.getMRefRem().substring(0, 4)) <= 1900) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O campo Mês Referência deve ser posterior ao ano 1900.", r2));
            }
            if (!Utils.isNumeric(r2.getDiasTrb())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A indicação dos Dias de Trabalho deve ser numérica.", r2));
            }
            if (!Utils.isSinal(r2.getSinDia())) {
                errosAtomicos.add(new FileVerifierException(0, REGRA_SINAL_INVALIDO, r2));
            }
            if (!Utils.isNumeric(r2.getValRem())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A indicação do valor de Remuneração deve ser numérico.", r2));
            }
            if (!Utils.isSinal(r2.getSinRem())) {
                errosAtomicos.add(new FileVerifierException(0, REGRA_SINAL_INVALIDO, r2));
            }
            // The old R2 ends with a single blank at position 116.
            if (!Utils.isEspacos(r2.getFiller1())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A posição 116/116 deverá ser preenchida com um espaço.", r2));
            }
        }

        // Compares against the snapshot taken at entry, so only errors added by this call count.
        if (errosAtomicos.size() == sizeInicial)
            return true;
        return false;
    }

    void validaR3(R3 r3) {

    	// R3 checks mirror the R1 and R2 ones; the totals are only numeric-checked here, and their
    	// values are compared with the R2 lines in validateR3Business.
    	if(newLayout){
            if (!isRegisto(r3)) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O registo não tem o tamanho válido. \nA linha deverá ter 118 caracteres.", r3));
            }
            // Validar o NISS da EE
            if (!Utils.isNumeric(r3.getNissEE())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O NISS deverá ser um numérico de 11 algarismos.", r3));
            } else {
                try {
                    if (!Utils.validateNissCheckDigit(r3.getNissEE())) {
                        errosAtomicos.add(new FileVerifierException(0,
                                "Verifique as Características Técnicas do Ficheiro - " +
                                "O NISS é inválido.", r3));
                    }
                } catch (NumberFormatException ex) {
                    errosAtomicos.add(new FileVerifierException(0,
                            "Verifique as Características Técnicas do Ficheiro - " +
                            "O NISS deverá ser um numérico de 11 algarismos.", r3));
                }
            }
            // Validar o codigo de estabelecimento
            if (!Utils.isNumeric(r3.getEstabEE())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Código de Estabelecimento deve ser um numérico positivo de 4 algarismos.", r3));
            } else if (Integer.parseInt(r3.getEstabEE()) < 1) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Código de Estabelecimento deve ser um numérico positivo de 4 algarismos.", r3));
            }
            // The R3 filler must be nines (positions 18 to 28 new, 15 to 25 old), unlike the blank
            // or zero fillers of other records.
            if (!Utils.isSpecificChar(r3.getFiller1(), '9')) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "Da posição 18 à 28 deverá preencher com noves.", r3));
            }
            // Totals, signs, rate and record count must each be numeric or a valid sign;
            // validateR3Business parses them later.
            if (!Utils.isNumeric(r3.getTotRem())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Total de Remunerações deve ser numérico.", r3));
            }
            if (!Utils.isSinal(r3.getSinRem())) {
                errosAtomicos.add(new FileVerifierException(0, REGRA_SINAL_INVALIDO, r3));
            }
            if (!Utils.isNumeric(r3.getTotCon())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Total de contribuições deve ser numérico.", r3));
            }
            if (!Utils.isSinal(r3.getSinCon())) {
                errosAtomicos.add(new FileVerifierException(0, REGRA_SINAL_INVALIDO, r3));
            }
            // The rate is kept as text; folhasToFormularios and validaTaxa divide it by 100, and
            // isTotalContribuicoesValid divides it by 10000.
            if (!Utils.isNumeric(r3.getTaxa())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A Taxa deve ser numérica.", r3));
            }
            if (!Utils.isNumeric(r3.getTotRegs())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Total de Registos deve ser numérico.", r3));
            }
            // Everything from position 67 to 118 of the new R3 must be blank.
            if (!Utils.isEspacos(r3.getNewFiller2())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A posição 67/118 deverá ser preenchida com espaços.", r3));
            }
    	} else {
            // The old R3 carries the contributor number, which validateR3Business compares with
            // the R1.
            if (!isRegisto(r3)) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O registo não tem o tamanho válido. \nA linha deverá ter 116 caracteres.", r3));
            }
            if (!Utils.isNumeric(r3.getNumCont())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Número Contribuinte deve ser numérico.", r3));
            }
            if (!Utils.isSpecificChar(r3.getFiller1(), '9')) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "Da posição 15 à 25 deverá preencher com noves.", r3));
            }
            if (!Utils.isNumeric(r3.getTotRem())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Total de Remunerações deve ser numérico.", r3));
            }
            if (!Utils.isSinal(r3.getSinRem())) {
                errosAtomicos.add(new FileVerifierException(0, REGRA_SINAL_INVALIDO, r3));
            }
            if (!Utils.isNumeric(r3.getTotCon())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Total de contribuições deve ser numérico.", r3));
            }
            if (!Utils.isSinal(r3.getSinCon())) {
                errosAtomicos.add(new FileVerifierException(0, REGRA_SINAL_INVALIDO, r3));
            }
            if (!Utils.isNumeric(r3.getTaxa())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A Taxa deve ser numérica.", r3));
            }
            if (!Utils.isNumeric(r3.getTotRegs())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "O Total de Registos deve ser numérico.", r3));
            }
            // Everything from position 64 to 116 of the old R3 must be blank.
            if (!Utils.isEspacos(r3.getFiller2())) {
                errosAtomicos.add(new FileVerifierException(0,
                        "Verifique as Características Técnicas do Ficheiro - " +
                        "A posição 64/116 deverá ser preenchida com espaços.", r3));
            }
    	}
    }

    // ====  *******  Validacoes da parte funcional ********

    boolean isMesRefValid(String dataRem, String mesRef) {

        // Two six-digit AAAAMM strings sort in date order, so a string comparison works; the
        // reference month may equal the R1 month, as in "202401" against "202401", but not follow
        // it.
        if (dataRem.compareTo(mesRef) >= 0) {
            return true;
        }
        return false;
    }

    boolean isTipoBenValid(String tipoBen, String numBen) {
        // Verificar consistencia do codigo de tipo de beneficiario
        try {
            // A non-numeric number throws and gives false; leading zeros are fine, so "000123"
            // parses as 123.
            int num = Integer.parseInt(numBen);
            // Zero needs type "02" and any other number needs "01"; && binds tighter than ||, so
            // these are the two accepted pairs.
            if ((num == 0) && tipoBen.equals("02") || (num != 0)
                    && tipoBen.equals("01")) { // Tem numero
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    boolean isDataNascimentoValid(String data) {
        try {
            // The birth date must compare as earlier than the current date under mode 2 of
            // Utils.compareDate; a date that cannot be parsed gives false.
            if (Utils.compareDate(Utils
                    .stringToDate(Utils.toValidDate(data, 3), "yyyy/MM/dd"),
                    Calendar.getInstance(), 2) < 0) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /*
     * Sem validacao efectiva: o mes de referencia e sempre aceite.
     */
    boolean validaDataReferencia(String mesRef) {

        return true;

    }

    /*
     * Os valores de dias de trabalho e remuneraçao sao dependentes segundo a
     * seguinte regra: codigo -> dias e valor
     */
    boolean validaRegraCodDiasValor(String cod, String dias, String valor,
            R2 r2, Calendar c, ArrayList errBusiness) {
        // Days are in tenths of a day and value is unsigned here, since signs are held in separate
        // fields; text that cannot be parsed gives false, so the caller adds the nature/days/value
        // error.
        boolean flag = true;
        if (cod == null)
            return false;
        Integer di, val;
        try {
            di = new Integer(dias);
            val = new Integer(valor);
        } catch (Exception ex) {
            return false;
        }
        // Checked for every nature; it adds its own error and leaves the returned flag unchanged.
        if (di.intValue() > 300)
			errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_DIAS_MAIOR_30,r2)); // dias em decimas: mais de 30 dias


        // For most natures the value must be above zero, with days expected to be zero: nonzero
        // days only add a warning and still return true, while a zero value returns false. Natures
        // " P", " 0", " I" and " 2" need both days and value above zero. Any nature not listed
        // returns false; for example, " A" with value 5000 and days 0 gives true with no error.
        if (cod.equals(" A"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					// The warning goes into errosBusiness, so validateFormulario still fails, but
					// flag stays true so the caller does not add the same message a second time.
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" B"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" C"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" D"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" F"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" H"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" M"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" N"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" O"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" P"))
            if ((di.intValue() > 0) && (val.intValue() > 0))
                flag = true;
            else
                flag = false;
        else if (cod.equals(" 0"))
            if ((di.intValue() > 0) && (val.intValue() > 0))
                flag = true;
            else
                flag = false;
        else if (cod.equals(" I"))
            if ((di.intValue() > 0) && (val.intValue() > 0))
                flag = true;
            else
                flag = false;
        else if (cod.equals(" 2"))
            if ((di.intValue() > 0) && (val.intValue() > 0))
                flag = true;
            else
                flag = false;
        else if (cod.equals(" R"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" S"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" T"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" X"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" 1"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" 6"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" 8"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else if (cod.equals(" 9"))
            if (val.intValue() > 0)
                if (di.intValue() == 0) {
                    flag = true;
                } else {
					errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + REGRA_NAT_REM_VS_VAL_DIAS,r2)); // erro
                    // apenas
                    // para
                    // avisar
                    flag = true;
                }
            else
                flag = false;
        else
            return false;

        // Reached for every listed nature; unknown natures have already returned false.
        return flag;
    }

    boolean isTotalRemuneracoesValid(String totalRem, String sinal,
            long totalCalculado) {
        try {
            // Parsed through BigInteger and then narrowed to long, so leading zeros are fine; the
            // signed result must equal the computed sum exactly, for example "0000012345" with the
            // negative sign matches -12345.
            BigInteger rem = new BigInteger(totalRem);
            long valRem = rem.longValue();
            if (sinal.equals(Constants.SINAL_NEGATIVO_FICH)) {
                valRem = -valRem;
            }
            if (valRem == totalCalculado)
                return true;
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    boolean isContribuinteValid(String numCont) {
        try {
            // The first three digits form the prefix, for example "401123456" gives 401; a short
            // or non-numeric value throws and gives false.
            Integer pref = Integer.valueOf(numCont.substring(0, 3));
            boolean found = false;
            ArrayList contribs = DistritoVsContribuinte.getPrefixosContribuinteValidos();
            // Membership in the list of valid prefixes from DistritoVsContribuinte decides the
            // result.
            for (int i = 0; i < contribs.size() && !found; i++) {
                found = contribs.contains(pref);
            }
            return found;
        } catch (Exception ex) {

        }
        return false;
    }

    boolean isTotalContribuicoesValid(long totRemCorr, String totalCon,
            String sinalCon, String taxa, boolean euros) {
        try {
            // The declared contribution total is signed from its own sign field; any parse failure
            // gives false.
            BigDecimal contRec = new BigDecimal(totalCon);
            BigDecimal fTaxa = new BigDecimal(taxa);
            // The rate text is in units of 1/10000, rounded up to four decimals, so "3475" becomes
            // 0.3475.
            fTaxa = fTaxa.divide(new BigDecimal(10000), 4, BigDecimal.ROUND_UP);

            if (sinalCon.equals(Constants.SINAL_NEGATIVO_FICH)) {
                contRec = contRec.multiply(new BigDecimal("-1"));
            }

            // Euro files accept a difference of less than one unit between the declared total and
            // remuneration times rate; for example, 100000 at 0.3475 expects 34750, so 34750
            // passes and 34752 fails.
            if (euros == true) {
                BigDecimal validRem = new BigDecimal(BigInteger
                        .valueOf(totRemCorr));
                BigDecimal validCont = validRem.multiply(fTaxa);
                double dif = contRec.doubleValue() - validCont.doubleValue();
                if (dif < 0)
                    dif = dif * -1;
                if (dif < 1)
                    return true;
                return false;
            } else {
                BigDecimal validRem = new BigDecimal(BigInteger
                        .valueOf(totRemCorr));
                BigDecimal validCont = validRem.multiply(fTaxa);
                // Non-euro files divide the declared total by 10 before comparing, with the same
                // tolerance of under one unit.
                double dif = (contRec.doubleValue() / 10)
                        - validCont.doubleValue();
                if (dif < 0)
                    dif = dif * -1;
                if (dif < 1)
                    return true;
                return false;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    // Verifica a repeticao de folhas e de linhas de remuneracao na declaracao.
    public boolean existeRepeticaoRegistosR1(Declaracao dec) {
        // A null or empty declaration has nothing to compare, so no error is recorded.
        if (dec == null || dec.getFormulariosListSize() == 0) {
            return false; // nao existe nada para verificar
        }
        boolean existeRepeticao = false;
        // Holds one Elemento key per distinct Folha seen so far, across all Formularios of the
        // declaration.
        ArrayList registos = new ArrayList();
        for (int i = 0; i < dec.getFormulariosListSize(); i++) {
            Formulario form = dec.getFormulario(Declaracao.F_READONLY, i);
            ArrayList folhas = form.getFolhas();
            for (int j = 0; j < folhas.size(); j++) {
                Folha folha = (Folha) folhas.get(j);
                // The key is R1 date, contributor number, R1 rate code and R3 rate;
                // Elemento.equals compares only the first three.
                Elemento elem = new Elemento(folha.getHeader().getDatRem(), // Data
                        // de
                        // rem
                        folha.getNumContrib(), // Num de Contribuinte
                        folha.getHeader().getCodTaxa(), folha.getTrailer().getTaxa()); // taxa
                // ArrayList.contains calls equals on the new key, so two Folhas with the same
                // date, contributor and rate code count as a repeat.
                if (registos.contains(elem)) { // R1 repetido
                    // A Folha equal under equals_2 to an earlier one in the same Formulario gives
                    // the whole-Folha message; otherwise its lines are compared in
                    // containsSameLines.
                    if (isSameFolha(folhas, j)) {
                        errosBusiness
                                .add(new FileVerifierException(
                                        0,
                                        REGRA_FOLHA_REPETIDA,
                                        folha.getHeader()));
                        existeRepeticao = true;
                    } else {
                    	// containsSameLines fills linhasRepetidas and sets isDias, and both decide
                    	// the message below.
                    	if(containsSameLines(folhas, j)) {
                    		existeRepeticao = true;
                    		if (linhasRepetidas != null) {
                    			int size = linhasRepetidas.size();
                    			// One line gets a message tied to that R2; several lines give a
                    			// single message listing each line id and raw record, at most ten
                    			// lines.
                    			if(size == 1) {
                    				errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + (isDias ? REGRA_30_DIAS_POR_BENEF : REGRA_REGISTOS_REPETIDOS), (R2) linhasRepetidas.get(0)));
                    			} else {                    						
                    				StringBuffer sb = new StringBuffer();
                    				for (int l = 0; l < size; l++) {
                    					ErrorsBuilder.createPlainText(sb, "\n     --> linha " + ((R2) linhasRepetidas.get(l)).getRId() + ": " + ((R2) linhasRepetidas
                    							.get(l)).getRegisto());
                    				}
                    				errosBusiness.add(new FileVerifierException(0, "     --> Erro:" + (isDias ? REGRA_30_DIAS_POR_BENEF_VARIOS : REGRA_REGISTOS_REPETIDOS_VARIOS) + sb.toString(), null));
                    			}
                    		}                    	}
                    }                   
                } else {
                    // Only first occurrences are stored, so each later Folha is compared against
                    // the first one with the same key.
                    registos.add(elem); // adiciona o identificador de folha
                }
            }
        }
        return existeRepeticao;

    }
    
    public boolean existeAlgumFormulario(Declaracao dec) {
        if (dec.getFormulariosListSize() == 0) {
            if (errosBusiness == null)
                errosBusiness = new ArrayList();
            errosBusiness.add(new FileVerifierException(
                    0,
                    "Linha -> 1:" + REGRA_REGISTOS_INEXISTENTES, null));
            return false;
        }
        return true;

    }

    // Sem validacao efectiva: os contribuintes sao sempre aceites.
    boolean validaContribuintes(Formulario dec) {
        return true;
    }

    // Sem validacao efectiva: os codigos de estabelecimento sao sempre aceites.
    boolean validaCodigosEstabelecimento(Formulario dec) {
        return true;
    }

    boolean validaTaxa(Folha folha, Calendar c) {
        try {
            Taxas tx = new Taxas();
            Object[] taxas = null;
            // Taxas gives the rates that apply to the month from the R1 date; the R3 rate text is
            // divided by 100 and must equal one of them exactly as a float.
            taxas = tx.getTaxValues(c).toArray();
            float txToVal = (Float.parseFloat(folha.getTrailer().getTaxa())/100);

            for (int i = 0; i < taxas.length; i++) {
                // For example, an R3 rate of "3475" becomes 34.75 and is accepted only if the list
                // holds that same float; an exception while loading or parsing gives false.
                if (((Float) taxas[i]).floatValue() == txToVal)
                    return true;
            }
            return false;
        } catch (Exception ex) {
        }

        return false;
    }

    boolean validaCodigoTrabalhadoresFerroviarios(String contribuinte, String natureza) {
        // Natures " 1", " 8" and " 9" are refused unless Natureza.isCaminhoFerro accepts the
        // contributor; every other nature passes.
        if(!Natureza.isCaminhoFerro(contribuinte)) {
            if(natureza.equals(" 1") ||
                    natureza.equals(" 8") ||
                    natureza.equals(" 9") ) {
                return false;
            }
        }

        return true;
    }

    boolean isRegisto(R r) {
    
		// R0 records always pass here, because validaR0 checks their length separately; other
		// records must match the layout's record length exactly, and null records or text fail.
		if(newLayout){

			if (!(r instanceof R0)) {
				if (r == null || r.getRegisto() == null
						|| r.getRegisto().length() != R.NEW_TOTAL_REGISTOS)
					return false;
			}
			return true;

		}else{

			if (!(r instanceof R0)) {
				if (r == null || r.getRegisto() == null
						|| r.getRegisto().length() != R.TOTAL_REGISTOS)
					return false;
			}
			return true;

		}
    }

    public boolean renomeiaFicheiro(String fichOrigem, String fichDest)
            throws Exception {
        // Delegates to Utils.renameFile; a failure is printed and rethrown, so true only means no
        // exception occurred.
        try {
            Utils.renameFile(fichOrigem, fichDest);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return true;
    }

    public void folhasToFormularios(Declaracao declaracao, ArrayList folhas) {
        try {
            // Each pass takes the first remaining Folha, builds a Formulario for it and moves
            // every matching Folha into it, including that first one, so the list shrinks on every
            // pass and the loop ends.
            while (!folhas.isEmpty()) {
            	Folha folha = (Folha) folhas.get(0);

            	// The Formulario rate is the R3 rate divided by 100; its code is the R1 rate code,
            	// or the R3 rate when the code is null.
            	float taxa = (Float.parseFloat(folha.getTrailer().getTaxa())/100);
				Formulario formulario = new Formulario(folha.getHeader().getCodTaxa() !=null?folha.getHeader().getCodTaxa():folha.getTrailer().getTaxa(), new Float(taxa), declaracao);
				// Matches are removed from this copy while the original is scanned by index, so
				// removals do not shift the indices still to be visited; the copy becomes the list
				// for the next pass.
				ArrayList folhasAux = (ArrayList) folhas.clone();
                for (int i = 0; i < folhas.size(); i++) {
                	Folha folhaAux = (Folha) folhas.get(i);
                	// New-layout Folhas are grouped by R3 rate and R1 date, old-layout ones by R1
                	// rate code and R1 date; for example, (3475, 202401), (2375, 202401), (3475,
                	// 202401) give two Formularios, the first holding Folhas one and three.
                	if(newLayout){
						if (folha.getTrailer().getTaxa().equals(folhaAux.getTrailer().getTaxa()) && folha.getHeader().getDatRem()
								.equals(folhaAux.getHeader().getDatRem())) {
							formulario.getFolhas().add(folhaAux);
							
							folhasAux.remove(folhaAux);
						}
						
                		
                	}else{					
						if (folha.getHeader().getCodTaxa().equals(folhaAux.getHeader().getCodTaxa()) && folha.getHeader().getDatRem()
								.equals(folhaAux.getHeader().getDatRem())) {
							formulario.getFolhas().add(folhaAux);

							folhasAux.remove(folhaAux);
						}
                	}
					
                }
                declaracao.addFormulario(formulario);
                // Any exception is caught silently, leaving the declaration with the Formularios
                // added so far.
                folhas = folhasAux;
            }
        } catch (Exception ex) {
        }
    }

	
	/**
	 * First looks for an earlier Folha in the list with the same date, contributor and rate code
	 * whose R2 lines overlap this one's. If none is found, it then flags this Folha's R2 lines
	 * whose day counter is beyond ±30.
	 */
	private boolean containsSameLines(ArrayList folhas, int limit) {
		Folha elemento = (Folha) folhas.get(limit);
		ArrayList linhasElemento = elemento.getLinhas();
		
		for (int i = 0; i < limit; i++) {
			Folha f = (Folha) folhas.get(i);
			// compareR2 runs only when the header fields match, and on each call it resets
			// linhasRepetidas to the repeated lines of that comparison.
			if(elemento.getHeader().getDatRem().equals(f.getHeader().getDatRem()) &&
					elemento.getNumContrib().equals(f.getNumContrib()) &&
					elemento.getHeader().getCodTaxa().equals(f.getHeader().getCodTaxa()) &&
					compareR2(f.getLinhas(), linhasElemento)) {
				isDias = false;
				return true;
			}
		}
		// Second check, reached only when no earlier Folha matched: it uses day counters that
		// compareR2 filled in, so lines compareR2 never visited keep their existing counter.
		int sizeElem = linhasElemento.size();
		boolean flag = false;
		for (int j = 0; j < sizeElem; j++) {
			R2 linha = (R2) linhasElemento.get(j);
			if(newLayout){
				// Up to ten offending lines are kept; flag still turns true for lines beyond the
				// tenth.
				if (linha.getDaysCounter() > 30 || linha.getDaysCounter() < -30){
					flag = true;
					isDias = true;
					if (linhasRepetidas.size() < 10) 
						linhasRepetidas.add(linha);												
				}
			} else {
				if(linha.getDaysCounter()>30 || linha.getDaysCounter()<-30){
					flag = true;
					isDias = true;
					if(linhasRepetidas.size() < 10) 
						linhasRepetidas.add(linha);
				}
			}
		}
		return flag;
	}

	/**
	 * Looks only at lines of nature " P", " 0" or " I"; a line counts as repeated when the other
	 * Folha's list contains it under R2.equals, and at most ten repeats are collected.
	 */
	private boolean compareR2(ArrayList r2, ArrayList dupR2) {
		int size = dupR2.size();
		boolean flag = false;
		int counter = 0;
		linhasRepetidas = new ArrayList();
		for (int i = 0; i < size & counter < 10; i++) {
			R2 linha = (R2) dupR2.get(i);
			if (linha.getNatRem().equalsIgnoreCase(" P")
					|| linha.getNatRem().equalsIgnoreCase(" 0")
					|| linha.getNatRem().equalsIgnoreCase(" I")) {
				// The day counter is set once from the sign plus the digits divided by 10, so "-"
				// with "150" gives -15.0 days; a nonzero counter is left unchanged.
				if (linha.getDaysCounter() == 0)
					linha.setDaysCounter(Float
							.parseFloat("" + linha.getSinDia()
									+ linha.getDiasTrb()) / 10);
				if(newLayout) {
					if (r2.contains(linha)) {
						counter++;
						linhasRepetidas.add(linha);
						flag = true;						
					}
				} else {
					if (r2.contains(linha)) {
						counter++;
						linhasRepetidas.add(linha);
						flag = true;					
					}					
				}
			}
		}
		return flag;
	}

    /**
     * Compares the Folha at index limit only with those before it, using Folha.equals_2.
     */
    private boolean isSameFolha(ArrayList folhas, int limit) {
        Folha elemento = (Folha) folhas.get(limit);
        for (int i = 0; i < limit; i++) {
            Folha f = (Folha) folhas.get(i);
            if(elemento.equals_2(f)){
                return true;
            }

        }
        return false;
    }

    private void verificaNumeroDiasR2(R2 r2, HashMap simpleR2s) {
    	
    	// Lines are grouped by worker (NISS of the individual in the new layout, beneficiary
    	// number in the old), reference month and nature; fileToStruct calls this only after
    	// validaR2 passes, so the parses here succeed.
    	if(newLayout){
    		int dias = Integer.parseInt(r2.getDiasTrb());
            long valor = Long.parseLong(r2.getValRem());
            
        	// Considerar o sinal do valor como sendo o mesmo dos dias
        	if (r2.getSinDia().equals(Constants.SINAL_NEGATIVO_FICH)){
        		// The days sign is applied to both days and value, so a negative line lowers the
        		// running total of days.
        		dias = -dias;
				valor = -valor;
        	}

			Long val = new Long(valor);
			SimpleR2 sr2 = new SimpleR2(r2.getNissPS(), r2.getMRefRem(),
					r2.getNatRem(), dias, val);
			// SimpleR2 equality uses worker, month and nature, so the lookup finds the first line
			// of the same group, whose running total and value set are then updated.
			SimpleR2 sr2Aux = (SimpleR2) simpleR2s.get(sr2);
			if (sr2Aux == null)
				simpleR2s.put(sr2, sr2);
			else {
				ValorDias vd = new ValorDias(val, dias);
				// TreeSet.add returns false when an identical value and days pair is already
				// present, which is how repeated lines are detected; new pairs add their days to
				// the total.
				if (sr2Aux.valores.add(vd)) {
					sr2Aux.dias += dias;
					// Nature " 2" has no limit; otherwise a total beyond ±300 tenths is reported
					// on the current line, so 200 plus 150 gives 350 and flags the second line.
					if (!sr2Aux.natureza.equals(" 2")  
							&& (sr2Aux.dias > 300 || sr2Aux.dias < -300)) {
						errosBusiness.add(new FileVerifierException(0, REGRA_30_DIAS_POR_BENEF,
								r2));
					}
				} else {
					errosBusiness.add(new FileVerifierException(0,
							REGRA_LINHA_REPETIDA, r2));
				}
			}

    	}else{

	        int dias = Integer.parseInt(r2.getDiasTrb());
	        long valor = Long.parseLong(r2.getValRem());
	
	        // Considerar o sinal do valor como sendo o mesmo dos dias
	        if (r2.getSinDia().equals(Constants.SINAL_NEGATIVO_FICH)) {
	            dias = -dias;
	            valor = -valor;
	        }
	        Long val = new Long(valor);
	        // Same grouping and checks as the new layout, keyed by the beneficiary number instead
	        // of the NISS.
	        SimpleR2 sr2 = new SimpleR2(r2.getNumBen(), r2.getMRefRem(), r2.getNatRem(), dias, val);
	        SimpleR2 sr2Aux = (SimpleR2) simpleR2s.get(sr2);
	        if(sr2Aux == null)
	            simpleR2s.put(sr2,sr2);
	        else {
	            ValorDias vd = new ValorDias(val, dias);
	            if(sr2Aux.valores.add(vd)) {
	                sr2Aux.dias += dias;
	                if(!sr2Aux.natureza.equals(" 2") && (sr2Aux.dias > 300 || sr2Aux.dias < -300))
	                    errosBusiness.add(new FileVerifierException(
	                            0, REGRA_30_DIAS_POR_BENEF, r2));
	            }else {
	                errosBusiness.add(new FileVerifierException(
	                        0, REGRA_LINHA_REPETIDA, r2));
	                
	            }
	        }

    	}
    }

    /**
     * The rate check applies to both layouts; the contributor checks apply only to the old layout,
     * where the R1 carries a contributor number.
     */
    private void validateR1Business(Folha folha, Calendar dataRef, String contrib) {
        // Validar se a taxa do Trailer pertence às possiveis por mes de ref
        if (!validaTaxa(folha, dataRef)) {
            errosBusiness.add(new FileVerifierException(
                    0, "     --> Erro:"
                            + REGRA_TAXAS_INVALIDAS, folha.getHeader()));
        }
        if(!newLayout){
            // Validar o numero de contribuinte.
            if (!isContribuinteValid(contrib)) {
                errosBusiness.add(new FileVerifierException(
                        0, REGRA_NUM_CONT, folha
                        .getHeader()));
            }else if(contrib.endsWith("000000")){
                // A contributor with a valid prefix but ending in six zeros, such as "401000000",
                // is refused as a district centre.
                errosBusiness.add(new FileVerifierException(
                        0, REGRA_CONTRIBUINTE_CENTRO, folha
                        .getHeader()));
            }        		
        }
        
    }

    /**
     * The old layout checks contributor, rate code, railway nature and beneficiary type against
     * the R1; the new layout checks NISS of the EE and establishment; both then check dates,
     * nature rules and signs.
     */
    private void validateR2Business(R2 r2, String codTaxa, String dataRemR1, Calendar dataRef, String contrib, 
                                    String nissEE, String estab) {
//      Validar se o contribuinte do R2 é o mesmo do contribuinte do R1
        if(!newLayout){
	        if (!contrib.equals(r2.getNumCont())) {
	            errosBusiness.add(new FileVerifierException(
	                    0, NUM_CONT_R2_VS_R1, r2));
	        }
	        // Validar outro tipo de trabalhadores
	        if (!validaCodigoTrabalhadoresFerroviarios(r2.getNumCont(), r2
	                .getNatRem())) {
	            // Uses the R2's own contributor number, which was just compared with the R1.
	            errosBusiness.add(new FileVerifierException(
	                    0, "     --> Erro:"
	                            + REGRA_TRABALHADORES_FERROVIARIOS, r2));
	        }
	
	        // Validar o codigo da taxa
	        if (!codTaxa.equals(r2.getCodTaxa())) {
	            errosBusiness.add(new FileVerifierException(
	                    0, COD_TAXA_R2_VS_R1, r2));
			}
	        // Confirmar o beneficiário
	        if (!isTipoBenValid(r2.getTipBen(), r2.getNumBen())) {
	            // Tied to the beneficiary type and number consistency rule of isTipoBenValid.
	            errosBusiness.add(new FileVerifierException(
	                    0, "Linha " + r2.getRId() + ":" + REGRA_TIPO_BEN,
	                    r2));
	        }
        } else {
	        // Verificar o niss da ee.
	        if (!nissEE.equals(r2.getNissEE())) {
				// R1 NISS and establishment must match each R2 exactly as text.
				errosBusiness.add(new FileVerifierException(
                    0, NISSEE_R2_VS_R1, r2));
	        }

	        // Verificar o estabelecimento da ee.
	        if (!estab.equals(r2.getEstabEE())) {
				errosBusiness.add(new FileVerifierException(
                    0, COD_ESTAB_R2_VS_R1, r2));
	        }
        
        }

//      Confirmar a data de nascimento
        if (!isDataNascimentoValid(r2.getDatNasc())) {
            // A birth date that is not before today, or cannot be parsed, is reported with the
            // line id.
            errosBusiness.add(new FileVerifierException(
                    0, "Linha " + r2.getRId() + ":" + REGRA_DATA_NASCIMENTO,
                    r2));
		}




        // Validar a Data de Referencia
        if (!isMesRefValid(dataRemR1, r2.getMRefRem())) {
            // The R2 reference month may not come after the R1 remuneration month.
            errosBusiness.add(new FileVerifierException(
                    0, "Linha " + r2.getRId() + ":" + REGRA_MREF_VS_DATREM,
                    		r2));
        }
        
        if (!validaDataReferencia(r2.getMRefRem())) {
            errosBusiness
                    .add(new FileVerifierException(
                            0,
                            "     --> Erro de datas:" + REGRA_DATA_REF_INVALIDA,
                            r2));
        }

        // Verificar a relacao existente entre os codigos, dias e valor.
        if (!validaRegraCodDiasValor(r2.getNatRem(), r2.getDiasTrb(), r2
                .getValRem(), r2, dataRef, errosBusiness)) {
            // Added when validaRegraCodDiasValor returns false, meaning an unknown nature,
            // unparsable numbers or values outside the nature's rule.
            errosBusiness.add(new FileVerifierException(
                    0, "     --> Erro:"
                            + REGRA_NAT_REM_VS_VAL_DIAS, r2));
        }
        // Days and value must carry the same sign field, so a negative value with positive days is
        // refused.
        if (!r2.getSinDia().equals(r2.getSinRem())) {
            errosBusiness.add(new FileVerifierException(
                    0, "     --> Erro:"
                            + REGRA_SINAL_DIAS_REM, r2));
        }

    }

    /**
     * Compares the R3 with the R1 reference values and with the count and sum computed from the R2
     * lines; total errors use code 1, the other errors code 0.
     */
    private void validateR3Business(R3 r3, String codTaxa, String contrib, String nissEE, 
    							long totalRegistos, long totalRemuneracoes, boolean euro, 
    							String estab) {

		// The new layout compares NISS of the EE and establishment, the old one contributor and
		// rate code.
		if(newLayout){
			//verificar o niss da EE
			if (!nissEE.equals(r3.getNissEE())) {
				errosBusiness.add(new FileVerifierException(
						0, NISSEE_R3_VS_R1, r3));
			}           

			// Ver o estabelecimento da EE.
			if (!estab.equals(r3.getEstabEE())) {
				errosBusiness.add(new FileVerifierException(
						0, COD_ESTAB_R3_VS_R1, r3));
			}          

		} else {	        
			//Validar o numero de contribuinte
			if (!contrib.equals(r3.getNumCont())) {
				errosBusiness.add(new FileVerifierException(
						0, NUM_CONT_R3_VS_R1, r3));
			}
	
			// Validar o codigo de taxa
			if (!codTaxa.equals(r3.getCodTaxa())) {
				errosBusiness.add(new FileVerifierException(
						0, COD_TAXA_R3_VS_R1, r3));
			}         
		}

        // Validar o numero total de registos
        try {
            // A record total that cannot be parsed gets its own message instead of the mismatch
            // message.
            Integer totalRegsR3 = new Integer(r3.getTotRegs());
            if (totalRegistos != totalRegsR3.intValue()) {
                errosBusiness.add(new FileVerifierException(
                        1, REGRA_TOTAL_REGS_INVALIDO,
                        r3));
            }
        } catch (Exception ex) {
            errosBusiness.add(new FileVerifierException(
                    1, "Número Total de Registos inválido.",
                    r3));
        }

        // Validar o valor total da remuneração, conforme a soma
        if (!isTotalRemuneracoesValid(r3.getTotRem(), r3.getSinRem(),
                totalRemuneracoes)) {
			// The declared remuneration total must equal the signed R2 sum exactly.
			errosBusiness.add(new FileVerifierException(
                    1, REGRA_TOTAL_REMUN_INVALIDO, r3));
        }

        // Validar o valor total da remuneração segundo as taxas
        if (!isTotalContribuicoesValid(totalRemuneracoes, r3.getTotCon(), r3
                .getSinCon(), r3.getTaxa(), euro)) {
            // Uses the computed R2 sum rather than the declared R3 total, so a wrong declared
            // total cannot make the contribution check pass.
            errosBusiness.add(new FileVerifierException(
                    1, REGRA_TOTAL_CONTRIB_INVALIDO,
                    r3));
        }

    }

    /**
     * Key used by existeRepeticaoRegistosR1 to spot Folhas with the same remuneration date,
     * contributor and rate code.
     */
    class Elemento {
        private String dataReferencia;
        private String codTaxa;
        private String taxa;
        /**
         * Taken from Folha.getNumContrib as a BigInteger, so numeric equality rather than text
         * decides the match.
         */
        private BigInteger contribuinte;

        public Elemento(String dataReferencia, BigInteger contribuinte, String codTaxa, String taxa) {
            this.dataReferencia = dataReferencia;
            this.contribuinte = contribuinte;
            this.codTaxa = codTaxa;
            this.taxa = taxa;
        }

        /**
         * All four fields must be non-null, but taxa is not compared; anything that is not an
         * Elemento falls back to identity equality.
         */
        public boolean equals(Object elem) {
            if (elem instanceof Elemento) {
                Elemento el = (Elemento) elem;
                if (elem != null && dataReferencia != null && contribuinte != null && codTaxa != null
                        && taxa != null && dataReferencia.equals(el.dataReferencia)
                        && contribuinte.equals(el.contribuinte) && codTaxa.equals(el.codTaxa)) {
                    return true;
                }

                return false;
            }
            return super.equals(elem);
        }
    }

    /**
     * HashMap key and running state for verificaNumeroDiasR2: worker, month and nature identify
     * the group, and dias and valores accumulate over its lines.
     */
    class SimpleR2 {
        private String beneficiario;
        private String dataReferencia;
        private String natureza;
        private int dias;
        /**
         * Holds ValorDias pairs ordered by compareTo; it starts with the creating line's own pair,
         * so an exact copy of the first line is caught too.
         */
        private TreeSet valores;

        public SimpleR2(String beneficiario, String dataReferencia, String natureza, int dias, Long valor) {
            valores = new TreeSet();
            this.beneficiario = beneficiario;
            this.dataReferencia = dataReferencia;
            this.natureza = natureza;
            this.dias = dias;
            valores.add(new ValorDias(valor, dias));
        }



		/**
		 * Equality ignores dias and valores, so any line of the same group finds the stored entry.
		 */
		public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (obj instanceof SimpleR2) {
                if (beneficiario.equals(((SimpleR2) obj).beneficiario)
                        && dataReferencia.equals(((SimpleR2) obj).dataReferencia)
                        && natureza.equals(((SimpleR2) obj).natureza)) {
                    return true;
                }

                return false;
            }
            return super.equals(obj);
        }

        /**
         * Hashes only the worker, which keeps equal keys in the same bucket since equal keys share
         * the worker.
         */
        public int hashCode() {
            return this.beneficiario.hashCode();
        }
    }

    /**
     * Pairs a signed value with signed tenths of days for one R2 line; it is stored in a
     * SimpleR2's TreeSet.
     */
    class ValorDias implements Comparable {
        Long valor;
        int dias;

        ValorDias(Long valor, int dias) {
            this.valor = valor;
            this.dias = dias;
        }

		/**
		 * Orders by value and then by days, and returns 0 only for equal objects, so the ordering
		 * is consistent with equals. Duplicate detection in verificaNumeroDiasR2 relies on this
		 * method.
		 */
		public int compareTo(Object o) {
			ValorDias other = (ValorDias) o;
			int c = valor.compareTo(other.valor);
			if (c != 0)
				return c;
			return dias < other.dias ? -1 : (dias == other.dias ? 0 : 1);
		}

        /**
         * Equal exactly when compareTo returns zero, so the TreeSet and equals agree on
         * duplicates.
         */
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (obj instanceof ValorDias) {
                if (valor.equals(((ValorDias) obj).valor)
                        && dias == ((ValorDias) obj).dias) {
                    return true;
                }

                return false;
            }
            return super.equals(obj);
        }
    }

    /**
     * The layout is decided by R0.isNewLayout from the header record.
     */
    private boolean isNewLayout(R0 r0) {
		return r0.isNewLayout();
	}

	/**
	 * @return Returns the newLayout.
	 */
	public boolean isNewLayout() {
		// Reports the layout of the last file read by fileToStruct; true before any file has been
		// read.
		return newLayout;
	}

}
