/*
 * The fragment must be passed before build(). fragment() returns the builder so calls can chain,
 * and build() is typed Object.
 */
package app.core;

import androidx.fragment.app.Fragment;

/**
 * Builds the component of one fragment; the fragment must be set first. The graph's builder
 * returns its FragmentComponent; callers only hand it out as the fragment's component.
 */
public interface FragmentBuilder {
    FragmentBuilder fragment(Fragment fragment);

    Object build();
}
