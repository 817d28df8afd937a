/*
 * A stateless static provider: it hands the Context to the TestModule singleton, which builds the
 * storage; nothing is kept between calls.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new TestStorage; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class TestStateStorageFactory {
    private TestStateStorageFactory() {
    }

    public static TestStorage provide(Context context) {
        return TestModule.INSTANCE.createTestStorage(context);
    }
}
