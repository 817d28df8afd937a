/*
 * Serialises the answer to a JSON tree with one shared Gson, then reads the tree back as a map.
 */
package app.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Turns a feedback answer (rate, NPS or survey) into the field map stored as one Firestore
 * document, keyed by the answer's property names. Whole numbers stay whole (Long); null comes
 * back when the answer does not serialise to a JSON object.
 */
object AnswerMapper {
    /**
     * Null fields stay in the map as keys with null values. A number without a fraction comes back
     * as Long and any other as Double: 5 gives 5L, 4.5 gives 4.5.
     */
    private val gson: Gson = GsonBuilder()
        .serializeNulls()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .create()
    private val mapType: Type = object : TypeToken<Map<String, Any?>>() {}.type

    fun toMap(answer: Any): Map<String, Any?>? {
        val tree = gson.toJsonTree(answer)
        // A list, string or number has no field names to use as keys.
        if (!tree.isJsonObject) return null
        return gson.fromJson(tree, mapType)
    }
}
