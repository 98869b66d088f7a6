/*
 * Holds one user bean, one tweet bean and one review bean together through plain getters and
 * setters; nothing is created or checked here, so each stays null until it is set.
 */
package com.pelnelia.szr.module.datinguserinfo.bean;

public class DatingUserInfoBundle {
	private DatingUserInfoUserBean user ;
	private DatingUserInfoTweetBean tweet;
	private DatingUserInfoReviewBean review;
	public DatingUserInfoUserBean getUser() {
		return user;
	}
	public void setUser(DatingUserInfoUserBean user) {
		this.user = user;
	}
	public DatingUserInfoTweetBean getTweet() {
		return tweet;
	}
	public void setTweet(DatingUserInfoTweetBean tweet) {
		this.tweet = tweet;
	}
	public DatingUserInfoReviewBean getReview() {
		return review;
	}
	public void setReview(DatingUserInfoReviewBean review) {
		this.review = review;
	}
}
