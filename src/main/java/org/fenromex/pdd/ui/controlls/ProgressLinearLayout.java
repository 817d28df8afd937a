/*
 * A LinearLayout whose background shows progress. setValue scales a value against maxValue and
 * sets the level of the clip drawable in the background's second layer.
 */
package org.fenromex.pdd.ui.controlls;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ProgressLinearLayout extends LinearLayout {
    public ProgressLinearLayout(Context context) {
        super(context);
    }


    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    /**
     * With the default 10000 the level equals the progress value.
     */
    public int maxValue = 10000;

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public synchronized void  setValue(int progress){
        // A zero maximum would divide by zero, so the level is left as it was.
        if(maxValue ==0)
            return;
        // The background must be a LayerDrawable holding a ClipDrawable at index 1, or the casts
        // fail.
        ClipDrawable drawable = (ClipDrawable) ((LayerDrawable)getBackground()).
                getDrawable(1);
        drawable.setLevel(progress * 10000 / maxValue);

        drawableStateChanged();
    }

}
