/*
 * Supplies an activity's component on demand and builds it the first time from the retained
 * component that a view model keeps for the activity. The retained component comes from the app
 * component, so the application must expose one. The retained view model pairs that component with
 * a saved state holder, so both share one lifetime. createComponent() and getSavedStateHolder()
 * reach the same retained view model.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Component manager of one activity. The activity component is built once per activity instance
 * from the retained component, which lives in a view model of the activity and so survives
 * configuration changes together with its saved state holder.
 */
public class ActivityComponentHolder implements ComponentOwner {

    /**
     * Implemented by the app component: the source of retained component builders.
     */
    public interface RetainedBuilderEntryPoint {
        /**
         * The app's component is cast to this interface to get a retained builder.
         */
        ActivityRetainedBuilder retainedComponentBuilder();
    }

    /**
     * Keeps the retained component across configuration changes and clears its lifecycle when the
     * activity finishes for good.
     */
    public static final class RetainedComponentViewModel extends ViewModel {
        public final ActivityRetainedComponent component;
        public final SavedStateHolder savedStateHolder;

        public RetainedComponentViewModel(ActivityRetainedComponent component, SavedStateHolder savedStateHolder) {
            this.component = component;
            this.savedStateHolder = savedStateHolder;
        }

        @Override
        protected void onCleared() {
            super.onCleared();
            // Runs only when the store is cleared for good, so a rotation keeps the retained
            // lifecycle alive.
            component.getActivityRetainedLifecycle().dispatchOnCleared();
        }
    }

    public final Activity activity;
    /**
     * Volatile, so a thread that sees a non-null value without the lock also sees the fully built
     * component.
     */
    private volatile Object component;
    private final Object componentLock = new Object();

    public ActivityComponentHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        // Checked once without the lock so that later calls skip synchronization, and again inside
        // it so that two racing threads build only one component.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public Object createComponent() {
        checkApplication();
        return retainedViewModel().component.activityComponentBuilder().activity(activity).build();
    }

    public final SavedStateHolder getSavedStateHolder() {
        return retainedViewModel().savedStateHolder;
    }

    /**
     * The first call for an activity's view model store builds the retained component; later calls,
     * also from a recreated activity, get the stored one.
     */
    private RetainedComponentViewModel retainedViewModel() {
        final Application application = checkApplication();
        // The cast throws ClassCastException unless the activity is a ComponentActivity, whose
        // view model store is used here.
        ViewModelProvider provider = new ViewModelProvider((ComponentActivity) activity, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
                // Runs only while the store has no such view model; the new holder goes into both
                // the retained component and the view model.
                SavedStateHolder holder = new SavedStateHolder();
                ActivityRetainedComponent retained =
                        ((RetainedBuilderEntryPoint) ((ComponentOwner) application).generatedComponent())
                                .retainedComponentBuilder().savedStateHolder(holder).build();
                return (T) new RetainedComponentViewModel(retained, holder);
            }
        });
        // A fresh provider on each call still returns the stored instance, because lookup uses the
        // class's default key.
        return provider.get(RetainedComponentViewModel.class);
    }

    private Application checkApplication() {
        Application application = activity.getApplication();
        if (!(application instanceof ComponentOwner)) {
            throw new IllegalStateException("An injected activity must be attached to the app whose base builds the "
                    + "component. Found: " + (application == null ? null : application.getClass()));
        }
        return application;
    }
}
