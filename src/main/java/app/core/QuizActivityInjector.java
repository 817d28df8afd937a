/*
 * The static helper passes the TestLauncher straight to setTestStarter and needs no instance of
 * this interface.
 */
package app.core;

import org.fenromex.pdd.ui.screens.quiz.screens.QuizActivity;

/**
 * Injection of QuizActivity; the component implements injectQuiz(). Each static method sets
 * one member of the activity.
 */
public interface QuizActivityInjector {
    void injectQuiz(QuizActivity instance);

    static void injectTestLauncher(QuizActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }
}
