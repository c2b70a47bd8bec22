/*
 * Opens AuthActivity with an id extra and checks three paths: with the Twitter id, a rejected PIN
 * shows the server error as a toast and leaves the activity open; back then finishes it with
 * RESULT_CANCELED; an id it does not know finishes the activity during setup.
 */
package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private static AuthActivity open(String id) {
        // The extra key must match the one AuthActivity reads, or the activity gets no id.
        return Robolectric.buildActivity(AuthActivity.class, new Intent().putExtra("com.eldelin.fuugo.core.authactivity.some_id", id)).setup().get();
    }

    @Test
    public void wrongPinIsShownBackCancelsAndAnUnknownIdCloses() {
        AuthActivity activity = open(TwitterBuilder.ID);
        activity.pinInput.setText("12");
        activity.authorizeButton.performClick();
        assertFalse(activity.isFinishing());
        // The rejection text is shown to the user as it came back, status code first.
        assertEquals("401 Invalid or expired PIN", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // "facebook" is not a known id, so the activity finishes as soon as it is set up.
        assertTrue(open("facebook").isFinishing());
    }
}
