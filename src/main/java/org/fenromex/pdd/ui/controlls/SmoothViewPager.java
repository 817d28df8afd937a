/*
 * ViewPager that swaps in its own Scroller to set the page change duration, and can turn off swipe
 * paging. initScroller runs from both constructors; it uses reflection to replace the base class's
 * private scroller. While pagingEnabled is false, touch events are neither intercepted nor
 * handled. canScroll also lets child HorizontalScrollViews whose content is wider than the view
 * keep horizontal drags.
 */
package org.fenromex.pdd.ui.controlls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import org.fenromex.pdd.ui.fragments.PreferencesFragment;

public class SmoothViewPager extends androidx.viewpager.widget.ViewPager {
    /**
     * Read on every touch event, so a change made with setPagingEnabled applies from the next
     * event.
     */
    public boolean pagingEnabled = true;

    public SmoothViewPager(Context context) {
        super(context);
        initScroller();
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * True only for a HorizontalScrollView whose first child is wider than the view itself, for
     * example a 600px child inside a 400px view.
     */
    public boolean hasHorizontalOverflow(View view) {
        if (view instanceof HorizontalScrollView && ((HorizontalScrollView) view).getChildAt(0).getWidth() > view.getWidth()) {
            return true;
        }
        return false;
    }

    // Replaces ViewPager's private scroller to control the page switch duration
    public final void initScroller() {
        // If reflection fails, the stack trace is printed and the pager keeps its default
        // scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller = new Scroller(getContext(), new DecelerateInterpolator(1.2f)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration passed in by ViewPager is ignored. The animation setting is
                    // read again on each scroll, so page changes take 0 ms when animations are off
                    // and 250 ms otherwise.
                    super.startScroll(startX, startY, dx, dy, PreferencesFragment.PushSettings.isAnimationDisabled(SmoothViewPager.this.getContext()) ? 0 : 250);
                }
            };
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // In ViewPager, checkV is false for the pager itself and true for its children. The extra
        // check therefore only lets overflowing child scroll views claim the drag, which stops the
        // pager from turning the page.
        return super.canScroll(v, checkV, dx, x, y) || (checkV && hasHorizontalOverflow(v));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
