/*
 * A small synchronous HTTP client built on HttpURLConnection. newRequest creates a request holder,
 * and execute (a GET) or post sends it on the calling thread and returns an HttpResponse rather
 * than throwing. Both read the whole body line by line, join the lines and trim the result. For
 * status 400 and above, getInputStream throws, so the response carries the status code with error
 * code 5 and a null body. execute also applies optional flags for the shared user agent, gzip, a
 * response charset and a file in which to save the body.
 */
package jalvanex.jssdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public final class WebUtils {
    /**
     * Shared by every request and read when execute runs, so it must be set before requests start.
     */
    public static String userAgent = "";

    /**
     * errorCode stays 0 when the request completes, is 6 on a timeout and 5 on any other failure;
     * statusCode is filled as soon as the server answers, even if reading the body fails
     * afterwards.
     */
    public static final class HttpResponse {
        public String body;
        public int errorCode;
        public int statusCode;
    }

    public static final class HttpRequest {
        String body;
        private String charset;
        HashMap<String, String> headers;
        private String savePath;
        private int timeout;
        int retryCount = 0;
        private boolean acceptGzip;
        private boolean sendUserAgent;
        private String url;
        /**
         * Private, so requests are made only through newRequest, with a 10-second timeout and
         * empty headers.
         */
        private HttpRequest(String u) {
            this.headers = new HashMap<>();
            this.url = u;
            this.timeout = 10000;
        }

        public final HttpResponse execute() {
            HttpResponse response = new HttpResponse();
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(this.url).openConnection();
                // The timeout applies separately to connecting and to each blocking read, so a
                // slow response can take longer in total.
                c.setConnectTimeout(this.timeout);
                c.setReadTimeout(this.timeout);
                if (this.sendUserAgent) {
                    c.setRequestProperty("User-agent", WebUtils.userAgent);
                }
                if (this.acceptGzip) {
                    c.setRequestProperty("Accept-Encoding", "gzip");
                }
                if (this.headers != null && !this.headers.isEmpty()) {
                    for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                        c.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                c.connect();
                response.statusCode = c.getResponseCode();
                // With no charset set, the body is decoded with the platform default.
                InputStreamReader connReader = TextUtils.isEmpty(this.charset) ? new InputStreamReader(c.getInputStream()) : new InputStreamReader(c.getInputStream(), this.charset);
                FileOutputStream fileOutputStream = null;
                if (!TextUtils.isEmpty(this.savePath)) {
                    File targetFile = new File(this.savePath);
                    File parentDir = targetFile.getParentFile();
                    // The save file is opened only when its parent directory exists or can be
                    // created; otherwise the body is still returned but not saved.
                    if (parentDir.exists() || parentDir.mkdirs()) {
                        fileOutputStream = new FileOutputStream(this.savePath);
                    }
                }
                BufferedReader reader = new BufferedReader(connReader);
                StringBuilder sb = new StringBuilder();
                try {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Lines are joined with no separators, so "a\nb" becomes "ab", and the
                        // saved file has no line breaks either.
                        sb.append(line);
                    }
                } finally {
                    // Runs even if reading throws, so the reader is closed and the connection
                    // released before the catch blocks run.
                    reader.close();
                    c.disconnect();
                }
                response.body = sb.toString().trim();
                if (fileOutputStream != null) {
                    fileOutputStream.write(response.body.getBytes());
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (ConnectTimeoutException | SocketTimeoutException e) {
                response.errorCode = 6;
            } catch (Exception e) {
                e.printStackTrace();
                response.errorCode = 5;
            }
            return response;
        }

        public final HttpResponse post() {
            HttpResponse response = new HttpResponse();
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(this.url).openConnection();
                c.setRequestMethod("POST");
                c.setConnectTimeout(this.timeout);
                c.setReadTimeout(this.timeout);
                // POST is set explicitly, and setDoOutput must be true before getOutputStream can
                // be used.
                c.setDoOutput(true);
                if (this.headers != null && !this.headers.isEmpty()) {
                    for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                        c.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // With an empty body nothing is written, and the request is still sent when
                // getResponseCode runs.
                if (!TextUtils.isEmpty(this.body)) {
                    OutputStream outPut = c.getOutputStream();
                    // The body is encoded with the platform default charset, and no Content-Type
                    // is sent unless it is in headers.
                    outPut.write(this.body.getBytes());
                    outPut.flush();
                    outPut.close();
                }
                response.statusCode = c.getResponseCode();
                BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
                StringBuilder sb = new StringBuilder();
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                    c.disconnect();
                }
                response.body = sb.toString().trim();
            } catch (ConnectTimeoutException | SocketTimeoutException e) {
                response.errorCode = 6;
            } catch (Exception e) {
                e.printStackTrace();
                response.errorCode = 5;
            }
            return response;
        }
    }
    public static HttpRequest newRequest(String url) {
        return new HttpRequest(url);
    }
    /**
     * A checked exception that carries an HTTP status code in a public field.
     */
    public static class ResponseCodeException extends Exception {

        public int responseCode;
        public ResponseCodeException(int responseCode) {
            this.responseCode = responseCode;
        }
    }
}
