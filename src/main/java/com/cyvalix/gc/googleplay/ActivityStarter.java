/*
 * When a task yields an Intent, starts it for result from the helper's activity, passing
 * GameHelper.RC_UNUSED as the request code instead of a dedicated one.
 */
package com.cyvalix.gc.googleplay;

import android.content.Intent;

class ActivityStarter implements com.google.android.gms.tasks.OnSuccessListener<Intent> {
    final GameHelper helper;

    ActivityStarter(GameHelper parent) {
        this.helper = parent;
    }

    @Override
    public void onSuccess(Intent intent) {
        this.helper.mActivity.startActivityForResult(intent, GameHelper.RC_UNUSED);
    }
}
