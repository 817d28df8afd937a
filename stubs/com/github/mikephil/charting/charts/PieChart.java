// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only), not served by Maven Central.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;

/** The pie chart view: keeps the data it is given and redraws (it paints no slices here). */
public class PieChart extends View {
    /**
     * Extends View directly, while the library's PieChart sits on its chart base classes.
     */
    private PieData data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }
}
