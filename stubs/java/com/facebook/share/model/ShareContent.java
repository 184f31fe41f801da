/*
 * Stand-in for the Facebook SDK's share content (not available here): the link and hashtag
 * that every share carries.
 */
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent<P extends ShareContent<P, E>, E extends ShareContent.Builder<P, E>> {
	private final Uri contentUrl;
	private final ShareHashtag shareHashtag;

	protected ShareContent(Builder<P, E> builder) {
		contentUrl = builder.contentUrl;
		shareHashtag = builder.shareHashtag;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public ShareHashtag getShareHashtag() {
		return shareHashtag;
	}

	public abstract static class Builder<P extends ShareContent<P, E>, E extends Builder<P, E>> {
		private Uri contentUrl;
		private ShareHashtag shareHashtag;

		@SuppressWarnings("unchecked")
		public E setContentUrl(Uri url) {
			contentUrl = url;
			return (E) this;
		}

		@SuppressWarnings("unchecked")
		public E setShareHashtag(ShareHashtag hashtag) {
			shareHashtag = hashtag;
			return (E) this;
		}

		public abstract P build();
	}
}
