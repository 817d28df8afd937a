// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only), not served by Maven Central.
package com.github.mikephil.charting.data;

/** One slice value of a pie chart. */
public class PieEntry {
    /**
     * Has no label, unlike the library's PieEntry.
     */
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
