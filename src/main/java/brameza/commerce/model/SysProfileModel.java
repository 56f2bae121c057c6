/*
 * Holds one service configuration record, filled from a JSON object or from a Parcel and stored
 * per school through PrefsHelper. save writes every field to a Parcel in a fixed order under a key
 * made from "SysProfileModel" plus the school id. load reads that Parcel back through the Parcel
 * constructor, which must read the fields in the same order. getVersionCheckUrl joins the stored
 * update address with the version code as a query parameter. Fields that are never set stay null,
 * and the getters shown turn null into "".
 */
package brameza.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

/**
 * @Description app服务接口配置
 */

public class SysProfileModel implements Parcelable {
    /**
     * Read from the JSON "id" as an int and kept as its decimal text, so 42 becomes "42".
     */
    private String strId;

    private String schoolId;
    private String serviceType;            //服务类型
    private String description;            //服务接口描述
    private String versionCode;            //版本号
    private String versionUrl;             //版本跟新url
    private String createTime;
    private String createUser;
    private String isEnable;               //是否启用
    private String versionInfo;


    /**
     * Every key is optional, and an absent key leaves its field null. A JSONException stops
     * parsing at the failing key: if "id" holds non-numeric text, getInt throws there, and every
     * later field stays null.
     */
    public SysProfileModel(JSONObject json) {
        if (json == null)
            return;
        try {
            if (json.has("id"))
                this.strId = json.getInt("id") + "";
            if (json.has("schoolId"))
                this.schoolId = json.getString("schoolId");
            if (json.has("serviceType"))
                this.serviceType = json.getString("serviceType");
            if (json.has("description"))
                this.description = json.getString("description");
            if (json.has("versionCode"))
                this.versionCode = json.getString("versionCode");
            if (json.has("versionUrl"))
                this.versionUrl = json.getString("versionUrl");
            if (json.has("createTime"))
                this.createTime = json.getString("createTime");
            if (json.has("createUser"))
                this.createUser = json.getString("createUser");
            if (json.has("isEnable"))
                this.isEnable = json.getString("isEnable");
            if (json.has("versionInfo"))
                this.versionInfo = json.getString("versionInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads ten strings in exactly the order writeToParcel writes them. With a null Parcel every
     * field stays null.
     */
    public SysProfileModel(Parcel in) {
        if (in == null)
            return;
        strId = in.readString();
        schoolId = in.readString();
        serviceType = in.readString();
        description = in.readString();
        versionCode = in.readString();
        versionUrl = in.readString();
        createTime = in.readString();
        createUser = in.readString();
        isEnable = in.readString();
        versionInfo = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, so it must go through the Parcel
     * constructor to keep the same read order.
     */
    public static final Creator<SysProfileModel> CREATOR = new Creator<SysProfileModel>() {
        @Override
        public SysProfileModel createFromParcel(Parcel in) {
            return new SysProfileModel(in);
        }

        @Override
        public SysProfileModel[] newArray(int size) {
            return new SysProfileModel[size];
        }
    };


    /**
     * @description 版本更新地址
     */
    public String getVersionCheckUrl() {
        // If versionUrl was never set the result is "". A missing versionCode is sent as "".
        if (versionUrl == null)
            return "";
        // With versionUrl "U" and versionCode "12" the result is "U?versionCode=12".
        return versionUrl + "?versionCode=" + getVersion();
    }


    /**
     * @description 当前版本号
     */
    public String getVersion() {
        if (versionCode == null)
            return "";
        return versionCode;
    }


    /**
     * @description 学校id
     */
    public String getSchoolId() {
        if (schoolId == null)
            return "";
        return schoolId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here and the read order in the Parcel constructor must stay identical. A
     * field added in only one of them shifts every later value when a saved record is loaded.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(strId);
        out.writeString(schoolId);
        out.writeString(serviceType);
        out.writeString(description);
        out.writeString(versionCode);
        out.writeString(versionUrl);
        out.writeString(createTime);
        out.writeString(createUser);
        out.writeString(isEnable);
        out.writeString(versionInfo);

    }


    /**
     * The key includes the school id, so each school has its own stored profile; school "7" uses
     * the key "SysProfileModel7".
     */
    public static SysProfileModel load(String strSchoolId) {
        return new SysProfileModel(PrefsHelper.getParcel("SysProfileModel" + strSchoolId));
    }

    /**
     * Uses the same key scheme as load, so a profile saved for one school id is read back only
     * with that id.
     */
    public void save(String strSchoolId) {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        PrefsHelper.putParcel("SysProfileModel" + strSchoolId, p);
    }
}
