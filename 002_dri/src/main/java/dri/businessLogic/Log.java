package dri.businessLogic;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

/**
 * Esta classe gera logs, tendo um escritor permanente a um ficheiro de log.
 * Ao iniciar, o ficheiro de log e apagado se for demasiado grande, de modo a limitar o uso de recursos.
 */
public class Log {

	/**
	 * All methods use this single shared writer. It stays null until initLog runs, so writing
	 * earlier throws NullPointerException.
	 */
	private static BufferedWriter log;

	/**
	 * Escreve logs.
	 * E recebe como parâmetro de entrada a messagem que deve gravar no log.
	 * @param msg A mensagem a escrever no log.
	 */
	private static void writeToLog(String msg) {
		try {
			// IOExceptions are ignored, so logging never interrupts the caller.
			log.write(msg);
			log.flush();
		}
		catch(IOException e) {
		}
	}

	/**
	 * Inicia um novo ficheiro de log, limpando o ficheiro antigo se ele for muito grande.
	 */
	public static void initLog() throws IOException {

		//ficheiro de log
		File f = new File("data/dri.log");
		//apaga o ficheiro se for demasiado grande
		if(f.exists() && f.length() > 500000) {
			f.delete();
		}

		log = new BufferedWriter(new FileWriter("data/dri.log", true));

		writeInitialLogMessage();
	}

	/**
	 * Fecha o ficheiro de log.
	 */
	public static void closeLog() throws IOException {
		// The final banner is written before close, since writing after close fails silently.
		writeFinalLogMessage();
		log.close();
	}

	/**
	 * Escreve uma nova mensagem para o log.
	 * @param msg Mensagem a escrever.
	 */
	public static void writeMessage(String msg) {
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(Utils.dateToString(Calendar.getInstance(), "yyyy/MM/dd HH:mm:ss")).append("] ");
		sb.append(msg).append("\n");

		writeToLog(sb.toString());
	}

	/**
	 * Escreve a mensagem inicial do arranque do processo.
	 */
	private static void writeInitialLogMessage() {
		writeToLog(getTitleMessage(true));
	}

	/**
	 * Escreve a mensagem da finalizacao do processo.
	 */
	private static void writeFinalLogMessage() {
		writeToLog(getTitleMessage(false));
	}

	/**
	 * Gera as mensagens iniciais dependendo da necessidade, se inicio ou final.
	 */
	private static String getTitleMessage(boolean start) {
		StringBuffer sb = new StringBuffer();
		sb.append("----------------------------------------------------------------------------------\n");
		sb.append("[");
		sb.append(Utils.dateToString(Calendar.getInstance(), "yyyy/MM/dd HH:mm:ss"));
		sb.append("] ");
		if(start)
			sb.append("Inicio da aplicação:");
		else
			sb.append("Fim da aplicação:");

		sb.append("Gestão de ficheiros DRI ");
		sb.append(Constants.VERSAO_APLICACAO);
		sb.append(".");
		sb.append(Constants.BUILD);
		sb.append("\n");
		sb.append("----------------------------------------------------------------------------------\n");

		//add line spaces at the end
		if(!start)
			sb.append("\n\n\n\n");

		return sb.toString();
	}

	/**
	 * This exposes the shared writer. Closing it through this reference breaks every later log
	 * call.
	 */
	public static Writer getWriter(){
		return log;
	}

}
