package app.image.mapper

import coil.request.Options

/**
 * Converts input data into a different data type.
 */
interface Mapper<T : Any, V : Any> {

    /**
     * If the Mapper can convert [data] provide the mapped instance; otherwise, return null.
     */
    fun map(data: T, options: Options): V?
}
