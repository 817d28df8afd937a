/*
 * Groups the numbered items of a stripe section, each holding its status and highlight as mutable
 * state flows, and provides a DEFAULT set of six items.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

data class StripeSectionInfo(
    val items: List<StripeItem>
) {
    companion object {
        /**
         * The six items cover each pairing of status true, false or null with highlighted true or
         * false, each with an empty trailing lambda. DEFAULT is one shared object, so a value set
         * on any of its flows is seen by every user of DEFAULT.
         */
        val DEFAULT = StripeSectionInfo(
            items = listOf(
                StripeItem(
                    number = 1,
                    status = MutableStateFlow(true),
                    highlighted = MutableStateFlow(true)
                ) { },
                StripeItem(
                    number = 2,
                    status = MutableStateFlow(false),
                    highlighted = MutableStateFlow(true)
                ) { },
                StripeItem(
                    number = 3,
                    status = MutableStateFlow(null),
                    highlighted = MutableStateFlow(true)
                ) { },
                StripeItem(
                    number = 4,
                    status = MutableStateFlow(true),
                    highlighted = MutableStateFlow(false)
                ) { },
                StripeItem(
                    number = 5,
                    status = MutableStateFlow(false),
                    highlighted = MutableStateFlow(false)
                ) { },
                StripeItem(
                    number = 6,
                    status = MutableStateFlow(null),
                    highlighted = MutableStateFlow(false)
                ) { }
            )
        )
    }
}
