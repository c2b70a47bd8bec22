package com.eldelin.fuugo.coremobile;

/**
 * TV start screen, opened by class.
 */
public class TvLauncherActivity extends BaseActivity {
}
