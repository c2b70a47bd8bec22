package com.eldelin.fuugo.coremobile;

/**
 * Player screen started by class, the mini controller's container: the player screen, which
 * plays on the Cast receiver and carries the mini controller.
 */
public class PlayerActivity3 extends PlayerActivity2 {
}
