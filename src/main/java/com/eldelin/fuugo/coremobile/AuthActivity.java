/*
 * Hosts an authorization flow for a TwitterBuilder looked up by an id from the launching intent.
 * The screen closes at once unless the builder exists, is not yet authenticated and reports type
 * 1. In that case it keeps the builder and passes this activity to AuthorizeListener. The PIN
 * field and authorize button start disabled, and pressing back returns a cancelled result.
 */
package com.eldelin.fuugo.coremobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;

public class AuthActivity extends Activity {

    Button authorizeButton;
    WebView webView;
    EditText pinInput;
    TwitterBuilder authenticator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth);

        webView = (WebView) findViewById(R.id.webview);
        pinInput = (EditText) findViewById(R.id.pin);
        // Both inputs start disabled, and nothing in this class enables them again.
        pinInput.setEnabled(false);
        authorizeButton = (Button) findViewById(R.id.authorizeButton);
        authorizeButton.setEnabled(false);

        Intent intent = getIntent();
        String builderId = intent.getStringExtra("com.eldelin.fuugo.core.authactivity.some_id");
        TwitterBuilder builder = ((MobileApplication)this.getApplication()).getAuthenticator(builderId);
        if (builder != null) {
            if (!builder.isAuthenticated()) {
                int authType = builder.getType();
                // Type 1 is the only authenticator type this screen accepts; any other type closes
                // it.
                switch (authType) {
                    case 1:
                        authenticator = builder;
                        new AuthorizeListener(this, builder);
                        break;
                    default:
                        finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    public void onPinClick(View view) {
        // Each click creates a new PinSubmitListener over this activity without keeping a
        // reference to it.
        new PinSubmitListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
