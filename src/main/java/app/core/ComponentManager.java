/*
 * Lazily builds and caches a fragment's DI component from the host activity's component, and
 * supplies context wrappers that keep a reference to the fragment. generatedComponent may be
 * called from any thread, and at most one call builds the component. It must run after the
 * fragment is attached to an activity that owns a component. The wrappers serve layout inflation
 * through an inflater cloned into the wrapper, so inflated views get a context that carries the
 * fragment.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * The component of one Hilt fragment, built once from its host activity's component through the
 * fragment builder. It also wraps the fragment's context and layout inflater, so that what is made
 * from them can find the fragment; findActivity unwraps such a context back to the activity.
 */
public final class ComponentManager implements ComponentOwner {
    /**
     * volatile makes a component written under the lock visible to threads that read it on the
     * unlocked fast path. Without it, a thread could see a stale null or a partly published
     * object.
     */
    private volatile Object component;
    /**
     * A private lock object, so no outside code can hold this monitor and block component
     * creation.
     */
    private final Object componentLock = new Object();
    private final Fragment fragment;

    public ComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object generatedComponent() {
        // Double-checked locking: the component is built at most once per fragment.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    private Object createComponent() {
        // getHost is null before the fragment is attached, so calling generatedComponent then
        // fails this check instead of building against no activity.
        Checks.checkState(fragment.getHost() != null, "Hilt Fragments must be attached before creating the component.");
        Activity host = fragment.getActivity();
        Checks.checkState(host instanceof ComponentOwner,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: " + (host == null ? null : host.getClass()));
        // The activity component is cast to FragmentBuilderEntryPoint, and this cast throws
        // ClassCastException if it does not implement that interface. Each fragment gets its own
        // component, built with the fragment bound in.
        return ((FragmentBuilderEntryPoint) ((ComponentOwner) host).generatedComponent())
                .fragmentComponentBuilder().fragment(fragment).build();
    }

    /** Implemented by the activity component: the builder of its fragments' components. */
    public interface FragmentBuilderEntryPoint {
        FragmentBuilder fragmentComponentBuilder();
    }

    public static ContextWrapper wrapContext(Context base, Fragment fragment) {
        return new FragmentContextWrapper(base, fragment);
    }

    public static Context wrapInflater(LayoutInflater inflater, Fragment fragment) {
        return new FragmentContextWrapper(inflater, fragment);
    }

    /** The activity under a chain of context wrappers, or null when there is none. */
    public static Activity findActivity(Context context) {
        Context current = context;
        // An Activity is itself a ContextWrapper, so it is caught before unwrapping. The loop
        // stops at the first context that is not a wrapper, so a chain that ends in an application
        // or a service gives null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * A context that belongs to a fragment. Its layout inflater is the fragment's own inflater
     * (or the base one) re-bound to this context.
     */
    public static final class FragmentContextWrapper extends ContextWrapper {
        private final Fragment fragment;
        private final LayoutInflater baseInflater;
        private LayoutInflater inflater;

        /**
         * In this form no inflater is kept, so getSystemService clones the inflater of the base
         * context.
         */
        FragmentContextWrapper(Context base, Fragment fragment) {
            super(base);
            this.fragment = fragment;
            this.baseInflater = null;
        }

        FragmentContextWrapper(LayoutInflater baseInflater, Fragment fragment) {
            super(baseInflater.getContext());
            this.fragment = fragment;
            this.baseInflater = baseInflater;
        }

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public Object getSystemService(String name) {
            if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
                return getBaseContext().getSystemService(name);
            }
            // The inflater is cloned on the first request and then cached. cloneInContext(this)
            // makes views it inflates receive this wrapper, and through it getFragment, as their
            // context.
            if (inflater == null) {
                LayoutInflater source = baseInflater != null ? baseInflater : (LayoutInflater) getBaseContext().getSystemService(name);
                inflater = source.cloneInContext(this);
            }
            return inflater;
        }
    }
}
