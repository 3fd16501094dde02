/*
 * Static helper that opens one HttpURLConnection per call and applies the method, timeouts and
 * headers. For POST it writes the body as UTF-8, then it reads the whole response as UTF-8 text
 * from the input or error stream. The connection is disconnected whether the call returns or
 * throws.
 */
package net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one HTTP request over HttpURLConnection and reads the whole answer.
 */
public final class HttpClient {

    public enum Method {
        GET,
        POST
    }

    /**
     * Applied to connecting and to each read separately, so one call can take longer than 15
     * seconds in all.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * A status code and the body text, which is empty when the server sent none.
     */
    public static final class Response {
        public final int code;
        @NonNull
        public final String body;

        Response(int code, @NonNull String body) {
            this.code = code;
            this.body = body;
        }
    }

    private HttpClient() {
    }

    /**
     * Blocks until the answer is read; a failure to connect or read throws.
     */
    @NonNull
    public static Response send(@NonNull String url, @NonNull Method method, @Nullable String body,
                                @NonNull Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A body passed with GET is ignored; only POST turns on output and writes it.
            if (body != null && method == Method.POST) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and up are read from the error stream because getInputStream throws for
            // them; a 404 page body, for example, still reaches the caller.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(code, readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    @NonNull
    private static String readAll(@Nullable InputStream in) throws IOException {
        // getErrorStream can return null when the server sent no body, which becomes an empty
        // string.
        if (in == null) {
            return "";
        }
        // try-with-resources closes the passed stream after reading, whether the read ends
        // normally or throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
