// Stand-in for the JieCao video player (served builds need native players): no playback, only
// the state and the current-player bookkeeping the app uses.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_READY = 1;

    /** The player that was last set up with a url; null after releaseAllVideos(). */
    public static JCVideoPlayer sCurrentPlayer;

    public int currentState = CURRENT_STATE_NORMAL;
    public String url;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.currentState = CURRENT_STATE_NORMAL;
            sCurrentPlayer = null;
        }
    }
}
