/*
 * Stand-in for the Facebook SDK's share dialog (not available here): shows a link share as a
 * started ACTION_SEND Intent whose text is the link, with the quote and the hashtag as extras.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static final String EXTRA_QUOTE = "quote";
	public static final String EXTRA_HASHTAG = "hashtag";

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<? extends ShareContent> type) {
		return ShareLinkContent.class.isAssignableFrom(type);
	}

	public void show(Activity from, ShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
		if (content instanceof ShareLinkContent) {
			intent.putExtra(EXTRA_QUOTE, ((ShareLinkContent) content).getQuote());
		}
		if (content.getShareHashtag() != null) {
			intent.putExtra(EXTRA_HASHTAG, content.getShareHashtag().getHashtag());
		}
		from.startActivity(intent);
	}
}
