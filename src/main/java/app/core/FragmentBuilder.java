package app.core;

import androidx.fragment.app.Fragment;

/**
 * Builds the component of one fragment; the fragment must be set first.
 */
public interface FragmentBuilder {
    FragmentBuilder fragment(Fragment fragment);

    FragmentComponent build();
}
