package com.eldelin.fuugo.coremobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.eldelin.fuugo.core.utils.DataAddress;
import com.eldelin.fuugo.core.utils.PlayerConfig;
import com.eldelin.fuugo.coremobile.ui.cast.PersistentController;
import com.eldelin.fuugo.coremobile.ui.curtain.CurtainEventListener;
import com.eldelin.fuugo.coremobile.ui.curtain.CurtainView;
import com.eldelin.fuugo.coremobile.ui.curtain.TwitterParam;
import com.eldelin.fuugo.coremobile.ui.curtain.TwitterView;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.LiveChannel;
import com.eldelin.fuugo.data.model.content.Program;
import com.eldelin.fuugo.data.model.content.ProgramListUtils;
import com.eldelin.fuugo.player.api.remote.PlaybackLocation;
import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;
import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.video.source.UriResolver;

import java.util.Vector;

/**
 * The player screen, opened by class with a player config and a data address: it plays the
 * addressed video in its VideoView, or on the receiver while one is connected, and hosts the
 * curtains.
 */
public class PlayerActivity2 extends CastPlayerActivity implements CurtainEventListener, SeekBar.OnSeekBarChangeListener {
    static final int REQUEST_AUTHORIZATION = 28;

    VideoView videoView;
    TwitterView twitterView;
    final Vector<CurtainView> curtains = new Vector<CurtainView>();
    ContentItem program;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        initMiniController();
        ((PersistentController) findViewById(R.id.castMiniController)).playerController.setOnSeekBarChangeListener(this);
        videoView = (VideoView) findViewById(R.id.video_view);
        twitterView = (TwitterView) findViewById(R.id.twitter_view);
        twitterView.setTwitterBuilderParam(new TwitterParam(((MobileApplication) getApplication()).getAuthenticator(TwitterBuilder.ID)));
        // The guide is left out unless the config offers it; a deep-linked launch turns it off.
        PlayerConfig config = (PlayerConfig) getIntent().getSerializableExtra(HomeActivity.EXTRA_PLAYER_CONFIG);
        if (config == null && currentVideo != null) {
            // Opened by the mini controller: the receiver's item is this screen's.
            config = PlayerLauncher.selectPlayerConfig(((MobileApplication) getApplication()).getContentItem(currentVideo.getId()));
        }
        View guide = findViewById(R.id.mini_epg);
        if (config != null && config.guideAvailable) {
            curtains.add((CurtainView) guide);
        } else {
            guide.setVisibility(View.GONE);
        }
        curtains.add(twitterView);
        curtains.add((CurtainView) findViewById(R.id.debug_view));
        for (CurtainView curtain : curtains) {
            curtain.setCurtainEventListener(this);
        }
    }

    /**
     * Resolves the addressed video, then tells each curtain about it; on a live page the item is
     * its channel. Without an address the item is the receiver's, which keeps playing.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        MobileApplication application = (MobileApplication) getApplication();
        DataAddress address = getIntent().getParcelableExtra(EXTRA_DATA_ADDRESS);
        int id = address != null ? address.itemId : currentVideo != null ? currentVideo.getId() : DataAddress.NONE;
        MediaInfo2 video = application.getVideo(id);
        program = application.getContentItem(id);
        if (address != null) {
            resolve(video, 0);
        }
        for (CurtainView curtain : curtains) {
            curtain.start();
            curtain.onMediaInfoUpdated(video);
            curtain.onProgramChanged(program);
        }
    }

    /**
     * Resolves the video's address from the position pos, as a seek does; the answer plays.
     */
    void resolve(MediaInfo2 video, long pos) {
        UriResolver resolver = ((MobileApplication) getApplication()).getUriResolver(video);
        if (resolver != null) {
            resolver.setSeekListener(new UriResolveCallback(this, resolver));
            resolver.seek(video, pos);
        }
    }

    /**
     * Without a receiver to take it, the resolved address plays here.
     */
    @Override
    void playMedia(MediaInfo2 media, Uri uri, int pos, long splayStart) {
        super.playMedia(media, uri, pos, splayStart);
        if (playbackLocation == PlaybackLocation.LOCAL) {
            videoView.setVideoURI(uri);
            videoView.start();
        }
    }

    @Override
    protected void prepareRemote() {
        videoView.stopPlayback();
    }

    @Override
    protected void onSessionReady() {
        if (isReadyForRemote()) {
            loadRemoteMedia();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekRemote(getSeekBarPosition());
    }

    @Override
    public void onAuthorizationRequired() {
        startActivityForResult(new Intent(this, AuthActivity.class).putExtra("com.eldelin.fuugo.core.authactivity.some_id", TwitterBuilder.ID),
                REQUEST_AUTHORIZATION);
    }

    /**
     * Once signed in, the Twitter curtain derives its keyword from the program again and searches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTHORIZATION) {
            twitterView.resetState();
            if (resultCode == RESULT_OK) {
                twitterView.onProgramChanged(program);
            }
        }
    }

    /**
     * A program of this screen's channel plays here, the airing one live and an earlier one from
     * its start, as far back from live as it started; an item of the catalogue opens its player; a
     * post plays nothing.
     */
    @Override
    public void onContentSelected(ContentItem content) {
        if (program instanceof LiveChannel && ((LiveChannel) program).getItems().contains(content)) {
            Vector<ContentItem> programs = ((LiveChannel) program).getItems();
            stopRemotePlayback();
            seekInProgress = true;
            long back = programs.indexOf(content) == ProgramListUtils.findCurrentProgramIndex(programs) ? 0
                    : System.currentTimeMillis() - ((Program) content).getStartTime().getTime();
            resolve(((MobileApplication) getApplication()).getVideo(program.getId()), back);
        } else if (((MobileApplication) getApplication()).getContentItem(content.getId()) == content) {
            CatalogHomeActivity.play(this, content);
        }
    }

    @Override
    public void onDestroy() {
        for (CurtainView curtain : curtains) {
            curtain.stop();
        }
        super.onDestroy();
    }
}
