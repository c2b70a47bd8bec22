package com.eldelin.fuugo.coremobile;

import android.content.Intent;
import android.os.Bundle;

/**
 * Settings screen, opened from the options menu: its one entry opens the web login, and a finished
 * sign-in starts the app again with the account.
 */
public class SettingsActivity extends BaseActivity {
    static final int REQUEST_SIGN_IN = 28;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.sign_in).setOnClickListener(view -> startActivityForResult(new Intent(this, FacebookLoginActivity.class), REQUEST_SIGN_IN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN && resultCode == RESULT_OK) {
            restartApplication();
        }
    }
}
