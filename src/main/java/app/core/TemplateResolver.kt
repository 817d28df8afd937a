/*
 * Looks up an entity template by id in the given provider and, when none exists, throws the
 * library's template-not-found error carrying the JSON.
 */
package app.core

import com.yandex.div.data.EntityTemplate
import com.yandex.div.json.templateNotFound
import com.yandex.div.json.templates.TemplateProvider
import org.json.JSONObject

object TemplateResolver {

    fun resolveTemplate(
        provider: TemplateProvider,
        templateId: String,
        json: JSONObject
    ): EntityTemplate<*> = provider.get(templateId) ?: throw templateNotFound(json, templateId)

}
