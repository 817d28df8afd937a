/*
 * Read access to the plan: the exam date as LiveData, the plan kind as a plain value.
 */
package app.core

import androidx.lifecycle.LiveData
import org.joda.time.LocalDate

/** The learning plan's stored data as the older plan screen reads it. */
interface PlanData {
    /** The exam date the user picked, null when none is set. */
    fun examDate(): LiveData<LocalDate?>

    /**
     * Not observable; callers must read it again to see a change.
     */
    fun planKind(): PlanKind
}
