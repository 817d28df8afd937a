/*
 * A bottom navigation view that clears its window-inset listener and zeroes its padding on
 * creation, so insets add no padding.
 */
package org.fenromex.pdd.ui.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

class NoPaddingBottomNavigation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BottomNavigationView(context, attrs) {
    init {
        setOnApplyWindowInsetsListener(null)
        setPadding(0, 0, 0, 0)
    }
}
