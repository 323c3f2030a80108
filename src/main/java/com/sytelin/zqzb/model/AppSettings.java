/*
 * Holds app version, channel, device id, language and timezone as plain strings that all start
 * empty. It implements Entity so parsers can return it, and Serializable for Java serialization.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class AppSettings implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String appVersion = "";
	private String channel = "";
	private String deviceId = "";
	private String language = "";
	private String timezone = "";

	public String getAppVersion() {
		return appVersion;
	}

	public String getChannel() {
		return channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getLanguage() {
		return language;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
}
