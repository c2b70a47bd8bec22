package com.eldelin.fuugo.coremobile;

/**
 * Live page screen, opened by class: the player screen, playing the page's channel.
 */
public class LiveHomeActivity extends PlayerActivity2 {
}
