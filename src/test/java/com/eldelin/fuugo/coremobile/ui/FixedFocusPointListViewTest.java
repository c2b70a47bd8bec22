/*
 * Checks FixedFocusPointListView inside a real activity. The focus area must start at the fifth
 * child, and the visible children change as focus moves across ten items. An item not in the list
 * leaves focus where it is, and a blank thumbnail falls back to the default background. The
 * geometry listener stores the area in a field, which the first assertion reads after layout.
 */
package com.eldelin.fuugo.coremobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.eldelin.fuugo.coremobile.R;
import com.eldelin.fuugo.data.model.content.ContentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class FixedFocusPointListViewTest {
    private Rect focusArea;

    /**
     * One character per child, 'v' for visible and '-' otherwise; e.g. '---vvv' means six children
     * with the first three hidden.
     */
    private static String visibility(FixedFocusPointListView list) {
        String s = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            s += list.getChildAt(i).getVisibility() == View.VISIBLE ? 'v' : '-';
        }
        return s;
    }

    @Test
    public void showsTheItemsAroundTheFocusSlot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FixedFocusPointListView list = (FixedFocusPointListView) activity.getLayoutInflater()
                .inflate(R.layout.fixed_focus_point_list, null);
        // Registered before setContentView so the first layout already reports the area.
        list.setFocusAreaGeometryListener(area -> focusArea = area);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getChildAt(4).getLeft(), focusArea.left);

        Vector<ContentItem> items = new Vector<ContentItem>();
        for (int i = 0; i < 10; i++) {
            // Items 0 to 2 get an empty thumbnail; the rest get a file URI that has no file behind
            // it.
            items.add(new ContentItem(new JSONObject("{\"images\":{\"thumbnail\":\"" + (i < 3 ? "" : "file:///none") + "\"}}")));
        }
        list.setMediaItems(items);
        list.setFocusToItem(items.get(1));
        // With item 1 in focus, the first three of six children are hidden; with the last item,
        // only the sixth is.
        assertEquals("---vvv", visibility(list));
        list.setFocusToItem(items.get(9));
        assertEquals("vvvvv-", visibility(list));
        list.setFocusToItem(new ContentItem(new JSONObject()));
        // An item that is not in the list does not move focus.
        assertEquals(items.get(9), list.getFocusedItem());

        ImageView image = (ImageView) list.getChildAt(4).findViewById(R.id.adapter_media_item_imageview);
        // Image loading is asynchronous, so this polls up to 100 times, sleeping 50 ms and then
        // running main looper tasks, until child 4 has a drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(R.drawable.default_background, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
