/*
 * Shared constants for the promotion feature. DiggAPI inherits them by implementing the interface,
 * and DiggActivity reads them by name. Interface fields are implicitly public static final, so the
 * ones declared without final are constants too.
 */
package com.game.zumbla;

public interface DiggConstant {
	
	public static final String JPG_EXT = ".jpg";
	
	public static final String DIGG_APP_BACKGROUND = "appdig_bg";
	
	public static final String DIGG_URL = "appdig_url";
	
	public static final String DIGG_PIC_PATH = "/data/data/";
	
	public static int MAN_START_TYPE = 2;
	
	public static int AUTO_START_TYPE = 1;
	
	public static long DIGG_PERIOD_TIME = 1000 * 60 * 60 * 4; // 4 hours
	
	/**
	 * In milliseconds; DiggActivity divides it by 1000 to get its 6-second countdown start.
	 */
	public static int ATUO_CLOSE_TIME = 6000;
	
	public static String IS_AUTO_CLOSE_KEY = "isAutoClose";

}
