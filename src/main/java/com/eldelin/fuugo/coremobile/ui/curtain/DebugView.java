/*
 * Curtain view with no behaviour of its own: it finds its scroll and text children after
 * inflation, but every lifecycle and data callback is empty, so nothing is written to them. It
 * reports itself dismissable and not full screen.
 */
package com.eldelin.fuugo.coremobile.ui.curtain;

import com.eldelin.fuugo.coremobile.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.video.source.MediaInfo2;

/**
 * Very simple debug view.
 */
@Deprecated
public class DebugView extends LinearLayout implements CurtainView {
    private StringBuffer logBuffer = new StringBuffer();
    private ScrollView scrollView;
    private TextView textView;

    public DebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation finishes, so the lookups happen here rather than in
        // the constructor.
        super.onFinishInflate();

        scrollView = (ScrollView) findViewById(R.id.debug_container);
        textView = (TextView) findViewById(R.id.debug_text);
    }

    @Override
    public View getView() {
        // The curtain uses this layout itself as its content view.
        return this;
    }

    @Override
    public final boolean isDismissable() {
        return true;
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void onMediaInfoUpdated(MediaInfo2 newValue) {
    }

    @Override
    public final void onProgramChanged(ContentItem newProgram) {
    }

    @Override
    public void setCurtainEventListener(CurtainEventListener listener) {

    }

    @Override
    public final void resetState() {
        // No-Op.
    }
}
