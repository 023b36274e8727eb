/*
 * Fetches a URL with HttpURLConnection and reads the whole body into memory as UTF-8 text. The
 * connection is disconnected in finally, even when reading throws.
 */
package com.milefen.mytycoontracker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

    /** Returns the body of an HTTP GET of the given URL. */
    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // For a 4xx or 5xx answer getInputStream throws, so callers get an exception rather
            // than the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
