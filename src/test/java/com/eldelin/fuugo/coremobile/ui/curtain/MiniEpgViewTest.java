/*
 * Tests MiniEpgView with channels built from JSON that have a single program at 00:00. The first
 * test checks that the view loads only between start and stop, and adds a day when today's program
 * is last. It also checks that headers and programs still to come ignore clicks, that the
 * highlight moves as time passes, and how stale and abandoned loads are handled. The second test
 * pins the default time zone to a computed offset and checks paging with the catalogue's channel.
 * The original zone is restored after each test.
 */
package com.eldelin.fuugo.coremobile.ui.curtain;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.eldelin.fuugo.core.ContentManager;
import com.eldelin.fuugo.coremobile.R;
import com.eldelin.fuugo.coremobile.ui.c.DateHeaderItem;
import com.eldelin.fuugo.d.c.DefaultEpgProvider;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.LiveChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class MiniEpgViewTest {
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Collects what the curtain listener hears: each selected item, and "touch" for each user
     * interaction.
     */
    private final Vector<Object> heard = new Vector<Object>();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static LiveChannel channel(int days) throws Exception {
        // A channel with the given epg_days, one program starting at 00:00 and an ndvr_buffer_size
        // of 172800.
        return new LiveChannel(new JSONObject("{\"epg_days\":" + days + ",\"ndvr_buffer_size\":172800,\"programs\":[{\"start\":\"00:00\"}]}"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row at this position and compares its ColorDrawable background with the
     * current-program colour; a row with any other background type fails the cast.
     */
    private static boolean highlighted(MiniEpgView view, int position) {
        return ((ColorDrawable) view.adapter.getView(position, null, view.epgList).getBackground()).getColor()
                == getApplication().getColor(R.color.epg_current_program);
    }

    @Test
    public void loadsTheGuideOnlyWhileStartedAndFollowsTheProgramsAiringNow() throws Exception {
        MiniEpgView view = (MiniEpgView) LayoutInflater.from(getApplication())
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
        LiveChannel channel = channel(2);
        // Before start, a program change loads nothing and leaves the channel inactive, even after
        // idling.
        view.onProgramChanged(channel);
        idle();
        assertFalse(channel.isActive());
        assertEquals(0, view.adapter.getCount());

        view.start();
        view.onProgramChanged(channel);
        // After start, rows appear only once the main looper runs.
        assertEquals(0, view.adapter.getCount());
        // Today's program is last: the next day loads.
        idle();
        assertEquals(getApplication().getString(R.string.updating), ShadowToast.getTextOfLatestToast());
        // Four rows, as a header and a program for each of two days; today's program at position 1
        // is highlighted, and tomorrow's at position 3 is not.
        assertEquals(4, view.adapter.getCount());
        assertTrue(view.adapter.getItem(0) instanceof DateHeaderItem);
        assertTrue(view.adapter.getItem(2) instanceof DateHeaderItem);
        assertTrue(highlighted(view, 1));
        assertFalse(highlighted(view, 3));

        // Headers and programs to come don't play.
        view.epgList.performItemClick(null, 0, 0);
        view.epgList.performItemClick(null, 3, 3);
        view.epgList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Neither click reaches onContentSelected; only the touch is heard.
        assertEquals(Arrays.asList("touch"), heard);

        // Running a day of scheduled tasks moves the highlight to the next day's program.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertTrue(highlighted(view, 3));

        // A guide up to yesterday is stale.
        LiveChannel stale = channel(1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // A separate provider loads stale's guide from yesterday before the view is shown that
        // channel.
        new DefaultEpgProvider().loadFrom(stale, yesterday.getTime());
        idle();
        view.onProgramChanged(stale);
        idle();
        // After switching, there are still four rows and row 3 is highlighted.
        assertEquals(4, view.adapter.getCount());
        assertTrue(highlighted(view, 3));

        view.stop();
        // stop makes both channels inactive and empties the list.
        assertFalse(channel.isActive() || stale.isActive());
        assertEquals(0, view.adapter.getCount());
        // A current guide shows at once, and a channel left while loading shows nothing.
        view.start();
        view.onProgramChanged(channel(1));
        view.onProgramChanged(stale);
        idle();
        // Only stale's rows show after idling, and no rows are added for the channel that was
        // left.
        assertEquals(4, view.adapter.getCount());
    }

    @Test
    public void theCataloguesChannelLoadsEachDayOnceAndPaginatesAfterAChannelAtItsLastDay() throws Exception {
        // 10:00 here, between the channel's programs.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (46 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY)) % 24 - 12)));
        MiniEpgView view = (MiniEpgView) LayoutInflater.from(getApplication()).inflate(R.layout.mini_epg, null);
        view.start();
        // A one-day channel is shown and loaded first, so the catalogue's channel follows a
        // channel at its last day.
        view.onProgramChanged(channel(1));
        idle();
        // The catalogue's live channel: the first item of page 2 from a ContentManager built with
        // a null path.
        LiveChannel live = (LiveChannel) new ContentManager(getApplication(), null).getPages().get(1).items.get(0);
        view.onProgramChanged(live);
        // The same channel arrives twice, yet each day loads once, giving five rows.
        view.onProgramChanged(live);
        idle();
        assertEquals(5, view.adapter.getCount());
        // Shown to its end, the list asks for the next day.
        view.epgList.layout(0, 0, 480, 4000);
        idle();
        assertEquals(10, view.adapter.getCount());
    }
}
