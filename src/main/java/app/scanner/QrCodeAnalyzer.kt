package app.scanner

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import barcode.CodeScanners
import barcode.ScannerOptions
import com.google.mlkit.vision.common.InputImage
import detection.DetectedCode
import org.slf4j.Logger

class QrCodeAnalyzer(
    private val logger: Logger,
    private val onQrCodeDetect: (String) -> Unit
) : ImageAnalysis.Analyzer {

    private val scanner = CodeScanners.getClient(
        ScannerOptions.Builder()
            .setFormats(256)
            .build()
    )

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            // Passing the frame's rotation lets the scanner read codes whatever the device
            // orientation.
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    barcodes.handleBarcodes()
                }
                .addOnFailureListener { e ->
                    logger.warn(e.message)
                }.addOnCompleteListener {
                    // These calls run after both success and failure; CameraX delivers no further
                    // frames until imageProxy is closed.
                    mediaImage.close()
                    imageProxy.close()
                }
        }
    }

    /**
     * Each code with value type 7 or 8 and a non-null raw value goes to onQrCodeDetect. Other
     * codes are ignored, so one frame can fire the callback several times.
     */
    private fun List<DetectedCode>.handleBarcodes() {
        forEach { barcode ->
            when (barcode.valueType) {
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
