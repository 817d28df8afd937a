/*
 * Extension functions to set or replace the data of a pie chart.
 */
package app.core

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

/** Shows [data] in the chart. */
fun PieChart.applyData(data: PieData) {
    setData(data)
}

/** Replaces the chart's slice values with [entries], keeping its colours. */
fun PieChart.updateEntries(entries: List<PieEntry>) {
    val old = data?.dataSet
    // With no data the label is empty and the new set keeps its default colours; otherwise label
    // and colours carry over.
    setData(PieData(PieDataSet(entries, old?.label ?: "").apply { colors = old?.colors ?: colors }))
}
