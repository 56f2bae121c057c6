/*
 * Holds an instant-messaging account id, password and flag, built from JSON or from a Parcel.
 * save, load and remove all use the single fixed key "UserIMInfo" through PrefsHelper, so at most
 * one record is stored at a time. load decodes the record through the Parcel constructor, whose
 * read order matches writeToParcel.
 */
package brameza.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

/**
 * @Description 用户即时通讯的帐号信息
 */
public class UserIMInfo implements Parcelable {
    public String strIMId = "";
    public String strIMPwd = "";
    public boolean isIMUser = false;

    public UserIMInfo() {
        this.strIMId = "";
        this.strIMPwd = "";

    }

    /**
     * A null Parcel keeps the defaults "" and false.
     */
    public UserIMInfo(Parcel in) {
        if (in == null)
            return;

        this.strIMId = in.readString();
        this.strIMPwd = in.readString();
        // The flag is stored as one byte, written as 1 for true and 0 for false; any nonzero byte
        // reads as true.
        this.isIMUser = (in.readByte() != 0);

    }

    /**
     * Absent keys keep their defaults. A JSONException stops at the failing key, so fields after
     * it keep their defaults.
     */
    public UserIMInfo(JSONObject json) {
        if (json != null) {
            try {
                if (json.has("imid"))
                    this.strIMId = json.getString("imid");

                if (json.has("im_pwd"))
                    this.strIMPwd = json.getString("im_pwd");

                if (json.has("isIMUser"))
                    this.isIMUser = json.getBoolean("isIMUser");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(strIMId);
        out.writeString(strIMPwd);
        out.writeByte((byte) (isIMUser ? 1 : 0));
    }

    public static UserIMInfo load() {
        return new UserIMInfo(PrefsHelper.getParcel("UserIMInfo"));
    }

    public void save() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        PrefsHelper.putParcel("UserIMInfo", p);
    }

    public static void remove() {
        PrefsHelper.remove("UserIMInfo");
    }

    @Override
    public String toString() {
        return "UserIMInfo [strIMId=" + strIMId + ", strIMPwd=" + strIMPwd + ", isIMUser=" + isIMUser + "]";
    }

}
