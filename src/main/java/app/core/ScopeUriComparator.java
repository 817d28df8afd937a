/*
 * Orders Scope objects by String.compareTo on their scope URIs, which is lexicographic and
 * case-sensitive. An element that is not a Scope throws ClassCastException.
 */
package app.core;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeUriComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((Scope)first).getScopeUri().compareTo(((Scope)second).getScopeUri());
    }
}
