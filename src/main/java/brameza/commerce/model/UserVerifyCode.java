/*
 * Holds a captcha id and code, built from the JSON keys "id" and "C" or from a Parcel. save, load
 * and remove all use the fixed key "UserVerifyCode" through PrefsHelper. save writes id and then
 * code, and load reads them back in that order through the Parcel constructor.
 */
package brameza.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

/**
 * @Description 图形验证码信息
 */

public class UserVerifyCode implements Parcelable {
    private String id = "";
    public String code = "";


    /**
     * A null Parcel keeps both fields at "".
     */
    public UserVerifyCode(Parcel in) {
        if (in == null)
            return;

        id = in.readString();
        code = in.readString();

    }

    /**
     * Absent keys keep "". A JSONException on "id" also leaves code at "", because parsing stops
     * there.
     */
    public UserVerifyCode(JSONObject json) {
        if (json == null)
            return;
        try {
            if (json.has("id"))
                this.id = json.getString("id");
            if (json.has("C"))
                this.code = json.getString("C");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 验证码
     */
    public String getVerifyCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must match the reads in the Parcel constructor.
        out.writeString(id);
        out.writeString(code);
    }

    public void save() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        PrefsHelper.putParcel("UserVerifyCode", p);
    }

    public static UserVerifyCode load() {
        return new UserVerifyCode(PrefsHelper.getParcel("UserVerifyCode"));
    }

    public static void remove() {
        PrefsHelper.remove("UserVerifyCode");
        return;
    }
}
