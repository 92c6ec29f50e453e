/*
 * Carries five URL strings, with a getter and setter for each.
 */
package com.sellenex.bean;

/**
 * Fields are package-private, so classes in com.sellenex.bean can read and write them without the
 * accessors.
 */
public class App_url {
	String app_share_url;
	String app_avatar_url;
	String app_image_url;
	String app_video_url;
	String app_voice_url;

	public String getApp_share_url() {
		return app_share_url;
	}

	public void setApp_share_url(String app_share_url) {
		this.app_share_url = app_share_url;
	}

	public String getApp_avatar_url() {
		return app_avatar_url;
	}

	public void setApp_avatar_url(String app_avatar_url) {
		this.app_avatar_url = app_avatar_url;
	}

	public String getApp_image_url() {
		return app_image_url;
	}

	public void setApp_image_url(String app_image_url) {
		this.app_image_url = app_image_url;
	}

	public String getApp_video_url() {
		return app_video_url;
	}

	public void setApp_video_url(String app_video_url) {
		this.app_video_url = app_video_url;
	}

	public String getApp_voice_url() {
		return app_voice_url;
	}

	public void setApp_voice_url(String app_voice_url) {
		this.app_voice_url = app_voice_url;
	}

	/**
	 * The text lists four of the five fields and leaves out app_share_url, so logged output never
	 * shows the share URL.
	 */
	@Override
	public String toString() {
		return "App_url [app_avatar_url=" + app_avatar_url + ", app_image_url="
				+ app_image_url + ", app_video_url=" + app_video_url
				+ ", app_voice_url=" + app_voice_url + "]";
	}
	
	
}
