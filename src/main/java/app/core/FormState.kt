package app.core

import android.net.Uri

/**
 * Either closes the form or opens the hazard form with its clip URIs.
 */
sealed interface FormState {
    data object CloseForm : FormState
    data class OpenHazardForm(val clipIds: List<Uri>) : FormState
}
