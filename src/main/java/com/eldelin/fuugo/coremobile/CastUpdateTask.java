/*
 * Refreshes the remote-playback UI for activity.currentVideo, reading the field when the task
 * runs. When animate is false, prepareRemote runs first.
 */
package com.eldelin.fuugo.coremobile;

final class CastUpdateTask implements Runnable {

    final CastPlayerActivity activity;

    final boolean animate;

    CastUpdateTask(CastPlayerActivity activity, boolean animate) {
        super();
        this.activity = activity;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (!animate) activity.prepareRemote();
        activity.onRemoteVideoChanged(activity.currentVideo);
        activity.miniController.updateVideo(activity.currentVideo);
    }

}
