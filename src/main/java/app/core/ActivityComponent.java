/*
 * Declares the activity-scoped graph as one abstract class that implements every activity's
 * injector interface, so any activity can cast the built component to its own injector. Besides
 * injection, it hands out builders for child view model and fragment components and adapts its own
 * view model builder to Hilt's builder type.
 */
package app.core;

import java.util.Map;

import org.fenromex.pdd.ui.screens.editprofile.EditProfileActivity;
import org.fenromex.pdd.ui.screens.hazardperception.HazardClipActivity;
import org.fenromex.pdd.ui.screens.onboarding.ActivityRefund;
import org.fenromex.pdd.ui.screens.onboarding.ActivityRefundHelp;
import org.fenromex.pdd.ui.screens.patroltest.PatrolTestActivity;
import org.fenromex.pdd.ui.screens.patroltest.PatrolTestResultActivity;

/**
 * Component of one activity: injects it, makes its view model factory and starts its view model
 * and fragment components.
 */
public abstract class ActivityComponent implements ViewModelFactories.ActivityEntryPoint,
        dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        ActivityStartAppInjector,
        WriteDevelopersActivityInjector,
        AboutAppActivityInjector, BrowserActivityInjector, BuyPremiumActivityInjector, ChecklistNewActivityInjector,
        ChooseStateActivityInjector, ChooseTestActivityInjector, ExamActivityInjector, ExamPassedActivityInjector,
        ExpressActivityInjector, HazardExamExplanationActivityInjector, HazardExplanationActivityInjector,
        HazardPerceptionActivityInjector, HazardResultActivityInjector, InternalExamSetupActivityInjector,
        LearningPlanSetupActivityInjector, MenuActivityInjector, OnboardingActivityInjector, QuizActivityInjector,
        ResultActivityInjector, RoadSignsActivityInjector, SettingsActivityInjector, StatisticsActivityInjector,
        TestActivityInjector, ActivityDpsTestInjector, PaperSelectActivityInjector, MainMenuActivityInjector, ComponentManager.FragmentBuilderEntryPoint {
    /**
     * Each call gives a builder for a new view model component.
     */
    public abstract ViewModelBuilder viewModelComponentBuilder();

    public abstract FragmentBuilder fragmentComponentBuilder();

    /**
     * The view model classes this activity's factory builds through a view model component.
     */
    public abstract Map<Class<?>, Boolean> getViewModelKeys();

    /** Hilt's own factory (hiltViewModel() in a navigation destination) builds through this graph too. */
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
        // The adapter forwards to the one builder taken here, so settings made through it collect
        // on that builder until build().
        ViewModelBuilder builder = viewModelComponentBuilder();
        return new dagger.hilt.android.internal.builders.ViewModelComponentBuilder() {
            @Override
            public dagger.hilt.android.internal.builders.ViewModelComponentBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
                // The saved state handle passes through unchanged.
                builder.savedStateHandle(handle);
                // Returns the adapter, not the inner builder, so chained calls stay on Hilt's
                // type.
                return this;
            }

            @Override
            public dagger.hilt.android.internal.builders.ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle lifecycle) {
                builder.viewModelLifecycle(new ViewModelLifecycle());
                return this;
            }

            @Override
            public dagger.hilt.android.components.ViewModelComponent build() {
                // The inner builder's result is returned as Hilt's ViewModelComponent with no
                // cast.
                return builder.build();
            }
        };
    }

    /**
     * Activities without an injector interface in the list above are injected through these
     * methods.
     */
    public abstract void injectRefund(ActivityRefund refund);

    public abstract void injectRefundHelp(ActivityRefundHelp help);

    public abstract void injectEditProfile(EditProfileActivity activity);

    public abstract void injectPatrolTest(PatrolTestActivity activity);

    public abstract void injectPatrolTestResult(PatrolTestResultActivity activity);

    public abstract void injectHazardClip(HazardClipActivity activity);
}
