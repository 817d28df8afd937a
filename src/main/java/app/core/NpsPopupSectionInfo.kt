/*
 * Bundles the observable state and callbacks for a rating popup: visibility, the chosen mark, a
 * submitted flag and editable text, plus handlers for rating, dismissing and submitting. The
 * companion builds one shared default through StateFactory with no-op handlers. Equality, hashing
 * and toString are written by hand over all seven fields.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

class NpsPopupSectionInfo(
    val visible: StateFlow<Boolean>,
    val mark: StateFlow<Int>,
    val submitted: StateFlow<Boolean>,
    val text: MutableState2<String>,
    val onRate: (Int) -> Unit,
    val onDismiss: () -> Unit,
    val onSubmit: () -> Unit,
) {
    companion object {
        val DEFAULT =
            NpsPopupSectionInfo(
                visible = StateFactory.create(true),
                mark = StateFactory.create(-1),
                submitted = StateFactory.create(false),
                text = StateFactory.create(""),
                onRate = {},
                onDismiss = {},
                onSubmit = {}
            )

        /**
         * Returns the same DEFAULT object on every call, so all callers share its state holders.
         */
        fun getDefaultInstance(): NpsPopupSectionInfo = DEFAULT

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NpsPopupSectionInfo) return false

        if (visible != other.visible) return false
        if (mark != other.mark) return false
        if (submitted != other.submitted) return false
        if (text != other.text) return false
        // Lambdas compare by identity, so two instances whose no-op handlers were created
        // separately are unequal even when every other field matches.
        if (onRate != other.onRate) return false
        if (onDismiss != other.onDismiss) return false
        if (onSubmit != other.onSubmit) return false

        return true
    }

    override fun hashCode(): Int {
        var result = visible.hashCode()
        result = 31 * result + mark.hashCode()
        result = 31 * result + submitted.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + onRate.hashCode()
        result = 31 * result + onDismiss.hashCode()
        result = 31 * result + onSubmit.hashCode()
        return result
    }

    override fun toString(): String {
        return "NPSPopupSectionInfo(visible=$visible, mark=$mark, submitted=$submitted, text=$text, onRate=$onRate, onDismiss=$onDismiss, onSubmit=$onSubmit)"
    }
}
