package com.sylelin.news;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the main looper while the app's requests go to the stand-in server.
 */
public class TestSupport {

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs posted main-thread work, then sleeps so background threads get time before the
            // next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The texts of the TextViews under a view that are on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible view, or one with no part on screen, hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // Empty texts are skipped, and a view's own text comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
