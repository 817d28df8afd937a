/*
 * Builds lists of question IDs, where an ID is a leading number joined to a two-digit number, so
 * 305 means 3 and 05. pickRandomIds picks a countdown start and hands it to buildChoices, which
 * asks formatQuestionNumber for one ID per slot. loadUpdatedQuestionIds reads IDs of the same
 * shape from an asset. selectQuestions checks FeatureFlags in a fixed order (random category,
 * level mix, video mix), uses the first mode that is on, and otherwise draws uniformly.
 */
package app.core

import android.content.Context
import java.security.SecureRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom
import org.json.JSONObject

/** Question bank helpers: category-balanced random selection of question IDs. */
object QuestionPicker {

    private val questionIds = intArrayOf(
        1401, 1801, 1813, 1918, 2118, 2404, 2520, 2608, 2713, 2812,
        2912, 2913, 2903, 3010, 3117, 3211, 3220, 3203, 3303, 3309,
        3401, 3413, 3417, 3512, 3502, 3612, 3613, 3710, 3813, 3803,
        3805, 3910, 3913, 3906, 4017, 4003, 4004, 803, 809, 917,
    )

    /**
     * toSet keeps insertion order, so each value's first occurrence stays in table order.
     */
    private val distinctIds: IntArray = questionIds.toSet().toIntArray()

    fun buildChoices(excludedId: Int, start: Int, tuning: Int): ArrayList<Int> {
        val result = ArrayList<Int>()
        // Slot t uses number part start - t, so start 10 gives parts 10 down to 6. For the starts
        // pickRandomIds passes, the parts differ and stay two digits, so the five IDs differ.
        for (t in 0 until 5) {
            var it: Int
            do {
                // Only the random prefix is redrawn on a match. For example, start 10, t 0 and
                // prefix 3 give 310, which is retried if excludedId is 310.
                it = formatQuestionNumber(start, t, tuning).toInt()
            } while (it == excludedId)
            result.add(it)
        }
        result.shuffle()
        return result
    }

    /** Joins a random prefix in 1..[tuning] with the two-digit number [start] - [offset]. */
    fun formatQuestionNumber(start: Int, offset: Int, tuning: Int): String {
        // nextInt(tuning) gives 0 until tuning and throws when tuning is 0 or less; adding 1 gives
        // 1..tuning.
        val roll = Random.nextInt(tuning)
        val s = roll + 1
        val ss = (start - offset).toString()
        // Single-digit parts get a leading zero: prefix 2, start 5 and offset 4 make "201".
        return "$s${if (ss.length < 2) "0$ss" else ss}"
    }

    /**
     * Returns a shuffled list of 5 question IDs other than [questionId]. Their number part counts
     * down from 5, 10, 15 or 20, chosen by the distance of [questionId] to the small batch size,
     * and each gets a random prefix in 1..[tuning].
     */
    @JvmStatic
    fun pickRandomIds(questionId: Int, tuning: Int): ArrayList<Int> {
        val distance = KoapCodeMapper.getQuestionNumber(questionId, ScanTuning.instance.smallBatch)
        return when {
            // Bands are closed at the top: a distance of 7 uses start 10, and anything above 15
            // uses 20.
            distance <= 5 -> buildChoices(questionId, 5, tuning)
            distance <= 10 -> buildChoices(questionId, 10, tuning)
            distance <= 15 -> buildChoices(questionId, 15, tuning)
            else -> buildChoices(questionId, 20, tuning)
        }
    }

    /**
     * Returns the stored array itself, so every caller gets the same instance.
     */
    fun getDistinctIds(): IntArray = distinctIds

    /** Selects question IDs from the provider's questions, depending on the active selection mode. */
    fun selectQuestions(
        questionsProvider: QuestionsProvider,
    ): ArrayList<Int> {
        val questions = ArrayList<Int>()
        if (FeatureFlags.isRandomCategoryMode()) {
            val tuning = SecureRandom().asKotlinRandom()
            // Taking smallBatch items from 1..questionCount yields the smaller of the two. With no
            // questions it is 0, and nextInt(0) below throws.
            val maxCategory = IntRange(1, questionsProvider.getQuestions().size)
                .take(ScanTuning.instance.smallBatch).size
            for (t in 0 until ScanTuning.instance.queueDepth) {
                // Category 3 at t 0 gives 301. Categories may repeat, but slot numbers don't.
                val base = (tuning.nextInt(maxCategory) + 1) * 100
                questions.add(base + t + 1)
            }
        } else if (FeatureFlags.isLevelMixMode()) {
            // Slots fill in position order: 0-3 from firstSetId(1), 4-9 from firstSetId(2), 10-19
            // from firstSetId(3), 20-21 from secondSetId(1), 22-25 from secondSetId(2), the rest
            // from secondSetId(3). This order is not shuffled.
            for (category in 0 until ScanTuning.instance.queueDepth) {
                while (true) {
                    val idx = when (category) {
                        in 0..3 -> QuestionSampler.from(questionsProvider).firstSetId(1)
                        in 4..9 -> QuestionSampler.from(questionsProvider).firstSetId(2)
                        in 10..19 -> QuestionSampler.from(questionsProvider).firstSetId(3)
                        in 20..21 -> QuestionSampler.from(questionsProvider).secondSetId(1)
                        in 22..25 -> QuestionSampler.from(questionsProvider).secondSetId(2)
                        else -> QuestionSampler.from(questionsProvider).secondSetId(3)
                    }
                    // Draws repeat until an ID not yet listed comes back; every mode except random
                    // category uses this retry.
                    if (!questions.contains(idx)) {
                        questions.add(idx)
                        break
                    }
                }
            }
        } else if (FeatureFlags.isVideoMixMode()) {
            // The first queueDepth - 3 slots take non-video questions and the last three take
            // video ones, and the shuffle afterwards mixes them. random on an empty filtered list
            // throws.
            for (category in 0 until ScanTuning.instance.queueDepth - 3) {
                while (true) {
                    val randomIdx = questionsProvider.getQuestions()
                        .filter { it.mediaInfo.mediaType != MediaType.Video }
                        .random(Random)
                    val idx = randomIdx.id
                    if (!questions.contains(idx)) {
                        questions.add(idx)
                        break
                    }
                }
            }
            for (category in 0 until 3) {
                while (true) {
                    val randomIdx = questionsProvider.getQuestions()
                        .filter { it.mediaInfo.mediaType == MediaType.Video }
                        .random(Random)
                    val idx = randomIdx.id
                    if (!questions.contains(idx)) {
                        questions.add(idx)
                        break
                    }
                }
            }
            questions.shuffle()
        } else {
            for (category in 0 until ScanTuning.instance.queueDepth) {
                while (true) {
                    val idx = questionsProvider.getQuestions().random(Random).id
                    if (!questions.contains(idx)) {
                        questions.add(idx)
                        break
                    }
                }
            }
        }
        return questions
    }

    fun loadUpdatedQuestionIds(context: Context): IntArray {
        val questionIds = mutableListOf<Int>()
        try {
            // Any read or parse failure, including a missing "content" array, lands in the outer
            // catch, which prints it and returns the IDs gathered so far.
            val updatedQuestionsJson = DateUtils2.readAssetText(context.assets, "other/updated_questions.json")
            val contentArray = JSONObject(updatedQuestionsJson).getJSONArray("content")
            for (i in 0 until contentArray.length()) {
                val obj = contentArray.getJSONObject(i)
                // Entries missing either key read as -1 and are skipped.
                val t = obj.optInt("t", -1)
                val q = obj.optInt("q", -1)
                if (t == -1 || q == -1) continue

                // Both values shift up by one before joining: t 2 and q 4 give 305, and q 11 gives
                // 312.
                val tt = t + 1
                val qq = q + 1
                val ids = try {
                    val questionNumber = qq.toString()
                    var qSt = ""
                    if (questionNumber.length == 1) {
                        qSt += 0
                        qSt += questionNumber
                    } else {
                        qSt = questionNumber
                    }
                    val ttString = tt.toString()
                    val idsStr = ttString + qSt
                    idsStr.toInt()
                } catch (ignored: NumberFormatException) {
                    // Joined digits too large for an Int make toInt throw, and only that entry is
                    // dropped.
                    continue
                }
                questionIds.add(ids)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return questionIds.toIntArray()
    }
}
