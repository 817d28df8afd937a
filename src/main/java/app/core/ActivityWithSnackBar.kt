package app.core

import org.fenromex.pdd.ui.activities.base.ExamActivity

/**
 * Base of the screens that show their messages as snack bars.
 */
abstract class ActivityWithSnackBar : ExamActivity()
