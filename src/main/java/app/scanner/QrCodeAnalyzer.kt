/*
 * Feeds CameraX analysis frames to an ML Kit barcode scanner and passes the raw text of matching
 * barcodes to onQrCodeDetect. Each frame is scanned asynchronously with its rotation and released
 * only after the scan finishes.
 */
package app.scanner

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.barcode.common.Barcode
import org.slf4j.Logger

class QrCodeAnalyzer(
    private val logger: Logger,
    private val onQrCodeDetect: (String) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * One scanner client is created per analyzer and reused for every frame.
     */
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(256)
            .build()
    )

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        // A frame without an image cannot be scanned; it is closed at once so the next frame can
        // arrive.
        if (mediaImage != null) {
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    barcodes.handleBarcodes()
                }
                .addOnFailureListener { e ->
                    logger.warn(e.message)
                }.addOnCompleteListener {
                    // The complete listener runs after both success and failure, so a failed scan
                    // still releases the frame.
                    mediaImage.close()
                    imageProxy.close()
                }
        } else {
            imageProxy.close()
        }
    }

    private fun List<Barcode>.handleBarcodes() {
        // Every matching barcode triggers the callback: two codes in one frame give two calls, and
        // a code seen again in later frames is reported again.
        forEach { barcode ->
            when (barcode.valueType) {
                // Only value types 7 and 8 are reported; other types, or a null rawValue, are
                // ignored.
                7 -> {
                    barcode.rawValue?.let { barcode ->
                        onQrCodeDetect(barcode)
                    }
                }
                8 -> {
                    barcode.rawValue?.let { barcode ->
                        onQrCodeDetect(barcode)
                    }
                }
            }
        }
    }
}
