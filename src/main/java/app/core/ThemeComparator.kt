/*
 * Orders theme entries by their text only.
 */
package app.core

import java.util.Comparator

class ThemeComparator : Comparator<ThemeEntry> {
    override fun compare(o1: ThemeEntry, o2: ThemeEntry): Int {
        return compareValues(o1.text, o2.text)
    }
}
