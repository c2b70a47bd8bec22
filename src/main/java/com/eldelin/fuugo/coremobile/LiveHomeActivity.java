package com.eldelin.fuugo.coremobile;

/**
 * Live page screen, opened by class.
 */
public class LiveHomeActivity extends BaseActivity {
}
