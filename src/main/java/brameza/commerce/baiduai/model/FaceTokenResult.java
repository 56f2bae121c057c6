package brameza.commerce.baiduai.model;

import com.google.gson.annotations.SerializedName;

/** Baidu OAuth reply (Gson): the access token the face REST calls carry. */
public class FaceTokenResult {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }
}
