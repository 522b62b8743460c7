/*
 * Item is a Content with playback state (seek position, episode position and last update episode)
 * and a visit time; it is used in Container lists and passed through Parcels. Equality depends
 * only on contentID. hashCode is a constant, so equal items share a hash, but every Item falls
 * into the same hash bucket in sets and maps.
 */
package com.app.newiptv.bean;

import android.os.Parcel;

import java.util.HashMap;

public class Item extends Content {
    public int seekPosition;
    public int episodePosition;
    public String lastUpdateEpisode = "";

    /**
     * Defaults give empty ids and a fresh ImageSource rather than nulls.
     */
    public Item() {
        this("", "", "", new ImageSource(), "");
    }

    public Item(String parentId, String contentId, String name,
                ImageSource imgSource, String type) {
        super(parentId, contentId, name, imgSource, type);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof Item) {
            // Throws NullPointerException if the other item's contentID is null; a null contentID
            // on this item just gives false.
            return (((Item) o).contentID.equals(contentID));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        return "Item{" +
                "type=" + type +
                ", lastVisitDate=" + lastVisitDate +
                ", seekPosition=" + seekPosition +
                ", episodePosition=" + episodePosition +
                ", lastUpdateEpisode='" + lastUpdateEpisode + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentID);
        dest.writeString(contentID);
        dest.writeString(name);
        dest.writeParcelable(imgSource, flags);
        dest.writeString(type);
        dest.writeMap(extras);
        // Unlike Content's own layout, extras comes right after type, then the visit time and
        // playback fields follow, and isHistory is written last; CREATOR reads in the same order.
        dest.writeLong(lastVisitDate);
        dest.writeInt(seekPosition);
        dest.writeInt(episodePosition);
        dest.writeString(lastUpdateEpisode);
        dest.writeInt(isHistory);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        public Item[] newArray(int size) {
            return new Item[size];
        }

        @Override
        public Item createFromParcel(Parcel source) {

            String parentId = source.readString();
            String contentId = source.readString();
            String name = source.readString();
            ImageSource img = source.readParcelable(ImageSource.class
                    .getClassLoader());
            String type = source.readString();
            HashMap extras = source.readHashMap(HashMap.class.getClassLoader());

            long lastVisitDate = source.readLong();
            int seekPosition = source.readInt();
            int episodePosition = source.readInt();
            String lastUpdateEpisode = source.readString();

            int isHistory = source.readInt();

            Item item = new Item(parentId, contentId, name, img, type);
            item.lastVisitDate = lastVisitDate;
            item.seekPosition = seekPosition;
            item.episodePosition = episodePosition;
            item.lastUpdateEpisode = lastUpdateEpisode;
            item.extras = extras;
            item.isHistory = isHistory;

            return item;
        }
    };

}
