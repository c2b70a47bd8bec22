package com.eldelin.fuugo.coremobile.ui.curtain;

import android.view.View;

import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.video.source.MediaInfo2;

/**
 * A view shown in the player's curtain. The host starts and stops it and tells it about the
 * playing media and program.
 */
public interface CurtainView {
    View getView();

    boolean isDismissable();

    boolean isFullScreen();

    void start();

    void stop();

    void onMediaInfoUpdated(MediaInfo2 mediaInfo);

    void onProgramChanged(ContentItem content);

    void setCurtainEventListener(CurtainEventListener listener);

    void resetState();
}
