/*
 * Posts one packet per send call over a new HttpURLConnection and returns the raw response body.
 * The optional listener gets progress at 0 before writing, 50 before waiting, 80 before reading
 * and 100 when done, all on the calling thread. A non-200 status throws SystemException with the
 * code, and a socket timeout becomes TimeoutException. The connection is disconnected either way.
 */
package com.chinaums.pppay.net;

import com.chinaums.pppay.EnvConfig;
import com.chinaums.pppay.util.PayUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Sends one framed request to the payment server (HTTP POST of the packet bytes) and answers the
 * response packet. The server of each environment is ppplugin(-test).chinaums.example.
 */
public class NetClient {

    public enum State {
        SENDING, WAITING, RECEIVING
    }

    public static class Progress {
        public State state;
        public int percent;

        Progress(State state, int percent) {
            this.state = state;
            this.percent = percent;
        }
    }

    public interface ProgressListener {
        void onProgress(Progress progress);
    }

    static String serverUrl() {
        // Only an env equal to PROD picks the production server; any other value, null included,
        // goes to test.
        return EnvConfig.EnvUrls.PROD.equals(PayUtils.currentEnv)
                ? "https://ppplugin.chinaums.example/qmf/gateway"
                : "https://ppplugin-test.chinaums.example/qmf/gateway";
    }

    /**
     * @throws TimeoutException when the server did not answer within timeoutMillis
     */
    public byte[] send(byte[] packet, int timeoutMillis, ProgressListener listener) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl()).openConnection();
        try {
            // The same limit applies to connecting and to each read on its own, so a whole call
            // can take longer than timeoutMillis.
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            progress(listener, State.SENDING, 0);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(packet);
            }
            progress(listener, State.WAITING, 50);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new SystemException(String.valueOf(code), "HTTP " + code);
            }
            progress(listener, State.RECEIVING, 80);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            }
            progress(listener, State.RECEIVING, 100);
            return bytes.toByteArray();
        } catch (SocketTimeoutException e) {
            // Only socket timeouts are converted; other I/O errors propagate as they are.
            throw new TimeoutException(e.getMessage());
        } finally {
            connection.disconnect();
        }
    }

    private static void progress(ProgressListener listener, State state, int percent) {
        // A null listener simply gets no progress.
        if (listener != null) {
            listener.onProgress(new Progress(state, percent));
        }
    }
}
