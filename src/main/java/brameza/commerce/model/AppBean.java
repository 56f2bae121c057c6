/*
 * Holds one app entry as plain strings. It can be built from a server JSONObject, from a Parcel,
 * or from a few values passed in directly. Parcel reading and writing follow one fixed field
 * order, led by a version string that the reader must match before it reads anything else. save
 * writes every field to a Parcel and stores it through PrefsHelper under a key made from the app
 * name, and load reads a Parcel back by a user-name key. getBeanOpenParam joins flowid, type,
 * connection type, url and both names into a query string.
 */
package brameza.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

/**
 * 第三方应用实体类
 */
public class AppBean implements Parcelable {
    /**
     * This value is written first into every parcel. The Parcel constructor reads the remaining
     * fields only when the stored value equals this one; otherwise every field keeps its empty
     * default.
     */
    private String strVersion = "1.0";
    private String orderno = "";// 排序号
    private String id = ""; // 序号
    private String appname = ""; // 应用名称
    private String eappname = ""; // 英文应用名
    private String createdate = ""; // 创建时间
    private String createno = "";// 创建人
    private String flag = "";// 标志
    private String flowid = ""; // 应用程序id
    private String sdate = "";// 有效期起
    private String edate = "";// 有效期止
    public String picurl = ""; // 程序图片URL地址
    private String appsname = ""; // 应用路径
    private String param1 = ""; // 应用参数
    private String isqy = "";// 是否启用
    private String islong = "";// 是否为常用应用
    private String apptype = ""; // 应用类型
    private String systype = "";// 系统类型
    public String appdescribe = ""; // 简要描述
    private String eappdescribe = ""; // 英文简要描述
    private String handledescribe = ""; // 详细描述说明
    private String ehandledescribe = ""; // 英文详细描述说明
    private String webshow = ""; // 是否HTML显示
    private String conntype = "";// 连接类型
    private String connurl = "";// 联网应用连接地址
    private String alertmessage = "";// 跳转提示信息
    private String template = "";// 模板参数
    private String calldes = "";// 应用快捷拨号地址
    private String whyclose = "";// 应用关闭原因
    private String scstate = "";
    /**
     * Only the four-argument constructor sets this. The Parcel and JSON paths never touch it, so
     * it stays 0 after either of them.
     */
    private int picUrlId = 0;

    public AppBean(Parcel in) {
        // A null Parcel leaves every field at its default.
        if (in == null)
            return;
        String sv = in.readString();
        // Reads must match writeToParcel one for one. A new field has to go at the same position
        // in both methods, or every later field reads the wrong value.
        if (sv != null && sv.equals(strVersion))// 版本相同
        {
            orderno = in.readString();
            id = in.readString();
            appname = in.readString();
            eappname = in.readString();
            createdate = in.readString();
            createno = in.readString();
            flag = in.readString();
            flowid = in.readString();
            sdate = in.readString();
            edate = in.readString();
            picurl = in.readString();
            appsname = in.readString();
            param1 = in.readString();
            isqy = in.readString();
            islong = in.readString();
            apptype = in.readString();
            systype = in.readString();
            appdescribe = in.readString();
            eappdescribe = in.readString();
            handledescribe = in.readString();
            ehandledescribe = in.readString();
            webshow = in.readString();
            conntype = in.readString();
            connurl = in.readString();
            alertmessage = in.readString();
            template = in.readString();
            calldes = in.readString();
            whyclose = in.readString();
            scstate = in.readString();
        }
    }

    /**
     * A non-empty url replaces picurl; otherwise picurl stays empty. The picurl argument is stored
     * as appname and name as eappname. For example, ("", 5, "Bus", "bus") gives picurl "", appname
     * "Bus", eappname "bus" and picUrlId 5.
     */
    public AppBean(String url, int urlId, String picurl, String name) {
        if (url != null && !url.equals("")) {
            this.picurl = url;
        }
        this.appname = picurl;
        this.eappname = name;
        this.picUrlId = urlId;
    }

    public AppBean(JSONObject obj) {
        if (obj == null)
            return;
        // Keys are upper case, and each is read only when present, so an absent key keeps the
        // empty default. ORDERNO and ID are read as ints and turned into text, so 7 becomes "7".
        try {
            if (obj.has("ORDERNO"))
                this.orderno = obj.getInt("ORDERNO") + "";
            if (obj.has("ID"))
                this.id = obj.getInt("ID") + "";
            if (obj.has("APPNAME"))
                this.appname = obj.getString("APPNAME");
            if (obj.has("EAPPNAME"))
                this.eappname = obj.getString("EAPPNAME");
            if (obj.has("CREATEDATE"))
                this.createdate = obj.getString("CREATEDATE");
            if (obj.has("CREATENO"))
                this.createno = obj.getString("CREATENO");
            if (obj.has("FLAG"))
                this.flag = obj.getString("FLAG");
            if (obj.has("FLOWID"))
                this.flowid = obj.getString("FLOWID");
            if (obj.has("SDATE"))
                this.sdate = obj.getString("SDATE");
            if (obj.has("EDATE"))
                this.edate = obj.getString("EDATE");
            // The picture address is read from the key spelled PCIURL.
            if (obj.has("PCIURL"))
                this.picurl = obj.getString("PCIURL");
            if (obj.has("APPSNAME"))
                this.appsname = obj.getString("APPSNAME");
            if (obj.has("PARAM1"))
                this.param1 = obj.getString("PARAM1");
            if (obj.has("ISQY"))
                this.isqy = obj.getString("ISQY");
            if (obj.has("ISLONG"))
                this.islong = obj.getString("ISLONG");
            if (obj.has("APPTYPE"))
                this.apptype = obj.getString("APPTYPE");
            if (obj.has("SYSTYPE"))
                this.systype = obj.getString("SYSTYPE");
            if (obj.has("APPDESCRIBE"))
                this.appdescribe = obj.getString("APPDESCRIBE");
            if (obj.has("EAPPDESCRIBE"))
                this.eappdescribe = obj.getString("EAPPDESCRIBE");
            if (obj.has("HANDLEDESCRIBE"))
                this.handledescribe = obj.getString("HANDLEDESCRIBE");
            if (obj.has("EHANDLEDESCRIBE"))
                this.ehandledescribe = obj.getString("EHANDLEDESCRIBE");
            if (obj.has("WEBSHOW"))
                this.webshow = obj.getString("WEBSHOW");
            if (obj.has("CONNTYPE"))
                this.conntype = obj.getString("CONNTYPE");
            if (obj.has("CONNURL"))
                this.connurl = obj.getString("CONNURL");
            if (obj.has("ALERTMESSAGE"))
                this.alertmessage = obj.getString("ALERTMESSAGE");
            if (obj.has("TEMPLATE"))
                this.template = obj.getString("TEMPLATE");
            if (obj.has("CALLDES"))
                this.calldes = obj.getString("CALLDES");
            if (obj.has("WHYCLOSE"))
                this.whyclose = obj.getString("WHYCLOSE");
            if (obj.has("SCSTATE"))
                this.scstate = obj.getString("SCSTATE");
        } catch (JSONException e) {
            // The exception is only printed. The object is still built, keeping the fields read
            // before the failing key and defaults for the rest.
            e.printStackTrace();
        }
    }

    public String getFlowid() {
        return flowid;
    }

    /**
     * This always returns 3 and has no field behind it. It goes into the open parameters as
     * type=3.
     */
    public int getType() {
        return 3;
    }

    /**
     * This returns the connection type field conntype, not apptype.
     */
    public String getAppType() {
        return conntype;
    }

    public String getUrl() {
        return connurl;
    }

    public String getFlag() {
        return flag;
    }

    public String getEAppname() {
        return eappname;
    }

    public String getAppname() {
        return appname;
    }

    // 第三方应用 返回URL
    public String getImageUrl() {
        return picurl;
    }

    // 公用应用 返回图片的id
    public int getImageUrlId() {
        return picUrlId;
    }

    // 获取系统类型
    public String getSystype() {
        return systype;
    }

    // 获取PARAM1 参数
    public String getParam1() {
        return param1;
    }

    // 用这个参数来开启
    public String getBeanOpenParam() {
        // url, EMenuName and the Chinese app name are URL-encoded with UTF-8. flowid goes in as
        // it is. For example, flowid "12", conntype "web", url "u", eappname "Bus" and appname
        // "Bus Card" give "flowid=12&type=3&apptype=web&url=u&EMenuName=Bus&MenuName=Bus+Card".
        String openParams = "";
        try {
            openParams = "flowid=" + getFlowid() + "&type=" + getType() + "&apptype=" + getAppType() + "&url="
                    + URLEncoder.encode(String.valueOf(getUrl()), "UTF-8")
                    + "&EMenuName=" + URLEncoder.encode(String.valueOf(getEAppname()), "UTF-8")
                    + "&MenuName=" + URLEncoder.encode(getAppname(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // openParams is assigned only after the whole string is built, so a failed encode
            // returns "" and never a partial string.
            e.printStackTrace();
        }
        return openParams;
    }

    /**
     * This is a fixed tag and does not depend on any field.
     */
    public String getSourcetype() {
        return "tpapp";
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // 先写版本号，与Parcel构造函数的读取顺序一致
        dest.writeString(strVersion);
        dest.writeString(orderno);
        dest.writeString(id);
        dest.writeString(appname);
        dest.writeString(eappname);
        dest.writeString(createdate);
        dest.writeString(createno);
        dest.writeString(flag);
        dest.writeString(flowid);
        dest.writeString(sdate);
        dest.writeString(edate);
        dest.writeString(picurl);
        dest.writeString(appsname);
        dest.writeString(param1);
        dest.writeString(isqy);
        dest.writeString(islong);
        dest.writeString(apptype);
        dest.writeString(systype);
        dest.writeString(appdescribe);
        dest.writeString(eappdescribe);
        dest.writeString(handledescribe);
        dest.writeString(ehandledescribe);
        dest.writeString(webshow);
        dest.writeString(conntype);
        dest.writeString(connurl);
        dest.writeString(alertmessage);
        dest.writeString(template);
        dest.writeString(calldes);
        dest.writeString(whyclose);
        dest.writeString(scstate);

    }

    /**
     * The key is "AppBean" plus the given user name, while save uses appname as the suffix. An
     * entry is found only when the two strings are equal; for example, saving with appname "Bus"
     * writes the key "AppBeanBus".
     */
    public static AppBean load(String userName) {
        return new AppBean(PrefsHelper.getParcel("AppBean" + userName));
    }

    public void save() {
        // The Parcel is filled in the same order the Parcel constructor reads, version first, and
        // then handed to PrefsHelper.
        Parcel obtain = Parcel.obtain();
        writeToParcel(obtain, 0);
        PrefsHelper.putParcel("AppBean" + appname, obtain);
    }

    @Override
    public String toString() {
        // Lists strVersion and every parcel field; picUrlId is left out.
        return "AppBean [strVersion=" + strVersion + ", orderno=" + orderno + ", id=" + id + ", appname=" + appname
                + ", eappname=" + eappname + ", createdate=" + createdate + ", createno=" + createno + ", flag=" + flag
                + ", flowid=" + flowid + ", sdate=" + sdate + ", edate=" + edate + ", picurl=" + picurl + ", appsname="
                + appsname + ", param1=" + param1 + ", isqy=" + isqy + ", islong=" + islong + ", apptype=" + apptype
                + ", systype=" + systype + ", appdescribe=" + appdescribe + ", eappdescribe=" + eappdescribe
                + ", handledescribe=" + handledescribe + ", ehandledescribe=" + ehandledescribe + ", webshow="
                + webshow + ", conntype=" + conntype + ", connurl=" + connurl + ", alertmessage=" + alertmessage
                + ", template=" + template + ", calldes=" + calldes + ", whyclose=" + whyclose + ", scstate=" + scstate
                + "]";
    }

}
