package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private static AuthActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("com.eldelin.fuugo.core.authactivity.some_id", id);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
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
        assertTrue(((MobileApplication) activity.getApplication()).getAuthenticator(TwitterBuilder.ID).isAuthenticated());

        AuthActivity again = open(TwitterBuilder.ID);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again.webView).getLastLoadedUrl());
    }

    @Test
    public void wrongPinIsShownAndTheScreenStays() {
        AuthActivity activity = open(TwitterBuilder.ID);
        activity.pinInput.setText("12");
        activity.authorizeButton.performClick();
        assertFalse(activity.isFinishing());
        assertEquals("401 Invalid or expired PIN", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownAuthenticatorClosesTheScreen() {
        AuthActivity activity = open("facebook");
        assertTrue(activity.isFinishing());
        assertFalse(activity.pinInput.isEnabled() || activity.authorizeButton.isEnabled());
    }

    @Test
    public void backReportsCanceled() {
        AuthActivity activity = open(TwitterBuilder.ID);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
