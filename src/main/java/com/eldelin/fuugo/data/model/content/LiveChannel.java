package com.eldelin.fuugo.data.model.content;

import com.eldelin.fuugo.data.model.page.PlaylistPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;

/**
 * A live channel of the catalogue: an entry with a "programs" array, its daily schedule. Its items
 * are the programs loaded so far, one day after the other, up to its EPG date.
 */
public class LiveChannel extends PlaylistPage {
    private boolean active = false;
    private Date epgDate;

    public LiveChannel(JSONObject data) throws JSONException {
        super(data);
    }

    /**
     * The daily schedule: objects with the ContentField keys and "start", a time of day "HH:mm".
     */
    public JSONArray getSchedule() {
        JSONArray schedule = data.optJSONArray("programs");
        return schedule == null ? new JSONArray() : schedule;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The last day whose programs are loaded, null before any are.
     */
    public Date getEpgDate() {
        return epgDate;
    }

    public boolean needsLoading() {
        return epgDate == null;
    }

    /**
     * Adds a day's programs after those already loaded.
     */
    public void addPrograms(Date day, List<Program> programs) {
        items.addAll(programs);
        epgDate = day;
    }
}
