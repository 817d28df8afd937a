package com.exam.data.questions.koap

import com.google.gson.annotations.SerializedName

/**
 * Root of the other/Fines asset: {"questions": [...]}, the fines (KoAP) questions. Gson fills the
 * field by its serialized name and leaves it null when the key is missing.
 */
class KoapTest(
    @SerializedName("questions")
    val koapQuestionItems: Array<KoapQuestionItem>?,
)
