package com.eldelin.fuugo.coremobile;

/**
 * Player screen, opened by class with a player config and a data address.
 */
public class PlayerActivity2 extends BaseActivity {
}
