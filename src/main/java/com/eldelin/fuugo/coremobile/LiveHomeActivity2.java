package com.eldelin.fuugo.coremobile;

/**
 * Second live page screen, opened by class.
 */
public class LiveHomeActivity2 extends BaseActivity {
}
