/*
 * Holds string settings read from a JSON object and stores them as a Parcel in preferences under
 * the single key "AuthModel", so each save replaces the previous one. Every field starts as an
 * empty string, so a missing key or a null source leaves "" rather than null.
 */
package brameza.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

public class AuthModel implements Parcelable{
	public String strAuth = "";
	public String strDownUrl = "";
	public String strTel = "";					
	public String strCopyRight = "";
	public String strAnswerUrl = "";
	public  String strLogoutUrl = "";
	public String strChanggLoginUrl = "";
	public String strShareContent = "";		
	public String CardbagUrl = "";									
	

	public AuthModel(JSONObject obj){
	
		if(obj == null)
			return;
		
		// JSON keys differ from field names: SoftAuth fills strAuth, ChangeLogonUrl fills
		// strChanggLoginUrl and GiveContent fills strShareContent. A JSONException is swallowed
		// silently, so fields parsed before it keep their values and the slash trimming below is
		// skipped.
		try {
			if(obj.has("SoftAuth"))
				strAuth = obj.getString("SoftAuth");
			if(obj.has("DownUrl"))
				strDownUrl = obj.getString("DownUrl");
			if(obj.has("Tel"))
				strTel = obj.getString("Tel");		
			if(obj.has("CopyRight"))
				strCopyRight = obj.getString("CopyRight");									
			if(obj.has("AnswerUrl"))
				strAnswerUrl = obj.getString("AnswerUrl");			
			if(obj.has("LogoutUrl"))
				strLogoutUrl = obj.getString("LogoutUrl");	
			if(obj.has("ChangeLogonUrl"))
				strChanggLoginUrl = obj.getString("ChangeLogonUrl");	
			if(obj.has("GiveContent"))
				strShareContent = obj.getString("GiveContent");			
			if(obj.has("CardbagUrl"))
				CardbagUrl = obj.getString("CardbagUrl");		
			// Removes one leading slash from four of the links, so "/app/down" becomes "app/down".
			// "//x" loses only the first slash and becomes "/x".
			if(strDownUrl.startsWith("/"))
			{
				strDownUrl = strDownUrl.substring(1);
			}
			if(strAnswerUrl.startsWith("/"))
			{
				strAnswerUrl = strAnswerUrl.substring(1);
			}			
			if(strLogoutUrl.startsWith("/"))
			{
				strLogoutUrl = strLogoutUrl.substring(1);
			}
			if(strChanggLoginUrl.startsWith("/"))
			{
				strChanggLoginUrl = strChanggLoginUrl.substring(1);
			}
				
		} catch (JSONException e) 
		{
			
		}
	}
	
	/**
	 * Reads in the order writeToParcel writes; a null parcel returns early and leaves every field
	 * as "".
	 */
	public AuthModel(Parcel parcel) {
		if(parcel == null)
			return ;
		
		strAuth  = parcel.readString();
		strDownUrl  = parcel.readString();
		strTel = parcel.readString();
		strCopyRight = parcel.readString();
		strAnswerUrl  = parcel.readString();
		strLogoutUrl = parcel.readString();
		strChanggLoginUrl = parcel.readString();
		strShareContent = parcel.readString();
		CardbagUrl = parcel.readString();
		
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strAuth);
		dest.writeString(strDownUrl);
		dest.writeString(strTel);
		dest.writeString(strCopyRight);
		dest.writeString(strAnswerUrl);
		dest.writeString(strLogoutUrl);
		dest.writeString(strChanggLoginUrl);
		dest.writeString(strShareContent);
		dest.writeString(CardbagUrl);
		
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static AuthModel load(){
		return new AuthModel(PrefsHelper.getParcel("AuthModel"));
	}
	
	public void save(){
		Parcel parcel = Parcel.obtain();
		this.writeToParcel(parcel, 0);
		PrefsHelper.putParcel("AuthModel", parcel);
	}

}
