/*
 * A TextView whose background doubles as a progress bar. setValue turns a value into the level of
 * the ClipDrawable in the second layer of the background's LayerDrawable, scaled against maxValue.
 */
package org.fenromex.pdd.ui.controlls;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressTextView extends TextView {
    public ProgressTextView(Context context) {
        super(context);
    }


    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressTextView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The level scale runs from 0 to 10000, so this default maps values one to one.
     */
    public int maxValue = 10000;

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public synchronized void  setValue(int progress){
        // With no maximum there is nothing to scale against, so the call changes nothing.
        if(maxValue ==0)
            return;
        ClipDrawable drawable = (ClipDrawable) ((LayerDrawable)getBackground()).
                getDrawable(1);
        // For example, maxValue 200 and progress 50 give 50 * 10000 / 200 = 2500, so a quarter of
        // the layer shows.
        drawable.setLevel(progress * 10000 / maxValue);

        drawableStateChanged();
    }

}
