/* Stand-in for the RTC call engine's video canvas, written for this project: names the view that would show a
 * user's video; the stand-in engine renders nothing into it. */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public VideoCanvas(View view, int renderMode, int uid) {
    }
}
