package dri.offline.util;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

public class HTTPPostOutputStream extends OutputStream {

    private String postResponse;
    private String url;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ActiveXComponent explorer;
    private Object obj;
    private boolean flush=false;

    //******************************************************************************************************
    public HTTPPostOutputStream(URL url) {
        this(url.toString());
    }
    //******************************************************************************************************
    public HTTPPostOutputStream(String url) {
        this.url = url;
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
        out.reset();
        
        SafeArray bytesToSend = new SafeArray(Variant.VariantByte, bytes.length);
        bytesToSend.setBytes(0,bytes.length,bytes,0);

        try{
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
            
            Object document=Dispatch.get(explorer, "Document").toDispatch();
            Object body=Dispatch.get(document, "body").toDispatch();
            postResponse = Dispatch.get(body,"innerText").toString();

        }catch (Exception e){
            throw new IOException(e.getMessage());
        }
    }

    //******************************************************************************************************
    public void close() throws IOException {
        flush();
        try{
            explorer.invoke("Quit", new Variant[] {});
            explorer=null;
        }catch(Exception e){
        }
    }

    //******************************************************************************************************
    public String getPostResponse() {
        return postResponse;
    }

}
