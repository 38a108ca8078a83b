/*
 * Defines the shared contract for face detection engines: start, then detect per frame with a
 * result callback, then stop. Every outcome is a DetectionResult that keeps the original Frame.
 * Face boxes are horizontally mirrored 0..1 fractions, and only FaceInBounds also carries the
 * TrackSize used to scale them.
 */
package app.errorlog

import android.graphics.RectF

internal interface FaceDetectionEngine {

    sealed class DetectionResult(val image: Frame) {
        class FaceInBounds(image: Frame, val trackSize: TrackSize, val faceBox: RectF) :
            DetectionResult(image)

        class FaceOutOfBounds(image: Frame, val faceBox: RectF) : DetectionResult(image)
        class NoFace(image: Frame) : DetectionResult(image)
        class MultipleFaces(image: Frame) : DetectionResult(image)
        /**
         * Failures carry the exception alongside the frame that was being processed.
         */
        class DetectionError(image: Frame, val error: Exception) : DetectionResult(image)
    }

    class TrackSize(val width: Int, val height: Int)

    class Frame(val data: ByteArray, val width: Int, val height: Int, val format: Int, val rotation: Int)

    class EncodedImage(val width: Int, val height: Int, val jpeg: ByteArray)

    fun start()

    fun detect(
        capturingRect: RectF,
        format: Int,
        rotation: Int,
        width: Int,
        height: Int,
        data: ByteArray,
        onResult: (DetectionResult) -> Unit
    )

    fun stop()
}
