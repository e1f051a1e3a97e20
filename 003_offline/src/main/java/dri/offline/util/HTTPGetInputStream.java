package dri.offline.util;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import sun.misc.BASE64Decoder;
import sun.misc.CRC16;


public class HTTPGetInputStream extends InputStream {
    private String url;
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
            explorer = new ActiveXComponent("InternetExplorer.Application");
            Object obj = explorer.getObject();            
            Dispatch.call(obj,
                         "Navigate",
                         new Variant(url),null,null,null,"Content-type: application/x-www-form-urlencoded\n");
            
            // wait until the page has completely loaded (READYSTATE_COMPLETE)
            while(explorer.getProperty("ReadyState").toInt()!=4){
                try{
                    Thread.sleep(100);
                }catch(InterruptedException exc){}
            }
            
            Object document=Dispatch.get(explorer, "Document").toDispatch();
            Object body=Dispatch.get(document, "body").toDispatch();
            
            String response = Dispatch.get(body,"innerText").toString();
            response=removeCRLF(response);
            
            // response format: "<crc16>;<base64 payload>"
            int index=response.indexOf(';');                       
            int crcMessage=Integer.parseInt(response.substring(0,index));
            
            byte[] bytes=response.length()>index+2? response.substring(index + 1).getBytes() : null;
            if(bytes==null) throw new IOException("O servidor não respondeu correctamente ou encontra-se desligado");
            
            CRC16 crc = new CRC16();
            for(int i=0;i<bytes.length;i++) crc.update(bytes[i]);
            
            if(crcMessage!=crc.value)
                throw new IOException("A ligação foi quebrada");
            
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            BASE64Decoder decoder = new BASE64Decoder();
            
            decoder.decodeBuffer(new ByteArrayInputStream(bytes),bout);
            in = new ByteArrayInputStream(bout.toByteArray());
            
            
        }catch(NumberFormatException e){
            throw new IOException("O servidor não respondeu correctamente ou encontra-se desligado");
        }catch(Exception e){
            throw new IOException(e.getMessage());
        }finally{
            if(explorer!=null)
                explorer.invoke("Quit", new Variant[] {});
        }
    }
    
    //******************************************************************************************************
    public int read() throws IOException {
        return in.read();
    }
    
    //******************************************************************************************************
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b,off,len);
    }
    
    //******************************************************************************************************
    private String removeCRLF(String text){
        StringBuffer sb = new StringBuffer(text.length());        
        StringTokenizer st = new StringTokenizer(text,"\n\r");
        while(st.hasMoreTokens())
            sb.append(st.nextToken());
        
        return sb.toString();
    }
    
    //******************************************************************************************************
}
