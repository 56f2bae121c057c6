package brameza.commerce.views.message;

import android.os.Parcel;
import android.os.Parcelable;

/** One news column of the message tab: its id, Chinese and English names and page URL. */
public class MessageEntity implements Parcelable {
    final String id;
    final String name;
    final String ename;
    final String url;

    public MessageEntity(String id, String name, String ename, String url) {
        this.id = id;
        this.name = name;
        this.ename = ename;
        this.url = url;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(ename);
        out.writeString(url);
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            return new MessageEntity(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public MessageEntity[] newArray(int size) { return new MessageEntity[size]; }
    };
}
