package app.image.mapper

import coil.request.Options
import java.nio.ByteBuffer

/**
 * Converts a [ByteArray] into a [ByteBuffer].
 */
internal class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {

    override fun map(data: ByteArray, options: Options): ByteBuffer {
        // wrap shares the array without copying, so later writes to it show in the buffer.
        return ByteBuffer.wrap(data)
    }
}
