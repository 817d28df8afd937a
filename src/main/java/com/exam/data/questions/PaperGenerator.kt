/*
 * Builds the question ids and question codes for one exam paper, and reads two JSON lists from the
 * app assets. generateQuestionIds chooses one composition rule from ExamMode and draws from
 * QuestionsProvider, QuestionSampler or ThemeLoader.themes. createPaper maps a block size to a
 * quantity and gets five codes from pickNumbers, which builds each one with formatCode. The asset
 * readers return an empty result when the asset can't be read or parsed. The constructor is
 * private, so callers use the shared instance held in the companion object.
 */
package com.exam.data.questions

import android.content.Context
import com.exam.data.questions.koap.KoapQuestionItem
import com.exam.data.questions.koap.KoapTest
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.core.DensityUtils
import app.core.MediaType
import app.core.ExamConfig
import app.core.ExamMode
import app.core.KoapCodeMapper
import app.core.QuestionSampler
import app.core.QuestionsProvider
import app.core.ThemeLoader
import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Collections
import kotlin.random.Random
import kotlin.random.asKotlinRandom

class PaperGenerator private constructor(){

    /**
     * Returns five codes whose question parts are quantity, quantity-1, …, quantity-4 and whose
     * leading part is a random 1..letter. Because each pass uses a different question number, the
     * five codes never equal each other. Only a code equal to exclude is drawn again.
     */
    fun pickNumbers(exclude: Int, quantity: Int, letter: Int): ArrayList<Int> {

        val list = ArrayList<Int>()
        for(i in 0..4){
            var code: Int
            do code = formatCode(quantity, i, letter).toInt() while(code==exclude)
            list.add(code)
        }
        // Shuffled so the codes don't come back in falling order of question number.
        Collections.shuffle(list)
        return list
    }

    /**
     * Joins a random leading number to themesCount-tNum padded to two digits. For example,
     * themesCount 10, tNum 4 and a draw of 2 give "206". With themesCount 15 and tNum 0 the result
     * could be "315".
     */
    fun formatCode(themesCount: Int, tNum: Int, letter: Int): String{
        // nextInt(letter) gives 0..letter-1, so the leading number is 1..letter. It throws if
        // letter is not positive.
        val letterNum = Random.nextInt(letter) +1
        val questNum = (themesCount-tNum).toString()
        return letterNum.toString() + if(questNum.length < 2){"0$questNum"}else questNum
    }

    /**
     * Returns the companion's array itself, not a copy, so a caller that writes into it changes it
     * for everyone.
     */
    fun getDistinctQuestionIds(): IntArray {
        return distinctQuestionIds
    }

    /**
     * Every branch except blocks takes its length from ExamConfig.questionCount(). The blocks
     * branch always yields 30 ids.
     */
    fun generateQuestionIds(questionsProvider: QuestionsProvider): ArrayList<Int>{
        val ids = ArrayList<Int>()
        val mode = ExamMode
        when {
            // Экстремальный режим
            mode.isExtreme() -> {
                for(i in 0 until ExamConfig.questionCount())
                    // Each slot i takes question i+1 from a random ticket in 1..ticketCount. For
                    // example, ticket 7 at i=2 gives 7*100+3 = 703. This branch makes no duplicate
                    // check.
                    ids.add((SecureRandom().asKotlinRandom().nextInt(ExamConfig.ticketCount(questionsProvider.getQuestions().size))+1)*100 + i+1)
            }
            // Повторяющиеся вопросы
            mode.isRepeating() -> {
                val list = ExamConfig.questionCount()
                for(i in 0 until list){
                    var index: Int
                    // Slots 0-3, 4-9 and 10-19 draw from firstSetId with 1, 2 and 3. Slots 20-21,
                    // 22-25 and the rest draw from secondSetId with 1, 2 and 3.
                    do index = when {
                        i<4 -> QuestionSampler.from(questionsProvider).firstSetId(1)
                        i<10 -> QuestionSampler.from(questionsProvider).firstSetId(2)
                        i<20 -> QuestionSampler.from(questionsProvider).firstSetId(3)
                        i<22 -> QuestionSampler.from(questionsProvider).secondSetId(1)
                        i<26 -> QuestionSampler.from(questionsProvider).secondSetId(2)
                        else -> QuestionSampler.from(questionsProvider).secondSetId(3)
                    } while (index in ids)
                    ids.add(index)
                }
            }
            // Блоки
            mode.isBlocks() -> {
                // Needs at least 25 themes, each with a non-empty questionIds, or the index or
                // random() throws. Each theme gives one id, and themes 4, 11, 12, 16 and 21 give
                // two, for 30 in all.
                val themes = ThemeLoader.themes
                ids.add(themes[0].questionIds.random(Random))
                ids.add(themes[1].questionIds.random(Random))
                ids.add(themes[2].questionIds.random(Random))
                ids.add(themes[3].questionIds.random(Random))

                // The two draws are independent, so the same id can appear twice in the list.
                repeat(2) {
                    ids.add(themes[4].questionIds.random(Random))
                }

                ids.add(themes[5].questionIds.random(Random))
                ids.add(themes[6].questionIds.random(Random))
                ids.add(themes[7].questionIds.random(Random))

                ids.add(themes[8].questionIds.random(Random))

                ids.add(themes[9].questionIds.random(Random))
                ids.add(themes[10].questionIds.random(Random))
                repeat(2) {
                    ids.add(themes[11].questionIds.random(Random))
                }
                repeat(2) {
                    ids.add(themes[12].questionIds.random(Random))
                }

                ids.add(themes[13].questionIds.random(Random))

                ids.add(themes[14].questionIds.random(Random))

                ids.add(themes[15].questionIds.random(Random))

                repeat(2) {
                    ids.add(themes[16].questionIds.random(Random))
                }

                ids.add(themes[17].questionIds.random(Random))

                ids.add(themes[18].questionIds.random(Random))

                ids.add(themes[19].questionIds.random(Random))

                ids.add(themes[20].questionIds.random(Random))

                repeat(2) {
                    ids.add(themes[21].questionIds.random(Random))
                }

                ids.add(themes[22].questionIds.random(Random))
                ids.add(themes[23].questionIds.random(Random))
                ids.add(themes[24].questionIds.random(Random))
            }

            // Три вопроса с видео, остальные без видео
            mode.isWithVideo() -> {
                // Fills all but three slots with distinct non-video questions, then adds three
                // distinct video questions.
                val countQ2 = ExamConfig.questionCount()-3
                for (i in 0 until countQ2) {
                    var id: Int
                    do id = questionsProvider.getQuestions()
                        .filter { it.mediaInfo.mediaType != MediaType.Video}.random(Random).id
                    while (id in ids)
                    ids.add(id)
                }

                for (i in 0 until 3) {
                    var id: Int
                    do id = questionsProvider.getQuestions()
                        .filter { it.mediaInfo.mediaType == MediaType.Video}.random(Random).id
                    while (id in ids)
                    ids.add(id)
                }

                // Shuffled so the three video questions are not always the last three.
                Collections.shuffle(ids)
            }
            // Стандартный режим
            else -> {
                val num =  ExamConfig.questionCount()
                for (i in 0 until num) {
                    var id: Int
                    // Plain uniform draw from all questions, retried until the id is new.
                    do id = questionsProvider.getQuestions().random(Random).id
                    while (id in ids)
                    ids.add(id)
                }
            }
        }

        return ids
    }

    /**
     * Parses the "other/Fines" asset into a KoapTest and returns up to five of its items in random
     * order. A blank asset, a null or empty item array, or a parse exception all give an empty
     * list.
     */
    fun getQuestionsForKoapTest(ctx: Context): ArrayList<KoapQuestionItem> {
        val questionsPath = "other/Fines"
        val questionsJson = DensityUtils.readAssetText(ctx.assets, questionsPath)
        var list = ArrayList<KoapQuestionItem>()
        if(!questionsJson.isBlank()){
            val listType = object : TypeToken<KoapTest>() {}.type
            val gson  = GsonBuilder().create()

            try {
                val koapTest = gson.fromJson<KoapTest>(questionsJson, listType)
                if(koapTest?.koapQuestionItems != null && koapTest.koapQuestionItems.isNotEmpty()) {
                    list.addAll(listOf(*koapTest.koapQuestionItems))
                    Collections.shuffle(list)
                    //take 5 questions
                    if (list.size > 5)
                        // subList is only a view, so it is copied into a new ArrayList.
                        list = ArrayList(list.subList(0, 5))
                }
            }catch (e: Exception){
                //return empty list
            }
        }
        return list
    }

    /**
     * Reads objects with 0-based "t" and "q" fields from the "content" array of the
     * "other/ExQsChanges" asset. Each one becomes the code (t+1) followed by (q+1) padded to two
     * digits.
     */
    fun loadExQsChanges(context: Context) : IntArray {
        val exQChanges = ArrayList<Int>()
        val resultJson: JSONObject
        val resultArr: JSONArray
        try {
            val questionsJson = DensityUtils.readAssetText(context.assets, "other/ExQsChanges")
            resultJson = JSONObject(questionsJson)
            resultArr = resultJson.getJSONArray("content")
        } catch (ex: Exception){
            ex.printStackTrace()
            // If reading, the top-level parse or the "content" lookup fails, the result is an
            // empty array.
            return exQChanges.toIntArray()
        }
        try{
            for(i in 0 until resultArr.length()){
                val jsonObject = resultArr.getJSONObject(i)
                val t = jsonObject.optInt("t", -1)
                val q = jsonObject.optInt("q", -1)
                // Entries missing either field default to -1 and are skipped.
                if(t != -1 && q != -1){
                    val tn = t+1
                    val qn = q+1
                    try {
                        var qNum:String = qn.toString()
                        if (qNum.length == 1){
                            qNum = "0$qNum"
                        }
                        // For example, t=13 and q=0 give "14" + "01" → 1401.
                        exQChanges.add((tn.toString()+qNum).toInt())
                    }catch (ignore: NumberFormatException){

                    }

                }

            }
        } catch (e: Exception){
            // An error partway through the array keeps the codes already collected.
            e.printStackTrace()
        }
        return exQChanges.toIntArray()

    }


    companion object {
        /**
         * The shared instance behind the private constructor. createPaper uses it.
         */
        @JvmField
        val instance = PaperGenerator()


        @JvmField
        val questionCodes = intArrayOf(1401, 1801, 1813, 1918, 2118, 2404, 2520, 2608, 2713, 2812, 2912, 2913, 2903, 3010, 3117,
                3211, 3220, 3203, 3303, 3309, 3401, 3413, 3417, 3512, 3502, 3612, 3613, 3710, 3813, 3803, 3805, 3910, 3913,
                3906, 4017, 4003, 4004, 803, 809, 917)

        /**
         * distinct() drops repeats from questionCodes and keeps the order of first occurrence.
         */
        @JvmField
        val distinctQuestionIds = questionCodes.asList().distinct().toIntArray()



        @JvmStatic
        fun createPaper(exclude: Int, seed: Int): ArrayList<Int> {

            // blockSize comes from KoapCodeMapper for the excluded code and the current ticket
            // size.
            val blockSize = KoapCodeMapper.getQuestionNumber(exclude, ExamConfig.ticketSize())
            // Rounds blockSize up to 5, 10, 15 or 20, capped at 20. For example, blockSize 7 gives
            // quantity 10, so the question numbers are 10, 9, 8, 7 and 6. seed becomes the upper
            // bound of the leading number.
            val paper = when{
                blockSize<=5 -> instance.pickNumbers(exclude, 5, seed)
                blockSize<=10 -> instance.pickNumbers(exclude, 10, seed)
                blockSize<=15 -> instance.pickNumbers(exclude, 15, seed)
                else -> instance.pickNumbers(exclude, 20, seed)
            }
            return paper
        }
    }
}
