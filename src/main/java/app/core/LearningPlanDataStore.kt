/*
 * Builds the Preferences DataStore that holds the learning plan's end date, start date and start
 * progress in the file named learning_plan. Before the first read, a migration copies the old
 * learning_plan SharedPreferences values into it and turns the completed-question count into a
 * fraction of the current question bank. DataStore then calls cleanUp, which deletes the old keys.
 * A corrupted file is replaced by empty preferences.
 */
package app.core

import android.content.Context
import androidx.core.content.edit
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File
import java.util.Date

/**
 * 学习计划数据存储
 * 保存考试日期、开始日期和起始进度
 */
object LearningPlanDataStore {

    /**
     * 数据文件损坏时以空的Preferences替换
     */
    fun createEmptyPreferences(exception: CorruptionException): Preferences {
        // The exception is ignored, so the plan then starts empty, with no dates and no progress.
        return emptyPreferences()
    }

    fun getLearningPlanFile(context: Context): File {
        return context.preferencesDataStoreFile("learning_plan")
    }

    /**
     * 创建学习计划DataStore实例
     *
     * @param ctx Android上下文
     * @param questionsProvider 题库提供者，用于动态计算题目总数
     * @return DataStore<Preferences> 实例
     */
    fun createDataStore(ctx: Context, questionsProvider: QuestionsProvider): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { createEmptyPreferences(it) }
            ),
            migrations = listOf(LearningPlanMigration(ctx, questionsProvider)),
            produceFile = {
                getLearningPlanFile(ctx)
            }
        )
    }

    /**
     * 学习计划首次迁移
     * 将原有SharedPreferences中与学习计划相关的key迁移到DataStore中
     * 同时清理原有key
     */
    private class LearningPlanMigration(
        private val context: Context,
        private val questionsProvider: QuestionsProvider
    ) : DataMigration<Preferences> {

        override suspend fun shouldMigrate(currentData: Preferences): Boolean {
            // Depends only on the old preferences, so once cleanUp has removed those keys, later
            // opens skip the migration.
            return hasLegacyData(currentData)
        }

        override suspend fun migrate(currentData: Preferences): Preferences {
            return migrateLegacyData(currentData)
        }

        override suspend fun cleanUp() {
            clearLegacyData()
        }

        /**
         * 检查是否存在旧的数据
         */
        private fun hasLegacyData(currentData: Preferences): Boolean {
            val prefs = context.getDefaultPrefs()
            val legacyKeys = prefs.all.filter { it.key.contains("learning_plan") }

            return legacyKeys.isNotEmpty()
        }

        /**
         * 将旧数据迁移到DataStore
         */
        private fun migrateLegacyData(currentData: Preferences): Preferences {
            val prefs = context.getDefaultPrefs()

            // Starts from a copy of the current data, so keys already in the store survive unless
            // they are overwritten below.
            return currentData.toMutablePreferences().apply {
                // A missing date falls back to the current time; wrapping it in Date and reading
                // time gives back the same millisecond value.
                val examDate = prefs.getLong("learning_plan_exam_date", Date().time)
                set(PlanPreferencesStore.PLAN_END_DATE_KEY, Date(examDate).time)

                val startDate = prefs.getLong("learning_plan_start_date", Date().time)
                set(PlanPreferencesStore.PLAN_START_DATE_KEY, Date(startDate).time)

                val initialCompleteQuestions =
                    prefs.getInt("learning_plan_initial_complete_questions", 0)
                // For example, 150 done out of 600 questions stores 0.25f; an empty bank divides
                // by zero and stores NaN or Infinity as a float.
                val totalQuestionCount = questionsProvider.getQuestions().size
                set(
                    PlanPreferencesStore.PLAN_START_PROGRESS_KEY,
                    initialCompleteQuestions.toFloat() / totalQuestionCount
                )
            }.toPreferences()
        }

        /**
         * 清理所有旧的数据
         */
        private fun clearLegacyData() {
            val prefs = context.getDefaultPrefs()
            val allKeys = prefs.all
            val legacyKeys = allKeys.filter { it.key.contains("learning_plan") }
            legacyKeys.forEach {
                // Each key is removed in its own edit block, which makes one write per key.
                prefs.edit { remove(it.key) }
            }
        }
    }
}
