// Stand-in for the Google Mobile Ads SDK's banner view. It shows no real ad: loadAd reports a
// blank ad as loaded to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, while the SDK's AdView is a ViewGroup that holds the ad's own views.
 */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Posted, so that a listener set just after this call hears of the load. */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // No ad to pause, resume or destroy.
    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
