/*
 * Substituto do anfitrião COM (JACOB / Internet Explorer) que o dri.offline conduz.
 * Usado só em tempo de execução, em lugar do jar verdadeiro do JACOB 1.14.3, que precisa do Windows;
 * o código compila contra esse jar e liga-se a esta classe com as mesmas assinaturas.
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * O componente "InternetExplorer.Application": Navigate obtém a página por java.net
 * (POST quando há dados a enviar), ReadyState passa a 4 quando a página está carregada,
 * Document.body.innerText é o texto da página e Quit fecha o navegador.
 */
public class ActiveXComponent extends Dispatch {

    private static final int READYSTATE_UNINITIALIZED = 0;
    private static final int READYSTATE_COMPLETE = 4;

    private int estado = READYSTATE_UNINITIALIZED;
    private Dispatch documento;

    //******************************************************************************************************
    public ActiveXComponent(String programa) {
        if (!"InternetExplorer.Application".equalsIgnoreCase(programa))
            throw new IllegalArgumentException("Componente desconhecido: " + programa);
    }

    //******************************************************************************************************
    public Dispatch getObject() {
        return this;
    }

    //******************************************************************************************************
    public Variant getProperty(String nome) {
        return propriedade(nome);
    }

    //******************************************************************************************************
    public Variant invoke(String nome, Variant[] argumentos) {
        return invocar(nome, argumentos);
    }

    //******************************************************************************************************
    protected Variant invocar(String nome, Object[] argumentos) {
        if ("Navigate".equalsIgnoreCase(nome)) {
            // Navigate(URL, Flags, TargetFrameName, PostData, Headers)
            navegar(String.valueOf(valor(argumentos[0])), (SafeArray) valor(argumentos[3]), (String) valor(argumentos[4]));
            return new Variant(null);
        }
        if ("Quit".equalsIgnoreCase(nome)) {
            // Quit only clears the page in this stub and the object stays usable, whereas Internet
            // Explorer closes the browser.
            documento = null;
            estado = READYSTATE_UNINITIALIZED;
            return new Variant(null);
        }
        return super.invocar(nome, argumentos);
    }

    //******************************************************************************************************
    protected Variant propriedade(String nome) {
        if ("ReadyState".equalsIgnoreCase(nome))
            return new Variant(Integer.valueOf(estado));
        if ("Document".equalsIgnoreCase(nome))
            return new Variant(documento);
        return super.propriedade(nome);
    }

    //******************************************************************************************************
    /**
     * Carrega a página. Se o servidor não responder, fica carregada uma página de erro,
     * como no Internet Explorer.
     */
    private void navegar(String url, SafeArray dados, String cabecalhos) {
        String texto;
        try {
            HttpURLConnection ligacao = (HttpURLConnection) new URL(url).openConnection();
            if (cabecalhos != null) {
                StringTokenizer linhas = new StringTokenizer(cabecalhos, "\r\n");
                while (linhas.hasMoreTokens()) {
                    String linha = linhas.nextToken();
                    int i = linha.indexOf(':');
                    ligacao.setRequestProperty(linha.substring(0, i).trim(), linha.substring(i + 1).trim());
                }
            }
            if (dados != null) {
                ligacao.setRequestMethod("POST");
                ligacao.setDoOutput(true);
                OutputStream out = ligacao.getOutputStream();
                out.write(dados.toByteArray());
                out.close();
            }

            InputStream in;
            try {
                in = ligacao.getInputStream();
            } catch (IOException e) {
                // o servidor respondeu com um erro: mostra-se a página de erro dele
                in = ligacao.getErrorStream();
                if (in == null) throw e;
            }
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int size = in.read(b);
            while (size != -1) {
                bout.write(b, 0, size);
                size = in.read(b);
            }
            in.close();

            String tipo = ligacao.getContentType();
            texto = new String(bout.toByteArray(), conjuntoCaracteres(tipo));
            if (tipo != null && tipo.toLowerCase().indexOf("html") >= 0)
                texto = textoDoHtml(texto);
        } catch (IOException e) {
            texto = "Não é possível apresentar a página " + url + "\r\n" + e;
        }

        documento = new Objecto("body", new Variant(new Objecto("innerText", new Variant(texto))));
        estado = READYSTATE_COMPLETE;
    }

    //******************************************************************************************************
    /** Conjunto de caracteres indicado pelo servidor; ISO-8859-1 se não indicar nenhum. */
    private static String conjuntoCaracteres(String tipo) {
        int i = tipo == null ? -1 : tipo.toLowerCase().indexOf("charset=");
        if (i < 0) return "ISO-8859-1";
        String nome = tipo.substring(i + "charset=".length());
        int fim = nome.indexOf(';');
        if (fim >= 0) nome = nome.substring(0, fim);
        return nome.trim();
    }

    //******************************************************************************************************
    /** Texto do corpo de uma página HTML, sem as etiquetas. */
    private static String textoDoHtml(String html) {
        String minusculas = html.toLowerCase();
        int fim = minusculas.lastIndexOf("</body");
        if (fim >= 0) html = html.substring(0, fim);
        int inicio = minusculas.indexOf("<body");
        if (inicio >= 0) html = html.substring(inicio);
        // HTML entities such as &amp; are left undecoded in this stub, unlike innerText in
        // Internet Explorer.
        return html.replaceAll("<[^>]*>", "");
    }

    //******************************************************************************************************
    /** Objecto da página (document, body) com uma só propriedade. */
    private static class Objecto extends Dispatch {
        private String nome;
        private Variant conteudo;

        Objecto(String nome, Variant conteudo) {
            this.nome = nome;
            this.conteudo = conteudo;
        }

        protected Variant propriedade(String nome) {
            if (this.nome.equalsIgnoreCase(nome))
                return conteudo;
            return super.propriedade(nome);
        }
    }
}
