package com.eldelin.fuugo.coremobile;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.eldelin.fuugo.core.csm.LoginConfig;

/**
 * Web login: the login page runs in a WebView; the redirect page gets the login's token and the
 * completion page creates the account with it. The screen closes with RESULT_OK once the account
 * is created, RESULT_CANCELED when the user cancelled the login.
 */
public class FacebookLoginActivity extends BaseActivity
{
	LoginConfig loginConfig;
	/**
	 * The token of the finished login, once it has arrived.
	 */
	String loginResult;
	boolean redirectHandled = false;
	View progressView;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_login);
		progressView = findViewById(R.id.login_progress);
		loginConfig = new LoginConfig(getString(R.string.login_url), getString(R.string.login_redirect_url), getString(R.string.login_complete_url));
	}
	
	/**
	 * This screen's data is the login page, not catalogue content.
	 */
	@Override
	protected void loadData()
	{
		final WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new FacebookLoginWebViewClient(this, loginConfig.loginUrl));
		webView.loadUrl(loginConfig.loginUrl);
	}
	
	static void markRedirectHandled(final FacebookLoginActivity activity)
	{
		activity.redirectHandled = true;
	}
	
	static void requestToken(final FacebookLoginActivity activity, final String url)
	{
		((MobileApplication) activity.getApplication()).accountService.requestToken(url, new FacebookLoginCallback(activity));
	}
	
	static void handleAuthToken(final FacebookLoginActivity activity, final String authToken)
	{
		activity.loginResult = authToken;
	}
	
	static void handleCancel(final FacebookLoginActivity activity)
	{
		activity.setResult(RESULT_CANCELED);
		activity.finish();
	}
	
	void completeLogin(final String url, final String authToken)
	{
		final MobileApplication application = (MobileApplication) getApplication();
		application.accountService.createAccount(application.session, authToken, new FacebookLoginAccountCallback(this));
	}
	
	static void handleAccountCreated(final FacebookLoginActivity activity)
	{
		activity.setResult(RESULT_OK);
		activity.finish();
	}
}
