/*
 * Container is a Content that groups child Items (topHots, updates) and nested Containers, and
 * keeps a child count. It writes itself into a Parcel recursively. Nested containers are written
 * with writeTypedList and read back through Container.CREATOR, so a tree of any depth round-trips
 * as long as both sides keep the same field order.
 */
package com.app.newiptv.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Container extends Content {
	public int childCount;
	public List<Item> topHots = new ArrayList<Item>();
	public List<Item> updates = new ArrayList<Item>();
	public List<Container> containers = new ArrayList<Container>();

	/**
	 * Starts from empty strings and a fresh ImageSource, so a default container has no null ids or
	 * image.
	 */
	public Container() {
		this("", "", "", new ImageSource(), "");
	}

	public Container(String parentId, String contentId, String name,
			ImageSource imgSource, String type) {
		super(parentId, contentId, name, imgSource, type);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(parentID);
		dest.writeString(contentID);
		dest.writeString(name);
		dest.writeParcelable(imgSource, flags);
		dest.writeString(type);
		// In this layout extras comes right after type and before childCount; createFromParcel
		// reads it at the same point.
		dest.writeMap(extras);
		dest.writeInt(childCount);
		dest.writeTypedList(topHots);
		dest.writeTypedList(updates);
		dest.writeTypedList(containers);
	}

	public static final Creator<Container> CREATOR = new Creator<Container>() {
		public Container[] newArray(int size) {
			return new Container[size];
		}

		@Override
		public Container createFromParcel(Parcel source) {
			List<Item> topHots = new ArrayList<Item>();
			List<Item> updates = new ArrayList<Item>();
			List<Container> containers = new ArrayList<Container>();

			String parentId = source.readString();
			String contentId = source.readString();
			String name = source.readString();
			ImageSource img = source.readParcelable(ImageSource.class
					.getClassLoader());
			String type = source.readString();
			HashMap extras = source.readHashMap(HashMap.class.getClassLoader());
			int child = source.readInt();
			source.readTypedList(topHots, Item.CREATOR);
			source.readTypedList(updates, Item.CREATOR);
			source.readTypedList(containers, Container.CREATOR);

			// The constructor creates a fresh extras map, which the next line replaces with the
			// one read from the Parcel.
			Container container = new Container(parentId, contentId, name, img, type);
			container.extras = extras;
			container.childCount = child;
			container.topHots = topHots;
			container.updates = updates;
			container.containers = containers;

			return container;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
