/*
 * Fetches remote resources over HTTP using the proxy settings held in FileOps static fields.
 * getSaveURLFile copies a URL into a local file, and getSaveUpdateNissStructure returns the open
 * stream to the caller; both use HTTPGetInputStream. testConnection reads the site page to report
 * whether the server answers. configureProxy and configureBasicAutenticationProxy instead set
 * JVM-wide proxy properties, and the second also sets a default authenticator that applies to
 * every later connection in the process.
 */
package dri.util;

import dri.businessLogic.FileOps;
import dri.businessLogic.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import dri.offline.util.HTTPGetInputStream;

public class HTTPSendReceive {

	/**
	 * Mode names compared against FileOps.autenticationMode; in the download methods below, only
	 * SIMPLE_PROXY_AUTHENTICATION turns the proxy on.
	 */
	public static final String NO_PROXY_AUTHENTICATION = "NoProxy";
	public static final String SIMPLE_PROXY_AUTHENTICATION = "SimpleProxyAuthentication";
	public static final String BASIC_PROXY_AUTHENTICATION = "BasicProxyAuthentication";
	public static final String URL_TAXAS_DEFAULT = "http://servidor.example/NASApp/dri/DownloadRateContentsFileEncoded";
	public static final String URL_AUTO_UPDATE_DEFAULT = "http://servidor.example/NASApp/dri/DriAutoUpdate";
	public static final String URL_UPDATE_NISS_DEFAULT = "http://servidor.example/NASApp/dri/DownloadOnlineNissStructure";
	public static final String URL_SITE = "http://servidor.example/NASApp/dri/index.jsp";

	/**
	 * Ajustar as propriedades do sistema para usar o proxy indicado
	 * 
	 * @param proxyName
	 * @param proxyPort
	 */
	public static void configureProxy(String proxyName, String proxyPort) {
		// These are the process-wide system properties, so the change reaches every later URL
		// connection that reads them, not just this class.
		Properties props = System.getProperties();

		props.put("http.useProxy", "true");
		props.put("http.proxyHost", proxyName);
		props.put("http.proxyPort", proxyPort);
	}

	public static void configureBasicAutenticationProxy(String proxyName, String proxyPort, String user, String pass) {
		Properties props = System.getProperties();

		props.put("http.useProxy", "true");
		props.put("http.proxyHost", proxyName);
		props.put("http.proxyPort", proxyPort);

		BasicAuthenticator auth = new BasicAuthenticator();
		auth.username = user;
		auth.password = pass;

		// Replaces the JVM default authenticator, so every later credential request receives this
		// user and password.
		Authenticator.setDefault(auth);
	}

	/**
	 * Passar ficheiro describido por url para File descrito por file
	 * 
	 * @param url
	 * @param file
	 * @throws IOException
	 */
	public static void getSaveURLFile(URL url, File file) throws IOException {
		
		boolean useProxy = false;
		// Any other mode, including null or BASIC_PROXY_AUTHENTICATION, downloads here without the
		// proxy; the port stays 0 when none is set, and a non-numeric port throws
		// NumberFormatException.
		if(SIMPLE_PROXY_AUTHENTICATION.equals(FileOps.autenticationMode))
			useProxy = true;

		int port = 0;
		if(FileOps.port != null && !FileOps.port.equals(""))
			port = Integer.parseInt(FileOps.port);
		HTTPGetInputStream in = new HTTPGetInputStream(url, useProxy, FileOps.host, port, FileOps.requiresAuth, FileOps.username, FileOps.passwd);
		
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));

		byte[] b = new byte[1024];
		// Copies in chunks of up to 1024 bytes until read returns -1, overwriting the target file.
		int size = in.read(b);

		while (size != -1) {
			out.write(b, 0, size);
			size = in.read(b);
		}

		in.close();
		out.close();
	}
	
	/**
	 * Sets up the connection the same way as getSaveURLFile, but the caller reads and must close
	 * the returned stream.
	 */
	public static InputStream getSaveUpdateNissStructure(URL url) throws IOException {
		
		boolean useProxy = false;
		if(SIMPLE_PROXY_AUTHENTICATION.equals(FileOps.autenticationMode))
			useProxy = true;

		int port = 0;
		if(FileOps.port != null && !FileOps.port.equals(""))
			port = Integer.parseInt(FileOps.port);
		return new HTTPGetInputStream(url, useProxy, FileOps.host, port, FileOps.requiresAuth, FileOps.username, FileOps.passwd);
	}

	/**
	 * Teste (ExemploURL: http://www.sapo.pt)
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Manual check that downloads a public page into a fixed Windows path, recreating the file
		// first.
		try {
			HTTPSendReceive httpSR = new HTTPSendReceive();
			URL url = new URL("http://www.sapo.pt");
			File file = new File("C:\\taxas.dat");
			file.delete();
			file.createNewFile();
			getSaveURLFile(url, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean testConnection() {
		String url = URL_SITE;
		URLConnection conn = null;
		try {
			URL urlOut = new URL(url);
			
			//Verifica se o url existe primeiro, se existe o servidor está ligado
			String site = url.substring(url.indexOf("//")+2);
			site = site.substring(0, site.indexOf("/"));
			site = (site.indexOf(":")>-1) ? site.substring(0, site.indexOf(":")) : site;
			InetAddress siteAddress = InetAddress.getByName(site);
			
			// Site-local addresses are reached directly; other addresses go through the proxy only
			// when a proxy host is configured. A failed lookup throws UnknownHostException, an
			// IOException, so the method returns false.
			if(!siteAddress.isSiteLocalAddress() && FileOps.host != null && FileOps.host.length() > 0){
				//Faz o PROXY se necessário (só com um host de proxy configurado)
				int port = 0; 
				if(FileOps.port!= null && !FileOps.port.equals(""))
					port = Integer.parseInt(FileOps.port);
				
				SocketAddress address = new InetSocketAddress(FileOps.host, port);
				Proxy proxy = new Proxy(Proxy.Type.HTTP, address);
				conn = urlOut.openConnection(proxy);
			}
			else {
				conn = urlOut.openConnection();
			}
			// The whole response is read and discarded, so success means the body could be read to
			// its end without an IOException.
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			
			String line = null;
			
			while ((line = rd.readLine()) != null) ; //Ciclar o ficheiro
				
			return true;
		} catch (MalformedURLException e) {
			Log.writeMessage("Erro ao testar a connecção: ");
			Log.writeMessage("MalformedURLException: "+e.getMessage());
			return false;
		} catch (IOException e) {
			Log.writeMessage("Erro ao testar a connecção: ");
			Log.writeMessage("IOException: "+e.getMessage());
			return false;
		}
	}
}
