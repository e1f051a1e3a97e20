/*
 * Collects written bytes in memory and sends them as a form-encoded POST body when flush or close
 * is called, keeping the reply text for getPostResponse. Streams built from a URL alone post
 * through one Internet Explorer COM instance. It is created on the first flush, reused by later
 * flushes and quit by close. The proxy-aware constructor instead posts with java.net and shares
 * connection setup and the status check with HTTPGetInputStream.
 */
package dri.offline.util;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPPostOutputStream extends OutputStream {

    /**
     * Holds the text of the latest reply; it is null until a post succeeds and unchanged by a
     * flush that has nothing new to send.
     */
    private String postResponse;
    private String url;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ActiveXComponent explorer;
    private Dispatch obj;
    /**
     * True when bytes were written since the last flush; an empty flush, such as the one close
     * makes after an explicit flush, sends nothing.
     */
    private boolean flush=false;
    /**
     * Only the proxy-aware constructor sets this, and it selects postJavaNet instead of the
     * browser.
     */
    private boolean javaNet=false;
    private boolean useProxy;
    private String host;
    private int port;
    private boolean useAuth;
    private String user;
    /**
     * The password is kept Base64-encoded, and openConnection decodes it on each post.
     */
    private String passwd;

    //******************************************************************************************************
    public HTTPPostOutputStream(URL url) {
        this(url.toString());
    }
    //******************************************************************************************************
    public HTTPPostOutputStream(String url) {
        this.url = url;
    }
    //******************************************************************************************************
    /**
     * POST feito pelo java.net, com as mesmas regras de proxy e autenticação de
     * HTTPGetInputStream (a passwd vem em Base64, tal como fica guardada em config.data).
     */
    public HTTPPostOutputStream(String url, boolean useProxy, String host, int port, boolean useAuth, String user, String passwd) {
        this.url = url;
        this.javaNet = true;
        this.useProxy = useProxy;
        this.host = host;
        this.port = port;
        this.useAuth = useAuth;
        this.user = user;
        this.passwd = passwd;
    }
    //******************************************************************************************************
    public void write(int b) throws IOException {
        flush=true;
        out.write(b);
    }
    //******************************************************************************************************
    public void write(byte[] b,int off,int len) throws IOException {
        flush=true;
        out.write(b,off,len);
    }
    
    //******************************************************************************************************
    public void flush() throws IOException {
        if(!flush) return;
        flush=false;
        
        byte[] bytes = out.toByteArray();
        // The buffer is emptied before sending, so each flush posts only the bytes written since
        // the previous flush.
        out.reset();
        
        if(javaNet){
            postJavaNet(bytes);
            return;
        }
        
        // Navigate takes POST data as a byte SafeArray, and passing it as the fourth argument
        // makes the request a POST.
        SafeArray bytesToSend = new SafeArray(Variant.VariantByte, bytes.length);
        bytesToSend.setBytes(0,bytes.length,bytes,0);

        try{
            // The browser is created lazily and kept across flushes; only close quits it.
            if(explorer==null){
                explorer = new ActiveXComponent("InternetExplorer.Application");
                obj = explorer.getObject();              
            }
            Dispatch.call(obj,
                    "Navigate",new Variant(url),null,null,new Variant(bytesToSend),"Content-type: application/x-www-form-urlencoded\n");
            
            // wait until the page has completely loaded (READYSTATE_COMPLETE)
            while(explorer.getProperty("ReadyState").toInt()!=4){
                try{
                    Thread.sleep(100);
                }catch(InterruptedException exc){}
            }
            
            Dispatch document=Dispatch.get(explorer, "Document").toDispatch();
            Dispatch body=Dispatch.get(document, "body").toDispatch();
            // The reply's visible text is stored as is, with no CRC or Base64 decoding.
            postResponse = Dispatch.get(body,"innerText").toString();

        }catch (Exception e){
            throw new IOException(e.getMessage());
        }
    }

    //******************************************************************************************************
    public void close() throws IOException {
        // Anything still buffered is sent before the browser is shut down.
        flush();
        try{
            // Any failure here is ignored, including the case where no browser was started
            // (java.net mode, or nothing flushed) and explorer is null.
            explorer.invoke("Quit", new Variant[] {});
            explorer=null;
        }catch(Exception e){
        }
    }

    //******************************************************************************************************
    private void postJavaNet(byte[] bytes) throws IOException {
        // Proxy and Proxy-Authorization setup come from HTTPGetInputStream, and the connection is
        // not yet open, so the method and output mode can still be set.
        HttpURLConnection conn = HTTPGetInputStream.openConnection(new URL(url), useProxy, host, port, useAuth, user, passwd);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
        OutputStream os = conn.getOutputStream();
        os.write(bytes);
        os.close();
        
        // texto da resposta no charset indicado pelo servidor (UTF-8 se não o indicar)
        byte[] response = HTTPGetInputStream.readBytes(conn);
        String charset = "UTF-8";
        String type = conn.getContentType();
        if(type != null && type.toLowerCase().indexOf("charset=") != -1)
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
        // An unknown charset name makes this throw UnsupportedEncodingException, which is an
        // IOException.
        postResponse = new String(response, charset);
    }

    //******************************************************************************************************
    public String getPostResponse() {
        return postResponse;
    }

}
