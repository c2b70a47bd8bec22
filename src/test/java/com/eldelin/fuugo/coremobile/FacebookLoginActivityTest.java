package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldelin.fuugo.core.csm.AccountService;
import com.eldelin.fuugo.core.ui.dialog.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginActivityTest {
    private FacebookLoginActivity activity;
    private WebView web;
    private WebViewClient client;
    private AccountService service;
    private String login;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
        web = (WebView) activity.findViewById(R.id.webview);
        client = shadowOf(web).getWebViewClient();
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        service = ((MobileApplication) activity.getApplication()).accountService;
        login = activity.getString(R.string.login_url);
    }

    /** The site navigates to the page, which loads. */
    private void load(int urlId, String query) {
        client.shouldOverrideUrlLoading(web, activity.getString(urlId) + query);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String dialog() {
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG);
        return dialog.title + ": " + dialog.message;
    }

    @Test
    public void signedInLoginCreatesTheAccount() {
        assertEquals(login, shadowOf(web).getLastLoadedUrl());
        String token = service.finishLogin(login, true);
        load(R.string.login_redirect_url, "?code=1");
        assertEquals(View.GONE, activity.progressView.getVisibility());
        load(R.string.login_complete_url, "");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(token, ((MobileApplication) activity.getApplication()).session.account.loginKey);
    }

    @Test
    public void cancelledLoginClosesCanceled() {
        service.finishLogin(login, false);
        load(R.string.login_redirect_url, "?error=access_denied");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void tokenIsRequestedOnceAndCompletionWaitsForIt() {
        load(R.string.login_redirect_url, "");
        assertEquals("ERROR: ERROR", dialog());
        service.finishLogin(login, true);
        load(R.string.login_redirect_url, "");
        load(R.string.login_complete_url, "");
        assertNull(activity.loginResult);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tokenIsDroppedWhenTheScreenIsNoLongerActive() {
        service.finishLogin(login, true);
        activity.finish();
        load(R.string.login_redirect_url, "");
        assertNull(activity.loginResult);
    }

    @Test
    public void refusedAccountShowsTheReason() {
        activity.loginResult = "forged";
        load(R.string.login_complete_url, "");
        assertEquals("Failed to create user: No login token", dialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sslErrorCancelsTheLoad() {
        final boolean[] cancelled = {false};
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
