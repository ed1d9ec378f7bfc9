/*
 * Tests the comment list that an article opens. The comments() helper opens an article through
 * NewsDetailTest.article, posts each text through the editor's send action, and waits until the
 * shared NewsServer has stored it. It then follows the comment icon's queued intent into
 * CommentActivity and waits for loading to end. The tests read the RecyclerView rows that result.
 */
package com.sylelin.news.comm;

import static com.sylelin.news.TestSupport.texts;
import static com.sylelin.news.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sylelin.news.R;
import com.sylelin.news.server.NewsServer;
import com.sylelin.news.topnews.NewsDetailTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() {
        // Obtains the shared server before any activity is built; the returned instance is not
        // kept here.
        NewsServer.shared();
    }

    /** Opens the article at this row, sends these comments, then taps the comment icon. */
    private static CommentActivity comments(int row, String... sent) throws Exception {
        Activity article = NewsDetailTest.article(row);
        EditText box = article.findViewById(R.id.et_comment_create);
        for (String text : sent) {
            // The count taken before each send makes the wait end only once this comment has been
            // stored, so comments reach the server one at a time and in order.
            int before = NewsServer.shared().comments().size();
            box.setText(text);
            box.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitUntil(() -> NewsServer.shared().comments().size() > before);
        }
        article.findViewById(R.id.iv_comment).performClick();
        // The activity is built from the intent that the icon click queued, so it gets the same
        // extras the article passed on.
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        // The loading view being hidden is taken as the sign that the comment fetch has finished.
        waitUntil(() -> !a.findViewById(R.id.lt_comment_loading).isShown());
        return a;
    }

    @Test
    public void listsTheDocsCommentsNewestFirstWithTimeAndReplyMarker() throws Exception {
        // The nanoTime suffixes keep the texts unique, because the server's comment store is
        // shared across tests.
        String first = "先" + System.nanoTime(), second = "后" + System.nanoTime();
        RecyclerView list = comments(0, first, second).findViewById(R.id.irc_comment);
        waitUntil(() -> list.getChildCount() >= 2);
        List<Map<String, Object>> all = NewsServer.shared().comments();
        // Only the first 16 characters of the server's first comtime are expected in the row; row
        // 0 holds the comment sent last, with that time and the reply marker.
        String time = ((String) all.get(0).get("comtime")).substring(0, 16);
        assertEquals(Arrays.asList(second, time, "回复"), texts(list.getChildAt(0)));
        assertEquals(first, texts(list.getChildAt(1)).get(0));
    }

    @Test
    public void noCommentsLeavesTheListEmpty() throws Exception {
        // No comments are sent for the article at row 1, and the list is expected to get no
        // adapter at all rather than an empty one.
        RecyclerView list = comments(1).findViewById(R.id.irc_comment);
        assertNull(list.getAdapter());
    }
}
