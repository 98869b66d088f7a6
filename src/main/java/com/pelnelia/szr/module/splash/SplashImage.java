/*
 * Gson model for the splash ad: cover, timeout in seconds as SplashActivity uses it, skip flag,
 * and tap action with its value.
 */
package com.pelnelia.szr.module.splash;

import com.google.gson.annotations.SerializedName;

public class SplashImage {
	@SerializedName("cover")
	private String cover;

	@SerializedName("timeout")
	private int timeout;

	@SerializedName("canskip")
	private int canSkip;

	@SerializedName("action")
	private String action;

	@SerializedName("action_value")
	private String actionValue;

	public String getCover() {
		return this.cover;
	}

	public int getTimeout() {
		return this.timeout;
	}

	/**
	 * True only for 1; a 0, a missing field or any other number gives false.
	 */
	public boolean canSkip() {
		return this.canSkip == 1;
	}

	public String getAction() {
		return this.action;
	}

	public String getActionValue() {
		return this.actionValue;
	}
}
