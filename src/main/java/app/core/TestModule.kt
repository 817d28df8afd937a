/*
 * Builds test storage from a Context, then a TestRepositoryImpl over that storage, returned as
 * TestRepository.
 */
package app.core

import android.content.Context

object TestModule {
    fun createTestStorage(ctx: Context): TestStorage {
        return TestStorage(ctx)
    }
    fun createTestRepository(testStorage: TestStorage): TestRepository {
        return TestRepositoryImpl(testStorage)
    }
}
