/*
 * Drives a four-step Swing assistant that builds a new entity from its identification data, its
 * establishments and its individuals, shows a summary report and, once the user confirms, appends
 * the entity to the caller's list and saves. The wizard's previous, next and cancel buttons are
 * wired to previous, next and cancel. next checks and copies the current panel into novaEntidade,
 * moves rId forward and pushes the step it left onto rIdAnterior, so previous can pop back along
 * the same path. criarEntidade must run before any other method, because it builds the wizard, the
 * panels and the history that they all use.
 */
package dri.businessLogic;

import dri.presentationLogic.CriarEntidadeStepOne;
import dri.presentationLogic.CriarEntidadeStepThree;
import dri.presentationLogic.CriarEntidadeStepTwo;
import dri.presentationLogic.ReportPanel;
import dri.presentationLogic.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import pt.valvibex.dri.util.types.FiscalNumber;
import pt.valvibex.dri.util.types.SocialSecurityNumber;

public class MainCriarEntidade {


	/**
	 * Line separator placed inside dialog messages, for example before the postal code example.
	 */
	static final String NL = "\n";

	/**
	 * One panel per step, in the order they are added to the wizard: data, establishments,
	 * individuals, report.
	 */
	CriarEntidadeStepOne ecraRecolhaDados;
	CriarEntidadeStepTwo ecraContribDist;
	CriarEntidadeStepThree ecraNBenefNome;
	ReportPanel ecraRelatorio;
	/**
	 * Entity being built; it stays null until step one passes validation and is reset to null
	 * whenever previous returns to step one.
	 */
	Entidade novaEntidade;

	/**
	 * The caller's list, held by reference: validation checks it for duplicates, step three's
	 * panel receives it, and confirming at step four appends the new entity to it.
	 */
	ArrayList entidades;
	ArrayList contribuintes;
	ArrayList beneficiarios;
	
	/** The assistant itself. */
	Wizard criarEntidade;


	/** The current Step ID. */
	int rId = 1;

	/** Stack with the previous steps. */
	ArrayList rIdAnterior = null;

	public MainCriarEntidade(){
	}

	/**
	 * Builds and shows the entity creation assistant.
	 */
	public void criarEntidade (JFrame frame, boolean modal, boolean mostraAjudante, ArrayList entidades) {
		this.entidades = entidades;
		// A new Wizard and new panels are built on every call. The step history, rId and
		// novaEntidade are reset as well.
		criarEntidade = new Wizard(frame, modal);

		// Places the wizard 50 pixels right of and 30 pixels below the parent frame's top-left
		// corner.
		criarEntidade.setLocation(frame.getLocation().x + 50, frame.getLocation().y + 30);
		rIdAnterior = new ArrayList();
		rId = 1;
		novaEntidade = null;
		ecraRecolhaDados = new CriarEntidadeStepOne ();
		ecraContribDist = new CriarEntidadeStepTwo (criarEntidade);
		// init is called right after construction, before the panel is added as a step.
		ecraContribDist.init();
		ecraNBenefNome = new CriarEntidadeStepThree();
		ecraNBenefNome.init(criarEntidade, entidades);
		ecraRelatorio = new ReportPanel ();

		// Steps are added in the order 1 to 4, which is the order of the rId values that next and
		// previous pass to changeStepTo.
		criarEntidade.addStep(ecraRecolhaDados, "Dados de Identificação da " +
				"Entidade", "O preenchimento de todos os campos é obrigatório." );  
		criarEntidade.addStep(ecraContribDist, "Tabela de Estabelecimentos",
		"Adicionar os Estabelecimentos associados à Entidade.");  
		criarEntidade.addStep (ecraNBenefNome, "Tabela de Pessoas Singulares",
		"Adicionar as Pessoas Singulares associadas à Entidade");		
		criarEntidade.addStep(ecraRelatorio, "Relatório de criação de Entidade",
		"Resumo dos dados de caracterização da Entidade criada.");

		criarEntidade.setTitle("Criar Entidade");
		criarEntidade.setDescription ("Bem vindo ao Ajudante de Exemplo",
		"Este ajudante irá guiá-lo através do processos de exemplo que escolheu.");

		criarEntidade.setPreviousListener (new ActionListener () {
			public void actionPerformed(ActionEvent evt) {
				previous ();
			}
		});
		criarEntidade.setNextListener (new ActionListener () {
			public void actionPerformed(ActionEvent evt) {
				next ();
			}
		});

		criarEntidade.setCancelListener (new ActionListener () {
			public void actionPerformed(ActionEvent evt) {
				cancel ();
			}
		});
		criarEntidade.showWizard(mostraAjudante);
	}

	/**
	 * Moves to the next panel of the assistant.
	 */
	private void next ()
	{
		// The step being left. It is pushed onto the history only when the move succeeds, so a
		// failed check or a declined save leaves the history unchanged.
		int rIdAnt = rId;
		boolean sucesso = false;

		switch (rId)
		{
		case 1:
			if (!validaEcraDados())
				return;
			else{
				// Creates the entity only when none exists, so it is built on the first successful
				// pass through step one.
				if (novaEntidade == null)
					novaEntidade = new Entidade();
				
				// Parsing cannot fail here, because validaEcraDados has already required all-digit
				// values of fixed length.
				novaEntidade.setNissEE(new BigInteger(ecraRecolhaDados.getTxtNissEE().getText()));
				novaEntidade.setNif(new BigInteger(ecraRecolhaDados.getTxtNif().getText()));
				novaEntidade.setNome(ecraRecolhaDados.getTxtNome().getText());
				novaEntidade.setRazaoSocial(ecraRecolhaDados.getTxtRazaoSocial().getText());
				novaEntidade.setMorada(ecraRecolhaDados.getTxtMorada().getText());
				novaEntidade.setCodPostal(ecraRecolhaDados.getTxtCodPostal().getText());
				novaEntidade.setLocalidade(ecraRecolhaDados.getTxtLocalidade().getText());
				novaEntidade.setMoeda(ecraRecolhaDados.getComboMoeda().getSelectedItem().toString());
				// Only the EUR currency gets a start month, and that month is the current date and
				// time.
				if (novaEntidade.getMoeda().equals("EUR"))
					novaEntidade.setMesInicioEuro(Calendar.getInstance());
				
				ecraContribDist.setEntidade (novaEntidade);
				
				rId = 2;
				sucesso = true;
			}
			break;
		case 2:
			int numLinhas;
			// The table must hold at least one row; with zero rows a message is shown and the
			// wizard stays on step two.
			if ((numLinhas = ecraContribDist.getTableContent().getRowCount()) == 0)	{
				OfflineApplication.mostraMensagem(criarEntidade, "Deverá indicar/criar pelo menos um contribuinte.", "Inexistência de Estabelecimentos");
				return;	
			}			
			ArrayList unSortedEstab = new ArrayList(); 
			// Each row becomes a Contribuinte from column 0, cast to String and parsed as a
			// BigInteger, and column 1 as text; the whole list then goes through
			// Utils.sorteEstabelecimentos before it is stored.
			for (int i = 0; i < numLinhas; i++)
				unSortedEstab.add(new Contribuinte(new BigInteger((String)ecraContribDist.getTableContent().getValueAt(i, 0)),
					ecraContribDist.getTableContent().getValueAt(i, 1).toString()));
				
			novaEntidade.setContribuintes(Utils.sorteEstabelecimentos(unSortedEstab));
			
			rId = 3;
			sucesso = true;
			break;
		case 3:
			// Individuals are stored without a count check, and the report is built before the
			// step changes, so the report panel shows the entity as it stands now.
			novaEntidade.setBeneficiarios(ecraNBenefNome.getBenefs());
			mostraRelatorio();
			rId = 4;
			sucesso = true;
			break;
		case 4:
			// If the user answers no, nothing is stored, sucesso stays false and the wizard
			// remains on the report step.
			if (verificaSairguardar()){
				// The entity is added to the list before saving, so it stays in the list even when
				// saving throws and the error message is shown.
				entidades.add(novaEntidade);
				FileOps.showHelperCriarEntidade = criarEntidade.getShowHelp().isSelected();
				try {
					FileOps.saveProperties();
					FileOps.save(entidades);
				}catch (Exception ex) {
					OfflineApplication.mostraMensagem(criarEntidade, "Não foi possível guardar a base de dados", "Ocorreu um erro...");
				}
				criarEntidade.hide();
			}
			break;
		default:
			// Any rId outside 1 to 4 shows an error and closes the wizard.
			OfflineApplication.mostraMensagem(criarEntidade, "Erro inesperado" + NL, "Ocorreu um erro...");
			criarEntidade.hide();
			break;
		}
		if (sucesso){
			rIdAnterior.add (new Integer (rIdAnt));
			criarEntidade.changeStepTo (rId);
		}

	}

	public void previous (){
		if (!rIdAnterior.isEmpty()) {
			// Pops the most recent step; for example, after moving 1→2→3 the history is [1, 2], so
			// previous returns to 2 and leaves [1].
			rId = ((Integer)rIdAnterior.remove(rIdAnterior.size() - 1)).intValue();
			switch (rId) {
			case 1:
				// Going back to step one drops the entity, so the next pass through step one
				// builds a new one from the fields.
				novaEntidade = null;
			default:
				break;
			}
		}else 
			rId = 1;
		criarEntidade.changeStepTo (rId);
	}

	public void cancel (){
		// Cancelling saves only the show-helper preference; the entity list is not written.
		FileOps.showHelperCriarEntidade = criarEntidade.getShowHelp().isSelected();
		try {
			FileOps.saveProperties();
		}catch (Exception ex) {
			OfflineApplication.mostraMensagem(criarEntidade, "Não foi possível guardar a base de dados", "Ocorreu um erro...");
		}
		criarEntidade.hide();
	}

	public boolean verificaSairguardar(){
		// Returns true only for YES; NO or closing the dialog returns false.
		if (JOptionPane.showConfirmDialog(criarEntidade, 
				"Deseja guardar as alterações efectuadas?", 
				"Guardar alterações...", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			return true;
		return false;
	}
	private void mostraRelatorio (){
		ecraRelatorio.clear();
		ecraRelatorio.setPrintTitle("Relatório de Criação de Entidade");
		ecraRelatorio.setHeader(novaEntidade, "Relatório de criação de entidade", true, true);
		ecraRelatorio.renderReport ();
	}
	
	private boolean validaEcraDados (){
		boolean valid = false;
		// Every field except the corporate name must contain something other than blanks, and a
		// currency must be selected.
		valid = (ecraRecolhaDados.getTxtNissEE().getText().trim().length() != 0) &&
		(ecraRecolhaDados.getTxtNif().getText().trim().length() != 0) &&
		(ecraRecolhaDados.getTxtNome().getText().trim().length() != 0) &&
		(ecraRecolhaDados.getTxtMorada().getText().trim().length() != 0) &&
		(ecraRecolhaDados.getTxtCodPostal().getText().trim().length() != 0) &&
		(ecraRecolhaDados.getTxtLocalidade().getText().trim().length() != 0) &&
		(ecraRecolhaDados.getComboMoeda().getSelectedItem () != null) ;
		
		if (!valid) {
			OfflineApplication.mostraMensagem(criarEntidade, "Verifique se todos os campos se encontram preenchidos.", "Campos Obrigatórios");
			return false;
		}
		
		// Exactly 11 digits, so the value fits the long that Long.parseLong produces on the next
		// check.
		if (!Utils.isNumeric(ecraRecolhaDados.getTxtNissEE().getText()) || ecraRecolhaDados.getTxtNissEE().getText().length() != 11) {
			OfflineApplication.mostraMensagem(criarEntidade, "O Número de Identificação da Segurança Social deverá ser numérico e composto por 11 dígitos.", "Campos inválidos");
			return false;
		}
		if (!SocialSecurityNumber.validateNumber(Long.parseLong(ecraRecolhaDados.getTxtNissEE().getText()))){
			OfflineApplication.mostraMensagem(criarEntidade, "O Número de Identificação da Segurança Social indicado é inválido.", "Campos inválidos");
			return false;
		}
		if (ecraRecolhaDados.getTxtNissEE().getText().length() > 11) {
			OfflineApplication.mostraMensagem(criarEntidade, "O tamanho do Número de Identificação da Segurança Social não é válido.", "Campos inválidos");
			return false;
		}
		// Exactly 9 digits, which stays below Integer.MAX_VALUE, so Integer.parseInt on the next
		// check cannot overflow.
		if (!Utils.isNumeric(ecraRecolhaDados.getTxtNif().getText()) || ecraRecolhaDados.getTxtNif().getText().length() != 9){
			OfflineApplication.mostraMensagem(criarEntidade, "O NIF deverá ser numérico e composto por 9 dígitos.", "Campos inválidos");
			return false;
		}
		if (!FiscalNumber.validateNumber(Integer.parseInt(ecraRecolhaDados.getTxtNif().getText()))){
			OfflineApplication.mostraMensagem(criarEntidade, "O NIF indicado é inválido.", "Campos inválidos");
			return false;
		}
		if (ecraRecolhaDados.getTxtNif().getText().length() > 9) {
			OfflineApplication.mostraMensagem(criarEntidade, "O tamanho do NIF não é válido.", "Campos inválidos");
			return false;
		}
		String nome = ecraRecolhaDados.getTxtNome().getText().trim();
		// Each character of the trimmed name must be accepted by Utils.isValidKeyPressedNome; the
		// first rejected one ends validation.
		for (int i=0; i<nome.length(); i++){
			if (!Utils.isValidKeyPressedNome(nome.charAt(i))) {
				OfflineApplication.mostraMensagem(criarEntidade, "O Nome inserido não é válido.", "Campos inválidos");
				return false;
			}
		}
		String razaoSocial = ecraRecolhaDados.getTxtRazaoSocial().getText().trim();
		for (int i=0; i<razaoSocial.length(); i++){
			if (!Utils.isValidKeyPressedNome(razaoSocial.charAt(i))) {
				OfflineApplication.mostraMensagem(criarEntidade, "A Razão Social inserida não é válida.", "Campos inválidos");
				return false;
			}
		}
		if(!Utils.isValidCodPostal(ecraRecolhaDados.getTxtCodPostal().getText())){
			OfflineApplication.mostraMensagem(criarEntidade, "O Código Postal deve ser do tipo 'nnnn-nnn'. " +
					NL +"Exemplo: 2745-280.", "Campos inválidos");
			return false; 
		}
		// Length limits are measured on the untrimmed text, so leading or trailing spaces count
		// toward the maximum.
		if (ecraRecolhaDados.getTxtMorada().getText().length() > 44) {
			OfflineApplication.mostraMensagem(criarEntidade, "A Morada deverá ter no máximo 44 caracteres.", "Campos inválidos");
			return false;
		}
		if (ecraRecolhaDados.getTxtNome().getText().length() > 160) {
			OfflineApplication.mostraMensagem(criarEntidade, "O Nome deverá ter no máximo 160 caracteres.", "Campos inválidos");
			return false;
		}
		if (ecraRecolhaDados.getTxtRazaoSocial().getText().length() > 66) {
			OfflineApplication.mostraMensagem(criarEntidade, "A Razão Social deverá ter no máximo 66 caracteres.", "Campos inválidos");
			return false;
		}
		if (ecraRecolhaDados.getTxtLocalidade().getText().length() > 30) {
			OfflineApplication.mostraMensagem(criarEntidade, "A Localidade deverá ter no máximo 30 caracteres.", "Campos inválidos");
			return false;
		}
		
		Entidade ent;
		boolean existeEntidade = false;
		// The loop stops at the first existing entity whose NIF or NISS equals the typed value,
		// since either match alone marks a duplicate.
		for (int i = 0; i < entidades.size() && !existeEntidade; i++){
			ent = (Entidade)entidades.get(i);
			existeEntidade = ent.getNif().equals(new BigInteger(ecraRecolhaDados.getTxtNif().getText())) 
		    				|| ent.getNissEE().equals(new BigInteger(ecraRecolhaDados.getTxtNissEE().getText()));
		}		
		
		if (existeEntidade) {
			OfflineApplication.mostraMensagem(criarEntidade, "A Entidade indicada, já se encontra registada.", "Entidade Existente");
			return false;
		}
		return valid;
	}

}
