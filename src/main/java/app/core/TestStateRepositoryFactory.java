/*
 * A stateless static provider: it passes the given TestStorage to the TestModule singleton, which
 * builds and returns the repository.
 */
package app.core;

/**
 * Each call builds a new TestRepository; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class TestStateRepositoryFactory {
    private TestStateRepositoryFactory() {
    }

    public static TestRepository provide(TestStorage testStorage) {
        return TestModule.INSTANCE.createTestRepository(testStorage);
    }
}
