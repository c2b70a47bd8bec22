package com.eldelin.fuugo.coremobile;

/**
 * TV start screen, opened by class: the home screen.
 */
public class TvLauncherActivity extends HomeActivity {
}
