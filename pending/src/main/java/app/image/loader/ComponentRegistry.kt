package app.image.loader

import app.image.mapper.Mapper
import coil.request.Options
import decode.Decoder
import fetch.Fetcher
import fetch.ImageData
import intercept.Interceptor
import keys.Keyer
import util.toImmutableList

/**
 * A component registry that holds registered components such as [Interceptor]s, [Mapper]s,
 * [Keyer]s, [Fetcher]s, and [Decoder]s.
 */
class ComponentRegistry private constructor(
    interceptors: List<Interceptor>,
    mappers: List<Pair<Mapper<*, *>, Class<*>>>,
    keyers: List<Pair<Keyer<*>, Class<*>>>,
    fetcherFactories: List<Pair<Fetcher.FetcherFactory<*>, Class<*>>>,
    decoderFactories: List<Decoder.DecoderFactory>,
) {

    /**
     * With every list empty, key and the find methods return null, and map returns its input
     * unchanged.
     */
    constructor() : this(
        emptyList(),
        emptyList(),
        emptyList(),
        emptyList(),
        emptyList(),
    )

    /**
     * All registered [Interceptor]s
     */
    val interceptors: List<Interceptor> = interceptors

    /**
     * All registered [Mapper]s
     */
    val mappers: List<Pair<Mapper<*, *>, Class<*>>> = mappers

    /**
     * All registered [Keyer]s
     */
    val keyers: List<Pair<Keyer<*>, Class<*>>> = keyers

    /**
     * All registered [Fetcher.FetcherFactory]s
     */
    val fetcherFactories: List<Pair<Fetcher.FetcherFactory<*>, Class<*>>> = fetcherFactories

    /**
     * All registered [Decoder.DecoderFactory]s
     */
    val decoderFactories: List<Decoder.DecoderFactory> = decoderFactories

    /** Returns the first non-null key produced by a keyer matching the type of [data]. */
    internal fun key(data: Any, options: Options): String? {
        // Keyers are tried in registration order. The first matching keyer that returns non-null
        // wins, and later ones run only after earlier ones return null.
        for (index in keyers.indices) {
            val (keyer, type) = keyers[index]
            // isAssignableFrom means a keyer registered for a supertype also matches subclasses of
            // that type.
            if (type.isAssignableFrom(data.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                val key = (keyer as Keyer<Any>).key(data, options)
                if (key != null) return key
            }
        }

        return null
    }

    /** Passes [data] through every matching mapper in order; a null mapping keeps the current value. */
    internal fun map(data: Any, options: Options): Any {
        var mappedData = data
        for (index in mappers.indices) {
            val (mapper, type) = mappers[index]
            // The type test uses the current mapped value, so each mapper sees the output of
            // earlier ones. A mapper for the type produced by an earlier mapper runs in the same
            // pass.
            if (type.isAssignableFrom(mappedData.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                val result = (mapper as Mapper<Any, Any>).map(mappedData, options)
                if (result != null) mappedData = result
            }
        }
        return mappedData
    }

    fun newBuilder(): Builder = Builder(this)

    /**
     * JvmOverloads adds an overload without startIndex for Java callers, which then search from
     * index 0.
     */
    @JvmOverloads
    internal fun findDecoder(
        result: ImageData,
        options: Options,
        imageLoader: ImageLoader,
        startIndex: Int = 0,
    ): Pair<Decoder, Int>? {
        // startIndex lets a caller resume the search. Passing the returned index plus one skips
        // the factory already used and tries the rest.
        for (index in startIndex until decoderFactories.size) {
            val factory = decoderFactories[index]
            // Decoder factories have no type filter. Each is asked in order, and a null result
            // means try the next one.
            val decoder = factory.create(result, options, imageLoader)
            if (decoder != null) return decoder to index
        }
        return null
    }

    @JvmOverloads
    internal fun findFetcher(
        data: Any,
        options: Options,
        imageLoader: ImageLoader,
        startIndex: Int = 0,
    ): Pair<Fetcher, Int>? {
        for (index in startIndex until fetcherFactories.size) {
            val (factory, type) = fetcherFactories[index]
            // Only factories whose registered type matches the data's runtime class are asked.
            if (type.isAssignableFrom(data.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                val fetcher = (factory as Fetcher.FetcherFactory<Any>).create(data, options, imageLoader)
                if (fetcher != null) return fetcher to index
            }
        }
        return null
    }

    /**
     * A builder to create a new [ComponentRegistry].
     */
    class Builder {
        private val interceptors: MutableList<Interceptor>
        private val mappers: MutableList<Pair<Mapper<*, *>, Class<*>>>
        private val keyers: MutableList<Pair<Keyer<*>, Class<*>>>
        internal val fetcherFactories: MutableList<Pair<Fetcher.FetcherFactory<*>, Class<*>>>
        internal val decoderFactories: MutableList<Decoder.DecoderFactory>

        /** Create a new [Builder]. */
        constructor() {
            interceptors = mutableListOf()
            mappers = mutableListOf()
            keyers = mutableListOf()
            fetcherFactories = mutableListOf()
            decoderFactories = mutableListOf()
        }

        /** Create a [Builder] from [registry]. */
        constructor(registry: ComponentRegistry) {
            // toMutableList gives the builder its own lists, so adding components never changes
            // the registry it came from.
            this.interceptors = registry.interceptors.toMutableList()
            this.mappers = registry.mappers.toMutableList()
            this.keyers = registry.keyers.toMutableList()
            this.fetcherFactories = registry.fetcherFactories.toMutableList()
            this.decoderFactories = registry.decoderFactories.toMutableList()
        }

        /** Convert a type [T] or subtype of [T] to another type with a [Mapper]. */
        fun <T : Any> add(mapper: Mapper<T, *>, type: Class<T>) = apply {
            // Components are appended, so registration order is the order lookups try them.
            mappers += mapper to type
        }

        /** Register a [Decoder.DecoderFactory]. */
        fun add(factory: Decoder.DecoderFactory) = apply {
            decoderFactories += factory
        }

        /** Fetch a subtype [T] with a [Fetcher.FetcherFactory]. */
        fun <T : Any> add(factory: Fetcher.FetcherFactory<T>, type: Class<T>) = apply {
            fetcherFactories += factory to type
        }

        /** Associate a type [T] or subclass of [T] with the [Keyer]. */
        fun <T : Any?> add(keyer: Keyer<T>, type: Class<T>) = apply {
            keyers += keyer to type
        }

        /** Build a new [ComponentRegistry] instance. */
        fun build() = ComponentRegistry(
            interceptors = interceptors.toImmutableList(),
            mappers = mappers.toImmutableList(),
            keyers = keyers.toImmutableList(),
            fetcherFactories = fetcherFactories.toImmutableList(),
            decoderFactories = decoderFactories.toImmutableList(),
        )
    }
}
