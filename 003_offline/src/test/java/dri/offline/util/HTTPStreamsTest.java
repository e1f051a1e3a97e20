/*
 * Runs the HTTP stream classes against a local HttpServer on a free loopback port. The server
 * records each request's Proxy-Authorization header and answers according to the path. For /ok it
 * returns the CRC16 of a Base64 body, a semicolon and the Base64 text; for /crc it sends the same
 * with the checksum one too high. Any other path gets a text reporting how many body bytes
 * arrived. The GET test uses the server as a proxy and checks decoding and proxy credentials, then
 * expects a bad checksum to fail. The POST test expects the server's reply unchanged.
 */
package dri.offline.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HTTPStreamsTest {

    private HttpServer server;
    private String base;
    private String proxyAuth;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // The header is overwritten on every request and is null when the request does not
                // send it.
                proxyAuth = ex.getRequestHeaders().getFirst("Proxy-Authorization");
                String b64 = Base64.getEncoder().encodeToString("dados do servidor".getBytes("UTF-8"));
                CRC16 crc = new CRC16();
                byte[] bytes = b64.getBytes();
                // The checksum covers the ASCII bytes of the Base64 text, not the decoded payload.
                for (int i = 0; i < bytes.length; i++) crc.update(bytes[i]);
                String reply;
                if (ex.getRequestURI().getPath().equals("/ok"))
                    reply = crc.value + ";" + b64 + "\r\n";
                else if (ex.getRequestURI().getPath().equals("/crc"))
                    reply = (crc.value + 1) + ";" + b64;
                else
                    reply = "111012 Recebidos " + read(ex.getRequestBody()).length + " bytes ç";
                byte[] out = reply.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                // The length is the encoded byte count, not the character count, because ç takes
                // two bytes.
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n = in.read(b); n != -1; n = in.read(b)) bout.write(b, 0, n);
        return bout.toByteArray();
    }

    @Test
    public void getDescodificaRespostaComCrcAtravesDoProxy() throws IOException {
        // O servidor de teste faz também de proxy: a password chega em Base64 como em config.data
        String passwd = Base64.getEncoder().encodeToString("segredo".getBytes());
        // .invalid names never resolve, so this request can only succeed through the proxy, which
        // is the test server.
        InputStream in = new HTTPGetInputStream(new URL("http://destino.invalid/ok"), true, "127.0.0.1",
                server.getAddress().getPort(), true, "utilizador", passwd);
        assertEquals("dados do servidor", new String(read(in), "UTF-8"));
        assertEquals("Basic " + Base64.getEncoder().encodeToString("utilizador:segredo".getBytes()), proxyAuth);

        try {
            // This request goes direct with the proxy off, and the checksum is one too high, so
            // the constructor is expected to throw this IOException.
            new HTTPGetInputStream(new URL(base + "/crc"), false, null, 0, true, "utilizador", passwd);
            fail("checksum errado aceite");
        } catch (IOException e) {
            assertEquals("A ligação foi quebrada", e.getMessage());
        }
        // Credentials were passed, but with no proxy the request carried no Proxy-Authorization
        // header.
        assertEquals(null, proxyAuth);
    }

    @Test
    public void postDevolveTextoDoServidor() throws IOException {
        HTTPPostOutputStream pout = new HTTPPostOutputStream(base + "/ReceiveFile", false, null, 0, false, null, null);
        pout.write(new byte[5000]);
        pout.close();
        // The reply is read after close, when the test expects the request to have completed, and
        // the server counted 5000 bytes.
        assertEquals("111012 Recebidos 5000 bytes ç", pout.getPostResponse());
    }
}
