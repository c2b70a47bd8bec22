package com.eldelin.fuugo.core.csm;

/**
 * An account call that has not answered yet, with what it is for.
 */
public class PendingTask {
    public final String description;

    public PendingTask(String description) {
        this.description = description;
    }
}
