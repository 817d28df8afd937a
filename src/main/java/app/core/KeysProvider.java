/*
 * Extends BaseProvider with getKeys, which returns a raw, untyped Set.
 */
package app.core;

import java.util.Set;

public interface KeysProvider extends BaseProvider {
    Set getKeys();
}
