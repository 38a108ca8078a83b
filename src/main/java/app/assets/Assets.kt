/*
 * Reads a packaged asset fully into memory, either as a wrapped ByteBuffer or as a byte array
 * copied out of that buffer.
 */
package app.assets

import android.content.Context
import java.nio.ByteBuffer

/**
 * Copies the wrapped buffer into a new array sized by its capacity. The buffer's position starts
 * at zero, so get fills the whole array.
 */
fun Context.readAssetBytes(assetName: String): ByteArray =
    openAssetBuffer(assetName).let { buffer ->
        ByteArray(buffer.capacity()).apply { buffer.get(this) }
    }

/**
 * Sizes the array from available() and fills it with one read. The use block closes the stream
 * even when reading throws.
 */
fun Context.openAssetBuffer(assetName: String): ByteBuffer =
    assets.open(assetName).use { inputStream ->
        ByteArray(inputStream.available())
            .also { inputStream.read(it) }
            .let(ByteBuffer::wrap)
    }
