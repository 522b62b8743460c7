/*
 * Program is a Content for one broadcast slot on a Channel, with start and end times, a duration,
 * and display strings for the date and times. isTVOD and getCurrentPosition compare startTime and
 * duration with System.currentTimeMillis, so both must be in milliseconds since the epoch for
 * their results to hold. Its Parcel layout carries the Content ids, name, image, type and extras,
 * then the strings and the three longs, and createFromParcel reads them back in the same order.
 */
package com.app.newiptv.bean;

import android.os.Parcel;

import java.util.HashMap;

public class Program extends Content {
    public long startTime;
    public long endTime;
    public long duration;
    public String date = "1970.01.01";
    public String startTimeDate;
    public String endTimeDate;

    /**
     * True once the slot is over. With startTime 1000, duration 500 and now 1600, 1600 > 1500
     * gives true, while at exactly 1500 it is still false. endTime is not consulted.
     */
    public boolean isTVOD() {
        if (System.currentTimeMillis() > startTime + duration)
            return true;
        else
            return false;
    }

    /**
     * Capped at duration but not at zero. With start 1000 and duration 500 it gives 300 at now
     * 1300, 500 at now 2000, and -200 at now 800, before the slot starts.
     */
    public long getCurrentPosition() {
        long elapsed = System.currentTimeMillis() - startTime;
        return Math.min(elapsed, duration);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentID);
        dest.writeString(contentID);
        dest.writeString(name);
        dest.writeParcelable(imgSource, flags);
        dest.writeString(type);
        dest.writeMap(extras);
        dest.writeString(date);
        dest.writeString(startTimeDate);
        dest.writeString(endTimeDate);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {

        @Override
        public Program createFromParcel(Parcel source) {
            String parentId = source.readString();
            String contentId = source.readString();
            String name = source.readString();
            ImageSource img = source.readParcelable(ImageSource.class
                    .getClassLoader());
            String type = source.readString();
            HashMap extras = source.readHashMap(HashMap.class.getClassLoader());

            String date = source.readString();
            String startTimeDate = source.readString();
            String endTimeDate = source.readString();
            long startTime = source.readLong();
            long endTime = source.readLong();
            long duration = source.readLong();
            Program pm = new Program();
            pm.parentID = parentId;
            pm.contentID = contentId;
            pm.name = name;
            pm.imgSource = img;
            pm.type = type;
            pm.extras = extras;

            pm.date = date;
            pm.startTimeDate = startTimeDate;
            pm.endTimeDate = endTimeDate;

            pm.startTime = startTime;
            pm.endTime = endTime;
            pm.duration = duration;
            return pm;
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
