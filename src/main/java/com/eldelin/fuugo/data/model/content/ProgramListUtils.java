package com.eldelin.fuugo.data.model.content;

import java.util.List;

public final class ProgramListUtils {

    private ProgramListUtils() {
    }

    /**
     * @return the index of the program airing now, the last program that has started, or -1 when
     *         none has
     */
    public static int findCurrentProgramIndex(List<ContentItem> list) {
        long now = System.currentTimeMillis();
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Program && ((Program) list.get(i)).getStartTime().getTime() <= now) {
                index = i;
            }
        }
        return index;
    }
}
