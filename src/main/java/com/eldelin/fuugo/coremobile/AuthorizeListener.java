package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;

/**
 * Starts the authorisation when created. Once the page that shows the PIN is there, it is loaded
 * and the PIN field and button are enabled; a failure closes the screen.
 */
final class AuthorizeListener implements TwitterBuilder.Listener {

    final AuthActivity activity;

    AuthorizeListener(AuthActivity activity, TwitterBuilder builder) {
        this.activity = activity;
        builder.authorize(this);
    }

    @Override
    public void onSuccess(String url) {
        activity.webView.loadUrl(url);
        activity.pinInput.setEnabled(true);
        activity.authorizeButton.setEnabled(true);
    }

    @Override
    public void onError(String message) {
        activity.finish();
    }
}
