package app.assets

import app.payments3.Product
import java.nio.ByteBuffer

/**
 * A product's 3D card scene: its model and image-based-light buffers and the sky box colour.
 * fallback marks the empty asset given where no scene is read.
 */
data class CardAsset(
    val product: Product,
    val modelBuffer: ByteBuffer,
    val iblBuffer: ByteBuffer,
    val skyBoxColor: FloatArray,
    val fallback: Boolean
)
