/*
 * Handles a tap on one share-platform entry, which is bound to the owner and a chosen SnsPlatform
 * at construction. Each tap first closes the owner's c, then either hands the share to the owner
 * or, without a network, shows a short toast.
 */
package com.umeng.socialize.shareboard.a;

import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

class ShareClickListener implements View.OnClickListener {
    final a owner;
    final SnsPlatform platform;

    ShareClickListener(a aVar, SnsPlatform snsPlatform) {
        this.owner = aVar;
        this.platform = snsPlatform;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The GrowingIO agent records the click before any handling happens.
        VdsAgent.onClick(this, view);
        // This runs before the network check, so c closes whether the share proceeds or only the
        // toast appears.
        this.owner.c.dismiss();
        SHARE_MEDIA mPlatform = this.platform.mPlatform;
        // SMS sharing does not need a network connection
        if (DeviceConfig.isNetworkAvailable(this.owner.b) || mPlatform == SHARE_MEDIA.SMS) {
            // Passes both the platform object and its media type to the owner's share routine.
            a.access$6600(this.owner, this.platform, mPlatform);
            return;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast makeText = Toast.makeText(this.owner.b, "您的网络不可用,请检查网络连接...", 0);
        if (makeText instanceof Toast) {
            VdsAgent.showToast(makeText);
        } else {
            makeText.show();
        }
    }
}
