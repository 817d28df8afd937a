/*
 * Member injection for ExamPassedActivity: the component supplies the instance through
 * injectExamPassed, and injectRemoteConfig hands it the RemoteConfig through the activity's
 * setter.
 */
package app.core;

import com.exam.data.remote_config.RemoteConfig;
import org.fenromex.pdd.ui.screens.exampassed.ExamPassedActivity;

/**
 * Injection of ExamPassedActivity; the component implements injectExamPassed(). Each static method sets
 * one member of the activity.
 */
public interface ExamPassedActivityInjector {
    void injectExamPassed(ExamPassedActivity instance);

    static void injectRemoteConfig(ExamPassedActivity instance, RemoteConfig remoteConfig) {
        instance.setRemoteConfig(remoteConfig);
    }
}
