/*
 * Hands ChecklistNewActivity its checklist progress store through the activity's setter rather
 * than a field, so only that setter needs to be reachable from this package.
 */
package app.core;

import org.fenromex.pdd.ui.screens.checklistnew.ChecklistNewActivity;

/**
 * Injection of ChecklistNewActivity; the component implements injectChecklistNew(). Each static method sets
 * one member of the activity.
 */
public interface ChecklistNewActivityInjector {
    void injectChecklistNew(ChecklistNewActivity instance);

    static void injectChecklistStorage(ChecklistNewActivity instance, QuizProgressStore checklistProgressStorage) {
        instance.setChecklistProgressStorage(checklistProgressStorage);
    }
}
