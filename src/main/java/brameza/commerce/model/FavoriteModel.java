/*
 * Holds one record parsed from a JSON object and stores it as a Parcel in preferences, one entry
 * per modularId, through save and load. The JSON constructor and the Parcel constructor are
 * separate ways to build an instance. The Parcel constructor must read fields in the same order
 * writeToParcel writes them, since a parcel keeps only positions. CREATOR lets Android rebuild
 * instances when this object is passed inside a Parcel.
 */
package brameza.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.utils.PrefsHelper;

public class FavoriteModel implements Parcelable{
	private String id;
	private String schoolId;
	private String uid;
	public String modularId;
	private String sortCode;
	private String createTime;
	private String isEnable;
	private String reserve1;
	private String reserve2;

	/**
	 * Every value, id included, is read with getString, so fields stay strings and missing keys
	 * leave nulls. A JSONException is printed and ends parsing at that key, keeping the fields
	 * read before it.
	 */
	public FavoriteModel(JSONObject item) {
		if (item == null) {
			return;
		} else {
			try {
				if (item.has("id")) {
					this.id = item.getString("id");
				}
				if (item.has("schoolId")) {
					this.schoolId = item.getString("schoolId");
				}
				if (item.has("uid")) {
					this.uid = item.getString("uid");
				}
				if (item.has("modularId")) {
					this.modularId = item.getString("modularId");
				}
				if (item.has("sortCode")) {
					this.sortCode = item.getString("sortCode");
				}
				if (item.has("createTime")) {
					this.createTime = item.getString("createTime");
				}
				if (item.has("isEnable")) {
					this.isEnable = item.getString("isEnable");
				}
				if (item.has("reserve1")) {
					this.reserve1 = item.getString("reserve1");
				}
				if (item.has("reserve2")) {
					this.reserve2 = item.getString("reserve2");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	public String getId() {
		return id;
	}

	/**
	 * A null parcel leaves every field null, including modularId, so a later save would use the
	 * key "FavoriteItemModelnull".
	 */
	public FavoriteModel(Parcel parcel) {
		if(parcel == null)
			return ;
		
		id  = parcel.readString();
		schoolId  = parcel.readString();
		uid = parcel.readString();
		modularId = parcel.readString();
		sortCode = parcel.readString();
		createTime = parcel.readString();
		isEnable = parcel.readString();
		reserve1 = parcel.readString();
		reserve2 = parcel.readString();
		
	}
	
	/**
	 * The key is built from modularId, e.g. modularId "7" gives "FavoriteItemModel7".
	 */
	public void save(){
		Parcel parcel = Parcel.obtain();
		this.writeToParcel(parcel, 0);
		PrefsHelper.putParcel("FavoriteItemModel"+modularId, parcel);
	}
	
	/**
	 * The key is built from modularId alone, matching the key written by save.
	 */
	public static FavoriteModel load(String modularId){
		return new FavoriteModel(PrefsHelper.getParcel("FavoriteItemModel"+modularId));
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(schoolId);
		dest.writeString(uid);
		dest.writeString(modularId);
		dest.writeString(sortCode);
		dest.writeString(createTime);
		dest.writeString(isEnable);
		dest.writeString(reserve1);
		dest.writeString(reserve2);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * createFromParcel goes through the Parcel constructor, so the same field order applies;
	 * newArray just allocates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<FavoriteModel> CREATOR = new Parcelable.Creator<FavoriteModel>() {

		@Override
		public FavoriteModel createFromParcel(Parcel source) {
			return new FavoriteModel(source);
		}

		@Override
		public FavoriteModel[] newArray(int size) {
			return new FavoriteModel[size];
		}

	};

}
