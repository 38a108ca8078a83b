/*
 * Declares lookup of templates by name, where get returns null for an unknown name and getOrThrow
 * raises a parsing error instead, and offers two ready providers through its companion.
 */
package template

import com.yandex.div.json.ParsingException
import divtemplate.DivTemplate
import org.json.JSONObject

interface TemplateProvider<T : DivTemplate<*>> {
    @Throws(ParsingException::class)
    fun getOrThrow(name: String, json: JSONObject): T
    fun get(name: String): T?

    companion object Providers {
        // Every lookup misses, so getOrThrow on it always throws.
        fun <T : DivTemplate<*>> empty(): TemplateProvider<T> = EmptyTemplateProvider()

        fun <T : DivTemplate<*>> fromMap(
            templates: Map<String, T>
        ): TemplateProvider<T> = MapTemplateProvider(templates)

        private class EmptyTemplateProvider<T : DivTemplate<*>> : TemplateProvider<T> {
            @Throws(ParsingException::class)
            override fun getOrThrow(name: String, json: JSONObject): T = TemplateLookup.getOrThrow(this, name, json)

            override fun get(name: String): T? = null
        }

        // Keeps the given map as passed, and get is a plain key lookup in it.
        private class MapTemplateProvider<T : DivTemplate<*>>(
            private val templates: Map<String, T>
        ) : TemplateProvider<T> {
            @Throws(ParsingException::class)
            override fun getOrThrow(name: String, json: JSONObject): T = TemplateLookup.getOrThrow(this, name, json)

            override fun get(name: String): T? = templates[name]
        }
    }
}
