/* Stand-in for the auto image slider view, written for this project: shows one of its adapter's pages at a time
 * (one view holder, rebound per page), draws a dot per page in the indicator colours, and while auto-cycling moves
 * to the next page every scroll time (right, left or back and forth: directions 0, 1, 2). Animations are not
 * played. Cycling stops when the view leaves its window. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pages change only by auto-cycling here, because this stub handles no touch input, unlike the
 * library's slider, which lets the user swipe between pages.
 */
public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            next();
            handler.postDelayed(this, scrollTime);
        }
    };
    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position, step = 1, direction, selectedColor = Color.WHITE, unselectedColor = Color.GRAY;
    private long scrollTime = 2000;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        holder = adapter.onCreateViewHolder(this);
        removeAllViews();
        addView(holder.itemView);
        if (adapter.getCount() > 0) show(0);
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTime = seconds * 1000L;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTime);
    }

    private void show(int page) {
        position = page;
        adapter.onBindViewHolder(holder, page);
        invalidate();
    }

    private void next() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) return;
        int d = direction == 1 ? -1 : direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH ? step : 1;
        if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH && (position + d < 0 || position + d >= count)) d = step = -step;
        show((position + d + count) % count);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        float r = 3 * getResources().getDisplayMetrics().density, gap = 4 * r;
        float x = (getWidth() - (count - 1) * gap) / 2, y = getHeight() - 4 * r;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * gap, y, r, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(cycle);
    }
}
