/*
 * Tests TwitterView, the curtain that searches posts by keyword. The test class is its curtain
 * listener, appending each event to events, and also the TwitterBuilder listener, keeping in page
 * the result it is sent. signIn uses that page to authorize a builder and hands the builder to the
 * view. program sends a program change and runs the main looper so the search finishes before the
 * assertions. AsyncTasks run inline, and this is set up before the view is inflated.
 */
package com.eldelin.fuugo.coremobile.ui.curtain;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TwitterViewTest implements CurtainEventListener, TwitterBuilder.Listener {
    private String events = "";
    private TwitterView view;
    /**
     * Set through onSuccess by authorize; the text after its first '=' is what
     * TwitterService.signIn takes.
     */
    private String page;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        view = (TwitterView) View.inflate(RuntimeEnvironment.getApplication(), R.layout.twitter_view, null);
        view.setCurtainEventListener(this);
    }

    public void onAuthorizationRequired() {
        events += "authorize";
    }

    public void onContentSelected(ContentItem content) {
        events += content.getString(ContentField.TITLE);
    }

    public void onUserInteraction() {
    }

    public void onSuccess(String result) {
        page = result;
    }

    public void onError(String message) {
    }

    private void signIn() throws Exception {
        TwitterBuilder builder = new TwitterBuilder();
        builder.authorize(this);
        // authorize must have delivered page before the PIN is built from it.
        builder.submitPin(TwitterService.signIn(page.substring(page.indexOf('=') + 1)), this);
        view.setTwitterBuilderParam(new TwitterParam(builder));
    }

    private void program(String title, String description) throws Exception {
        // A null title sends a null program, not an item.
        view.onProgramChanged(title == null ? null : new ContentItem(new JSONObject().put("title", title).put("description", description)));
        ShadowLooper.idleMainLooper();
    }

    private String keyword() {
        return view.keywordInput.getText().toString();
    }

    private void assertEmptyViewSays(int stringId) {
        assertEquals(view.emptyView, view.feedList.getEmptyView());
        assertEquals(view.getContext().getString(stringId), view.emptyView.getText().toString());
    }

    @Test
    public void searchesTheProgramHashtagsAndListsThePosts() throws Exception {
        TwitterService.post("fan", "Goal! #Derby #final");
        signIn();
        program("Cup", "Live #derby and #final");

        // The keyword is the description's hashtags without '#', each followed by a space; the
        // post tagged '#Derby' still matches 'derby'.
        assertEquals("derby final ", keyword());
        assertEquals(1, view.adapter.getCount());
        View row = view.adapter.getView(0, null, view.feedList);
        assertEquals("Goal! #Derby #final", ((TextView) row.findViewById(R.id.twitter_text)).getText().toString());
        assertEquals(View.GONE, view.progressWheel.getVisibility());
        view.feedList.performItemClick(row, 0, 0);
        // Clicking a post reports an item titled with its author's handle.
        assertEquals("@fan", events);
    }

    @Test
    public void withoutAuthorizationTheListenerIsAskedAndATypedKeywordStaysUntilReset() throws Exception {
        view.setTwitterBuilderParam(new TwitterParam(new TwitterBuilder()));
        program(null, null);
        // An unauthorized builder makes a program change ask for authorization, and the empty view
        // says so.
        assertEquals("authorize", events);
        assertEmptyViewSays(R.string.authorization_needed);

        TwitterService.post("pundit", "Typed keyword wins");
        signIn();
        view.keywordInput.setText("typed WINS");
        view.findViewById(R.id.search_button).performClick();
        // The typed search survives a program change: its keyword and its one match stay, and no
        // new authorization request is made.
        program("Other show", "");
        assertEquals("typed WINS", keyword());
        assertEquals(1, view.adapter.getCount());
        assertEquals("authorize", events);

        // After resetState the keyword follows the program title again; no post contains it, so
        // the list is empty.
        view.resetState();
        program("Other show", null);
        assertEquals("Other show", keyword());
        assertEquals(0, view.adapter.getCount());

        program(null, null);
        // Once signed in, a null program shows the no-content message instead.
        assertEmptyViewSays(R.string.info_nocontent);
    }
}
