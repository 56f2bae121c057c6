/*
 * Holds a school's profile parsed from JSON, including links, token settings, a view-configuration
 * string and payment endpoints unpacked from a nested JSON string. It stores the profile as a
 * Parcel in preferences under the single key "SchoolProfile". The parsed viewconfig object is
 * never written to the parcel: both constructors rebuild it from the view_config string, and
 * getViewconfig creates an empty one when it is still null. The parcel order starts with
 * school_id, app_type and then id rather than following declaration order, and it must be the same
 * in writeToParcel and the Parcel constructor.
 */
package brameza.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

public class SchoolProfileModel implements Parcelable {
	
	private String id;
	private String school_id; //学校id
	private String app_type; //app类型
	private String shcool_app_list; //学校应用列表
	private String app_model;
	private String consumer_type; //消费类型
	private String school_sso_url;//单点登录地址
	private String school_sso_key;
	private String school_sso_model;
	private String school_h5_url;
	private String school_token_model;
	private String school_token;
	private String school_token_timeout;
	private String pay_code_url;
	private String pay_model;
	private String qrcodeurl;//二维码地址
	private String paymobileurl;//移动支付地址
	private String payurl;//支付地址
	private String paybaseurl;//支付基本地址
	private String callbackurl;//支付回调地址
	private String websocketurl;
	private String create_user;
	private String create_time;
	private String update_time;
	private String update_user;
	private String is_enable;
	private String version;
	private String logo;
	private String splash_logo;
	private String view_config;
	/**
	 * Derived from view_config rather than stored, so changes made to this object directly are not
	 * kept by save.
	 */
	public ViewConfig viewconfig;
	
	/**
	 * JSON keys are camelCase and map to snake_case fields, with a few exceptions:
	 * schoolTokenTomeout fills school_token_timeout and reserve4 fills splash_logo. id is read as
	 * an int and stored as a string. A JSONException is printed and ends parsing at that key, and
	 * fields set before it stay.
	 */
	public SchoolProfileModel(JSONObject obj){
		if(obj == null)
			return;
		
		try {
			if(obj.has("id"))
				id = obj.getInt("id") + "";
			if(obj.has("schoolId"))
				school_id = obj.getString("schoolId");
			if(obj.has("appType"))
				app_type = obj.getString("appType");
			if(obj.has("schoolAppList"))
				shcool_app_list = obj.getString("schoolAppList");
			if(obj.has("appModel"))
				app_model = obj.getString("appModel");
			if(obj.has("consumerType"))
				consumer_type = obj.getString("consumerType");
			if(obj.has("schoolSsoUrl"))
				school_sso_url = obj.getString("schoolSsoUrl");
			if(obj.has("schoolSsoKey"))
				school_sso_key = obj.getString("schoolSsoKey");
			if(obj.has("schoolSsoModel"))
				school_sso_model = obj.getString("schoolSsoModel");
			if(obj.has("schoolH5Url"))
				school_h5_url = obj.getString("schoolH5Url");
			if(obj.has("schoolTokenModel"))
				school_token_model = obj.getString("schoolTokenModel");
			if(obj.has("schoolToken"))
				school_token = obj.getString("schoolToken");
			if(obj.has("schoolTokenTomeout"))
				school_token_timeout = obj.getString("schoolTokenTomeout");
			if(obj.has("payModel"))
				pay_model = obj.getString("payModel");
			if (obj.has("payCodeUrl"))
				pay_code_url = obj.getString("payCodeUrl");
			if (obj.has("viewConfig"))
				view_config = obj.getString("viewConfig");
			if(obj.has("payCodeUrl"))
				pay_code_url = obj.getString("payCodeUrl");
			// Runs whether or not viewConfig was present, so view_config may be null here. An
			// exception thrown earlier skips this line and leaves viewconfig null until
			// getViewconfig fills it.
			viewconfig = new ViewConfig(view_config);
			if(obj.has("createUser"))
				create_user = obj.getString("createUser");
			if(obj.has("createTime"))
				create_time = obj.getString("createTime");
			if(obj.has("updateTime"))
				update_time = obj.getString("updateTime");
			if(obj.has("updateUser"))
				update_user = obj.getString("updateUser");
			if(obj.has("isEnable"))
				is_enable = obj.getString("isEnable");
			if(obj.has("version"))
				version = obj.getString("version");
			if(obj.has("logo"))
				logo = obj.getString("logo");
			if(obj.has("reserve4"))
				splash_logo = obj.getString("reserve4");
			if(obj.has("payUrl")){
				// payUrl holds a nested JSON object with the payment endpoints
				String payUrl = obj.getString("payUrl");
				// The string is trimmed before parsing, so surrounding whitespace does not cause a
				// failure. A string that is not a JSON object throws JSONException, which is
				// caught below, and none of the six payment links are set. The inner keys are all
				// lower-case, unlike the outer ones.
				JSONObject wxobj = new JSONObject(payUrl.trim());
				if(wxobj.has("qrcodeurl"))
					qrcodeurl = wxobj.getString("qrcodeurl");
				if(wxobj.has("paymobileurl"))
					paymobileurl = wxobj.getString("paymobileurl");
				if(wxobj.has("payurl"))
					payurl = wxobj.getString("payurl");
				if(wxobj.has("paybaseurl"))
					paybaseurl = wxobj.getString("paybaseurl");
				if(wxobj.has("callbackurl"))
					callbackurl = wxobj.getString("callbackurl");
				if(wxobj.has("websocketurl"))
					websocketurl = wxobj.getString("websocketurl");
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads in exactly the write order. A null parcel returns early and also leaves viewconfig
	 * null, which getViewconfig covers.
	 */
	public SchoolProfileModel(Parcel parcel) {
		if(parcel == null)
			return ;
		
		school_id = parcel.readString();
		app_type = parcel.readString();
		id = parcel.readString();
		shcool_app_list = parcel.readString();
		app_model = parcel.readString();
		consumer_type = parcel.readString();
		school_sso_url = parcel.readString();
		school_sso_key = parcel.readString();
		school_sso_model = parcel.readString();
		school_h5_url = parcel.readString();
		school_token_model = parcel.readString();
		school_token = parcel.readString();
		school_token_timeout = parcel.readString();
		pay_model = parcel.readString();
		qrcodeurl = parcel.readString();
		paymobileurl = parcel.readString();
		payurl = parcel.readString();
		paybaseurl = parcel.readString();
		callbackurl = parcel.readString();
		websocketurl = parcel.readString();
		pay_code_url = parcel.readString();
		view_config = parcel.readString();
		// Rebuilt right after view_config is read, since the object itself is never parcelled.
		viewconfig = new ViewConfig(view_config);
		create_user = parcel.readString();
		create_time = parcel.readString();
		update_time = parcel.readString();
		update_user = parcel.readString();
		is_enable = parcel.readString();
		version = parcel.readString();
		logo = parcel.readString();
		splash_logo = parcel.readString();
	}
	
	public String getLogo() {
		return logo;
	}

	/**
	 * Only getSchoolId and getSsoUrl turn null into ""; the other getters can return null.
	 */
	public String getSchoolId() {
		return school_id == null ? "" :  school_id;
	}

	public String getSsoUrl() {
		return school_sso_url == null ? "" : school_sso_url;
	}
	

	public String getH5Url() {
		return school_h5_url;
	}

	public String getPayBaseUrl() {
		return paybaseurl;
	}

	public String getPayUrl() {
		return payurl;
	}
	
	public String getPayCodeUrl() {
		return pay_code_url;
	}

	public String getPayMobileUrl() {
		return paymobileurl;
	}

	public String getWebsocketUrl() {
		return websocketurl;
	}
	
	public String getSplashLogo() {
	    return splash_logo;
	}

	/**
	 * Creates ViewConfig(null) on the first call when neither constructor set one, so callers
	 * always receive an object; that object is kept for later calls.
	 */
	public ViewConfig getViewconfig() {
		if(viewconfig == null){
			viewconfig = new ViewConfig(null);
		}
		return viewconfig;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeString(school_id);
		destination.writeString(app_type);
		destination.writeString(id);
		destination.writeString(shcool_app_list);
		destination.writeString(app_model);
		destination.writeString(consumer_type);
		destination.writeString(school_sso_url);
		destination.writeString(school_sso_key);
		destination.writeString(school_sso_model);
		destination.writeString(school_h5_url);
		destination.writeString(school_token_model);
		destination.writeString(school_token);
		destination.writeString(school_token_timeout);
		destination.writeString(pay_model);
		destination.writeString(qrcodeurl);
		destination.writeString(paymobileurl);
		destination.writeString(payurl);
		destination.writeString(paybaseurl);
		destination.writeString(callbackurl);
		destination.writeString(websocketurl);
		destination.writeString(pay_code_url);
		destination.writeString(view_config);
		destination.writeString(create_user);
		destination.writeString(create_time);
		destination.writeString(update_time);
		destination.writeString(update_user);
		destination.writeString(is_enable);
		destination.writeString(version);
		destination.writeString(logo);
		destination.writeString(splash_logo);
	}
	
	public static SchoolProfileModel load(){
		return new SchoolProfileModel(PrefsHelper.getParcel("SchoolProfile"));
	}
	
	/**
	 * Every save replaces the one stored profile, since the key is fixed.
	 */
	public void save(){
		Parcel parcel = Parcel.obtain();
		this.writeToParcel(parcel, 0);
		PrefsHelper.putParcel("SchoolProfile", parcel);
	}
	
	/**
	 * createFromParcel goes through the Parcel constructor, so the same field order applies.
	 */
	public static final Parcelable.Creator<SchoolProfileModel> CREATOR = new Parcelable.Creator<SchoolProfileModel>() {

		@Override
		public SchoolProfileModel createFromParcel(Parcel source) {
			return new SchoolProfileModel(source);
		}

		@Override
		public SchoolProfileModel[] newArray(int size) {
			return new SchoolProfileModel[size];
		}

	};
}
