// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.json.templates

import com.yandex.div.data.EntityTemplate

/** Templates by id; null for an unknown id. */
interface TemplateProvider {
    fun get(templateId: String): EntityTemplate<*>?
}
