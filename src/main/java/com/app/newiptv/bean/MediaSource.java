/*
 * MediaSource describes one playable entry: type, name, url, parent and own ids, a preview image
 * and a seek position. It writes all seven fields to a Parcel. Both constructors leave every
 * string non-null unless name or url is passed as null. CREATOR reads the fields in write order,
 * then fills a new object through the two-argument constructor.
 */
package com.app.newiptv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSource implements Parcelable {
    public String type;
    public String name;
    public String url;
    public String parentId;
    public String id;
    public String previewImg;
    /**
     * Written to the Parcel last, after previewImg, and read back at the same point.
     */
    public int seekPosition = 0;

    public MediaSource() {
        this("", "");
    }

    public MediaSource(String name, String url) {
        this.name = name;
        this.url = url;
        this.type = "";
        this.parentId = "";
        this.id = "";
        this.previewImg = "";
    }

    @Override
    public String toString() {
        return "MediaSource{" + "name='" + name + '\'' + ", url='" + url + '\''
                + ", id='" + id + '\'' + ", previewImg='" + previewImg + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(parentId);
        dest.writeString(id);
        dest.writeString(previewImg);
        dest.writeInt(seekPosition);
    }

    public static final Creator<MediaSource> CREATOR = new Creator<MediaSource>() {

        @Override
        public MediaSource createFromParcel(Parcel source) {
            String type = source.readString();
            String name = source.readString();
            String url = source.readString();
            String parentId = source.readString();
            String id = source.readString();
            String preview = source.readString();
            int seekPosition = source.readInt();
            MediaSource ms = new MediaSource(name, url);
            ms.type = type;
            ms.parentId = parentId;
            ms.id = id;
            ms.previewImg = preview;
            ms.seekPosition = seekPosition;
            return ms;
        }

        @Override
        public MediaSource[] newArray(int size) {
            return new MediaSource[size];
        }
    };

    /**
     * String codes a caller can compare with type; LIVE_TV and VOD hold the same value "1", so
     * comparing type against either gives the same result.
     */
    public interface Type {
        String LIVE_TV = "1";
        String VOD = "1";
        String ADVERTISEMENT = "9";
        String SPECIAL_PREVIDE = "15";
        String SPECIAL = "16";
        String EPISODE = "10";
        String EPISODE_PREVIDE = "14";
    }
}
