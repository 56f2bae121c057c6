/*
 * Holds one configurable entry parsed from a JSON object, together with its nested action list. It
 * also moves that entry through an Android Parcel, either between components or into preferences
 * through PrefsHelper, under a key built from its title. The JSON constructor and the Parcel
 * constructor are two independent ways to build an instance. writeToParcel and the Parcel
 * constructor must keep the same field order, because a parcel stores values by position only.
 * Instances sort by the numeric value of boder through compareTo.
 */
package brameza.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

public class AppType implements Parcelable,Comparable<AppType> {
	private String id;
	private String isEnable;
	private String layout;
	private String panelId;
	private String panelType;
	private String schoolId;
	private String title;
	private String values;
	private String version;
	private String indexImg;
	private String color;
	private String panelName;
	private String logo;
	private String url;
	private String width;
	private String height;
	/**
	 * Defaults to "0", so compareTo can still parse it when the JSON has no boder key.
	 */
	private String boder = "0";
	private String createUser;
	private String createTime;
	private ArrayList<AppBean2> actionList;//应用列表，饭卡、考勤

	/**
	 * A field is copied only when its key is present, so missing keys leave it null (boder stays
	 * "0"). id and isEnable are read as ints and turned into strings, so 12 becomes "12", and a
	 * value that cannot be read as an int throws JSONException. Any JSONException ends parsing at
	 * that key: fields set before it keep their values and later ones stay at their defaults.
	 */
	public AppType(JSONObject appJson) {
		if (appJson != null) {
			try {
				if (appJson.has("id")) {
					this.id = appJson.getInt("id") + "";
				}
				if (appJson.has("isEnable")) {
					this.isEnable = appJson.getInt("isEnable") + "";
				}
				if (appJson.has("layout")) {
					this.layout = appJson.getString("layout");
				}
				if (appJson.has("panelId")) {
					this.panelId = appJson.getString("panelId");
				}
				if (appJson.has("panelType")) {
					this.panelType = appJson.getString("panelType");
				}
				if (appJson.has("schoolId")) {
					this.schoolId = appJson.getString("schoolId");
				}
				if (appJson.has("title")) {
					this.title = appJson.getString("title");
				}
				if (appJson.has("values")) {
					this.values = appJson.getString("values");
				}
				if (appJson.has("version")) {
					this.version = appJson.getString("version");
				}
				if (appJson.has("indexImg")){
					this.indexImg = appJson.getString("indexImg");
				}
				if (appJson.has("color")) {
					this.color = appJson.getString("color");
				}
				if (appJson.has("panelName")) {
					this.panelName = appJson.getString("panelName");
				}
				if (appJson.has("logo")) {
					this.logo = appJson.getString("logo");
				}
				if (appJson.has("url")) {
					this.url = appJson.getString("url");
				}
				if (appJson.has("width")) {
					this.width = appJson.getString("width");
				}
				if (appJson.has("height")) {
					this.height = appJson.getString("height");
				}
				if (appJson.has("boder")) {
					this.boder = appJson.getString("boder");
				}
				if (appJson.has("createUser")) {
					this.createUser = appJson.getString("createUser");
				}
				if (appJson.has("createTime")) {
					this.createTime = appJson.getString("createTime");
				}
				
				// actionList stays null when the key is absent and becomes an empty list for an
				// empty array; each element is wrapped in an AppBean2.
				if (appJson.has("actionList")) {
					JSONArray item = appJson.getJSONArray("actionList");
					actionList = new ArrayList<AppBean2>();
					for(int i=0; i < item.length(); i++){
						actionList.add(new AppBean2(item.getJSONObject(i)));
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	public String getId() {
		return id;
	}


	public String getIsEnable() {
		return isEnable;
	}


	public String getLayout() {
		return layout;
	}


	public String getPanelId() {
		return panelId;
	}


	public String getPanelType() {
		return panelType;
	}


	public String getSchoolId() {
		return schoolId;
	}


	public String getTitle() {
		return title;
	}


	public String getValues() {
		return values;
	}


	public String getVersion() {
		return version;
	}


	public ArrayList<AppBean2> getActionList() {
		return actionList;
	}
	
	public String getBoder() {
		return boder;
	}


	public void setBoder(String boder) {
		this.boder = boder;
	}


	/**
	 * Reads values in exactly the order writeToParcel writes them, so adding or moving a field
	 * means changing both methods together. A null parcel leaves every field null except boder,
	 * which keeps "0".
	 */
	public AppType(Parcel parcel) {
		if(parcel == null)
			return ;
		
		id = parcel.readString();
		isEnable = parcel.readString();
		layout = parcel.readString();
		panelId = parcel.readString();

		panelType = parcel.readString();
		schoolId = parcel.readString();
		title = parcel.readString();
		values = parcel.readString();
		version = parcel.readString();
		indexImg = parcel.readString();
		color = parcel.readString();
		panelName = parcel.readString();
		logo = parcel.readString();
		url = parcel.readString();
		width = parcel.readString();
		height = parcel.readString();
		boder = parcel.readString();
		createUser = parcel.readString();
		createTime = parcel.readString();
		// The list is rebuilt with the current thread's context class loader, which must be able
		// to load the element classes.
		actionList = parcel.readArrayList(Thread.currentThread().getContextClassLoader());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeString(id);
		destination.writeString(isEnable);
		destination.writeString(layout);
		destination.writeString(panelId);
		destination.writeString(panelType);
		destination.writeString(schoolId);
		destination.writeString(title);
		destination.writeString(values);
		destination.writeString(version);
		destination.writeString(indexImg);
		destination.writeString(color);
		destination.writeString(panelName);
		destination.writeString(logo);
		destination.writeString(url);
		destination.writeString(width);
		destination.writeString(height);
		destination.writeString(boder);
		destination.writeString(createUser);
		destination.writeString(createTime);
		destination.writeList(actionList);
	}
	
	/**
	 * Reads the key "AppType" + title, the same key save writes, so an entry stored by save is the
	 * one read here.
	 */
	public static AppType load(String title){
		return new AppType(PrefsHelper.getParcel("AppType" + title));
	}
	
	/**
	 * Writes a fresh parcel under "AppType" + title. Two entries with the same title overwrite
	 * each other, and a null title gives the key "AppTypenull".
	 */
	public void save(){
		Parcel parcel = Parcel.obtain();
		this.writeToParcel(parcel, 0);
		PrefsHelper.putParcel("AppType" + title, parcel);
	}


	@Override
	public String toString() {
		return "AppType [id=" + id + ", isEnable=" + isEnable + ", layout="
				+ layout + ", panelId=" + panelId + ", panelType=" + panelType
				+ ", panelName=" + panelName + ", schoolId=" + schoolId
				+ ", title=" + title + ", values=" + values + ", version="
				+ version + ", indexImg=" + indexImg + ", color=" + color + ", logo=" + logo
				+ ", url=" + url + ", width=" + width + ", height=" + height
				+ ", boder=" + boder + ", createUser=" + createUser
				+ ", createTime=" + createTime + ", actionList=" + actionList
				+ "]";
	}

	@Override
	public int compareTo(AppType another) {
		// Sorts in ascending order of boder: boder "2" against "5" gives -3, so the first sorts
		// earlier. Integer.parseInt throws NumberFormatException if either boder is null or not a
		// plain integer string.
		int res =Integer.parseInt(this.boder)-Integer.parseInt(another.boder);
		return res;
	}

}
