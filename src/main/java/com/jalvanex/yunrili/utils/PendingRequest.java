/*
 * Pairs a PermissionUtils request with the Activity it was handled in.
 */
package com.jalvanex.yunrili.utils;

import android.app.Activity;

final class PendingRequest {
    final PermissionUtils utils;
    final Activity activity;

    PendingRequest(PermissionUtils utils, Activity activity) {
        this.utils = utils;
        this.activity = activity;
    }
}
