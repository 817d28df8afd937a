package com.exam.data.questions.koap

import com.google.gson.annotations.SerializedName

/**
 * One question of the other/Fines asset: its text, the answer options, the zero-based index of
 * the correct one, the explanation and the KoAP article it asks about.
 */
class KoapQuestionItem(
    @SerializedName("question")
    val question: String?,
    @SerializedName("answers")
    val answers: Array<String>?,
    @SerializedName("correct")
    val correct: Int,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("koap")
    val koap: String?,
)
