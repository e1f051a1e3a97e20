/*
 * Holds the Portuguese texts that the program shows to users: validation errors for form input and
 * for imported declaration files, yes/no prompts before overwriting or restoring data, and failure
 * notices for file and network operations. The class has no methods, and other code reads the
 * fields directly by name. The fields declared final with a literal value are compile-time
 * constants, which Java copies into each class that reads them, so editing one takes effect only
 * after those readers are recompiled. The fields from CONTRIBUINTE_CENTRO onward are not final, so
 * they are read at run time and any code can reassign them, which changes the text for every later
 * reader. Several fields are fragments meant to be joined around a value supplied at run time.
 */
package dri.businessLogic;

/**
 * No constructor is declared, so Java supplies a public no-argument one; instances hold no state,
 * so everything is reached statically.
 */
public class Mensagens {

	/**
	 * Generic message used when a form has required fields left empty; it names no particular
	 * field.
	 */
	public static final String PREENCHE_TODOS_CAMPOS  = "Verifique se todos os campos se encontram preenchidos.";

	public static final String NIF_INVALIDO = "O NIF indicado é inválido.";
	public static final String NISS_INVALIDO = "O Número de Identificação da Segurança Social indicado é inválido.";
	public static final String NISS_PS_INVALIDO = "O NISS P. Singular indicado é inválido.";
	/**
	 * Worded as information rather than an error, reporting that a 9-digit number was rewritten
	 * into the 11-digit form; it matches N_BENEF_INF_11_DIGITOS, which accepts both lengths.
	 */
	public static final String NISS_PS_CONVERTIDO = "O Antigo N.º Beneficiário de 9 digitos foi convertido para um novo NISS P. Singular de 11 dígitos.";
	
	/**
	 * The digit counts stated here, 9 for a NIF and 11 for a NISS, are the same lengths the
	 * file-format messages further down repeat.
	 */
	public static final String NIF_NUMERICO = "O NIF deverá ser numérico e composto por 9 dígitos.";
	public static final String NISS_NUMERICO = "O Número de Identificação da Segurança Social deverá ser numérico e composto por 11 dígitos.";
	public static final String NIF_TAM_INVALIDO = "O tamanho do NIF não é válido.";
	public static final String NISS_TAM_INVALIDO = "O tamanho do Número de Identificação da Segurança Social não é válido.";
	public static final String ESTABELECIMENTO_DESCR_TAM_INVALIDO = "O tamanho do descrição não é válido.";

	public static final String ENTIDADE_JA_EXITE = "A Entidade indicada, já se encontra registada.";

	/**
	 * The sample value fits the pattern shown: 2745 has four digits, then a hyphen, then 280 with
	 * three.
	 */
	public static final String COD_POSTAL_INVALIDO = "O Código Postal deve ser do tipo 'nnnn-nnn'. \nExemplo: 2745-280.";
	/**
	 * These four texts each state a maximum length (44, 160, 66 and 30 characters); nothing in
	 * this class enforces the numbers, so changing one changes only the wording.
	 */
	public static final String MORADA = "A Morada deverá ter no máximo 44 caracteres.";
	public static final String NOME_ENTIDADE = "O Nome deverá ter no máximo 160 caracteres.";
	public static final String RASAO_SOCIAL = "A Razão Social deverá ter no máximo 66 caracteres.";
	public static final String LOCALIDADE = "A Localidade deverá ter no máximo 30 caracteres.";
	public static final String MOEDA_INVALIDA = "A moeda escudo ja não é válida.";
	public static final String DISTRITO_JA_SELECCIONADO = "O Distrito seleccionado já foi anteriormente indicado.";
	public static final String COD_ESTABELECIMENTO_JA_UTILIZADO = "O Código de Estabelecimento inserido, já foi criado.";
	/**
	 * Positive with at most four digits means the text describes codes from 1 to 9999.
	 */
	public static final String COD_ESTABELECIMENTO_TAM_INVALIDO = "O Código de Estabelecimento deve ser um numérico positivo com um máximo com 4 dígitos.";

	/**
	 * The line break splits the text into two lines wherever newlines are honoured, with the hint
	 * about the first three digits on its own line.
	 */
	public static final String N_CONTRIB_DIST_INVALIDO = "O N.º Contribuinte é inválido para o distrito seleccionado. \nVerifique os três primeiros dígitos.";

	public static final String MIN_1_CONTRIBUINTE = "Deverá indicar/criar pelo menos um contribuinte.";
	public static final String MIN_1_LINHA = "É necessário inserir pelo menos um registo";

	/**
	 * Form dates use slashes (AAAA/MM/DD), while the file-format messages below use the
	 * unseparated AAAAMMDD form.
	 */
	public static final String DATA_NASCIMENTO_INVALIDA = "A Data de Nascimento não é válida.\nDeverá indicar o ano, o mês e o dia: AAAA/MM/DD";
	public static final String DATA_ENVIO_SUBS_INVALIDA = "A Data de envio da identificação do ficheiro a substituir não é válida.\nDeverá indicar o ano, o mês e o dia: AAAA/MM/DD";

	/**
	 * Together with the next field this gives two bounds for a birth date: after the year 1900 and
	 * before the system date.
	 */
	public static final String DATA_NASCIMENTO_SUP_1900 ="A Data de Nascimento deverá ser posterior ao ano de 1900.";
	public static final String DATA_NASCIMENTO_SUP_SISTEMA ="A Data de Nascimento deve ser inferior à Data de Sistema.";

	public static final String N_BENEF_INVALIDO = "O NISS P. Singular indicado não é válido.";
	public static final String N_BENEF_INF_11_DIGITOS =  "O NISS P. Singular deve ter 11 ou 9 dígitos.";
	public static final String N_BENEF_JA_EXISTE =  "O NISS P. Singular que indicou já existe.";

	/**
	 * The text reports a person under 16 years old.
	 */
	public static final String BENEF_MAIOR_16 = "A Pessoa Singular tem menos de 16 anos.";

	/**
	 * Reference months are year and month only, in AAAA/MM form, such as 2023/07.
	 */
	public static final String MES_REF_INVALIDO = "O mês de referência indicado não é válido.\nDeverá indicar o ano e o mês: AAAA/MM.";
	public static final String MES_REF_NAO_PREENCHIDO = "Deverá indicar o ano e o mês: AAAA/MM.";
	public static final String MES_REF_SUP_1900 ="O mês de referência deverá ser posterior ao ano de 1900.";
	/**
	 * These three texts describe an ordering: the birth date comes before both reference months,
	 * and the remuneration reference month is not later than the declaration date.
	 */
	public static final String MES_REF_REMU_INF_MES_REF_DECL = "O Mês de Referência deve ser anterior ou igual à Data da declaração.";
	public static final String DATA_NASC_INF_MES_REF_DECL = "A Data de Nascimento deve ser anterior ao Mês de Referência da Declaração.";
	public static final String DATA_NASC_INF_MES_REF_REMU = "A Data de Nascimento deve ser anterior ao Mês de Referência da Remuneração.";

	/**
	 * A three-digit value such as 123 fits the stated format; COD_TAXA_DESCONHECIDO covers a
	 * well-formed code that is not known.
	 */
	public static final String COD_TAXA_INVALIDO = "No Código Taxa deverá constar um valor numérico com três dígitos.";
	public static final String COD_TAXA_DESCONHECIDO = "O Código Taxa indicado é desconhecido.\n Verifique se este código existe e/ou se está actualizado,\n consultando o seu Centro Distrital de Seg. Social.";

	/**
	 * Duplicate rule keyed on taxpayer, reference month and rate code together; the next field is
	 * keyed on person or establishment plus nature code.
	 */
	public static final String DUP_CODTAXA_CONTRIB_MESREF = "Já existe uma Declaração para o mês de referência indicado, \ncom a mesma taxa.";
	public static final String DUP_REMU_P_BENEF_CONT = "Já existe uma remuneração com o código natureza indicado, \npara a Pessoa Singular/Estabelecimento!";

	public static final String NOME_BENEF = "O Nome inserido não é válido.";
	public static final String RAZAO_SOCIAL = "A Razão Social inserida não é válida.";

	/**
	 * One decimal place allows values such as 22.5 days.
	 */
	public static final String DIAS_TRAB = "A indicação dos dias de trabalho deverá ser numérica e com uma casa decimal.";

	/**
	 * The euro form has two decimals, such as 1250.00, while the escudo form has nine digits and
	 * no decimals; MOEDA_INVALIDA rejects escudo entirely.
	 */
	public static final String REMUNERACAO_EURO = "A remuneração deve ser um valor numérico com duas casas decimais.";
	public static final String REMUNERACAO_ESCUDO = "A remuneração deverá  ter nove dígitos e não devem existir casas decimais.";

	public static final String REMUNERACAO_ZERO = "A remuneração indicada a Zero, não é válida.";

	public static final String NUMDIAS_NATUREZA_INCOMP = "Não é compatível o número de dias com o código natureza escolhido.";

	public static final String IMP_TAXAS_FICHEIRO_DIRECT_MESMO_FICH = "O Ficheiro de taxas seleccionado já está em utilização.";
	public static final String IMP_FICHEIRO_NAO_POSSIVEL = "Não foi seleccionado um ficheiro válido";
	public static final String FICHEIRO_NAO_SELECCIONADO = "É necessário seleccionar um ficheiro";

	/**
	 * Both online-failure texts end with the same list of possible causes, so edits to one usually
	 * belong in the other.
	 */
	public static final String IMP_TAXAS_ONLINE_NAO_POSSIVEL = "Não foi possivel efectuar a actualização de taxas pelo Site da Segurança Social.\nPor favor contacte o seu Administrador de Redes.\n\nCausas Possíveis:\nNão tem acesso à Internet";
	public static final String EXP_FICHEIRO_ONLINE_NAO_POSSIVEL = "Não foi possível enviar o ficheiro para o Site da Segurança Social.\nPor favor contacte o seu Administrador de Redes.\n\nCausas Possíveis:\nNão tem acesso à Internet";
	public static final String FOLHA_REMU_NAO_ENCONTRADA = "Não foi encontrada a folha de remunerações seleccionada.";

	/**
	 * Same question as FICHEIRO_EXISTE_SOBREPOR, except that one breaks the line before asking
	 * whether to continue.
	 */
	public static final String FICHEIRO_JA_EXISTE = "O ficheiro escolhido já existe e será sobreposto. Deseja continuar?";
	public static final String FICHEIRO_ERRO_EXPORT = "Não foi possível guardar o ficheiro";

	public static final String ARQUIVO_NAO_SELECCIONADO = "É necessário seleccionar o nome do arquivo a recuperar";
	public static final String UPDATE_NAO_SELECCIONADO = "É necessário seleccionar o nome do ficheiro de actualização a importar";

	/**
	 * Fragment ending in a trailing space; PERGUNTA_2 begins with a space and a full stop, so the
	 * sentence reads correctly only when a value is placed between the two.
	 */
	public static final String ARQUIVO_RECUPERAR_PERGUNTA_1 = "A recuperação dos dados em arquivo tem como consequência a substituição\n dos dados existentes actualmente na aplicação.\n O seu arquivo de dados foi efectuado em ";
	public static final String ARQUIVO_RECUPERAR_PERGUNTA_2 = " . Deseja continuar?";

	/**
	 * Fragment ending right after "o ficheiro"; the second part begins with a comma, so a file
	 * name is expected between them.
	 */
	public static final String ARQUIVO_ERRO_LOAD_TAXAS = "Não foi possível disponibilizar o ficheiro de taxas.\nVerifique se existe o ficheiro";
	public static final String ARQUIVO_ERRO_LOAD_TAXAS_2 = ", e se está válido.\nSerá utilizado o ficheiro de taxas anterior";

	/**
	 * Head fragment ending in a space; parts _2 and _3 begin with a full stop and a newline, so a
	 * name placed after this head is closed off by whichever tail follows, and _4 starts on a new
	 * line.
	 */
	public static final String ARQUIVO_NAO_POSSIVEL_RECUP = "Não foi possível recuperar o arquivo ";
	public static final String ARQUIVO_NAO_POSSIVEL_RECUP_2 = ".\nVerifique se é este o ficheiro que pretende recuperar.";
	public static final String ARQUIVO_NAO_POSSIVEL_RECUP_3 = ".\nNão foi possível fazer a actualização da identificação das entidades através deste ficheiro.";
	public static final String ARQUIVO_NAO_POSSIVEL_RECUP_4 = "\nVerifique se é este o ficheiro de actualização correcto.";
	public static final String ARQUIVO_ESCOLHE_NOME = "Escolha um nome para o ficheiro.";
	public static final String ARQUIVO_NAO_E_POSSIVEL_CRIAR = "Não foi possível criar o arquivo";

	/**
	 * Starts and ends with a newline, so the text stands on its own lines when joined into a
	 * longer error list.
	 */
	public static final String FICH_REGISTO_INVALIDO_FALTA_R1 = "\nVerifique as Características Técnicas do Ficheiro - Tipo de Registo inválido. A declaração deverá começar por um registo R1.\n";

	/**
	 * Accepts either model name, while FICH_R0_RC4008 allows only the newer one.
	 */
	public static final String FICH_R0_RC3008 = "Verifique as Características Técnicas do Ficheiro - Modelo incorrecto, deverá colocar \"RC3008\" ou \"RC4008\" (novo formato).";
	public static final String FICH_R0_RC4008 = "Verifique as Características Técnicas do Ficheiro - Modelo incorrecto, deverá colocar \"RC4008\".";

	public static final String FICH_R0_VERSAO_INCORRECTA = "Verifique as Características Técnicas do Ficheiro - Versão incorrecta deverá colocar \"01\".";

	/**
	 * The old layout has 116-character lines and the new one 118; the paired _NEW and NOVO_LAYOUT
	 * texts below shift several positions to match.
	 */
	public static final String FICH_REGISTO_TAM_INVALIDO = "Verifique as Características Técnicas do Ficheiro - O registo não tem o tamanho válido. \nA linha deverá ter 116 caracteres.";
	public static final String FICH_REGISTO_TAM_INVALIDO_NEW = "Verifique as Características Técnicas do Ficheiro - O registo não tem o tamanho válido. \nA linha deverá ter 118 caracteres.";

	public static final String FICH_N_CONTRIB_NUMERICO = "Verifique as Características Técnicas do Ficheiro - O Número Contribuinte deve ser numérico.";
	public static final String FICH_NISS_PS_NUMERICO = "Verifique as Características Técnicas do Ficheiro - O NISS da Pessoa Singular deve ser numérico.";
	public static final String FICH_ESTABELECIMENTO_NUMERICO = "Verifique as Características Técnicas do Ficheiro - O Código de Estabelecimento deve ser um numérico positivo de 4 algarismos.";

	/**
	 * Positions 15 through 25 inclusive span 11 characters, matching the 11 zeros asked for.
	 */
	public static final String FICH_FILLER_ZEROS = "Verifique as Características Técnicas do Ficheiro - Da posição 15 à 25 deverá preencher com 11 zeros.";

	/**
	 * Positions 13 through 116 cover 104 characters; the new-layout text runs to 118, which makes
	 * 106.
	 */
	public static final String FICH_FILLER_R0_ESPACOS = "Verifique as Características Técnicas do Ficheiro - Da posição 13 à 116 deverá preencher com espaços.";
	public static final String FICH_NEW_FILLER_R0_ESPACOS = "Verifique as Características Técnicas do Ficheiro - Da posição 13 à 118 deverá preencher com espaços.";
	public static final String FICH_R0_ESPACOS = "Verifique as Características Técnicas do Ficheiro - Da posição 9 à 10 deverá preencher com espaços.";
	public static final String FICH_DATA_REMU = "Verifique as Características Técnicas do Ficheiro - A Data de Remuneração deve ser válida e no formato AAAAMM (ano/mês).";
	public static final String FICH_MES_REF_SUP_1900 = "Verifique as Características Técnicas do Ficheiro - O Mês Referência deve ser posterior ao ano 1900.";
	public static final String FICH_LOC_ACT = "Verifique as Características Técnicas do Ficheiro - O Local de Actividade deve ser numérico.";

	/**
	 * The text asks for spaces at positions 100 through 107, eight characters.
	 */
	public static final String FICH_FILLER2_ZEROS = "Verifique as Características Técnicas do Ficheiro - Da posição 100 à 107 deverá preencher com espaços.";

	/**
	 * Positions 99 through 118 cover 20 characters of the new layout.
	 */
	public static final String FICH_NEW_FILLER_R1_ESAPACOS = "Verifique as Características Técnicas do Ficheiro - Da posição 99 à 118 deverá preencher com espaços.";

	/**
	 * The span 108/116 holds 9 characters, the length of a NIF; in the new layout it moves to
	 * 18/26, which is also 9 characters.
	 */
	public static final String FICH_NIF = "Verifique as Características Técnicas do Ficheiro - A posição 108/116 deverá ser preenchida ou com o NIF";
	public static final String FICH_NIF_NEW = "Verifique as Características Técnicas do Ficheiro - A posição 18/26 deverá ser preenchida ou com o NIF";
	/**
	 * The NISS has 11 digits, the same length stated in NISS_NUMERICO.
	 */
	public static final String FICH_NISS = "Verifique as Características Técnicas do Ficheiro - O NISS deverá ser um numérico de 11 algarismos.";
	public static final String FICH_NIF_CHECK_DIGIT = "Verifique as Características Técnicas do Ficheiro - O NIF na posição 108/116 é inválido.";
	public static final String FICH_NIF_CHECK_DIGIT_NEW = "Verifique as Características Técnicas do Ficheiro - O NIF na posição 18/26 é inválido.";
	public static final String FICH_NISS_CHECK_DIGIT = "Verifique as Características Técnicas do Ficheiro - O NISS é inválido.";

	/**
	 * Explains the two accepted codes: 01 when the person has a number and 02 when not.
	 */
	public static final String TIPO_BENEF_NUMERICO = "Verifique as Características Técnicas do Ficheiro - O Tipo Beneficiário deve ser númerico. Insira 01 se o Beneficiário tiver número e 02 se não tiver número.";
	public static final String NUM_BENEF_NUMERICO = "Verifique as Características Técnicas do Ficheiro - O Número de Beneficiário deve ser númerico.";
	public static final String NUM_BENEF_POSITIVO = "Verifique as Características Técnicas do Ficheiro - O Número de Beneficiário deve ser positivo.";
	public static final String NUM_BENEF_INVALIDO = "Verifique as Características Técnicas do Ficheiro - O Número de Beneficiário é inválido.";

	/**
	 * File dates have no separators: AAAAMMDD for birth dates and AAAAMM for reference months, as
	 * in 20230715 and 202307.
	 */
	public static final String VAL_DATA_NASCIMENTO_INVALIDA = "Verifique as Características Técnicas do Ficheiro - A Data de Nascimento deve ser válida e no formato AAAAMMDD (Ano/Mês/Dia).";
	public static final String VAL_DATA_NASCIMENTO_INVALIDA_1900 = "Verifique as Características Técnicas do Ficheiro - A Data de Nascimento deve ser posterior ao ano 1900.";
	public static final String VAL_MES_REF_INVALIDO = "Verifique as Características Técnicas do Ficheiro - A indicação do Mês Referência das Remunerações deve ser uma data no formato AAAAMM (Ano/Mês).";
	public static final String VAL_MES_REF_INVALIDO_1900 = "Verifique as Características Técnicas do Ficheiro - O campo Mês Referência deve ser posterior ao ano 1900.";
	public static final String VAL_DIAS_TRAB_NUMERICO = "Verifique as Características Técnicas do Ficheiro - A indicação dos Dias de Trabalho deve ser numérica.";
	public static final String VAL_REM_NUMERICO = "Verifique as Características Técnicas do Ficheiro - A indicação do valor de Remuneração deve ser numérico.";
	public static final String VAL_FICH_FILLER1_R2 = "Verifique as Características Técnicas do Ficheiro - A posição 116/116 deverá ser preenchida com um espaço.";
	/**
	 * Positions 15 through 25 are 11 characters of nines; the new-layout text moves them to 18
	 * through 28, a shift of three.
	 */
	public static final String VAL_FICH_FILLER1_R3 = "Verifique as Características Técnicas do Ficheiro - Da posição 15 à 25 deverá preencher com noves.";
	public static final String VAL_FICH_FILLER1_NOVO_LAYOUT_R3 = "Verifique as Características Técnicas do Ficheiro - Da posição 18 à 28 deverá preencher com noves.";
	public static final String VAL_TOT_REM_NUMERICO = "Verifique as Características Técnicas do Ficheiro - O Total de Remunerações deve ser numérico.";
	public static final String VAL_TOT_CONT_NUMERICO = "Verifique as Características Técnicas do Ficheiro - O Total de contribuições deve ser numérico.";
	public static final String VAL_TAXA_NUMERICA = "Verifique as Características Técnicas do Ficheiro - A Taxa deve ser numérica.";
	public static final String VAL_TOT_REGS_NUMERICO = "Verifique as Características Técnicas do Ficheiro - O Total de Registos deve ser numérico.";
	/**
	 * The old-layout span 64/116 becomes 67/118 in the new layout, the same three-position shift
	 * as the nines filler.
	 */
	public static final String VAL_FICH_FILLER2_R3 = "Verifique as Características Técnicas do Ficheiro - A posição 64/116 deverá ser preenchida com espaços.";
	public static final String VAL_FICH_FILLER2_NOVO_LAYOUT_R3 = "Verifique as Características Técnicas do Ficheiro - A posição 67/118 deverá ser preenchida com espaços.";
	
	/**
	 * Header texts end with a newline, so the listed errors start on the next line; the MAX_ERROS
	 * variants say only the first 10 are listed.
	 */
	public static final String ERROS_ESTRUTURAIS = "Lista de erros na estrutura dos campos:\n";
	public static final String ERROS_ESTRUTURAIS_MAX_ERROS = "Lista dos primeiros 10 erros na estrutura dos campos:\n";
	public static final String ERROS_FUNCIONAIS = "Lista de erros funcionais:\n";
	public static final String ERROS_FUNCIONAIS_MAX_ERROS = "Lista dos primeiros 10 erros funcionais:\n";
	/**
	 * Ends with two newlines, leaving a blank line before whatever text is added after it.
	 */
	public static final String ERROS_ESTRUTURA_DEC = "A Declaração tem erros na estrutura dos campos.\n\n";
	public static final String ERROS_FUNCIONAIS_DEC = "A Declaração tem erros funcionais.\n\n";
	public static final String FICHEIRO_VALIDO = "O ficheiro encontra-se válido!\n";
	
	public static final String FICHEIRO_EXISTE_SOBREPOR = "O ficheiro escolhido já existe e será sobreposto. \nDeseja continuar?";
	public static final String FICHEIRO_GUARDADO = "O ficheiro foi guardado:";
	public static final String FICHEIRO_CONFLITO = "O nome do ficheiro escolhido está em conflito \ncom um ficheiro já existente";
	public static final String FICHEIRO_ERRO_ESCRITA = "Erro na escrita do ficheiro a guardar:";

	/**
	 * The escaped quotes in the text show the user the example characters in quotation marks.
	 */
	public static final String UTILIZADOR_INVALIDO = "Código de Identificação Inválido. \nVerifique se existem caracteres especiais (ex: \"ç\", \"'\")";
	/**
	 * The text lists three things to check, one per line, each starting with a hyphen.
	 */
	public static final String ERRO_ENVIO = "Erro na leitura/escrita do ficheiro para os servidor online DRI.\nVerifique se:\n- Tem acesso à rede;\n- O servidor DRI Online está disponível;\n- O proxy está configurado.\n";

	public static final String NENHUMA_ENTIDADE_CRIADA = "Não existe nenhuma entidade criada para poder continuar";
	public static final String NENHUMA_FOLHA_SELECCIONADA = "É necessário seleccionar uma Folha de Remunerações";

	/**
	 * Used when both credential fields are empty; the next three cover a missing substitution
	 * pair, user only and password only.
	 */
	public static final String OBRIGATORIO_USER_PASSWORD = "É obrigatório preencher os campos Código de Identificação \n e Palavra Chave";
	public static final String OBRIGATORIO_DATA_E_NUMERO_SUBSTITUICAO = "Se pretende substituir um ficheiro, é obrigatório preencher o dois campos de identificação do ficheiro a substituir (data origem / n.º ficheiro).";
	public static final String OBRIGATORIO_USER = "É obrigatório preencher o campo Código de Identificação";
	public static final String OBRIGATORIO_PASSWORD = "É obrigatório preencher o campo Palavra Chave";
	
	/**
	 * The fields from here to the end are not final, so their values are read at run time rather
	 * than copied into readers.
	 */
	public static String CONTRIBUINTE_CENTRO = "O Número de Contribuinte não é valido\npois pertence a um Centro Distrital.";

	public static String LINHA_REMUNERACA_EXISTENTE= "Não serão aceites linhas de remuneração iguais às linhas da 1ª  DR criada.";
	/**
	 * The rule described adds a person's days across declarations; for example, 20 days here plus
	 * 15 elsewhere gives 35, which is over 30.
	 */
	public static String LINHA_REMUNERACA_EXISTENTE_DIAS= "O nº de dias da linha de remuneração para o beneficiário\nseleccionado colide com o nº de dias existente noutra declaração.\n A soma dos dias de trabalho é superior a 30.";
	public static String LINHA_REMUNERACA_NISS_ZEROS= "A declaração contem Pessoas Singulares não identificadas.\nPara prosseguir preencha os respectivos Números de Identificação.";
	public static String RECOLHE_FICHEIRO_ENVIO= "O nome a utilizar será determidado pela aplicação";
	/**
	 * Lists the characters a file name may not contain and also states the 50-character limit,
	 * which FICHEIRO_NOME_TAMANHO_INVALIDO repeats on its own.
	 */
	public static String FICHEIRO_NOME_INVALIDO = "O nome do ficheiro não pode conter os seguintes caracteres:\n /\\:*?\"<>|, nem pode exceder os 50 caracteres";
	public static String FICHEIRO_NOME_TAMANHO_INVALIDO = "O nome do ficheiro não pode exceder os 50 caracteres";
	/**
	 * Informational: the name is optional, and without one the file is named after the
	 * representative's NIF.
	 */
	public static String FICHEIRO_NOME_NAO_PREENCHIDO = "O preenchimento do nome do ficheiro é facultativo. Caso não seja preenchido, o ficheiro será identificado pelo NIF do representante.";
	
	/**
	 * Used when creating: one number already exists for the district, so only the other series may
	 * be added; the _EDIT pair covers editing.
	 */
	public static String CONTRIBUINTE_DEVE_SER_ESPECIAL = "Já existe um Número de Contribuinte para o Distrito seleccionado. \nApenas poderá ser criado um de Série Especial";
	public static String CONTRIBUINTE_DEVE_SER_NORMAL = "Já existe um Número de Contribuinte para o Distrito seleccionado. \nApenas poderá ser criado um de Série Normal";

	public static String CONTRIBUINTE_DEVE_SER_ESPECIAL_EDIT = "O Número de Contribuinte para o distrito seleccionado \nnão pode ser da Série Normal";
	public static String CONTRIBUINTE_DEVE_SER_NORMAL_EDIT = "O Número de Contribuinte para o distrito seleccionado \nnão pode ser da Série Especial";

	/**
	 * The second text adds that names must be filled in, not only made of valid characters.
	 */
	public static String REGRA_CARACTERES_INVALIDOS = "Verifique as Características Técnicas do Ficheiro - Os nomes deverão ser compostos por caracteres válidos.";
	public static String REGRA_NOMES_PS_INVALIDOS = "Verifique as Características Técnicas do Ficheiro - Os nomes deverão estar preenchidos e compostos por caracteres válidos.";			
}
