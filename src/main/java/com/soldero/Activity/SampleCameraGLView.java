/*
 * A GLSurfaceView that listens to its own touches. It passes each finger-down event, with the
 * view's current width and height, to an optional TouchListener set through setTouchListener.
 */
package com.soldero.Activity;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SampleCameraGLView extends GLSurfaceView
        implements View.OnTouchListener {

    private TouchListener touchListener;
    public SampleCameraGLView(final Context context) {
        this(context, null);
    }

    public SampleCameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself so that onTouch below sees every touch on this view.
        setOnTouchListener(this);
    }

    public interface TouchListener {
        void onTouch(final MotionEvent event,
                     final int view_w, final int view_h);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouch(event, view.getWidth(), view.getHeight());
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it. Moves and ups are not forwarded.
        return false;
    }

    public void setTouchListener(final TouchListener listener) {
        touchListener = listener;
    }
}
