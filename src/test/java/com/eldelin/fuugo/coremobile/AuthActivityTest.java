package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;
import com.eldelin.fuugo.social.auth.twitter.TwitterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private static AuthActivity open(String id) {
        return Robolectric.buildActivity(AuthActivity.class, new Intent().putExtra("com.eldelin.fuugo.core.authactivity.some_id", id)).setup().get();
    }

    @Test
    public void pinFromTheAuthorisationPageSignsIn() throws Exception {
        AuthActivity activity = open(TwitterBuilder.ID);
        String page = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(page.startsWith(TwitterService.BASE_URL));
        assertTrue(activity.pinInput.isEnabled() && activity.authorizeButton.isEnabled());

        activity.pinInput.setText(TwitterService.signIn(Uri.parse(page).getQueryParameter("oauth_token")));
        activity.authorizeButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        AuthActivity again = open(TwitterBuilder.ID);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again.webView).getLastLoadedUrl());

        AuthActivity unknown = open("facebook");
        assertTrue(unknown.isFinishing());
        assertFalse(unknown.pinInput.isEnabled() || unknown.authorizeButton.isEnabled());
    }

    @Test
    public void wrongPinIsShownAndBackReportsCanceled() {
        AuthActivity activity = open(TwitterBuilder.ID);
        activity.pinInput.setText("12");
        activity.authorizeButton.performClick();
        assertFalse(activity.isFinishing());
        assertEquals("401 Invalid or expired PIN", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
