/*
 * Loads the other/Fines asset once at construction and decodes its JSON questions into fines.
 */
package app.core

import android.content.Context
import kotlinx.serialization.json.Json

class FinesHolder(ctx: Context) {
    val fines: List<PatrolTestQuestion> = Json.decodeFromString<PatrolTestQuestionsHolder>(
        DateUtils2.readAsset(ctx.assets, "other/Fines")
    ).questions
}
