package com.eldelin.fuugo.coremobile;

/**
 * Settings screen, opened from the options menu.
 */
public class SettingsActivity extends BaseActivity {
}
