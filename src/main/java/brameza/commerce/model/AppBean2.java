/*
 * Holds one app or panel entry read from a server JSONObject that uses camelCase and lower-case
 * keys. JSON is the only way in, through the single constructor. The accessors fall back between
 * fields: getUrl prefers url over connurl, getParam1 prefers param1 over values, and getImageUrl
 * picks img or picurl by type. getBeanOpenParam builds a query string of the same shape as
 * AppBean's, using these accessors.
 */
package brameza.commerce.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBean2 {
    private String strVersion = "1.0";
    private String id = "";// 序号
    private String school_id = "";// 学校id
    public String modular_id = "";// 模块id
    private String panel_id = "";// 模块工作区域ID
    private String group_id = "";// 菜单组id
    private String action_layout = "";// 板块布局
    private String server_type = "";// 服务类型
    private String method = ""; // 方法
    private String values = "";// 参数值
    private String title = "";// 板块名
    public String img = "";
    /**
     * IsEnable treats 0 as enabled. It is also the value when the isEnable key is missing, and any
     * other number counts as disabled.
     */
    private int is_enable = 0;// 是否禁用
    private String sort_code = "";// 排序代码
    private String width = "";// 板块宽度
    private String height = "";// 板块高度
    private String boder = "";
    private String url = "";
    private String authority = "";
    private String appname = "";// 应用名称
    private String eappname = "";// 英文应用名
    private String createdate = "";// 创建时间
    private String createno = "";// 创建人
    private String flowid = ""; // 应用程序id
    private String sdate = "";// 有效期起
    private String edate = "";// 有效期止
    private String isqy = "";// 是否启用
    private String islong = "";// 是否为常用应用
    private String apptype = ""; // 应用类型
    private String systype = ""; // 系统类型
    public String appdescribe = ""; // 简要描述
    private String eappdescribe = ""; // 英文简要描述
    private String handledescribe = ""; // 详细描述说明
    private String ehandledescribe = ""; // 英文详细描述说明
    private String webshow = ""; // 是否HTML显示
    private String conntype = ""; // 连接类型
    private String connurl = ""; // 联网应用连接地址
    private String alertmessage = ""; // 跳转提示信息
    private String whyclose = ""; // 应用关闭原因
    private String param1 = ""; // 参数1
    private String param2 = ""; // 参数2
    private String param3 = ""; // 参数3
    private String reserve1 = "";// 预留字段
    private String remark = ""; // 备注
    private String version = ""; // 版本

    /**
     * Compared with type in getImageUrl. type starts at 0 and nothing shown assigns it, so that
     * method returns img while type stays 0.
     */
    public static final int TYPEH5 = 1;
    /**
     * This is public, and the JSON constructor does not set it, so every new object starts with
     * false.
     */
    public boolean isFavorite = false;// 是否收藏，默认false

    private String orderno = "";// 排序号
    private String flag = ""; // 标志
    /**
     * The JSON constructor does not fill this. getImageUrl returns it only when type equals
     * TYPEH5.
     */
    public String picurl = "";// 程序图片URL地址
    private String appsname = "";// 应用路径
    private String template = "";// 模板参数
    private String calldes = "";// 应用快捷拨号地址
    private String scstate = "";
    private int type = 0;

    public String getFlowid() {
        return flowid;
    }

    /**
     * This returns 3 whatever the type field holds, matching AppBean.
     */
    public int getType() {
        return 3;
    }

    /**
     * This returns conntype. hasDomain, by contrast, looks at apptype.
     */
    public String getAppType() {
        return conntype;
    }

    public String getUrl() {
        if (url != null && !url.equals("")) {
            return url;
        }
        return connurl;
    }

    public String getEAppname() {
        return eappname;
    }

    public String getAppname() {
        return appname;
    }

    // 公用应用 返回图片url
    public String getImageUrl() {
        // Any type other than TYPEH5, including the starting 0, selects img.
        if (type != TYPEH5)
            return img;
        else
            return picurl;
    }

    public boolean hasDomain() {
        // True when apptype is empty or is the text "null" in any letter case, such as "NULL". An
        // entry without the apptype key keeps "" and so returns true.
        return apptype.toLowerCase().equals("null") || apptype.equals("");
    }

    // 获取参数1，为空时返回values
    public String getParam1() {
        // param1 is used unless it is null, empty or the text "null". For example, param1 "null"
        // with values "a=1" returns "a=1".
        if (param1 != null && !param1.equals("") && !param1.equals("null")) {
            return param1;
        }
        return values;
    }

    // 获取group_id
    public String getGroup_id() {
        return group_id;
    }

    // 获取跳转提示信息
    public String getAlertmessage() {
        return alertmessage;
    }

    // 设置跳转提示信息
    public void setAlertmessage(String str) {
        alertmessage = str;
    }

    // 是否可用
    public boolean IsEnable() {
        // A nonzero value read from isEnable makes this false.
        return is_enable == 0;
    }

    // 用这个参数来开启
    public String getBeanOpenParam() {
        String openParams = "";
        try {
            // The shape matches AppBean. getType is always 3, getAppType gives conntype, getUrl
            // applies its url-or-connurl fallback, and url and both app names are encoded.
            openParams = "flowid=" + getFlowid() + "&type=" + getType() + "&apptype=" + getAppType() + "&url="
                    + URLEncoder.encode(String.valueOf(getUrl()), "UTF-8")
                    + "&EMenuName=" + URLEncoder.encode(String.valueOf(getEAppname()), "UTF-8")
                    + "&MenuName=" + URLEncoder.encode(getAppname(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return openParams;
    }

    /**
     * This is the same fixed tag AppBean returns.
     */
    public String getSourcetype() {
        return "tpapp";
    }

    public AppBean2(JSONObject obj) {
        if (obj == null)
            return;
        // Each key is read only when present, so a missing key keeps the default. id and isEnable
        // are read as ints, and id is then stored as text, so 12 becomes "12".
        try {
            if (obj.has("id")) {
                this.id = obj.getInt("id") + "";
            }
            if (obj.has("schoolId")) {
                this.school_id = obj.getString("schoolId");
            }
            if (obj.has("modularId")) {
                this.modular_id = obj.getString("modularId");
            }
            if (obj.has("panelId")) {
                this.panel_id = obj.getString("panelId");
            }
            if (obj.has("groupId")) {
                this.group_id = obj.getString("groupId");
            }
            // The JSON key layout fills action_layout, and serverType, sortCode and the other
            // camelCase keys fill their underscore fields.
            if (obj.has("layout")) {
                this.action_layout = obj.getString("layout");
            }
            if (obj.has("serverType")) {
                this.server_type = obj.getString("serverType");
            }
            if (obj.has("method")) {
                this.method = obj.getString("method");
            }
            if (obj.has("values")) {
                this.values = obj.getString("values");
            }
            if (obj.has("title")) {
                this.title = obj.getString("title");
            }
            if (obj.has("img")) {
                this.img = obj.getString("img");
            }
            // isEnable must be numeric. A value getInt cannot convert throws, which skips every
            // read after this one.
            if (obj.has("isEnable")) {
                this.is_enable = obj.getInt("isEnable");
            }
            if (obj.has("sortCode")) {
                this.sort_code = obj.getString("sortCode");
            }
            if (obj.has("width")) {
                this.width = obj.getString("width");
            }
            if (obj.has("height")) {
                this.height = obj.getString("height");
            }
            if (obj.has("boder")) {
                this.boder = obj.getString("boder");
            }
            if (obj.has("url")) {
                this.url = obj.getString("url");
            }
            if (obj.has("authority")) {
                this.authority = obj.getString("authority");
            }
            // From here on the keys are lower case and match the field names exactly.
            if (obj.has("appname")) {
                this.appname = obj.getString("appname");
            }
            if (obj.has("eappname")) {
                this.eappname = obj.getString("eappname");
            }
            if (obj.has("createdate")) {
                this.createdate = obj.getString("createdate");
            }
            if (obj.has("createno")) {
                this.createno = obj.getString("createno");
            }
            if (obj.has("flowid")) {
                this.flowid = obj.getString("flowid");
            }
            if (obj.has("sdate")) {
                this.sdate = obj.getString("sdate");
            }
            if (obj.has("edate")) {
                this.edate = obj.getString("edate");
            }
            if (obj.has("isqy")) {
                this.isqy = obj.getString("isqy");
            }
            if (obj.has("islong")) {
                this.islong = obj.getString("islong");
            }
            if (obj.has("apptype")) {
                this.apptype = obj.getString("apptype");
            }
            if (obj.has("systype")) {
                this.systype = obj.getString("systype");
            }
            if (obj.has("appdescribe")) {
                this.appdescribe = obj.getString("appdescribe");
            }
            if (obj.has("eappdescribe")) {
                this.eappdescribe = obj.getString("eappdescribe");
            }
            if (obj.has("handledescribe")) {
                this.handledescribe = obj.getString("handledescribe");
            }
            if (obj.has("ehandledescribe")) {
                this.ehandledescribe = obj.getString("ehandledescribe");
            }
            if (obj.has("webshow")) {
                this.webshow = obj.getString("webshow");
            }
            if (obj.has("conntype")) {
                this.conntype = obj.getString("conntype");
            }
            if (obj.has("connurl")) {
                this.connurl = obj.getString("connurl");
            }
            if (obj.has("alertmessage")) {
                this.alertmessage = obj.getString("alertmessage");
            }
            if (obj.has("whyclose")) {
                this.whyclose = obj.getString("whyclose");
            }
            if (obj.has("param1")) {
                this.param1 = obj.getString("param1");
            }
            if (obj.has("param2")) {
                this.param2 = obj.getString("param2");
            }
            if (obj.has("param3")) {
                this.param3 = obj.getString("param3");
            }
            if (obj.has("reserve1")) {
                this.reserve1 = obj.getString("reserve1");
            }
            if (obj.has("remark")) {
                this.remark = obj.getString("remark");
            }
            if (obj.has("version")) {
                this.version = obj.getString("version");
            }
        } catch (JSONException e) {
            // The error is only printed. Fields read before the failing key stay set, and the rest
            // keep their defaults.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Prints the JSON-backed fields and strVersion. orderno, flag, picurl, appsname, template,
        // calldes, scstate, type and isFavorite are left out.
        return "AppBean2 [strVersion=" + strVersion + ", id=" + id + ", school_id=" + school_id + ", modular_id="
                + modular_id + ", panel_id=" + panel_id + ", group_id=" + group_id + ", action_layout=" + action_layout
                + ", server_type=" + server_type + ", method=" + method + ", values=" + values + ", title=" + title
                + ", img=" + img + ", is_enable=" + is_enable + ", sort_code=" + sort_code + ", width=" + width
                + ", height=" + height + ", boder=" + boder + ", url=" + url + ", authority=" + authority + ", appname="
                + appname + ", eappname=" + eappname + ", createdate=" + createdate + ", createno=" + createno
                + ", flowid=" + flowid + ", sdate=" + sdate + ", edate=" + edate + ", isqy=" + isqy + ", islong="
                + islong + ", apptype=" + apptype + ", systype=" + systype + ", appdescribe=" + appdescribe
                + ", eappdescribe=" + eappdescribe + ", handledescribe=" + handledescribe + ", ehandledescribe="
                + ehandledescribe + ", webshow=" + webshow + ", conntype=" + conntype + ", connurl=" + connurl
                + ", alertmessage=" + alertmessage + ", whyclose=" + whyclose + ", param1=" + param1 + ", param2="
                + param2 + ", param3=" + param3 + ", reserve1=" + reserve1 + ", remark=" + remark + ", version="
                + version + "]";
    }
}
