/*
 * Channel is a Content with a channel number string and a list of Program entries that can travel
 * through an Android Parcel and be ordered by number. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order, because a Parcel is read back purely by position. Type and
 * extras are not part of this layout, so a rebuilt Channel keeps the values its implicit no-arg
 * Content constructor gives it.
 */
package com.app.newiptv.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Comparator;

public class Channel extends Content implements Comparator<Channel> {
    /**
     * Kept as a string, but compare parses it, so ordering only works while it holds an int text
     * such as "005".
     */
    public String channelNumber = "000";
    public ArrayList<Program> programs = new ArrayList<Program>();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentID);
        dest.writeString(contentID);
        dest.writeString(channelNumber);
        dest.writeString(name);
        dest.writeParcelable(imgSource, flags);
        dest.writeTypedList(programs);
        dest.writeInt(isHistory);
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        public Channel[] newArray(int size) {
            return new Channel[size];
        }

        @Override
        public Channel createFromParcel(Parcel source) {
            ArrayList<Program> list = new ArrayList<Program>();

            String parentId = source.readString();
            String contentId = source.readString();
            String number = source.readString();
            String name = source.readString();

            ImageSource img = source.readParcelable(ImageSource.class
                    .getClassLoader());
            source.readTypedList(list, Program.CREATOR);
            int isHistory = source.readInt();

            // Built through the implicit constructor, so the Content defaults are set first and
            // then overwritten; a null string read from the Parcel replaces the default and stays
            // null.
            Channel channel = new Channel();
            channel.parentID = parentId;
            channel.contentID = contentId;
            channel.channelNumber = number;
            channel.name = name;
            channel.programs = list;
            channel.imgSource = img;
            channel.isHistory = isHistory;

            return channel;
        }
    };

    @Override
    public String toString() {
        return "Channel{" + "parentID=" + parentID + ", contentID="
                + contentID + ", name=" + name
                + ", channelNumber='" + channelNumber + '\'' + ", programs="
                + programs + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof Channel) {
            try {
                // If the other channel's contentID is null the call throws and the catch turns
                // that into false; a null contentID on this channel just makes equals return
                // false.
                return ((Channel) o).contentID.equals(contentID);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compare(Channel lhs, Channel rhs) {
        // Both numbers are parsed on every call, and a non-numeric value throws
        // NumberFormatException out of compare. Example: "012" and "7" give 12 - 7 = 5, so the
        // first sorts after the second.
        int left = Integer.parseInt(lhs.channelNumber);
        int right = Integer.parseInt(rhs.channelNumber);
        return left - right;
    }

}
