package brameza.commerce.network;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brameza.commerce.api.ApiConfig;

/**
 * A call to one of the app's servers: POST form parameters (multipart with a file), or GET with
 * the parameters in the query. The reply text goes to the callback's string listener, which turns
 * the server's "ans_data=" wrappers into JSON.
 */
public class ApiRequest extends Request<JSONObject> {
    private static final String BOUNDARY = "----ApiRequestBoundary";
    private final Map<String, String> params;
    private final Response.Listener<String> listener;
    private final File file;
    private volatile String reply;
    private String fileKey = "file";

    private ApiRequest(int method, String url, Map<String, String> params, ApiCallback callback, File file) {
        super(method, url, callback.getErrorListener());
        this.params = params == null ? new HashMap<String, String>() : params;
        this.listener = callback.getStringListener();
        this.file = file;
        setShouldCache(false);
    }

    public static void send(int method, String url, Map<String, String> params, ApiCallback callback) {
        send(method, url, params, callback, null);
    }

    public static void send(int method, String url, Map<String, String> params, ApiCallback callback, File file) {
        if (method == Method.GET && params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        VolleyQueue.addRequest(new ApiRequest(method, url, params, callback, file), url);
    }

    public static void request(int method, String url, Map<String, String> params, ApiCallback callback) {
        send(method, url, params, callback);
    }

    /** A call to an outside service (Baidu AI): its host is pointed where ApiConfig says. */
    public static void requestExternal(int method, String url, Map<String, String> params, ApiCallback callback) {
        send(method, ApiConfig.getExternalUrl(url), params, callback);
    }

    /** A call to the SenseTime vision cloud (ApiConfig.getVisionUrl). */
    public static void requestVision(int method, String url, Map<String, String> params, ApiCallback callback) {
        send(method, url, params, callback);
    }

    /** Posts the file alone as multipart form field key. */
    public static void uploadFile(String key, int method, String url, ApiCallback callback, File file) {
        ApiRequest request = new ApiRequest(method, url, null, callback, file);
        request.fileKey = key;
        VolleyQueue.addRequest(request, url);
    }

    /** Posts the params and the file (form field "file") as multipart. */
    public static void uploadFileWithParams(int method, String url, Map<String, String> params, ApiCallback callback, File file) {
        send(method, url, params, callback, file);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        if (file == null) {
            return super.getBodyContentType();
        }
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (file == null) {
            return super.getBody();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            if (file.exists()) {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AuthFailureError("Could not build the multipart body", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            reply = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            reply = new String(response.data);
        }
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(JSONObject unused) {
        listener.onResponse(reply);
    }
}
