/*
 * Tests the video tab and VideoDetailActivity against the shared NewsServer. videoTab() starts a
 * new MainActivity, taps the video tab and keeps the VideosListFragment's list in the field list.
 * tap() clicks a row and returns the queued intent, whose "video_detail_summary" extra holds a
 * VideoSummaryEntity, and open() builds the detail page from such an intent. The tests cover the
 * list's order and times, the cached list, scrolling to the top, collecting, commenting, sharing,
 * releasing the player, the offline error and the hint shown when there are no comments. On the
 * server, videos are recorded with doctype 1.
 */
package com.sylelin.news.video;

import static com.sylelin.news.TestSupport.texts;
import static com.sylelin.news.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.common.utils.SPUtils;
import com.google.gson.Gson;
import com.sylelin.news.R;
import com.sylelin.news.comm.CommentActivity;
import com.sylelin.news.main.MainActivity;
import com.sylelin.news.server.NewsServer;
import com.sylelin.news.video.model.VideoSummaryEntity;
import com.sylelin.news.video.view.VideoDetailActivity;
import com.sylelin.news.video.view.VideosListFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * JUnit makes a new instance for each test, so this field is read again per test.
     */
    private final NewsServer server = NewsServer.shared();
    private MainActivity main;
    private RecyclerView list;

    /**
     * Each call replaces main and list. list keeps its old value when no VideosListFragment is
     * found.
     */
    private RecyclerView videoTab() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_video).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideosListFragment) list = f.getView().findViewById(R.id.irc);
        }
        return list;
    }

    private static Intent tap(RecyclerView rows, int row) throws Exception {
        // Waits until the row has been laid out, then returns the intent that its click queued.
        waitUntil(() -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        return shadowOf((Activity) rows.getContext()).getNextStartedActivity();
    }

    private static VideoSummaryEntity video(Intent intent) {
        return (VideoSummaryEntity) intent.getSerializableExtra("video_detail_summary");
    }

    private static ActivityController<VideoDetailActivity> open(Intent intent) {
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
    }

    private static String user() {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "userid", "");
    }

    // the video tab

    @Test
    public void listsTheChannelNewestFirstWithFormattedTimes() throws Exception {
        videoTab();
        waitUntil(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row is created with view type 0 and bound by hand, so rows off screen are
            // checked too.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            View v = row.itemView;
            rows.add(((TextView) v.findViewById(R.id.tv_item_video_title)).getText() + " "
                    + ((TextView) v.findViewById(R.id.tv_item_video_ptime)).getText());
        }
        // The fifth row is expected to show an empty time, hence the trailing space.
        assertEquals(Arrays.asList("热门视频一 2024-05-17 19:00", "热门视频二 2024-05-17 18:00",
                "热门视频三 2024-05-17 17:00", "热门视频四 2024-05-17 16:00", "热门视频五 "), rows);
    }

    @Test
    public void nextVisitShowsTheCachedListThenTheFreshOne() throws Exception {
        // The first visit collects v1 (doctype 1) on the server.
        open(tap(videoTab(), 0)).get().findViewById(R.id.iv_comment_collection).performClick();
        waitUntil(() -> server.isCollected(user(), "v1", 1));
        // On the second visit, the five cached rows are expected at once. The wait taps row 0
        // again on each check until its summary carries collection 1, which shows the fresh list
        // has replaced the cached one.
        assertEquals(5, videoTab().getAdapter().getItemCount());
        waitUntil(() -> video(tap(list, 0)).getCollection() == 1);
    }

    @Test
    public void tappingTheSelectedVideoTabScrollsItToTheTop() throws Exception {
        videoTab();
        waitUntil(() -> list.getChildCount() > 0);
        // A 600-pixel scroll makes the list able to scroll up. Tapping the selected tab again
        // should bring it back to the top.
        list.scrollBy(0, 600);
        assertTrue(list.canScrollVertically(-1));
        main.findViewById(R.id.tab_video).performClick();
        waitUntil(() -> !list.canScrollVertically(-1));
    }

    @Test
    public void aTappedRowOpensItsVideo() throws Exception {
        Intent intent = tap(videoTab(), 1);
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is expected to carry the summary of v2.
        assertEquals("v2", video(intent).getVid());
    }

    // the video page (v2 only here: Glide keeps a load that an ended test left)

    @Test
    public void pageSetsUpThePlayerBarCountAndRelatedVideos() throws Exception {
        VideoDetailActivity page = open(tap(videoTab(), 1)).get();
        JCVideoPlayerStandard player = page.findViewById(R.id.video_detail_player);
        // The player's URL is the server base, then "mp4/", the vid and ".mp4".
        assertEquals(server.baseUrl() + "mp4/v2.mp4", player.url);
        assertEquals("热门视频二", player.titleTextView.getText().toString());
        waitUntil(() -> player.thumbImageView.getDrawable() != null);
        // The whole window's texts are expected to be the title twice and a comment count of "2".
        assertEquals(Arrays.asList("热门视频二", "热门视频二", "2"), texts(page.getWindow().getDecorView()));
        RecyclerView related = page.findViewById(R.id.irc);
        waitUntil(() -> related.getAdapter() != null);
        // Four related videos are expected, with v1 first; tapping it starts a page for v1.
        assertEquals(4, related.getAdapter().getItemCount());
        assertEquals("v1", video(tap(related, 0)).getVid());
    }

    @Test
    public void collectIconCollectsAndRemovesTheVideo() throws Exception {
        Intent v1 = tap(videoTab(), 0);
        View icon = open(v1).get().findViewById(R.id.iv_comment_collection);
        assertFalse(icon.isSelected());
        icon.performClick();
        waitUntil(() -> server.isCollected(user(), "v1", 1));
        // A second page from the same intent is expected to show the icon selected once the server
        // state has loaded.
        View again = open(v1).get().findViewById(R.id.iv_comment_collection);
        waitUntil(again::isSelected);
        again.performClick();
        waitUntil(() -> !server.isCollected(user(), "v1", 1));
    }

    @Test
    public void aCommentFromTheBoxReachesTheServer() throws Exception {
        EditText box = open(tap(videoTab(), 0)).get().findViewById(R.id.et_comment_create);
        box.setText("好看的视频");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first stored comment is taken as the one just sent, with the video's id and doctype
        // 1.
        Map<String, Object> c = server.comments().get(0);
        assertEquals(Arrays.asList(user(), "v1", 1, "好看的视频"),
                Arrays.asList(c.get("userid"), c.get("docid"), c.get("doctype"), c.get("comment")));
    }

    @Test
    public void commentIconOpensTheVideosComments() throws Exception {
        VideoDetailActivity page = open(tap(videoTab(), 0)).get();
        page.findViewById(R.id.iv_comment).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v1", intent.getStringExtra("comment_params_docid"));
        assertEquals(1, intent.getIntExtra("comment_params_doctype", -1));
        // v1 has comments, so the icon opens the list without the hint toast that the v4 test
        // expects.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooserWithTitleAndLink() throws Exception {
        VideoDetailActivity page = open(tap(videoTab(), 0)).get();
        page.findViewById(R.id.iv_comment_share).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("热门视频一", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // For a video, the shared link is the mp4 URL, and the title also goes in as the subject.
        assertEquals("热门视频一 " + server.baseUrl() + "mp4/v1.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingThePageReleasesThePlayer() throws Exception {
        ActivityController<VideoDetailActivity> page = open(tap(videoTab(), 0));
        JCVideoPlayer player = page.get().findViewById(R.id.video_detail_player);
        // JCVideoPlayer.sCurrentPlayer is static and points at the page's player while the page is
        // open.
        assertSame(player, JCVideoPlayer.sCurrentPlayer);
        page.get().findViewById(R.id.coniv_nav_back).performClick();
        assertTrue(page.get().isFinishing());
        // Finishing alone is not checked for release; the release is expected once the page is
        // paused, leaving no current player and the state at NORMAL.
        page.pause();
        assertNull(JCVideoPlayer.sCurrentPlayer);
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    // rules and error paths

    @Test
    public void offlineTheTabShowsTheErrorThenAPullOnlineLoadsIt() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The online network info is saved so that it can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        TextView tip = ((View) videoTab().getParent()).findViewById(R.id.loadedTip);
        waitUntil(() -> tip.isShown() && "网络不可用".equals(tip.getText().toString()));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Down at y 0 and up at y 200, with no move in between, is the pull that is expected to
        // reload the list once the network is back and to hide the tip.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 200, 0));
        waitUntil(() -> list.getChildCount() > 0);
        assertFalse(tip.isShown());
    }

    @Test
    public void withNoCommentsTheCountHidesAndTheIconHints() throws Exception {
        // Gson accepts the single-quoted JSON here and builds a summary with only its vid set, so
        // the page has no comment count to show.
        VideoSummaryEntity video = new Gson().fromJson("{vid:'v4'}", VideoSummaryEntity.class);
        VideoDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("video_detail_summary", video)).get();
        assertFalse(page.findViewById(R.id.tv_comment_count).isShown());
        page.findViewById(R.id.iv_comment).performClick();
        assertEquals("本视频还没有人来评论，赶紧来评论吧！", ShadowToast.getTextOfLatestToast());
        // After the hint toast, the icon is still expected to start the comment screen for v4.
        assertEquals("v4", shadowOf(page).getNextStartedActivity().getStringExtra("comment_params_docid"));
    }
}
