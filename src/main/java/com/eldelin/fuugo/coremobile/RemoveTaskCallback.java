package com.eldelin.fuugo.coremobile;

import com.eldelin.fuugo.core.csm.AccountCallback;
import com.eldelin.fuugo.core.csm.PendingTask;
import com.eldelin.fuugo.core.utils.DataAddress;

/**
 * Callback for an account call tied to one pending task; success and error both drop the task from
 * pendingTasks before doing anything else, and nothing else once the user has left the screen.
 */
final class RemoveTaskCallback implements AccountCallback {

    final BaseActivity activity;
    /**
     * Task to remove.
     */
    final PendingTask task;
    final DataAddress address;

    RemoveTaskCallback(BaseActivity activity, PendingTask task, DataAddress address) {
        super();
        this.activity = activity;
        this.task = task;
        this.address = address;
    }

    /**
     * Only success goes on to handle the stored address; the error path shows the error instead.
     */
    @Override
    public void onComplete() {
        activity.pendingTasks.remove(task);
        if (activity.isActive()) {
            activity.handleDataAddress(address);
        }
    }

    @Override
    public void onError(com.eldelin.fuugo.utils.Error error) {
        activity.pendingTasks.remove(task);
        if (activity.isActive()) {
            activity.showError(error);
        }
    }

}
