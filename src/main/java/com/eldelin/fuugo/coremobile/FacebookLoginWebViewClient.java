/*
 * Drives the web login page: every link loads inside this WebView, the progress view hides when
 * any page finishes, and finished URLs are matched against two prefixes from the login config. The
 * first page under the redirect prefix requests a token once. A page under the complete prefix
 * finishes login, but only if a login result is already stored.
 */
package com.eldelin.fuugo.coremobile;

import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FacebookLoginWebViewClient extends WebViewClient
{
	final FacebookLoginActivity activity;
	/**
	 * The login URL captured at construction; token request and completion both receive it, not
	 * the URL of the page that just finished.
	 */
	final String url;
	
	FacebookLoginWebViewClient(final FacebookLoginActivity activity, final String url)
	{
		this.activity = activity;
		this.url = url;
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		// Loading the URL here and returning true keeps every navigation inside this WebView.
		view.loadUrl(url);
		return true;
	}
	
	@Override
	public void onPageFinished(final WebView view, final String url)
	{
		activity.progressView.setVisibility(View.GONE);
		// redirectHandled is set before requestToken runs, so a repeated load of the redirect page
		// does not request a second token.
		if (!activity.redirectHandled && url.startsWith(activity.loginConfig.redirectUrl))
		{
			FacebookLoginActivity.markRedirectHandled(activity);
			FacebookLoginActivity.requestToken(activity, this.url);
		}
		else if (url.startsWith(activity.loginConfig.completeUrl) && activity.loginResult != null)
		{
			// Without a stored login result, reaching the completion page does nothing.
			activity.completeLogin(this.url, activity.loginResult);
		}
	}
	
	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl)
	{
	}
	
	@Override
	public void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args)
	{
	}
	
	@Override
	public void onFormResubmission(final WebView view, final Message dontResend, final Message resend)
	{
	}
	
	@Override
	public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error)
	{
		super.onReceivedSslError(view, handler, error);
		// Cancelling the handler stops loading any page whose certificate check fails.
		handler.cancel();
	}
}
