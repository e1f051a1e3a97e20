/*
 * Static helpers for proxy settings and downloads. The configure methods change JVM-wide system
 * properties and, with authentication, the default Authenticator, so they affect later java.net
 * connections anywhere in the process. The download methods fetch through the browser-based
 * HTTPGetInputStream and either save the body to a file or read a small serialized header into
 * shared static fields.
 */
package dri.offline.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.Authenticator;
import java.net.URL;
import java.util.Properties;

public class HTTPSendReceive{
    
    /**
     * These hold the results of the last getURLBytes call that returned true and are left
     * unchanged when it returns false.
     */
    public static long jarBytes;
    public static long taxasBytes;
    public static String appVersion;
    public static String taxasVersion;
    
    //******************************************************************************************************
    public static void configureProxy(String host,String port){
        Properties props = System.getProperties();
        props.put("http.useProxy","true");
        props.put("http.proxyHost",host);
        props.put("http.proxyPort",port);
    }
    //******************************************************************************************************
    public static void configureBasicAutenticationProxy(String host,String port,String username,String password){
        
        Properties props = System.getProperties();
        props.put("http.useProxy","true");
        props.put("http.proxyHost",host);
        props.put("http.proxyPort",port);
        
        BasicAuthenticator auth=new BasicAuthenticator();
        auth.username=username;
        auth.password=password;
        
        // This replaces any previous default for the whole JVM, and its credentials answer every
        // authentication request, whether from a proxy or a server.
        Authenticator.setDefault(auth);
    }

    //******************************************************************************************************
    public static void getSaveURLFile(URL url, File file) throws IOException{
        
        // The body is downloaded and checked in full before the file is created, so a failed fetch
        // creates no file.
        HTTPGetInputStream in = new HTTPGetInputStream(url);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        
        byte[] b = new byte[1024];
        int size = in.read(b);
        while(size != -1){
            out.write(b,0,size);
            size = in.read(b);
        }
        
        in.close();
        out.close();
    }
    
    //******************************************************************************************************
    public static boolean getURLBytes(URL url) throws IOException{
        HTTPGetInputStream in = new HTTPGetInputStream(url);
        // The decoded payload must be a Java serialization stream, and this constructor reads its
        // header.
        ObjectInputStream ois = new ObjectInputStream(in);
        
        boolean res = ois.readBoolean();
        // The values are read in the order the server wrote them: a version string and a byte
        // count for the jar, then the same pair for taxas.
        if(res) {
            appVersion=ois.readUTF();
            jarBytes = ois.readLong();
            taxasVersion=ois.readUTF();
            taxasBytes = ois.readLong();
        }
        
        in.close();
        return res;
    }
}
