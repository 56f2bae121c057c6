package brameza.commerce.model;

import com.google.gson.annotations.SerializedName;

/**
 * The campus server's reply (Gson) to the identity uploads: IsSucceed for UpAuthenticationFlag,
 * retcode ("0" done) for registerUserIdentity.do.
 */
public class IDFaceModel {
    @SerializedName("IsSucceed")
    private String isSucceed;
    private String retcode;

    public String getIsSucceed() {
        return isSucceed;
    }

    public String getRetcode() {
        return retcode;
    }
}
