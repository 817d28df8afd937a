/*
 * Stores the given QuizProgressStore straight into the activity's checklistProgressStorage field,
 * with no checks of its own.
 */
package app.core;

import org.fenromex.pdd.ui.screens.checklistnew.ChecklistNewActivity;

public abstract class ChecklistActivityInjector {
    public static void setViewModel(ChecklistNewActivity activity, QuizProgressStore viewModel) {
        activity.checklistProgressStorage = viewModel;
    }
}
