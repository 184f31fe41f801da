/*
 * Stand-in for the Facebook SDK's link share (not available here): a link with a quote.
 */
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {
	private final String quote;

	private ShareLinkContent(Builder builder) {
		super(builder);
		quote = builder.quote;
	}

	public String getQuote() {
		return quote;
	}

	public static final class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
		private String quote;

		public Builder setQuote(String text) {
			quote = text;
			return this;
		}

		@Override
		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
