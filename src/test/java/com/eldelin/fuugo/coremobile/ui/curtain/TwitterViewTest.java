package com.eldelin.fuugo.coremobile.ui.curtain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldelin.fuugo.coremobile.R;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.social.auth.twitter.TwitterBuilder;
import com.eldelin.fuugo.social.auth.twitter.TwitterService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwitterViewTest {
    private final List<String> events = new ArrayList<String>();
    private TwitterView view;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        view = (TwitterView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.twitter_view, null);
        view.setCurtainEventListener(new CurtainEventListener() {
            public void onAuthorizationRequired() {
                events.add("authorize");
            }

            public void onContentSelected(ContentItem content) {
                events.add(content.getString(ContentField.TITLE));
            }

            public void onUserInteraction() {
            }
        });
    }

    /** A builder signed in through the stand-in's authorisation page and PIN. */
    static TwitterBuilder signedIn() throws Exception {
        final List<String> answers = new ArrayList<String>();
        TwitterBuilder.Listener listener = new TwitterBuilder.Listener() {
            public void onSuccess(String result) {
                answers.add(result);
            }

            public void onError(String message) {
                answers.add(message);
            }
        };
        TwitterBuilder builder = new TwitterBuilder();
        builder.authorize(listener);
        builder.submitPin(TwitterService.signIn(Uri.parse(answers.get(0)).getQueryParameter("oauth_token")), listener);
        return builder;
    }

    private void program(String title, String description) throws Exception {
        view.onProgramChanged(new ContentItem(new JSONObject().put("title", title).put("description", description)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String first() {
        return ((ContentItem) view.adapter.getItem(0)).getString(ContentField.TITLE);
    }

    @Test
    public void searchesTheProgramHashtagsAndListsThePosts() throws Exception {
        TwitterService.post("fan", "Goal! #Derby #final");
        TwitterService.post("pundit", "#derby today");
        view.setTwitterBuilderParam(new TwitterParam(signedIn()));
        program("Cup", "Live #derby and #final");

        assertEquals("derby final ", view.keywordInput.getText().toString());
        assertEquals(1, view.adapter.getCount());
        assertEquals("@fan", first());
        View row = view.adapter.getView(0, null, view.feedList);
        assertEquals("Goal! #Derby #final", ((TextView) row.findViewById(R.id.twitter_text)).getText().toString());
        assertEquals(View.GONE, view.progressWheel.getVisibility());
        view.feedList.performItemClick(row, 0, 0);
        assertEquals("[@fan]", events.toString());
    }

    @Test
    public void typedKeywordStaysUntilResetThenTheTitleIsUsed() throws Exception {
        TwitterService.post("pundit", "Typed keyword wins");
        view.setTwitterBuilderParam(new TwitterParam(signedIn()));
        view.keywordInput.setText("typed WINS");
        view.findViewById(R.id.search_button).performClick();
        program("Other show", "No tags here");
        assertEquals("typed WINS", view.keywordInput.getText().toString());
        assertEquals("@pundit", first());

        view.resetState();
        program("Other show", "No tags here");
        assertEquals("Other show", view.keywordInput.getText().toString());
        assertEquals(0, view.adapter.getCount());
    }

    @Test
    public void withoutAuthorizationTheListenerIsAsked() throws Exception {
        view.setTwitterBuilderParam(new TwitterParam(new TwitterBuilder()));
        view.onProgramChanged(null);
        assertEquals("[authorize]", events.toString());
        assertEquals("", view.keywordInput.getText().toString());
        assertEquals(view.emptyView, view.feedList.getEmptyView());
        assertEquals(view.getContext().getString(R.string.authorization_needed), view.emptyView.getText().toString());
    }

    @Test
    public void refusedSearchShowsNoContent() throws Exception {
        view.setTwitterBuilderParam(new TwitterParam(signedIn()));
        view.onProgramChanged(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.adapter.getCount());
        assertEquals(view.emptyView, view.feedList.getEmptyView());
        assertEquals(view.getContext().getString(R.string.info_nocontent), view.emptyView.getText().toString());
    }
}
