/*
 * Tests the sign-in web flow that starts from the settings screen. Setup walks home, the settings
 * menu item and the sign-in button to the login screen started for a result, then keeps its
 * `WebView` client. `load` feeds URLs to the client as if the page navigated and then runs tasks
 * due within a second. The tests cover a successful login through to the subscription check on
 * home, cancellation, repeated redirects, token failures and SSL errors.
 */
package com.eldelin.fuugo.coremobile;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldelin.fuugo.core.ui.dialog.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginActivityTest {
    private FacebookLoginActivity activity;
    private WebView web;
    private WebViewClient client;
    private MobileApplication app;
    private String login;
    private SettingsActivity settings;
    private IntentForResult request;

    @Before
    public void setUp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // The settings screen is built from the intent that the menu item started, so it is the
        // real navigation target.
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.sign_in).performClick();
        request = shadowOf(settings).getNextStartedActivityForResult();
        activity = Robolectric.buildActivity(FacebookLoginActivity.class, request.intent).setup().get();
        web = activity.findViewById(R.id.webview);
        client = shadowOf(web).getWebViewClient();
        // Simulates the first page load finishing before any test navigates further.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        app = (MobileApplication) activity.getApplication();
        login = activity.getString(R.string.login_url);
    }

    private void load(int urlId, String query) {
        // Hands a URL from resources plus a query to `shouldOverrideUrlLoading`, as a redirect
        // inside the page would.
        client.shouldOverrideUrlLoading(web, activity.getString(urlId) + query);
        // Token requests finish asynchronously, so the looper must run for a second before
        // assertions.
        ShadowLooper.idleMainLooper(1, SECONDS);
    }

    private static String dialog(BaseActivity screen) {
        MessageDialog dialog = (MessageDialog) screen.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG);
        // Renders the shown `MessageDialog` as "title: message"; it throws if no dialog has that
        // tag.
        return dialog.title + ": " + dialog.message;
    }

    @Test
    public void signInFromSettingsCreatesTheAccountAndHomeThenChecksItsSubscription() {
        assertEquals(login, shadowOf(web).getLastLoadedUrl());
        // Finishing the login as successful before the redirect lets the token request the
        // redirect makes succeed.
        app.accountService.finishLogin(login, true);
        load(R.string.login_redirect_url, "?code=1");
        assertEquals(View.GONE, activity.progressView.getVisibility());
        load(R.string.login_complete_url, "");
        assertTrue(activity.isFinishing());
        // The result is handed to settings by hand, because Robolectric does not deliver it by
        // itself.
        shadowOf(settings).receiveResult(request.intent, shadowOf(activity).getResultCode(), null);
        assertTrue(settings.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The new account has no subscriptions, so the home screen reports it once its tasks run.
        assertEquals("Invalid subscription: Your account has no active subscriptions.", dialog(home));
    }

    @Test
    public void cancelledLoginClosesCanceledAndLaterTokensAreDropped() {
        app.accountService.finishLogin(login, false);
        load(R.string.login_redirect_url, "");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        app.accountService.finishLogin(login, true);
        // After a cancel, a token that arrives later is not stored in `loginResult`.
        FacebookLoginActivity.requestToken(activity, login);
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNull(activity.loginResult);
    }

    @Test
    public void tokenIsRequestedOnceAndFailuresKeepTheScreen() {
        load(R.string.login_redirect_url, "");
        // With no finished login, the token request fails and shows an error dialog while the
        // screen stays open.
        assertEquals("ERROR: ERROR", dialog(activity));
        app.accountService.finishLogin(login, true);
        load(R.string.login_redirect_url, "");
        load(R.string.login_complete_url, "");
        // A second redirect makes no new token request, so the complete URL has no token and does
        // not finish the screen.
        assertNull(activity.loginResult);
        assertFalse(activity.isFinishing());

        activity.loginResult = "forged";
        load(R.string.login_complete_url, "");
        // Setting `loginResult` by hand still fails user creation, because the service issued no
        // token.
        assertEquals("Failed to create user: No login token", dialog(activity));
        assertFalse(activity.isFinishing());

        SslErrorHandler handler = new SslErrorHandler();
        // Every SSL error cancels the load; the error object itself is not read.
        client.onReceivedSslError(web, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
    }
}
