/*
 * Builds the card scene for a product as a CardAsset, lazily inside a Single. Devices below
 * Android N get a fallback asset with empty buffers. Other devices get the glTF model for the
 * product's channel, the shared envs/_ibl.ktx buffer and the sky box color as normalized RGBA
 * floats.
 */
package scene

import android.content.Context
import android.os.Build
import app.assets.openAssetBuffer
import app.payments3.Product
import app.payments3.ProductChannel
import io.reactivex.Single
import java.nio.ByteBuffer
import app.assets.CardAsset

class ProductSceneSource(private val context: Context) : SceneSource {

    override fun loadScene(selectedProduct: Product, skyBoxColor: Int): Single<CardAsset> {
        // fromCallable defers the asset reads until subscription and runs them on the subscribing
        // thread. The caller therefore chooses the scheduler, and an exception thrown while
        // reading becomes the Single's error.
        return Single.fromCallable {
            buildScene(selectedProduct, skyBoxColor)
        }
    }

    private fun buildScene(product: Product, skyBoxColor: Int): CardAsset {
        return if (isLegacyDevice()) {
            CardAsset(
                product = product,
                modelBuffer = ByteBuffer.allocate(0),
                iblBuffer = ByteBuffer.allocate(0),
                skyBoxColor = floatArrayOf(),
                fallback = true
            )
        } else {
            val modelResourceName = when (product.channel) {
                ProductChannel.PLASTIC_HOST -> "models/plastichost.gltf"
                ProductChannel.VIRTUAL_HOST -> "models/host.gltf"
                ProductChannel.VIRTUAL_CSC -> "models/csc.gltf"
            }
            val modelBuffer = context.openAssetBuffer(modelResourceName)
            val iblBuffer = context.openAssetBuffer("envs/_ibl.ktx")

            // A skyBoxColor of -1 selects the fixed default color below.
            val skyBoxColorF = if (skyBoxColor == -1) {
                0xFFFBF9FC.toInt().toColorArray() // #FBF9FC
            } else {
                skyBoxColor.toColorArray()
            }

            CardAsset(
                product,
                modelBuffer,
                iblBuffer,
                skyBoxColorF,
                false
            )
        }
    }

    /**
     * Splits an ARGB Int into [red, green, blue, alpha] floats in the range 0..1, moving alpha
     * from the first byte to the last; 0x80FF0000 gives [1.0, 0.0, 0.0, 0.502].
     */
    private fun Int.toColorArray(): FloatArray {
        fun colorComponent(shift: Int) = (this ushr shift) and 0xFF
        fun normalize(color: Int) = color / 255F
        return floatArrayOf(
            normalize(colorComponent(16)),
            normalize(colorComponent(8)),
            normalize(colorComponent(0)),
            normalize(colorComponent(24))
        )
    }

    private fun isLegacyDevice() = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
}
