/*
 * Mini controller bar for a cast session. The two-argument constructor inflates its layout, caches
 * the child views and the play, pause and stop drawables, and hands the button and container
 * clicks to separate listener classes that call back into this view and its
 * miniControllerListener. Receiver playback states come in through setPlaybackStatus, which picks
 * the button icon and spinner visibility using the streamType stored by setStreamType.
 * setMediaInfo shows or hides the embedded PlayerController by seek mode, and updateVideo pairs it
 * with starting the PositionTracker. A new icon Uri starts a background IconLoader thread.
 */
package com.eldelin.fuugo.coremobile.ui.cast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldelin.fuugo.coremobile.ui.player2.PlayerCallback;
import com.eldelin.fuugo.coremobile.ui.player2.PlayerController;
import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.video.source.SeekMode;
import com.eldelin.fuugo.video.source.StreamInfo;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.widgets.IMiniController;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.octoshape.axel.fuugo.R;

/**
 * UI control for the miniController.
 */
public class PersistentController extends RelativeLayout implements IMiniController {
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView subTitleView;
    protected ImageView playPauseView;
    protected ProgressBar loadingView;
    /**
     * Read by both click listeners, which do nothing while it is null.
     */
    public MiniController.OnMiniControllerChangedListener miniControllerListener;
    /**
     * Last requested icon; setIcon compares against it so the same Uri does not start a second
     * loader thread.
     */
    Uri iconUri;
    public PlayerController playerController;
    private Drawable playIcon;
    private Drawable stopIcon;
    private Drawable pauseIcon;
    /**
     * Until setStreamType is called, playing shows the pause icon and idle hides the button, as
     * for buffered streams.
     */
    private int streamType = MediaInfo.STREAM_TYPE_BUFFERED;
    private View bigContainer;
    /**
     * Built with a reference back to this view and started from updateVideo.
     */
    public final PositionTracker positionTracker = new PositionTracker(this);
    public VideoCastManager castManager;

    /**
     * Only this constructor inflates the layout, loads the drawables and wires the click
     * listeners.
     */
    public PersistentController(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(com.eldelin.fuugo.coremobile.R.layout.persistent_controller, this);
        pauseIcon = getResources().getDrawable(R.drawable.ic_mini_controller_pause);
        playIcon = getResources().getDrawable(R.drawable.ic_mini_controller_play);
        stopIcon = getResources().getDrawable(R.drawable.ic_mini_controller_stop);
        // Must follow inflate, since findViewById only finds children that already exist.
        initViews();

        // The null checks let a layout without these children still construct.
        if (playPauseView != null) {
            playPauseView.setOnClickListener(new PlayPauseClickListener(this));
        }

        if (bigContainer != null) {
            bigContainer.setOnClickListener(new TargetActivityClickListener(this));
        }
    }

    public PersistentController(final Context context) {
        // No layout is inflated before initViews here, so findViewById finds no children and the
        // drawables are never loaded.
        super(context);

        initViews();
    }

    @Override
    public void setOnMiniControllerChangedListener(final MiniController.OnMiniControllerChangedListener listener) {
        // A null listener is ignored, so it cannot clear one already set.
        if (listener != null) {
            this.miniControllerListener = listener;
        }
    }

    @Override
    public void setStreamType(final int streamType) {
        this.streamType = streamType;
    }

    private void initViews() {
        this.iconView = (ImageView) findViewById(R.id.iconView);
        this.titleView = (TextView) findViewById(R.id.titleView);
        this.subTitleView = (TextView) findViewById(R.id.subTitleView);
        this.playPauseView = (ImageView) findViewById(R.id.playPauseView);
        this.loadingView = (ProgressBar) findViewById(R.id.loadingView);
        this.bigContainer = findViewById(R.id.bigContainer);
        this.playerController = (PlayerController) findViewById(com.eldelin.fuugo.coremobile.R.id.player_control);
    }

    @Override
    public final void setIcon(final Bitmap bm) {
        this.iconView.setImageBitmap(bm);
    }

    @Override
    public void setIcon(final Uri uri) {
        // The first call always loads because iconUri starts null; each different Uri starts a new
        // thread.
        if ((this.iconUri == null) || !this.iconUri.equals(uri)) {
            this.iconUri = uri;
            new Thread(new IconLoader(this)).start();
        }
    }

    @Override
    public void setTitle(final String title) {
        this.titleView.setText(title);
    }

    @Override
    public void setSubTitle(final String subTitle) {
        this.subTitleView.setText(subTitle);
    }

    @Override
    public void setPlaybackStatus(final int state, final int idleReason) {
        // Example: PAUSED shows the play icon and hides the spinner; BUFFERING hides the button
        // and shows only the spinner.
        switch (state) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                playPauseView.setVisibility(VISIBLE);
                playPauseView.setImageDrawable(getPauseStopButton());
                setLoadingVisibility(false);
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                playPauseView.setVisibility(VISIBLE);
                playPauseView.setImageDrawable(playIcon);
                setLoadingVisibility(false);
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                // A live stream idle because it was cancelled offers play again, any other idle
                // reason hides the button; stream types other than live and buffered leave the
                // views unchanged.
                switch (streamType) {
                    case MediaInfo.STREAM_TYPE_LIVE:
                        if (idleReason == MediaStatus.IDLE_REASON_CANCELED) {
                            playPauseView.setVisibility(VISIBLE);
                            playPauseView.setImageDrawable(playIcon);
                            setLoadingVisibility(false);
                        } else {
                            playPauseView.setVisibility(INVISIBLE);
                            setLoadingVisibility(false);
                        }
                        break;
                    case MediaInfo.STREAM_TYPE_BUFFERED:
                        playPauseView.setVisibility(INVISIBLE);
                        setLoadingVisibility(false);
                        break;
                }
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                playPauseView.setVisibility(INVISIBLE);
                setLoadingVisibility(true);
                break;
            default:
                playPauseView.setVisibility(INVISIBLE);
                setLoadingVisibility(false);
                break;
        }
    }

    final void setLoadingVisibility(final boolean show) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no room in the layout.
        this.loadingView.setVisibility(show ? VISIBLE : GONE);
    }

    private Drawable getPauseStopButton() {
        Drawable d = null;
        // Live streams get the stop icon; every other type falls through to the pause icon.
        switch (streamType) {
            case MediaInfo.STREAM_TYPE_LIVE:
                d = stopIcon;
                break;
            default:
            case MediaInfo.STREAM_TYPE_BUFFERED:
                d = pauseIcon;
                break;
        }

        return d;
    }

    @Override
    public boolean isVisible() {
        // isShown is false if this view or any ancestor is not visible.
        return isShown();
    }

    public void setPlayerControllerListener(PlayerCallback listener) {
        playerController.setPlayerControllerListener(listener);
    }

    public final void setMediaInfo(MediaInfo2 info) {
        // The seek controls stay hidden only without media or for non-seekable streams
        boolean showControls = true;
        if (info != null) {
            // Assumes getPlaybackOptions returns non-null whenever info is non-null; a null
            // streamInfo or an unlisted seek mode keeps the controls shown.
            StreamInfo streamInfo = info.getPlaybackOptions().streamInfo;

            if (streamInfo != null) {
                if (streamInfo.seekMode == SeekMode.BACKEND) {
                    showControls = true;
                } else if (streamInfo.seekMode == SeekMode.NATIVE) {
                    showControls = true;
                } else if (streamInfo.seekMode == SeekMode.NOT_SEEKABLE) {
                    showControls = false;
                }
            }
        } else {
            showControls = false;
        }

        if (showControls) {
            playerController.setVisibility(View.VISIBLE);
            // Only a visible controller is updated, so a hidden one keeps its previous data.
            playerController.update(info);
        } else {
            playerController.setVisibility(View.GONE);
        }
    }

    /**
     * Shows newly loaded media and follows the receiver's position.
     */
    public final void updateVideo(MediaInfo2 info) {
        castManager = VideoCastManager.getInstance();
        setMediaInfo(info);
        // The tracker starts even when setMediaInfo hid the controls.
        positionTracker.startUpdates(info);
    }

    public double getCurrentPositionFromSeekBarAsPercentage() {
        // Reads the embedded seek bar whether or not it is visible.
        return playerController.getCurrentPositionFromSeekBarAsPercentage();
    }
}
