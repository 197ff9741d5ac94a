/*
 * Shows the logo and spins it. After XML inflation it sets the logo drawable and starts a full
 * turn around its center that lasts 800 ms and repeats forever. setVisibility restarts the spin
 * when the view is shown and clears it when the view is hidden or gone.
 */
package com.soldero.Activity.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.soldero.R;

public class LoadingSpinner extends AppCompatImageView {

    private static final int IMAGE_RESOURCE_ID = R.drawable.logo;
    private static final int ROTATE_ANIMATION_DURATION = 800;

    /**
     * A view created in code gets no onFinishInflate call, so the logo is never set here, and
     * spinning starts only with setVisibility(VISIBLE).
     */
    public LoadingSpinner(Context context) {
        super(context, null);
    }

    public LoadingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setImageResource(IMAGE_RESOURCE_ID);
        startAnimation();
    }

    private void startAnimation(){
        // Clears any running rotation so each call restarts from 0 degrees.
        this.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(ROTATE_ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        this.startAnimation(rotateAnimation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE){
            startAnimation();
        } else {
            this.clearAnimation();
        }
    }
}
