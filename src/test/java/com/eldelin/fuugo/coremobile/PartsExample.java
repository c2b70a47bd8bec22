/*
 * Prints, under Robolectric, what two helpers do outside any screen. AssetPlayer plays an asset
 * that exists and one that does not, and reports back through this class's onCompleted and
 * onFailure. A FixedFocusPointListView row shows which thumbnails Picasso was asked to load as its
 * focus moves. The asset field is the state the loop and the callbacks share. Each play is
 * followed by idling the main looper so its callbacks run before the next asset takes the name.
 */
package com.eldelin.fuugo.coremobile;

import android.app.Application;
import android.view.View;

import com.eldelin.fuugo.core.utils.player.AssetPlayer;
import com.eldelin.fuugo.core.utils.player.LoadCallback;
import com.eldelin.fuugo.coremobile.ui.FixedFocusPointListView;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * README's example of the parts no screen uses. Run: mvn -B -q test -Dtest=PartsExample
 */
@RunWith(RobolectricTestRunner.class)
public class PartsExample implements LoadCallback {
    /**
     * Name of the asset being played; the callbacks print it, so it must be set before play is
     * called.
     */
    private String asset;

    public void onCompleted() {
        System.out.println("AssetPlayer " + asset + ": played to completion");
    }

    public void onFailure() {
        System.out.println("AssetPlayer " + asset + ": reported missing");
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs any AsyncTask work at once on the test thread instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media source reports a 250 ms duration and a 10 ms preparation delay, so one
        // second of idling covers preparing and playing to the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 10));
        for (String name : new String[] {"tone.wav", "missing.wav"}) {
            asset = name;
            new AssetPlayer(app, asset).play(this);
            // Advances the paused main looper by one second so the delayed player callbacks fire
            // inside this iteration.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        Vector<String> loaded = new Vector<String>();
        Picasso.setSingletonInstance(new Picasso.Builder(app).requestTransformer(request -> {
            loaded.add(request.uri.getLastPathSegment());
            return request;
        }).build());
        FixedFocusPointListView row = (FixedFocusPointListView) View.inflate(app, R.layout.fixed_focus_point_list, null);
        Vector<ContentItem> items = new Vector<ContentItem>();
        for (int i = 1; i <= 8; i++) {
            items.add(new ContentItem(new JSONObject("{\"images\":{\"thumbnail\":\"file:///" + i + "\"}}")));
        }
        row.setMediaItems(items);
        for (int focus : new int[] {2, 6, 8}) {
            // Cleared each round so the list holds only the requests this focus change triggered;
            // the print loop pairs the n-th visible child with the n-th request.
            loaded.clear();
            row.setFocusToItem(items.get(focus - 1));
            String out = "Row, focus on item " + focus + ":";
            for (int i = 0, shown = 0; i < row.getChildCount(); i++) {
                View view = row.getChildAt(i);
                // A hidden child prints as empty brackets, and a visible one takes the next
                // recorded name; an asterisk marks a child with a background drawable, e.g. "
                // [5*]".
                out += view.getVisibility() != View.VISIBLE ? " [ ]" : " [" + loaded.get(shown++) + (view.getBackground() != null ? "*]" : "]");
            }
            System.out.println(out);
        }
    }
}
