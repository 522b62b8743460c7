/*
 * Holds three image path strings (vertical, horizontal and thumbnail) and writes them to a Parcel
 * in that order. id is not written, so an ImageSource rebuilt by CREATOR has id 0.
 */
package com.app.newiptv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageSource implements Parcelable {

    public int id;
    /**
     * Empty-string defaults; a null string read from a Parcel replaces them.
     */
    public String verticalImg = "";
    public String horizontalImg = "";
    public String thumImg = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verticalImg);
        dest.writeString(horizontalImg);
        dest.writeString(thumImg);
    }

    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {

        @Override
        public ImageSource createFromParcel(Parcel source) {
            String verticalImg = source.readString();
            String horizontalImg = source.readString();
            String thumImg = source.readString();

            ImageSource img = new ImageSource();
            img.verticalImg = verticalImg;
            img.horizontalImg = horizontalImg;
            img.thumImg = thumImg;

            return img;
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };

}
