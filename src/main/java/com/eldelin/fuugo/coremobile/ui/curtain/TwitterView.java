/*
 * Curtain panel that searches tweets by keyword and lists the results. On a program change with no
 * kept keyword it builds one from the hashtags in the program description, or else from the title,
 * shows it in the input and searches; with a kept keyword it searches again for the stored one.
 * startSearch clears the list, shows the progress wheel and creates a TwitterSearchTask when
 * authenticated, or asks the curtain listener for authorization otherwise. setTwitterBuilderParam
 * must run before any program change or search, since both call the builder without a null check,
 * and resetState clears keywordSet.
 */
package com.eldelin.fuugo.coremobile.ui.curtain;

import com.eldelin.fuugo.coremobile.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;
import com.eldelin.fuugo.coremobile.ui.a.TwitterAdapter;
import com.eldelin.fuugo.core.ui.image.ImageConfig;
import com.eldelin.fuugo.core.ui.image.ImageConfigBuilder;
import com.eldelin.fuugo.data.model.page.image.ImageStyle;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.video.source.MediaInfo2;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterView extends LinearLayout implements CurtainView {
    EditText keywordInput;
    ListView feedList;
    View progressWheel;
    TwitterAdapter adapter;
    TextView emptyView;

    /**
     * Last searched keyword, reused on program changes while keywordSet is true.
     */
    String keyword = "";
    boolean keywordSet = false;

    private Button searchButton;

    TwitterBuilder twitterBuilder;
    CurtainEventListener curtainListener;

    public TwitterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        keywordInput = (EditText) findViewById(R.id.search_keyword);

        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new TwitterSearchClickListener(this));

        feedList = (ListView) findViewById(R.id.feed_list);
        progressWheel = findViewById(R.id.progress_wheel);

        emptyView = (TextView) findViewById(R.id.empty_view);
        // Hidden at first and attached to the list as its empty view only when authorization is
        // needed.
        emptyView.setVisibility(GONE);

        adapter = new TwitterAdapter(getContext());

        ImageStyle style = ImageStyle.LILLIPUTIAN_SQUARE_L11;
        ImageConfig config =
                ImageConfigBuilder.getInstance().create(getContext(), style, null);
        adapter.setImageConfig(config);

        feedList.setAdapter(adapter);
        feedList.setOnItemClickListener(new TwitterItemClickListener(this));
        feedList.setOnTouchListener(new TwitterTouchListener(this));
    }

    public void setTwitterBuilderParam(TwitterParam param) {
        twitterBuilder = param.builder;
    }

    void startSearch(String s) {
        // Requires twitterBuilder to be set through setTwitterBuilderParam.
        if (twitterBuilder.isAuthenticated()) {
            this.keyword = s;
            adapter.setItems(new Vector<ContentItem>());
            progressWheel.setVisibility(VISIBLE);
            // Detaching the empty view keeps a no-content message from showing while the search
            // runs.
            feedList.setEmptyView(null);
            emptyView.setVisibility(GONE);
            // No reference to the task is kept here.
            new TwitterSearchTask(this);
        } else {
            if (curtainListener != null) {
                curtainListener.onAuthorizationRequired();
            }
        }
    }

    @Override
    public final void start() {
        adapter.start();
    }

    @Override
    public final void stop() {
        adapter.stop();
    }

    @Override
    public final void onMediaInfoUpdated(MediaInfo2 mediaInfo) {
    }

    @Override
    public final void onProgramChanged(ContentItem content) {
        if (!keywordSet) {
            if (twitterBuilder.isAuthenticated()) {
                // When authenticated only the text is set; the empty view stays detached from the
                // list.
                emptyView.setText(getContext().getString(R.string.info_nocontent));
            } else {
                progressWheel.setVisibility(GONE);
                emptyView.setText(getContext().getString(R.string.authorization_needed));
                feedList.setEmptyView(emptyView);
            }
            String kw = "";
            if (content != null) {
                String desc = content.getString(ContentField.DESCRIPTION);
                // Example: "Tonight #FooBar vs #Baz_2" gives "FooBar Baz_2 " with a trailing
                // space; a '#' with no word characters after it adds nothing, so the keyword can
                // be empty.
                if (desc != null && desc.contains("#")) {
                    Pattern pattern = Pattern.compile("#(\\w+)");
                    Matcher matcher = pattern.matcher(desc);

                    StringBuffer buffer = new StringBuffer();
                    while (matcher.find()) {
                        buffer.append(matcher.group(1));
                        buffer.append(" ");
                    }

                    kw = buffer.toString();
                } else {
                    // Null content leaves the keyword empty.
                    kw = content.getString(ContentField.TITLE);
                }
            }

            keywordInput.setText(kw);

            // When not authenticated this only raises onAuthorizationRequired.
            startSearch(kw);
        } else {
            startSearch(keyword);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final boolean isDismissable() {
        return true;
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public void setCurtainEventListener(CurtainEventListener listener) {
        this.curtainListener = listener;
    }

    @Override
    public final void resetState() {
        // The next program change derives a fresh keyword from the new program.
        keywordSet = false;
    }
}
