package com.eldelin.fuugo.coremobile.ui.curtain;

import com.eldelin.fuugo.coremobile.ui.c.DateHeaderItem;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.Program;

import java.util.Vector;

/**
 * Runs when the next program starts: highlights it and schedules the one after it.
 */
final class ProgramAlarmTask implements Runnable {
    final MiniEpgView owner;
    final Program program;
    final int index;
    final Vector<ContentItem> list;

    ProgramAlarmTask(MiniEpgView owner, Program program, int index, Vector<ContentItem> list) {
        this.owner = owner;
        this.program = program;
        this.index = index;
        this.list = list;
    }

    @Override
    public final void run() {
        owner.adapter.setCurrentProgram(program);
        // The program follows the one at index, after a date header on a day change.
        int programIndex = list.get(index + 1) instanceof DateHeaderItem ? index + 2 : index + 1;
        owner.scheduleNextProgram(programIndex, list);
    }
}
