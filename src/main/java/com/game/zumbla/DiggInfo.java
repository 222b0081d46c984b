package com.game.zumbla;

import java.io.Serializable;

/**
 * DO NOT MODIFIED: the class is mapping the value of the server.
 */
public class DiggInfo implements Serializable {

	/**
	 * Keep this value fixed so DiggInfo objects passed in Intents stay readable.
	 */
	private static final long serialVersionUID = 12457655662L;

	public String digg;

	public long diggTime;

	public String gamePackage;

	public String gamePictureUrl;
	
	public String updateUrl;

	public String updateDesc;

	public boolean isForce;
}
