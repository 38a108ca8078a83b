/*
 * Holds templates in a map keyed by name: putTemplate overwrites any existing entry, get reads it
 * back, and copyTo merges every entry into a caller's map.
 */
package template

import com.yandex.div.json.ParsingException
import maps.TemplateMaps
import org.json.JSONObject
import templatemodel.TemplateModel

class TemplateCache<T : TemplateModel<*>> : TemplateProvider<T> {

    private val templates: MutableMap<String, T> = TemplateMaps.createMap()

    @Throws(ParsingException::class)
    override fun getOrThrow(name: String, json: JSONObject): T = TemplateLookup.getOrThrow(this, name, json)

    override fun get(name: String): T? = templates[name]

    fun putTemplate(name: String, template: T) {
        templates[name] = template
    }

    /**
     * Entries in dest with the same name are replaced.
     */
    fun copyTo(dest: MutableMap<String, T>) {
        dest.putAll(templates)
    }
}
