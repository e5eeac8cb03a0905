/*
 * Static HTTP helpers built on two stacks: Apache DefaultHttpClient for POSTs, GETs and HEAD
 * status checks, and java.net URLConnection for streaming a file to or from disk. The Apache
 * helpers other than getRespStatus get a fresh client from createHttpClient and shut it down in
 * finally, so no connection outlives a call. The methods share no state. Failures come back as a
 * null string, a -1 status, a returned Exception or a thrown IOException, depending on the method.
 */
package com.prinolia.mngc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetWorkTask {

    /**
     * Each call builds a new client with a 5 s connect timeout, a 10 s read timeout, 8192-byte
     * socket buffers and no stale-connection check. Its scheme registry holds only plain http on
     * port 80, so an https URL cannot be executed through it.
     */
    public static final DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
    }

    /**
     * Encodes params as a UTF-8 url-encoded form. It returns the body only for status 200; any
     * other status, and any encoding, protocol or I/O failure (whose stack trace is printed),
     * gives null.
     */
    public static String sendPostHttpRequest(String url, List<NameValuePair> params){
        String responseText = null;
        HttpPost post = new HttpPost(url);
        DefaultHttpClient httpclient = createHttpClient();
        try {
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = httpclient.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                responseText = EntityUtils.toString(response.getEntity());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Shutting the manager down closes its connections, so this client must not be reused
            // afterwards.
            httpclient.getConnectionManager().shutdown();
        }
        return responseText;
    }

    /**
     * Same flow as the form variant, but the caller supplies the body entity, including its
     * content type.
     */
    public static String sendPostHttpRequest(String url, StringEntity requestEntity) {
        String responseText = null;
        HttpPost post = new HttpPost(url);
        DefaultHttpClient httpclient = createHttpClient();
        try {
            post.setEntity(requestEntity);
            HttpResponse response = httpclient.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                responseText = EntityUtils.toString(response.getEntity());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return responseText;
    }

    /**
     * Failures here are swallowed without a trace, so null covers both a non-200 status and a
     * network error; an IllegalArgumentException from a malformed URL is not caught.
     */
    public static String sendGetHttpRequest(String url) {
        String responseText = null;
        DefaultHttpClient httpclient = createHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = httpclient.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                responseText = EntityUtils.toString(response.getEntity());
            }
        } catch (ClientProtocolException e) {
            responseText = null;
        } catch (IOException e) {
            responseText = null;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return responseText;
    }

    /**
     * Returns null on success, or else the exception that stopped the download. Any existing file
     * at savePath is deleted first, so a failed call leaves no file rather than the old one.
     */
    public static Exception downFileFromHttp(String savePath, String url) {
        File file0 = new File(savePath);
        file0.delete();

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL loadUrl = new URL(url);
            URLConnection urlConnection = loadUrl.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            // Each read is followed by a 100 ms pause, so a 307200-byte file read in full
            // 3072-byte chunks needs 100 reads and at least 10 s; shorter reads only add
            // iterations.
            byte[] bt = new byte[3072];
            int rd = -1;
            outputStream = new FileOutputStream(new File(savePath));
            while ((rd = inputStream.read(bt)) != -1) {
                outputStream.write(bt, 0, rd);
                Thread.sleep(100);
                bt = new byte[3072];
            }
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            File file = new File(savePath);
            file.delete();
            e.printStackTrace();
            return e;
        } finally {
            // A failure while closing the input replaces any earlier result
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e3) {
                    // Because this runs in finally, a close failure deletes the file even after a
                    // complete copy.
                    File file = new File(savePath);
                    file.delete();
                    e3.printStackTrace();
                    return e3;
                }
            }
        }
        return null;
    }

    /**
     * Sends the file at temPath as the raw request body. When back is true it returns the response
     * body; otherwise it returns null without reading the response. Errors propagate as
     * IOException, and a non-HTTP URL fails at the cast with ClassCastException.
     */
    public static String uploadFile(String temPath, String request, boolean back) throws IOException {

        InputStream fis = new FileInputStream(temPath);
        URL url_post = new URL(request);
        URLConnection url_connection = url_post.openConnection();
        url_connection.setConnectTimeout(5000);
        url_connection.setReadTimeout(6000);
        url_connection.setDoInput(back);
        url_connection.setDoOutput(true);
        // Streamed, so that the body goes out even when the response is not read.
        ((HttpURLConnection) url_connection).setFixedLengthStreamingMode(new File(temPath).length());
        url_connection.connect();
        OutputStream os = url_connection.getOutputStream();

        byte[] bt = new byte[3072];
        int rd;
        while ((rd = fis.read(bt)) != -1) {
            os.write(bt, 0, rd);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                Thread.currentThread().interrupt();
                fis.close();
                e.printStackTrace();
            }
            bt = new byte[3072];
        }
        fis.close();
        os.flush();
        if (!back) {
            return null;
        }
        InputStream ins = url_connection.getInputStream();

        // Decodes with the platform default charset, and readLine drops line breaks, so a body of
        // "ok\nid=1" comes back as "okid=1".
        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
        StringBuilder sb = new StringBuilder();
        String line = "";
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        // getBytes() uses the default charset, which is UTF-8 on Android, so there this round trip
        // returns the same text.
        line = new String(sb.toString().getBytes(), StandardCharsets.UTF_8);
        return line;
    }

    /**
     * Returns the HEAD status code unchanged (for example 404), or -1 on an I/O failure. It uses a
     * plain DefaultHttpClient, so the timeouts and the http-only registry from createHttpClient do
     * not apply.
     */
    public static int getRespStatus(String url) {
        int ret = -1;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            HttpHead head = new HttpHead(url);
            HttpResponse response = httpclient.execute(head);
            ret = response.getStatusLine().getStatusCode();
        } catch (IOException e) {
            ret = -1;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return ret;
    }
}
