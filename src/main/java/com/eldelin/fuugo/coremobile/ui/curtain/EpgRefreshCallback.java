package com.eldelin.fuugo.coremobile.ui.curtain;

/**
 * Asks the guide for its next day when the list is scrolled to its end.
 */
final class EpgRefreshCallback implements Runnable {
    final MiniEpgView owner;

    EpgRefreshCallback(MiniEpgView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.requestEpgUpdate();
    }
}
