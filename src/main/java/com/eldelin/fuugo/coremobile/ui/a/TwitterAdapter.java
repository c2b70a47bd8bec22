/*
 * Adapter for a list of posts held as ContentItems: the title field is shown as the author, the
 * description as the text, and the thumbnail image as the picture. Every picture request is tagged
 * with this adapter, so stop and start pause and resume all of its loads at once. setImageConfig
 * must be called before the first row is drawn, since getView reads its width and height.
 */
package com.eldelin.fuugo.coremobile.ui.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelin.fuugo.core.ui.image.ImageConfig;
import com.eldelin.fuugo.coremobile.R;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ImageType;
import com.squareup.picasso.Picasso;

import java.util.Vector;

/**
 * Lists posts: the author's picture in the configured size, the author and the text. Picture loads
 * pause between stop and start.
 */
public class TwitterAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds the caller's vector as given; setItems redraws the list at once.
     */
    private Vector<ContentItem> items = new Vector<ContentItem>();
    private ImageConfig imageConfig;

    public TwitterAdapter(Context context) {
        this.context = context;
    }

    public void setImageConfig(ImageConfig config) {
        this.imageConfig = config;
    }

    public void setItems(Vector<ContentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void start() {
        Picasso.with(context).resumeTag(this);
    }

    public void stop() {
        Picasso.with(context).pauseTag(this);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.twitter_item, parent, false);
        }
        ContentItem item = items.get(position);
        ((TextView) view.findViewById(R.id.twitter_user)).setText(item.getString(ContentField.TITLE));
        ((TextView) view.findViewById(R.id.twitter_text)).setText(item.getString(ContentField.DESCRIPTION));
        ImageView picture = (ImageView) view.findViewById(R.id.twitter_picture);
        // The size is set on every bind, so recycled rows also follow the current config.
        picture.getLayoutParams().width = imageConfig.getWidth();
        picture.getLayoutParams().height = imageConfig.getHeight();
        String url = item.getImageUrl(ImageType.THUMBNAIL);
        if (url != null) {
            // Loading into a recycled ImageView lets Picasso drop that view's earlier request, so
            // a late picture doesn't land in the wrong row.
            Picasso.with(context).load(url).tag(this).into(picture);
        } else {
            // With no thumbnail, clearing the image keeps a recycled row from showing the previous
            // post's picture.
            picture.setImageDrawable(null);
        }
        return view;
    }
}
