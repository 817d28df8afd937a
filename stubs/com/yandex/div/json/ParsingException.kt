// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.json

import org.json.JSONObject

/** A DivKit JSON document could not be read. */
class ParsingException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

/** The document names a template the template provider does not have. */
fun templateNotFound(json: JSONObject, templateId: String): ParsingException =
    ParsingException("Template '$templateId' is missing in $json")
