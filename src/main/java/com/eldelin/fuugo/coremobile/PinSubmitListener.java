package com.eldelin.fuugo.coremobile;

import android.app.Activity;
import android.widget.Toast;

import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;

/**
 * Submits the typed PIN when created. An accepted PIN closes the screen with RESULT_OK; a refused
 * one is shown and the screen stays for another try.
 */
final class PinSubmitListener implements TwitterBuilder.Listener {

    final AuthActivity activity;

    PinSubmitListener(AuthActivity activity) {
        this.activity = activity;
        activity.authenticator.submitPin(activity.pinInput.getText().toString(), this);
    }

    @Override
    public void onSuccess(String token) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
