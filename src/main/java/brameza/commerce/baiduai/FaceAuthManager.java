package brameza.commerce.baiduai;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import brameza.commerce.baiduai.exception.FaceException;
import brameza.commerce.baiduai.model.FaceTokenResult;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;

/**
 * Baidu face REST access: fetches the access token from Baidu's OAuth service with the API key and
 * secret key (client credentials). The listener is called on the main thread.
 */
public class FaceAuthManager {
    private static final String TOKEN_URL = "https://aip.baidubce.com/oauth/2.0/token";
    private static final FaceAuthManager instance = new FaceAuthManager();
    private Context context;

    public static FaceAuthManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getAccessToken(final FaceTokenListener<FaceTokenResult> listener, String ak, String sk) {
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", ak);
        params.put("client_secret", sk);
        ApiRequest.requestExternal(1, TOKEN_URL, params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response == null || response.has("error")) {
                    listener.onError(new FaceException(-1, response == null ? "no reply" : response.optString("error_description")));
                } else {
                    listener.onResult(new Gson().fromJson(response.toString(), FaceTokenResult.class));
                }
            }

            @Override
            public void onError(VolleyError error) {
                listener.onError(new FaceException(-1, String.valueOf(error)));
            }
        });
    }
}
