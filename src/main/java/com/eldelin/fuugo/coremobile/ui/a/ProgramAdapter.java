/*
 * Backs a program guide list with a mixed list of DateHeaderItem rows and Program rows, each kind
 * with its own layout and view type. The owner feeds the rows through setItems and marks the
 * airing program through setCurrentProgram; both redraw at once, and isEnabled and getView compare
 * rows to that program by identity. start redraws with the same data, and stop clears channel,
 * highlight and rows.
 */
package com.eldelin.fuugo.coremobile.ui.a;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelin.fuugo.coremobile.R;
import com.eldelin.fuugo.coremobile.ui.c.DateHeaderItem;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.LiveChannel;
import com.eldelin.fuugo.data.model.content.Program;

import java.text.DateFormat;
import java.util.Vector;

/**
 * Lists a channel's programs under their date headers and highlights the one airing now.
 */
public class ProgramAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PROGRAM = 1;

    private final Context context;
    /**
     * Holds the caller's vector itself; every row that isn't a DateHeaderItem must be a Program,
     * as getView casts it.
     */
    private Vector<ContentItem> items = new Vector<ContentItem>();
    private Program currentProgram;
    /**
     * In mini mode a program shows its start time and title only.
     */
    public boolean miniMode = false;
    public LiveChannel channel;
    /**
     * Seconds back from now that a started program can still be played from its start.
     */
    public int ndvrBufferSize = 0;

    public ProgramAdapter(Context context) {
        this.context = context;
    }

    public void setItems(Vector<ContentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCurrentProgram(Program program) {
        currentProgram = program;
        notifyDataSetChanged();
    }

    /**
     * Redraws with unchanged data, which recomputes isEnabled against the current clock.
     */
    public void start() {
        notifyDataSetChanged();
    }

    public void stop() {
        channel = null;
        currentProgram = null;
        setItems(new Vector<ContentItem>());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep ListView from handing a header view to a program row or the reverse,
        // so the casts of convertView in getView hold.
        return items.get(position) instanceof DateHeaderItem ? TYPE_HEADER : TYPE_PROGRAM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row.
        return false;
    }

    /**
     * The program airing now can be played, and so can one that started within the nDVR buffer;
     * date headers can't.
     */
    @Override
    public boolean isEnabled(int position) {
        ContentItem item = items.get(position);
        if (!(item instanceof Program)) {
            return false;
        }
        // Milliseconds since the program's start, negative for one not yet begun. Example: with
        // ndvrBufferSize 3600, a program started 30 minutes ago gives 1,800,000, which is within
        // 3,600,000, so it is enabled; one starting in ten minutes gives a negative value and is
        // enabled only if it is currentProgram.
        long started = System.currentTimeMillis() - ((Program) item).getStartTime().getTime();
        return item == currentProgram || (started >= 0 && started <= ndvrBufferSize * 1000L);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentItem item = items.get(position);
        if (item instanceof DateHeaderItem) {
            TextView header = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.adapter_epg_header, parent, false));
            header.setText(((DateHeaderItem) item).getDate());
            return header;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_epg_program, parent, false);
        Program program = (Program) item;
        // Start time in the default locale's short time style, placed with the title by the
        // epg_program_line string.
        String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(program.getStartTime());
        ((TextView) view.findViewById(R.id.epg_program_title)).setText(
                context.getString(R.string.epg_program_line, time, program.getString(ContentField.TITLE)));
        TextView description = (TextView) view.findViewById(R.id.epg_program_description);
        description.setText(program.getString(ContentField.DESCRIPTION));
        description.setVisibility(miniMode ? View.GONE : View.VISIBLE);
        // Recycled views keep their old background, so every program row sets it, transparent
        // unless it is the airing program.
        view.setBackgroundColor(program == currentProgram
                ? context.getResources().getColor(R.color.epg_current_program) : Color.TRANSPARENT);
        return view;
    }
}
