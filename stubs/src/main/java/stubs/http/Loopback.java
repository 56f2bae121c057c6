/*
 * Shared by the SDK stand-ins (Baidu OCR, SenseTime card OCR and motion liveness): posts a form to
 * the identity check stand-in (stubs.server.IdentityServer) at the campus.server setting, off the
 * main thread, and hands the JSON reply (or the failure) to the main thread; their camera screens
 * take the picture through capture and read it back through read.
 */
package stubs.http;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public final class Loopback {
    public interface Reply {
        void onReply(JSONObject reply, Exception error);
    }

    public static void post(final String path, final Map<String, String> form, final Reply reply) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                JSONObject json = null;
                Exception error = null;
                try {
                    json = postNow(path, form);
                } catch (Exception e) {
                    error = e;
                }
                final JSONObject j = json;
                final Exception e = error;
                main.post(new Runnable() {
                    public void run() {
                        reply.onReply(j, e);
                    }
                });
            }
        }, "sdk-stand-in").start();
    }

    static JSONObject postNow(String path, Map<String, String> form) throws Exception {
        String server = System.getProperty("campus.server");
        if (server == null) throw new IllegalStateException("campus.server is not set");
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
    }

    /** Asks the device camera (request 1) for a picture into file. */
    public static void capture(Activity screen, File file) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = FileProvider.getUriForFile(screen, screen.getPackageName() + ".fileprovider", file);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // given as clip data too, so the platform grants the camera this Uri itself
        capture.setClipData(ClipData.newRawUri("", output));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        screen.startActivityForResult(capture, 1);
    }

    public static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) off += n;
            return data;
        } finally {
            in.close();
        }
    }
}
