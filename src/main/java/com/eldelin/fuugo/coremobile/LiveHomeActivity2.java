package com.eldelin.fuugo.coremobile;

/**
 * Second live page screen, opened by class: the player screen, playing the page's channel.
 */
public class LiveHomeActivity2 extends PlayerActivity2 {
}
