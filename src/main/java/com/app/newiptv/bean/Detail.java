/*
 * Detail is a Content extended with descriptive metadata: a description, lists of categories,
 * directors, zones and actors, a list of MediaSource entries, a position, episode counters and an
 * auth result string, all carried through a Parcel. Its layout starts with the same seven fields,
 * in the same order, as Content.writeToParcel and then appends its own. createFromParcel reads
 * every value in exactly that order before filling a new Detail.
 */
package com.app.newiptv.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Detail extends Content {

	/**
	 * These defaults keep description and every list non-null on a freshly constructed Detail.
	 */
	public String description = "";
	public int position = 0;

	public List<String> categorys = new ArrayList<String>();
	public List<String> directors = new ArrayList<String>();
	public List<String> zones = new ArrayList<String>();
	public List<String> actors = new ArrayList<String>();
	public List<MediaSource> sources = new ArrayList<MediaSource>();

	//当前连续剧的 集数
	public int lastUpdateEpisode;
	/**
	 * Unlike Item, where lastUpdateEpisode is a String, here both episode counters are ints with
	 * no range checks.
	 */
	public int episodeCount;
	public String serviceAuthResult;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(parentID);
		dest.writeString(contentID);
		dest.writeString(name);
		dest.writeParcelable(imgSource, flags);
		dest.writeString(type);
		dest.writeInt(isHistory);
		dest.writeMap(extras);
		dest.writeStringList(categorys);
		dest.writeStringList(directors);
		dest.writeStringList(zones);
		dest.writeString(description);
		dest.writeStringList(actors);
		// Each MediaSource writes its own seven fields; the read side uses MediaSource.CREATOR at
		// the same point in the sequence.
		dest.writeTypedList(sources);
		dest.writeInt(position);
		dest.writeInt(isFavourite);
		dest.writeInt(lastUpdateEpisode);
		dest.writeInt(episodeCount);
		dest.writeString(serviceAuthResult);
	}

	public static final Creator<Detail> CREATOR = new Creator<Detail>() {

		@Override
		public Detail createFromParcel(Parcel source) {
			List<String> categorys = new ArrayList<String>();
			List<String> directors = new ArrayList<String>();
			List<String> zones = new ArrayList<String>();
			List<String> actors = new ArrayList<String>();
			List<MediaSource> sources = new ArrayList<MediaSource>();

			String parentId = source.readString();
			String contentId = source.readString();
			String name = source.readString();

			ImageSource img = source.readParcelable(ImageSource.class.getClassLoader());
			String type = source.readString();
			int isHistory = source.readInt();
			HashMap extras = source.readHashMap(HashMap.class.getClassLoader());
			source.readStringList(categorys);
			source.readStringList(directors);
			source.readStringList(zones);
			String description = source.readString();
			source.readStringList(actors);
			source.readTypedList(sources, MediaSource.CREATOR);
			int position = source.readInt();
			int isFavourite = source.readInt();
			int lastUpdateEpisode = source.readInt();
			int episodeCount = source.readInt();
			String serviceAuthResult = source.readString();

			// Uses the implicit constructor, so the Content defaults are set first and then
			// overwritten; unlike Content.CREATOR, a null id or name read here stays null.
			Detail dtl = new Detail();
			dtl.parentID = parentId;
			dtl.contentID = contentId;
			dtl.name = name;
			dtl.imgSource = img;
			dtl.type = type;
			dtl.isHistory = isHistory;
			dtl.extras = extras;

			dtl.categorys = categorys;
			dtl.directors = directors;
			dtl.zones = zones;
			dtl.description = description;
			dtl.actors = actors;
			dtl.sources = sources;
			dtl.position = position;
			dtl.isFavourite = isFavourite;
			dtl.lastUpdateEpisode = lastUpdateEpisode;
			dtl.episodeCount = episodeCount;
			dtl.serviceAuthResult = serviceAuthResult;
			return dtl;
		}

		@Override
		public Detail[] newArray(int size) {
			return new Detail[size];
		}
		
	};

}
