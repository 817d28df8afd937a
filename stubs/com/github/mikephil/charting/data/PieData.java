// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only), not served by Maven Central.
package com.github.mikephil.charting.data;

/** The data of a pie chart: one data set. */
public class PieData {
    /**
     * Has no setDataSet, unlike the library's PieData.
     */
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
