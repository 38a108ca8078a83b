/*
 * Shared helper behind every getOrThrow in these providers: it turns a null from get into a thrown
 * parsing error.
 */
package template

import com.yandex.div.json.ParsingException
import divtemplate.DivTemplate
import org.json.JSONObject
import templatemodel.TemplateParsing

object TemplateLookup {

    @JvmStatic
    @Throws(ParsingException::class)
    fun <T : DivTemplate<*>> getOrThrow(provider: TemplateProvider<T>, name: String, json: JSONObject): T {
        return provider.get(name) ?: throw TemplateParsing.missingTemplate(json, name)
    }

}
