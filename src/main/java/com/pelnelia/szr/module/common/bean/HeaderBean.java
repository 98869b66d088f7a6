/*
 * Holds a set of account values (level, balance, points, counters and dating flags) as plain
 * fields with getters and setters, on top of SerializableBean. Two derived checks turn raw flags
 * into booleans: isDatingUser reads the string dating_user, and canApply reads the integer
 * is_dating_checkin. No setter validates its input, so any value given is stored as is.
 */
package com.pelnelia.szr.module.common.bean;

import android.text.TextUtils;

import com.pelnelia.szr.base.SerializableBean;

public class HeaderBean extends SerializableBean {

	private String level;

	private String balance;

	private int points;

	private int is_top;

	private int timestamp;

	private int tweets;

	private int is_comment;

	private int is_tweet;

	private int notifications;

	private int dating_command_on;

	private int dating_command_pass;

	private int dating_vip;

	private int is_dating_post;

	private int is_dating_checkin;

	/**
	 * Kept as text rather than an int, so isDatingUser compares it as a string.
	 */
	private String dating_user;

	private String dating_user_status;

	public int getDating_vip() {
		return dating_vip;
	}

	public void setDating_vip(int dating_vip) {
		this.dating_vip = dating_vip;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTweets(int tweets) {
		this.tweets = tweets;
	}

	public int getTweets() {
		return tweets;
	}

	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}

	public int getIs_top() {
		return is_top;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getPoints() {
		return points;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public void setIs_tweet(int is_tweet) {
		this.is_tweet = is_tweet;
	}

	public int getIs_tweet() {
		return is_tweet;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public void setNotifications(int notifications) {
		this.notifications = notifications;
	}

	public int getNotifications() {
		return notifications;
	}

	public void setDating_command_on(int dating_command_on) {
		this.dating_command_on = dating_command_on;
	}

	public int getDating_command_on() {
		return dating_command_on;
	}

	public void setDating_command_pass(int dating_command_pass) {
		this.dating_command_pass = dating_command_pass;
	}

	public int getDating_command_pass() {
		return dating_command_pass;
	}

	public void setDating_user(String dating_user) {
		this.dating_user = dating_user;
	}

	public String getDating_user() {
		return dating_user;
	}

	/**
	 * TextUtils.equals gives false for null, so a missing dating_user reads as not a dating user.
	 * Only the exact string "1" gives true; "01", " 1" or "true" all give false.
	 */
	public boolean isDatingUser() {
		return TextUtils.equals("1", dating_user);
	}

	public void setDating_user_status(String dating_user_status) {
		this.dating_user_status = dating_user_status;
	}

	public String getDating_user_status() {
		return dating_user_status;
	}

	public void setIs_dating_post(int is_dating_post) {
		this.is_dating_post = is_dating_post;
	}

	public int getIs_dating_post() {
		return is_dating_post;
	}

	public void setIs_dating_checkin(int is_dating_checkin) {
		this.is_dating_checkin = is_dating_checkin;
	}

	public int getIs_dating_checkin() {
		return is_dating_checkin;
	}

	/**
	 * True only when is_dating_checkin is exactly 1; 0, 2 or any other value gives false. It reads
	 * neither is_dating_post nor dating_user.
	 */
	public boolean canApply() {
		return is_dating_checkin == 1;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBalance() {
		return balance;
	}
}
