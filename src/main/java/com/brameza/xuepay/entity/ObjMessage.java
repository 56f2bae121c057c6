/*
 * Holds one message record that Gson fills from JSON, with each field bound to an upper-case key
 * by @SerializedName. It is Parcelable, so it can pass through intents and bundles: writeToParcel
 * and the Parcel constructor move all seventeen strings in one fixed order. equals and hashCode
 * both use every field, so two records count as equal only when all their strings match. Only
 * eight fields have getters; the others are used only in parceling and comparison.
 */
package com.brameza.xuepay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

public class ObjMessage implements Parcelable {

    @SerializedName("RO")
    private String ro;
    @SerializedName("TITLE")
    private String title;
    @SerializedName("ETITLE")
    private String englishTitle;
    @SerializedName("ID")
    private String id;
    @SerializedName("NEWSDETAILSNAME")
    private String newsDetailsName;
    @SerializedName("PAGENAME")
    private String pageName;
    @SerializedName("MENUID")
    private String menuId;
    @SerializedName("FBTIME")
    private String fbTime;
    @SerializedName("NAME")
    private String name;
    @SerializedName("ENAME")
    private String englishName;
    @SerializedName("CONNAME")
    private String conName;
    @SerializedName("PID")
    private String pid;
    @SerializedName("AUTHOR")
    private String author;
    @SerializedName("PICURL")
    private String picUrl;
    @SerializedName("BIGPICURL")
    private String bigPicUrl;
    @SerializedName("CONNAME2")
    private String conName2;
    @SerializedName("OUTURL")
    private String outUrl;

    /**
     * Rebuilds instances through the protected Parcel constructor, so anything unparceled reads
     * fields in the order writeToParcel wrote them.
     */
    public static final Creator<ObjMessage> CREATOR = new Creator<ObjMessage>() {
        @Override
        public ObjMessage createFromParcel(Parcel source) {
            return new ObjMessage(source);
        }

        @Override
        public ObjMessage[] newArray(int size) {
            return new ObjMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public String getId() {
        return id;
    }

    public String getNewsDetailsName() {
        return newsDetailsName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getFbTime() {
        return fbTime;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public String getOutUrl() {
        return outUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the read order in the Parcel constructor exactly; adding,
        // removing or reordering a field on only one side shifts every later value into the wrong
        // field.
        dest.writeString(this.ro);
        dest.writeString(this.title);
        dest.writeString(this.englishTitle);
        dest.writeString(this.id);
        dest.writeString(this.newsDetailsName);
        dest.writeString(this.pageName);
        dest.writeString(this.menuId);
        dest.writeString(this.fbTime);
        dest.writeString(this.name);
        dest.writeString(this.englishName);
        dest.writeString(this.conName);
        dest.writeString(this.pid);
        dest.writeString(this.author);
        dest.writeString(this.picUrl);
        dest.writeString(this.bigPicUrl);
        dest.writeString(this.conName2);
        dest.writeString(this.outUrl);
    }

    /**
     * No-argument constructor that Gson can use before filling fields by their serialized names.
     */
    public ObjMessage() {
    }

    protected ObjMessage(Parcel in) {
        this.ro = in.readString();
        this.title = in.readString();
        this.englishTitle = in.readString();
        this.id = in.readString();
        this.newsDetailsName = in.readString();
        this.pageName = in.readString();
        this.menuId = in.readString();
        this.fbTime = in.readString();
        this.name = in.readString();
        this.englishName = in.readString();
        this.conName = in.readString();
        this.pid = in.readString();
        this.author = in.readString();
        this.picUrl = in.readString();
        this.bigPicUrl = in.readString();
        this.conName2 = in.readString();
        this.outUrl = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // getClass comparison means a subclass instance is never equal to a plain ObjMessage.
        if (o == null || getClass() != o.getClass()) return false;

        ObjMessage that = (ObjMessage) o;

        // By De Morgan's law, this negated chain of inequalities is true only when all seventeen
        // fields are equal; Objects.equal treats two nulls as equal.
        return !(!Objects.equal(ro, that.ro)
                || !Objects.equal(title, that.title)
                || !Objects.equal(englishTitle, that.englishTitle)
                || !Objects.equal(id, that.id)
                || !Objects.equal(newsDetailsName, that.newsDetailsName)
                || !Objects.equal(pageName, that.pageName)
                || !Objects.equal(menuId, that.menuId)
                || !Objects.equal(fbTime, that.fbTime)
                || !Objects.equal(name, that.name)
                || !Objects.equal(englishName, that.englishName)
                || !Objects.equal(conName, that.conName)
                || !Objects.equal(pid, that.pid)
                || !Objects.equal(author, that.author)
                || !Objects.equal(picUrl, that.picUrl)
                || !Objects.equal(bigPicUrl, that.bigPicUrl)
                || !Objects.equal(conName2, that.conName2)
                || !Objects.equal(outUrl, that.outUrl));
    }

    @Override
    public int hashCode() {
        // Hashes the same seventeen fields that equals compares, so equal records always get equal
        // hash codes.
        return Objects.hashCode(ro, title, englishTitle, id, newsDetailsName, pageName, menuId, fbTime, name, englishName, conName, pid, author, picUrl, bigPicUrl, conName2, outUrl);
    }
}
