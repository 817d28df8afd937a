package app.core

/**
 * Разбивает слоты темы на строки по smallBatch элементов;
 * isLastInTheme ставится последней строке, когда d() истинно
 */

fun ThemeEntry.buildRows() : List<LevelEntry> {

    val slots = ids
    // chunked leaves the last row shorter. For example, 7 values with smallBatch 3 give rows of 3,
    // 3 and 1. Empty slots give an empty list.
    val rows = slots.chunked(ScanTuning.instance.smallBatch)

    return rows
        .mapIndexed { index, values ->
            val isLastInTheme = values == rows.last() && selected

            LevelEntry(
                indentLevel = id - 1,
                rowNumber = index,
                values = values.toMutableList(),
                isLastInTheme = isLastInTheme
            )
        }
}
