package app.core

import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The dialog builder of the older forms: Material's, with the theme overlay they pass. */
typealias AlertDialogBuilder = MaterialAlertDialogBuilder
