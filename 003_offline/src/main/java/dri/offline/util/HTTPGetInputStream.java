/*
 * Downloads a URL completely during construction and then serves the body from an in-memory buffer
 * through read. The URL-only constructors drive an Internet Explorer instance over COM through
 * JACOB, wait until loading finishes and take the page's visible text. The proxy-aware
 * constructors use HttpURLConnection through openConnection and readBytes, which
 * HTTPPostOutputStream also calls. Unless the caller asks for a plain page, the text must be a
 * CRC16 number, a ';' and Base64 data, which decodeResponse checks and decodes into the buffer.
 */
package dri.offline.util;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.StringTokenizer;

import java.util.Base64;


public class HTTPGetInputStream extends InputStream {
    private String url;
    /**
     * Holds the whole decoded body; each constructor either fills it or throws, so read never
     * finds it unset.
     */
    private ByteArrayInputStream in;
    
    //******************************************************************************************************
    public HTTPGetInputStream(URL url) throws IOException {
        this(url.toString());
    }
    //******************************************************************************************************
    public HTTPGetInputStream(String url) throws IOException {
        this.url = url;    
        ActiveXComponent explorer = null;
        try{
            // A new browser instance is started for each download, and the finally block quits it
            // even when navigation or decoding fails.
            explorer = new ActiveXComponent("InternetExplorer.Application");
            Dispatch obj = explorer.getObject();            
            // The three nulls skip the flags, target frame and post data arguments of Navigate, so
            // this is a GET; the last argument supplies extra request headers.
            Dispatch.call(obj,
                         "Navigate",
                         new Variant(url),null,null,null,"Content-type: application/x-www-form-urlencoded\n");
            
            // wait until the page has completely loaded (READYSTATE_COMPLETE)
            while(explorer.getProperty("ReadyState").toInt()!=4){
                // The loop polls every 100 ms with no limit, so a page that never completes blocks
                // the caller; interruptions are ignored.
                try{
                    Thread.sleep(100);
                }catch(InterruptedException exc){}
            }
            
            Dispatch document=Dispatch.get(explorer, "Document").toDispatch();
            Dispatch body=Dispatch.get(document, "body").toDispatch();
            
            // This is the rendered text of the body, not raw bytes, so any CR or LF it contains is
            // stripped later by decodeResponse.
            String response = Dispatch.get(body,"innerText").toString();
            decodeResponse(response);
            
            
        }catch(NumberFormatException e){
            // A failed parseInt on the text before ';' means the reply was not in the checked
            // format, so it is reported as a server problem instead of with the parser's message.
            throw new IOException("O servidor não respondeu correctamente ou encontra-se desligado");
        }catch(Exception e){
            // Every other failure, including decodeResponse's own IOExceptions, is rewrapped and
            // keeps only its message.
            throw new IOException(e.getMessage());
        }finally{
            if(explorer!=null)
                explorer.invoke("Quit", new Variant[] {});
        }
    }
    
    //******************************************************************************************************
    public HTTPGetInputStream(URL url, boolean useProxy, String host, int port, boolean useAuth, String user, String passwd) throws IOException {
        this(url, useProxy, host, port, useAuth, user, passwd, false);
    }
    //******************************************************************************************************
    /**
     * Pedido GET feito pelo java.net, através do proxy HTTP host:port quando useProxy, com autenticação
     * no proxy (user e passwd, esta em Base64 tal como fica guardada em config.data) quando useAuth.
     * Com paginaSimples a página é lida tal como vem, sem o formato "<crc16>;<base64>".
     */
    public HTTPGetInputStream(URL url, boolean useProxy, String host, int port, boolean useAuth, String user, String passwd, boolean paginaSimples) throws IOException {
        this.url = url.toString();
        // readBytes throws unless the status is 200, so only a successful reply reaches the
        // buffer.
        byte[] bytes = readBytes(openConnection(url, useProxy, host, port, useAuth, user, passwd));
        // A plain page is buffered byte for byte, with no CRC check and no Base64 decoding.
        if(paginaSimples){
            in = new ByteArrayInputStream(bytes);
            return;
        }
        try{
            // ISO-8859-1 maps each byte to exactly one char, so the ASCII checksum and Base64 text
            // pass through unchanged.
            decodeResponse(new String(bytes, "ISO-8859-1"));
        }catch(RuntimeException e){
            // A malformed reply fails here: with no ';', substring(0, -1) throws, and a
            // non-numeric CRC throws NumberFormatException.
            throw new IOException("O servidor não respondeu correctamente ou encontra-se desligado");
        }
    }
    
    //******************************************************************************************************
    static HttpURLConnection openConnection(URL url, boolean useProxy, String host, int port, boolean useAuth, String user, String passwd) throws IOException {
        // Without an explicit proxy, the connection follows the JVM defaults, such as the
        // http.proxyHost and http.proxyPort properties set by HTTPSendReceive.configureProxy.
        if(!useProxy)
            return (HttpURLConnection) url.openConnection();
        
        HttpURLConnection conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
        if(useAuth){
            // passwd arrives Base64-encoded and is decoded with the MIME decoder, which ignores
            // line breaks. For user "a" and decoded password "b", the header is "Basic " followed
            // by the Base64 of "a:b".
            String password = new String(Base64.getMimeDecoder().decode(passwd));
            conn.setRequestProperty("Proxy-Authorization",
                    "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes()));
        }
        // The connection is returned before it connects, so callers can still choose the method
        // and output mode, as postJavaNet does.
        return conn;
    }
    
    //******************************************************************************************************
    static byte[] readBytes(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request, and any status other than 200, such as 204 or 404,
        // becomes an IOException that carries the code.
        int code = conn.getResponseCode();
        if(code != HttpURLConnection.HTTP_OK)
            throw new IOException("O servidor respondeu com o erro HTTP " + code);
        
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // The body is copied in 4096-byte chunks until end of stream and is held entirely in
        // memory.
        int size = is.read(b);
        while(size != -1){
            bout.write(b, 0, size);
            size = is.read(b);
        }
        is.close();
        return bout.toByteArray();
    }
    
    //******************************************************************************************************
    /**
     * Lê uma resposta do servidor no formato "<crc16>;<base64>": verifica o CRC16 do texto em Base64
     * e guarda os bytes descodificados para serem lidos por este stream.
     */
    private void decodeResponse(String response) throws IOException {
        // Every CR and LF is removed first, because both innerText and Base64 line wrapping can
        // split the text.
        response=removeCRLF(response);

        // response format: "<crc16>;<base64 payload>"
        int index=response.indexOf(';');                       
        // Without a ';', index is -1 and substring throws; the constructors turn both this and a
        // non-numeric prefix into IOExceptions.
        int crcMessage=Integer.parseInt(response.substring(0,index));

        // At least two characters must follow ';'. For "12;ab" the length 5 exceeds index+2 = 4
        // and is accepted, while "12;a" is rejected.
        byte[] bytes=response.length()>index+2? response.substring(index + 1).getBytes() : null;
        if(bytes==null) throw new IOException("O servidor não respondeu correctamente ou encontra-se desligado");

        CRC16 crc = new CRC16();
        // The checksum covers the Base64 text as received, not the decoded bytes, so the server
        // must compute it over the same text.
        for(int i=0;i<bytes.length;i++) crc.update(bytes[i]);

        // A mismatch between the parsed number and crc.value means the transfer was cut short or
        // altered.
        if(crcMessage!=crc.value)
            throw new IOException("A ligação foi quebrada");

        in = new ByteArrayInputStream(Base64.getMimeDecoder().decode(bytes));
    }
    
    //******************************************************************************************************
    public int read() throws IOException {
        return in.read();
    }
    
    //******************************************************************************************************
    public int read(byte[] b, int off, int len) throws IOException {
        // InputStream.read(byte[]) also routes here, so callers' bulk reads come straight from the
        // buffer.
        return in.read(b,off,len);
    }
    
    //******************************************************************************************************
    private String removeCRLF(String text){
        StringBuffer sb = new StringBuffer(text.length());        
        // Because both characters are delimiters, consecutive breaks leave no gap, and text made
        // only of breaks becomes an empty string.
        StringTokenizer st = new StringTokenizer(text,"\n\r");
        while(st.hasMoreTokens())
            sb.append(st.nextToken());
        
        return sb.toString();
    }
    
    //******************************************************************************************************
}
