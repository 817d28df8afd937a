/*
 * Holds Coil's request-pipeline components in ordered lists and resolves data against them.
 * Earlier entries win: keys and fetchers stop at the first type-matching component that returns
 * non-null, mappers chain through every match, and decoders are tried by index. Fetch and decode
 * also return the chosen index, so a caller can resume the search after it. Changes go through
 * Builder, which copies the lists and appends to them, leaving the source registry untouched.
 */
package app.core

import coil.ImageLoader
import coil.decode.Decoder
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.intercept.Interceptor
import coil.key.Keyer
import coil.map.Mapper
import coil.request.Options

/**
 * Each pair holds a component and the class its input must be an instance of. The add methods bind
 * both to one T, and the unchecked casts below rely on that.
 */
internal class ComponentRegistry private constructor(
    val interceptors: List<Interceptor>,
    val mappers: List<Pair<Mapper<out Any, *>, Class<out Any>>>,
    val keyers: List<Pair<Keyer<out Any>, Class<out Any>>>,
    val fetcherFactories: List<Pair<Fetcher.Factory<out Any>, Class<out Any>>>,
    val decoderFactories: List<Decoder.Factory>
) {

    constructor() : this(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

    /**
     * Returns the first non-null key from a keyer whose class accepts the data's runtime class,
     * e.g. a CharSequence keyer for a String. A keyer that returns null passes the turn to the
     * next one, and the result is null when none produces a key.
     */
    fun key(data: Any, options: Options): String? {
        for (i in keyers.indices) {
            val (keyer, type) = keyers[i]
            if (type.isAssignableFrom(data.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                val key = (keyer as Keyer<Any>).key(data, options)
                if (key != null) {
                    return key
                }
            }
        }
        return null
    }

    /**
     * Chains every matching mapper, each seeing the previous output, so the type check follows the
     * mapped value: a String-to-Uri mapper followed by a Uri mapper runs both. A null output keeps
     * the current value.
     */
    fun mapData(data: Any, options: Options): Any {
        var mappedData = data
        for (i in mappers.indices) {
            val (mapper, type) = mappers[i]
            if (type.isAssignableFrom(mappedData.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                val output = (mapper as Mapper<Any, *>).map(mappedData, options)
                if (output != null) {
                    mappedData = output
                }
            }
        }
        return mappedData
    }

    fun newBuilder(): Builder = Builder(this)

    fun newDecoder(
        result: SourceResult,
        options: Options,
        imageLoader: ImageLoader,
        startIndex: Int
    ): Pair<Decoder, Int>? {
        // Returns the first decoder from startIndex onward, together with its index, so passing
        // index + 1 next time skips that factory. The result is null when none accepts or when
        // startIndex is past the end.
        for (index in startIndex until decoderFactories.size) {
            val decoder = decoderFactories[index].create(result, options, imageLoader)
            if (decoder != null) {
                return decoder to index
            }
        }
        return null
    }

    fun fetch(
        data: Any,
        options: Options,
        imageLoader: ImageLoader,
        startFetcherIndex: Int
    ): Pair<Fetcher, Int>? {
        // Same resumable scan as newDecoder, but a factory is only asked when its class accepts
        // the data's runtime class.
        for (index in startFetcherIndex until fetcherFactories.size) {
            val (factory, type) = fetcherFactories[index]
            if (type.isAssignableFrom(data.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                val fetcher = (factory as Fetcher.Factory<Any>).create(data, options, imageLoader)
                if (fetcher != null) {
                    return fetcher to index
                }
            }
        }
        return null
    }

    class Builder private constructor(
        interceptors: MutableList<Interceptor>,
        mappers: MutableList<Pair<Mapper<out Any, *>, Class<out Any>>>,
        keyers: MutableList<Pair<Keyer<out Any>, Class<out Any>>>,
        fetcherFactories: MutableList<Pair<Fetcher.Factory<out Any>, Class<out Any>>>,
        decoderFactories: MutableList<Decoder.Factory>
    ) {
        private val interceptors: MutableList<Interceptor>
        private val mappers: MutableList<Pair<Mapper<out Any, *>, Class<out Any>>>
        private val keyers: MutableList<Pair<Keyer<out Any>, Class<out Any>>>
        internal val fetcherFactories: MutableList<Pair<Fetcher.Factory<out Any>, Class<out Any>>>
        internal val decoderFactories: MutableList<Decoder.Factory>

        /**
         * Copies each list, so builder appends never change the registry it came from.
         */
        internal constructor(registry: ComponentRegistry) : this(
            interceptors = registry.interceptors.toMutableList(),
            mappers = registry.mappers.toMutableList(),
            keyers = registry.keyers.toMutableList(),
            fetcherFactories = registry.fetcherFactories.toMutableList(),
            decoderFactories = registry.decoderFactories.toMutableList()
        )

        init {
            this.interceptors = interceptors
            this.mappers = mappers
            this.keyers = keyers
            this.fetcherFactories = fetcherFactories
            this.decoderFactories = decoderFactories
        }

        fun <T : Any> addMapper(
            mapper: Mapper<T, *>,
            type: Class<T>
        ): Builder {
            // Appending puts new components after existing ones. They therefore run later in the
            // mapper chain and lose priority in the keyer, fetcher and decoder scans.
            mappers.add(mapper to type)
            return this
        }

        fun <T : Any> addKeyer(
            keyer: Keyer<T>,
            type: Class<T>
        ): Builder {
            keyers.add(keyer to type)
            return this
        }

        fun <T : Any> addFetcherFactory(
            fetcherFactory: Fetcher.Factory<T>,
            type: Class<T>
        ): Builder {
            fetcherFactories.add(fetcherFactory to type)
            return this
        }

        /**
         * Add a decoder factory.
         */
        fun addDecoderFactory(factory: Decoder.Factory) = apply {
            decoderFactories.add(factory)
        }

        /**
         * Create a new [ComponentRegistry] from this builder.
         */
        fun build(): ComponentRegistry {
            return ComponentRegistry(
                interceptors = interceptors.toImmutableList(),
                mappers = mappers.toImmutableList(),
                keyers = keyers.toImmutableList(),
                fetcherFactories = fetcherFactories.toImmutableList(),
                decoderFactories = decoderFactories.toImmutableList()
            )
        }
    }
}
