package stubs.servidor;

import java.io.File;
import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Parte do SUBSTITUTO do servidor (ver ServidorDri).
 */
public class RecebeFicheiro implements HttpHandler {

	private File dados;

	public RecebeFicheiro(File dados) {
		this.dados = dados;
	}

	public void handle(HttpExchange troca) throws IOException {
		ServidorDri.responde(troca, 501, "Por fazer", "text/plain");
	}
}
