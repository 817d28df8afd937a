/*
 * Gives the hazard perception screen its seven dependencies. The component implements
 * injectHazardPerception, and each static method passes its one argument straight to one setter of
 * the activity. Because every method only assigns and none reads another member, they can run in
 * any order. The activity's members stay unset until these methods have run. The static method
 * names follow the role of the dependency, not the setter they call; for example,
 * injectEventTracker calls setSelnodexRepository.
 */
package app.core;

import org.fenromex.pdd.ui.screens.hazardperception.HazardPerceptionActivity;

/**
 * Injection of HazardPerceptionActivity; the component implements injectHazardPerception(). Each static method sets
 * one member of the activity.
 */
public interface HazardPerceptionActivityInjector {
    void injectHazardPerception(HazardPerceptionActivity instance);

    static void injectTestLauncher(HazardPerceptionActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }

    static void injectHazardAssets(HazardPerceptionActivity instance, HazardSettings hazardTestDataStorage) {
        instance.setHazardTestDataStorage(hazardTestDataStorage);
    }

    static void injectMediaCache(HazardPerceptionActivity instance, ResultRepository fileDownloadRepository) {
        instance.setFileDownloadRepository(fileDownloadRepository);
    }

    static void injectHazardClipsStorage(HazardPerceptionActivity instance, ClipsListStorage clipsListStorage) {
        instance.setClipsListStorage(clipsListStorage);
    }

    static void injectEventTracker(HazardPerceptionActivity instance, SelnodexRepository selnodexRepository) {
        instance.setSelnodexRepository(selnodexRepository);
    }

    static void injectHazardProgressStorage(HazardPerceptionActivity instance, DataStorage mainDataStorage) {
        instance.setMainDataStorage(mainDataStorage);
    }

    static void injectHazardRepository(HazardPerceptionActivity instance, HazardRepository hazardRepository) {
        instance.setHazardRepository(hazardRepository);
    }
}
