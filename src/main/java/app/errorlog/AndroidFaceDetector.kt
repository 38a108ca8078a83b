/*
 * Detects a face synchronously with the platform android.media.FaceDetector. Each frame is
 * JPEG-encoded, decoded with downsampling toward about 512 pixels, copied to RGB_565 and searched
 * for a single face. The result reaches onResult on the calling thread before detect returns. The
 * detector is created on the first frame, sized to that bitmap, and reused afterwards; stop only
 * drops it, so the next detect creates a new one, and start does nothing. Any exception during
 * encoding, decoding or detection is logged and reported as NoFace.
 */
package app.errorlog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import android.media.FaceDetector
import app.errorlog.FaceDetectionEngine.DetectionResult
import app.image.JpegEncoder
import logging.Logger

internal class AndroidFaceDetector : FaceDetectionEngine {

    private var faceDetector: FaceDetector? = null

    override fun start() {
    }

    private fun buildResult(
        capturingBox: RectF,
        face: FaceDetector.Face,
        frame: FaceDetectionEngine.Frame,
        trackSize: FaceDetectionEngine.TrackSize
    ): FaceDetectionEngine.DetectionResult {
        // Faces found with confidence under 0.3 are reported as NoFace instead of being boxed.
        if (face.confidence() < 0.3f) {
            return FaceDetectionEngine.DetectionResult.NoFace(frame)
        }

        val midPoint = PointF()

        face.getMidPoint(midPoint)

        val eyesDistance = face.eyesDistance()

        // The API gives only an eye midpoint and the eye distance, so the box is estimated as 2×
        // eye distance wide and 3× tall: midpoint (200,150) with distance 40 gives 160..240 by
        // 90..210.
        val faceBox = RectF(
            /* left = */ midPoint.x - eyesDistance,
            /* top = */ midPoint.y.toInt() - eyesDistance * 1.5f,
            /* right = */ midPoint.x.toInt() + eyesDistance,
            /* bottom = */ midPoint.y.toInt() + eyesDistance * 1.5f
        )

        // Mirrored and scaled to 0..1 exactly as in the ML Kit engine, but against the decoded
        // bitmap's size because the face coordinates come from that bitmap.
        val faceBoxInPercents =
            RectF(
                (trackSize.width - faceBox.right) / trackSize.width,
                faceBox.top / trackSize.height,
                (trackSize.width - faceBox.left) / trackSize.width,
                faceBox.bottom / trackSize.height
            )

        val isFaceWithinBox = capturingBox.contains(faceBoxInPercents)

        return if (isFaceWithinBox) FaceDetectionEngine.DetectionResult.FaceInBounds(
                frame,
                trackSize,
                faceBoxInPercents
            )
            else FaceDetectionEngine.DetectionResult.FaceOutOfBounds(frame, faceBoxInPercents)
    }

    override fun detect(
        capturingRect: RectF,
        format: Int,
        rotation: Int,
        width: Int,
        height: Int,
        data: ByteArray,
        onResult: (DetectionResult) -> Unit
    ) {
        val currentFrame =
            FaceDetectionEngine.Frame(data, width, height, format, rotation)

        val result = try {
            val encodedImage = JpegEncoder.encode(currentFrame, 100)

            val options = BitmapFactory.Options().apply {
                val desiredSize = 512
                // Takes the larger of the two ratios: 1280×720 gives max(2, 1) = 2. BitmapFactory
                // treats values below 1, such as 0 for frames under 512, as 1.
                val initialInSampleSize =
                    (encodedImage.width / desiredSize).coerceAtLeast(encodedImage.height / desiredSize)

                inSampleSize = initialInSampleSize
            }

            val bitmap: Bitmap = BitmapFactory.decodeByteArray(encodedImage.jpeg, 0, encodedImage.jpeg.size, options)
            // The platform FaceDetector only accepts RGB_565 bitmaps, hence the copy.
            val bitmap565 = bitmap.copy(Bitmap.Config.RGB_565, false)

            // Created with maxFaces 1 and the current bitmap size, then cached for later frames.
            val detector = faceDetector ?: FaceDetector(bitmap565.width, bitmap565.height, 1)

            faceDetector = detector

            val facesArray = arrayOfNulls<FaceDetector.Face>(1)

            detector.findFaces(bitmap565, facesArray)

            when (facesArray.filterNotNull().size) {
                0 -> {
                    FaceDetectionEngine.DetectionResult.NoFace(currentFrame)
                }
                1 -> {
                    val trackSize = FaceDetectionEngine.TrackSize(bitmap.width, bitmap.height)
                    // The `!!` cannot fail here because the count above was exactly one.
                    val face = facesArray.first { it != null }!!

                    buildResult(capturingRect, face, currentFrame, trackSize)
                }
                else -> FaceDetectionEngine.DetectionResult.MultipleFaces(currentFrame)
            }
        } catch (e: Exception) {
            // Errors are reported as NoFace, not DetectionError, so callers cannot tell a failed
            // frame from an empty one.
            Logger.error(e)

            FaceDetectionEngine.DetectionResult.NoFace(currentFrame)
        }

        onResult(result)
    }

    override fun stop() {
        faceDetector = null
    }

    companion object {

    }
}
