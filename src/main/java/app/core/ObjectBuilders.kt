/*
 * Creates a Json instance that copies an existing instance's settings and then applies the
 * builder's changes.
 */
package app.core

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object ObjectBuilders {
    fun modify(from: Json = Json.Default, builderAction: JsonBuilder.() -> Unit): Json {
        return Json(from, builderAction)
    }
}
