/* Stand-in for the Facebook SDK's share hashtag (not available here). */
package com.facebook.share.model;

public class ShareHashtag {
	private final String hashtag;

	private ShareHashtag(String hashtag) {
		this.hashtag = hashtag;
	}

	public String getHashtag() {
		return hashtag;
	}

	public static class Builder {
		private String hashtag;

		public Builder setHashtag(String text) {
			hashtag = text;
			return this;
		}

		public ShareHashtag build() {
			return new ShareHashtag(hashtag);
		}
	}
}
