// Stand-in for the Cast companion library's mini controller interface (the Cast receiver and its client libraries are not served).
package com.google.sample.castcompanionlibrary.widgets;

import android.graphics.Bitmap;
import android.net.Uri;

public interface IMiniController {
    void setIcon(Bitmap bm);

    void setIcon(Uri uri);

    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setPlaybackStatus(int state, int idleReason);

    void setStreamType(int streamType);

    void setOnMiniControllerChangedListener(MiniController.OnMiniControllerChangedListener listener);

    boolean isVisible();

    void setVisibility(int visibility);
}
