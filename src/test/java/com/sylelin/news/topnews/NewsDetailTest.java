/*
 * Tests the article screens opened from the headline list. tap() clicks a row of the list from
 * NewsListTest.shown() and returns the intent that the row queued. article() builds
 * NewsDetailActivity from that intent and waits until its web view has loaded a URL, which the
 * tests take as the sign that the detail has arrived. The tests check collecting, sharing,
 * commenting and the photo screen, both in the views and in what the shared NewsServer recorded.
 * CommentActivityTest reuses article().
 */
package com.sylelin.news.topnews;

import static com.sylelin.news.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.common.utils.SPUtils;
import com.sylelin.news.R;
import com.sylelin.news.comm.CommentActivity;
import com.sylelin.news.server.NewsServer;
import com.sylelin.news.topnews.view.NewsDetailActivity;
import com.sylelin.news.topnews.view.NewsDetailPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    private NewsServer server;
    private String user;

    @Before
    public void setUp() {
        server = NewsServer.shared();
        // The user id is read with "" as the default; expected URLs and server records are built
        // from whatever it is.
        user = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "userid", "");
    }

    /** The intent a tap on the row at this position of the first channel starts. */
    public static Intent tap(int row) throws Exception {
        ViewGroup list = NewsListTest.shown();
        list.getChildAt(row).performClick();
        // Robolectric does not launch the started activity; the intent is taken from the
        // activity's queue of started intents instead.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    /** The article page opened from a row, once its detail has come. */
    public static NewsDetailActivity article(int row) throws Exception {
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, tap(row)).setup().get();
        waitUntil(() -> url(a) != null);
        return a;
    }

    private static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.wv_news_detail)).getLastLoadedUrl();
    }

    @Test
    public void plainRowOpensTheArticleWithItsTitleAndPage() throws Exception {
        NewsDetailActivity a = article(0);
        assertEquals("头条新闻一", ((TextView) a.findViewById(R.id.contv_nav_title)).getText().toString());
        // The expected URL is the server base, then "doc/", the docid h01, ".html?userid=" and the
        // user.
        assertEquals(server.baseUrl() + "doc/h01.html?userid=" + user, url(a));
    }

    @Test
    public void collectIconFollowsTheServerAndTogglesThere() throws Exception {
        // The same intent builds two activities, so the second visit shows whatever state the
        // server holds by then.
        Intent intent = tap(1);
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        a.findViewById(R.id.iv_comment_collection).performClick();
        // The click is expected to mark h02 with doctype 0 as collected on the server. A second
        // page from the same intent shows the icon selected once its detail has come, and another
        // click removes the mark.
        waitUntil(() -> server.isCollected(user, "h02", 0));
        NewsDetailActivity again = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitUntil(() -> url(again) != null);
        assertTrue(again.findViewById(R.id.iv_comment_collection).isSelected());
        again.findViewById(R.id.iv_comment_collection).performClick();
        waitUntil(() -> !server.isCollected(user, "h02", 0));
    }

    @Test
    public void shareWaitsForTheDetailThenSendsTitleAndLink() throws Exception {
        Intent intent = tap(0);
        NewsDetailActivity a;
        // While this block holds the server object's monitor, the share tap is expected to find no
        // detail yet and only toast the loading message.
        synchronized (server) {
            a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
            a.findViewById(R.id.iv_comment_share).performClick();
            assertEquals("文章正在加载，请稍后....", ShadowToast.getTextOfLatestToast());
        }
        waitUntil(() -> url(a) != null);
        a.findViewById(R.id.iv_comment_share).performClick();
        // The share is expected to start a chooser whose EXTRA_INTENT holds the send intent; its
        // text is the title, a space and the loaded URL.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("头条新闻一 " + url(a), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sentCommentReachesTheServerAndEmptyOneIsRefused() throws Exception {
        NewsDetailActivity a = article(3);
        EditText box = a.findViewById(R.id.et_comment_create);
        String text = "评论" + System.nanoTime();
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The box is expected to be cleared at once on send, before the server answers.
        assertEquals("", box.getText().toString());
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The check matches the toString of the stored comment maps, so it depends on the field
        // order in which the maps print.
        assertTrue(server.comments().toString().contains("userid=" + user + ", docid=h04, doctype=0, parentid=0, comment=" + text));
        // Sending again from the cleared box is expected to be refused with the empty-comment
        // toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        int toasts = ShadowToast.shownToastCount();
        box.setText(text + "!");
        // An Enter press is sent as both key down and key up.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The sleep and idle give the looper time to show a second toast if the press had posted
        // twice; exactly one new "评论成功" toast is expected.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentIconOpensTheArticlesComments() throws Exception {
        NewsDetailActivity a = article(0);
        a.findViewById(R.id.iv_comment).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h01", next.getStringExtra("comment_params_docid"));
        // The default of -1 separates a missing extra from a doctype of 0.
        assertEquals(0, next.getIntExtra("comment_params_doctype", -1));
    }

    @Test
    public void photoRowOpensThePhotosWithTheirNotes() throws Exception {
        // Row 2 is a photo row. Its screen title is expected to carry the "图集：" prefix, with one
        // note per photo reading 图一, 图二 and 图三.
        Activity a = Robolectric.buildActivity(NewsDetailPhotoActivity.class, tap(2)).setup().get();
        assertEquals("图集：头条新闻三", ((TextView) a.findViewById(R.id.contv_nav_title)).getText().toString());
        ViewGroup photos = a.findViewById(R.id.ll_photo_list);
        assertEquals(3, photos.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("图" + "一二三".charAt(i), ((TextView) photos.getChildAt(i).findViewById(R.id.tv_photo_note)).getText().toString());
        }
        // The wait ends once the server has counted a request for the third photo's image.
        waitUntil(() -> server.requests("img/h03p3.jpg") > 0);
    }
}
