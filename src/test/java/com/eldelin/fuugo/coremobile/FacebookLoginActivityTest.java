package com.eldelin.fuugo.coremobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginActivityTest {
    private FacebookLoginActivity activity;
    private WebView web;
    private WebViewClient client;
    private MobileApplication app;
    private String login;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
        web = activity.findViewById(R.id.webview);
        client = shadowOf(web).getWebViewClient();
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        app = (MobileApplication) activity.getApplication();
        login = activity.getString(R.string.login_url);
    }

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
        String token = app.accountService.finishLogin(login, true);
        load(R.string.login_redirect_url, "?code=1");
        assertEquals(View.GONE, activity.progressView.getVisibility());
        load(R.string.login_complete_url, "");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(token, app.session.account.loginKey);
    }

    @Test
    public void cancelledLoginClosesCanceledAndLaterTokensAreDropped() {
        app.accountService.finishLogin(login, false);
        load(R.string.login_redirect_url, "");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        app.accountService.finishLogin(login, true);
        FacebookLoginActivity.requestToken(activity, login);
        assertNull(activity.loginResult);
    }

    @Test
    public void tokenIsRequestedOnceAndFailuresKeepTheScreen() {
        load(R.string.login_redirect_url, "");
        assertEquals("ERROR: ERROR", dialog());
        app.accountService.finishLogin(login, true);
        load(R.string.login_redirect_url, "");
        load(R.string.login_complete_url, "");
        assertNull(activity.loginResult);
        assertFalse(activity.isFinishing());

        activity.loginResult = "forged";
        load(R.string.login_complete_url, "");
        assertEquals("Failed to create user: No login token", dialog());
        assertFalse(activity.isFinishing());

        SslErrorHandler handler = new SslErrorHandler();
        client.onReceivedSslError(web, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
    }
}
