package com.eldelin.fuugo.coremobile.ui.curtain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.eldelin.fuugo.coremobile.R;
import com.eldelin.fuugo.coremobile.ui.c.DateHeaderItem;
import com.eldelin.fuugo.d.c.DefaultEpgProvider;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.LiveChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class MiniEpgViewTest {
    private final Vector<Object> heard = new Vector<Object>();

    private MiniEpgView inflate() {
        MiniEpgView view = (MiniEpgView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.mini_epg, null);
        view.setCurtainEventListener(new CurtainEventListener() {
            public void onAuthorizationRequired() {
            }

            public void onContentSelected(ContentItem content) {
                heard.add(content);
            }

            public void onUserInteraction() {
                heard.add("touch");
            }
        });
        return view;
    }

    private static LiveChannel channel(String fields) throws Exception {
        return (LiveChannel) ContentItem.parse(new JSONObject("{\"id\":7,\"title\":\"News\"," + fields
                + "\"programs\":[{\"id\":71,\"title\":\"Morning\",\"start\":\"00:00\"}]}"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean highlighted(MiniEpgView view, int position) {
        View row = view.adapter.getView(position, null, view.epgList);
        return ((ColorDrawable) row.getBackground()).getColor()
                == RuntimeEnvironment.getApplication().getColor(R.color.epg_current_program);
    }

    @Test
    public void loadsTheDayThenTheNextAndFollowsTheProgramsAiringNow() throws Exception {
        MiniEpgView view = inflate();
        LiveChannel channel = channel("\"epg_days\":2,");
        view.start();
        view.onProgramChanged(channel);
        assertEquals(0, view.adapter.getCount());

        // Today's only program is the last in the list, so the next day is asked for at once.
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.updating), ShadowToast.getTextOfLatestToast());
        assertEquals(4, view.adapter.getCount());
        assertTrue(view.adapter.getItem(0) instanceof DateHeaderItem);
        assertTrue(view.adapter.getItem(2) instanceof DateHeaderItem);
        assertTrue(highlighted(view, 1));
        assertFalse(highlighted(view, 3));

        // Only the program airing now can be played; headers and tomorrow's program go nowhere.
        view.epgList.performItemClick(null, 0, 0);
        view.epgList.performItemClick(null, 3, 3);
        view.epgList.performItemClick(null, 1, 1);
        view.epgList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(2, heard.size());
        assertEquals(view.adapter.getItem(1), heard.get(0));
        assertEquals("touch", heard.get(1));

        // At the start of tomorrow's program the alarm moves the highlight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertTrue(highlighted(view, 3));

        view.stop();
        assertFalse(channel.isActive());
        assertEquals(0, view.adapter.getCount());

        // The programs stay with the channel and show at once.
        view.start();
        view.onProgramChanged(channel);
        assertEquals(4, view.adapter.getCount());
    }

    @Test
    public void loadsNothingWhileStoppedAndUpdatesAStaleGuide() throws Exception {
        MiniEpgView view = inflate();
        LiveChannel channel = channel("\"epg_days\":1,\"ndvr_buffer_size\":172800,");
        view.onProgramChanged(channel);
        view.onProgramChanged(new ContentItem(new JSONObject()));
        idle();
        assertFalse(channel.isActive());
        assertEquals(0, view.adapter.getCount());

        // Only the day of the year is compared, so on January 1 no date is stale.
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 1) {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            channel.setActive(true);
            new DefaultEpgProvider().loadFrom(channel, yesterday.getTime());
            idle();

            view.start();
            view.onProgramChanged(channel);
            idle();
            assertEquals(4, view.adapter.getCount());
            assertTrue(highlighted(view, 3));
            // Yesterday's program started within the two days of the nDVR buffer.
            view.epgList.performItemClick(null, 1, 1);
            assertEquals(view.adapter.getItem(1), heard.get(0));
        }
    }
}
