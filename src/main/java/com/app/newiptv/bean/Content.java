/*
 * Content is the shared Parcelable record for the beans in this package: ids, name, image, type,
 * history and favourite flags, and a free-form extras map. Its constructor replaces a null
 * parentID, contentID or name with an empty string, keeps imgSource and type as given, and always
 * starts extras as an empty HashMap. Subclasses override writeToParcel with their own field order
 * and have their own CREATOR, so a Parcel written by one class must be read by that class's
 * CREATOR.
 */
package com.app.newiptv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Content implements Parcelable {

	/**
	 * Values a caller can compare with type; some are plain words and some are numeric strings.
	 */
	public static final String LIVE_TYPE = "tv";
	public static final String TVOD_TYPE = "tvod_type";
	public static final String START_APP = "start_other_app";
	public static final String VOD_LIST = "vodlist";
	public static final String VARIETY_LIST = "varietylist";
	public static final String IMAGE_LIST = "image_list";
	public static final String VOD_TELL_DETAIL_LIST = "vod_tell_detail";
	public static final String VARIETY_TYPE = "variety";
	public static final String TELE_TV_TYPE = "sitcom";
	public static final String VIDEO_TYPE = "video_type";
	public static final String AD_VIDEO_TYPE = "18";
	public static final String IMAGE_TYPE = "image_type";
	public static final String SPECIAL_TYPE = "speical_modle";
	public static final String AD_IMAGE_TYPE = "17";
	public static final String VOD_TYPE = "vod";
	public static final String CHILDREN_1_TYPE = "19";
	public static final String CHILDREN_2_TYPE = "20";

	public String parentID;
	public String contentID;
	public String name;
	public ImageSource imgSource;
	/**
	 * Content's own Parcel layout skips insertTime and lastVisitDate, so after a round trip
	 * through Content.CREATOR they are 0.
	 */
	public long insertTime;
	public long lastVisitDate;
	/**
	 * Int flags that default to 0; Content's own Parcel layout carries isHistory but not
	 * isFavourite.
	 */
	public int isHistory = 0;
	public int isFavourite = 0;
	public String type;
	/**
	 * A raw Map written with Parcel.writeMap, so its keys and values must be types a Parcel can
	 * write, or writing fails.
	 */
	public Map extras;

	public Content(String parentID, String contentID, String name, ImageSource imgSource, String type) {
		this.parentID = parentID != null ? parentID : "";
		this.contentID = contentID != null ? contentID : "";
		this.name = name != null ? name : "";
		this.imgSource = imgSource;
		this.type = type;

		this.extras = new HashMap();
	}

	public Content() {
		this("", "", "", new ImageSource(), "");
	}

	
	@Override
	public String toString() {
		return "Content [parentID=" + parentID + ", contentID=" + contentID
				+ ", name=" + name + ", imgSource=" + imgSource + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(parentID);
		dest.writeString(contentID);
		dest.writeString(name);
		dest.writeParcelable(imgSource, flags);
		dest.writeString(type);
		dest.writeInt(isHistory);
		dest.writeMap(extras);
	}

	public static final Creator<Content> CREATOR = new Creator<Content>() {

		@Override
		public Content createFromParcel(Parcel source) {
			String parentId = source.readString();
			String contentId = source.readString();
			String name = source.readString();
			ImageSource img = source.readParcelable(ImageSource.class
					.getClassLoader());
			String type = source.readString();
			int isHistory = source.readInt();
			Map extras = source.readHashMap(HashMap.class.getClassLoader());
			// Going through the constructor turns a null id or name read from the Parcel into an
			// empty string.
			Content content = new Content(parentId, contentId, name, img, type);
			content.isHistory = isHistory;
			content.extras = extras;
			return content;
		}

		@Override
		public Content[] newArray(int size) {
			return new Content[size];
		}
	};
}
