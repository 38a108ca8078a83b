/*
 * Serves templates from a TemplateCache and, on a miss, asks the fallback provider, writing any
 * template it returns into the cache so later lookups skip the fallback.
 */
package template

import com.yandex.div.json.ParsingException
import org.json.JSONObject
import templatemodel.TemplateModel

/**
 * Looks templates up in the cache first; templates found in the fallback provider are cached.
 */
open class FallbackTemplateProvider<T : TemplateModel<*>>(
    private val cache: TemplateCache<T>,
    private var fallback: TemplateProvider<out T>
) : TemplateProvider<T> {

    /**
     * Delegates to TemplateLookup, which calls get below and throws when it yields null.
     */
    @Throws(ParsingException::class)
    override fun getOrThrow(name: String, json: JSONObject): T = TemplateLookup.getOrThrow(this, name, json)

    override fun get(name: String): T? {
        val cachedItem = cache.get(name)
        if (cachedItem != null) return cachedItem

        val item = fallback.get(name)
        // Misses stay uncached, so a later call asks the fallback again.
        if (item != null) cache.putTemplate(name, item)
        return item
    }

    open fun cacheAll(templates: Map<String, T>) {
        templates.forEach { (name, item) -> cache.putTemplate(name, item) }
    }

    open fun copyTo(dest: MutableMap<String, T>) {
        cache.copyTo(dest)
    }
}
