/*
 * Holds the signed-in user's profile, built from a JSON response or from a Parcel stored under the
 * fixed key "UserMeInfo". writeToParcel writes a version tag first, and the Parcel constructor
 * reads the remaining fields only when that tag equals strVersion. A record with another tag
 * therefore loads with all default values. equals compares identity fields and bNeedsUpdate
 * compares changeable ones; equals also copies the other object's token into this one.
 * updateAccount changes the account and saves at once.
 */
package brameza.commerce.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import calbenor.core.ListConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

/**
 * @Description 个人实体模型用户的个人信息数据结构
 */
@SuppressLint("ParcelCreator")
public class UserMe implements Parcelable {
    /**
     * Format tag written first to every stored record. Changing it makes records saved with the
     * old tag load with default values.
     */
    private String strVersion = "1.0";
    private String user_sno = "";
    private String user_name = "";
    private String user_phoneNumber = "";
    private String user_nickname = "";
    private String univName = "";
    private String department_name = "";
    private String department_code = "";
    private String classname = "";
    private String classcode = "";
    private String userHostelName = "";
    private String gender = "";
    private String idno = "";
    private String user_account = "";          // 学号、工号、账号
    private String user_school_id = "";        // 学校编号
    /**
     * Filled from the JSON key "sourcetype". getToken and writeToParcel both turn "" into "0".
     */
    private String token = "0";            //用户类型
    public String qrcertstatus = "";//二维码权限
    /**
     * Filled only by the JSON constructor. writeToParcel does not include it, so an object from
     * load starts with an empty list.
     */
    public List<String> accountList = new ArrayList<String>(10);

    /**
     * Reads the fields only after the version check. With a null tag or a different tag it returns
     * early, and every field keeps its default.
     */
    public UserMe(Parcel in) {
        if (in == null)
            return;
        String strVerson = in.readString();
        if (strVerson != null) {
            if (!strVerson.equals(strVersion))
                return;
        } else
            return;
        user_sno = in.readString();
        user_name = in.readString();
        user_phoneNumber = in.readString();
        user_nickname = in.readString();
        univName = in.readString();
        department_name = in.readString();
        department_code = in.readString();
        classname = in.readString();
        classcode = in.readString();
        userHostelName = in.readString();
        gender = in.readString();
        idno = in.readString();
        // The school id is read before token and user_account to match the order in writeToParcel.
        user_school_id = in.readString();
        token = in.readString();
        user_account = in.readString();
    }

    /**
     * Each key is optional, and absent keys keep their defaults. A JSONException stops parsing at
     * the failing key, so later fields keep their defaults.
     */
    public UserMe(JSONObject json) {

        if (json == null)
            return;

        try {

            if (json.has("user_sno"))
                this.user_sno = json.getString("user_sno");

            if (json.has("user_name"))
                this.user_name = json.getString("user_name");

            if (json.has("user_phoneNumber"))
                this.user_phoneNumber = json.getString("user_phoneNumber");

            if (json.has("user_nickname"))
                this.user_nickname = json.getString("user_nickname");

            if (json.has("univName"))
                this.univName = json.getString("univName");

            if (json.has("department_name"))
                this.department_name = json.getString("department_name");

            if (json.has("department_code"))
                this.department_code = json.getString("department_code");

            if (json.has("classname"))
                this.classname = json.getString("classname");

            if (json.has("classcode"))
                this.classcode = json.getString("classcode");

            if (json.has("userHostelName"))
                this.userHostelName = json.getString("userHostelName");

            if (json.has("gender"))
                this.gender = json.getString("gender");

            if (json.has("idno"))
                this.idno = json.getString("idno");

            if (json.has("sourcetype"))
                this.token = json.getString("sourcetype");

            if (json.has("user_account"))
                this.user_account = json.getString("user_account");

            if (json.has("user_acclist")) {
                JSONArray jsonarray = json.getJSONArray("user_acclist");

                for (int i = 0; i < jsonarray.length(); i++) {
                    // Each array element is turned to text and parsed again as an object. An
                    // element without "ACCOUNT" throws, which ends the loop, leaves the earlier
                    // accounts in the list and skips the ListConfig call.
                    JSONObject obj = new JSONObject(jsonarray.get(i).toString());
                    String account = obj.getString("ACCOUNT");
                    // The list starts empty and i rises by one on each pass, so add(i, …) appends;
                    // three elements give indexes 0, 1 and 2.
                    accountList.add(i, account);
                }
                // Runs only after every element has parsed, so a failing element means nothing is
                // stored here.
                ListConfig.putList("ACCOUNTLIST", accountList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter is typed UserMe, so this overloads Object.equals rather than overriding it; a
     * call on a reference typed Object uses identity instead. The token is copied from obj before
     * comparing, even when the result is false.
     */
    public boolean equals(UserMe obj) {
        if (obj != null)
            updateToken(obj.token);

        return (obj != null
                && user_sno.equals(obj.user_sno)
                && user_name.equals(obj.user_name)
                && univName.equals(obj.univName)
                && department_name.equals(obj.department_name)
                && department_code.equals(obj.department_code) && gender
                .equals(obj.gender) && idno.equals(obj.idno)
                && user_account.equals(obj.user_account));
    }

    /**
     * Returns true when obj is null or any of phone, nickname, class name, class code, hostel or
     * account differs. Two profiles that differ only in nickname give true.
     */
    public boolean bNeedsUpdate(UserMe obj) {
        return (obj == null || !(user_phoneNumber.equals(obj.user_phoneNumber)
                && user_nickname.equals(obj.user_nickname)
                && classname.equals(obj.classname)
                && classcode.equals(obj.classcode)
                && userHostelName.equals(obj.userHostelName)

                && user_account.equals(obj.user_account)));
    }

    /**
     * @description 学号  登录账号 user_sno
     */
    public String getUserSno() {
        return user_sno;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }


    public String getGrade() {
        return "";
    }

    public String getClasscode() {
        return classcode;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }

    /**
     * @description 用户名
     */
    public String getUserName() {
        return user_name;
    }

    /**
     * @description 用户昵称
     */
    public String getUserNickName() {
        return user_nickname;
    }

    /**
     * @description 学校名
     */
    public String getUnivName() {
        return univName;
    }

    /**
     * @description 学院名称
     */
    public String getDepartmentName() {
        return department_name;
    }

    /**
     * @description 学院代码
     */
    public String getDepartmentCode() {
        return department_code;
    }

    public String getUserPassword() {
        return "";
    }

    /**
     * @description 住宿 楼栋名称
     */
    public String getHostelName() {
        return userHostelName;
    }

    /**
     * @description 性别
     */
    public String getGender() {
        return gender;
    }

    /**
     * @description 手机号码
     */
    public String getPhoneNumber() {
        return user_phoneNumber;
    }

    public String getIdno() {
        return idno;
    }

    private void updateToken(String strSourcetype) {
        token = strSourcetype;
    }

    /**
     * save stores the whole object, so any other unsaved changes are written too.
     */
    public void updateAccount(String strNewAccount) {
        user_account = strNewAccount;
        save();
    }

    /**
     * @description 用户类型，为空时返回"0"
     */
    public String getToken() {
        // This also writes "0" back into the field, so later toString output shows "0".
        if (token.equals(""))
            token = "0";
        return token;
    }

    /**
     * @description 账号
     */
    public String getAccount() {
        return user_account;
    }

    public List<String> getAccountList() {
        return accountList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The version tag must come first, because the Parcel constructor checks it before reading
        // anything else.
        out.writeString(strVersion);
        out.writeString(user_sno);
        out.writeString(user_name);
        out.writeString(user_phoneNumber);
        out.writeString(user_nickname);
        out.writeString(univName);
        out.writeString(department_name);
        out.writeString(department_code);
        out.writeString(classname);
        out.writeString(classcode);
        out.writeString(userHostelName);
        out.writeString(gender);
        out.writeString(idno);
        out.writeString(user_school_id);
        // Stores "0" in the field itself, not only in the Parcel, so the object changes when it is
        // saved.
        if (token.equals(""))
            token = "0";
        out.writeString(token);
        out.writeString(user_account);
    }

    public void save() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        PrefsHelper.putParcel("UserMeInfo", p);
    }

    /**
     * Decodes through the Parcel constructor, so a record with another version tag comes back with
     * default values.
     */
    public static UserMe load() {
        return new UserMe(PrefsHelper.getParcel("UserMeInfo"));
    }

    public static void remove() {
        PrefsHelper.remove("UserMeInfo");
        return;
    }

    @Override
    public String toString() {
        return "UserMe [strVersion=" + strVersion + ", user_sno=" + user_sno
                + ", user_name=" + user_name + ", user_phoneNumber="
                + user_phoneNumber + ", user_nickname=" + user_nickname
                + ", univName=" + univName + ", department_name="
                + department_name + ", department_code=" + department_code
                + ", classname=" + classname + ", classcode=" + classcode
                + ", userHostelName=" + userHostelName + ", gender=" + gender
                + ", idno=" + idno + ", user_school_id=" + user_school_id
                + ", token=" + token + ", user_account=" + user_account + "]";
    }
}
