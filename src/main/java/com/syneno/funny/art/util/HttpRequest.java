/*
 * Sends one JSON body by POST and reads the whole reply as UTF-8 text, repeating the POST when it
 * fails. execute drives the retries around post. Each attempt opens a fresh connection and treats
 * any status but 200 as an IOException.
 */
package com.syneno.funny.art.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A JSON POST to one url, tried up to {@code attempts} times. Run it with ApiClient.send.
 */
public class HttpRequest {

    private final String url;
    private final String jsonBody;
    private final int attempts;
    final ResponseListener listener;

    public HttpRequest(String url, String jsonBody, int attempts, ResponseListener listener) {
        this.url = url;
        this.jsonBody = jsonBody;
        this.attempts = attempts;
        this.listener = listener;
    }

    /**
     * Posts on the calling thread and returns the reply body; throws the last failure once every
     * attempt has failed. A reply other than 200 is a failure.
     */
    String execute() throws IOException {
        // Retries at once, with no pause. With attempts 3, the failures at i=1 and i=2 are
        // swallowed and the third is thrown; attempts of 0 or 1 still make one try.
        for (int i = 1; ; i++) {
            try {
                return post();
            } catch (IOException e) {
                // Only IOExceptions are retried; any other exception leaves on the first attempt.
                if (i >= attempts) {
                    throw e;
                }
            }
        }
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs after every attempt, whether it returned or threw.
            connection.disconnect();
        }
    }
}
