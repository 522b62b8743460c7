/*
 * Holds string constants for the server locations: two base addresses, query fragments of the form
 * ac=..., and /api/v1 paths. HOSTPATH ends in "?", so the ac= values can serve as its query, but
 * nothing here joins them.
 */
package com.app.newiptv.utils;

public class Paths {
	public static final String BASEPATH = "https://www.video-portal.example/";
	public static final String HOSTPATH = "https://www.video-portal-api.example/inc/apijson.php?";

	public static final String UPDATE_PAHT = "/api/v1/checkUpdate";
	public static final String CHANNEL_TYPES = "ac=type";
	public static final String CHANNLE_LIST = "ac=videolist";
	public static final String CHANNLE_DETAIL = "ac=detail";
	public static final String USER_LOGIN = "ac=login";
	public static final String VERSION = "ac=version";
	public static final String CHANNEL_PATH = "/api/v1/channel";
	public static final String NOTIC_PAHT = "/api/v1/advert";
	public static final String HOME_INDEX = "/api/v1/home/index";
	public  static final String STATE = "/api/v1/user";

	public  static final String PROGRAM_LIVE = "/api/v1/live";
	public  static final String AUTH = "/api/v1/sousuo";


}
