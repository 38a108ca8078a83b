/*
 * Runs ML Kit face detection on raw camera frames. It sorts each frame into no face, several
 * faces, or one face inside or outside a capturing box given as fractions of the image. start
 * builds a fast client with landmarks and classification turned off that only looks for faces of
 * at least 0.4 relative to the image size. detect wraps the bytes in an InputImage, processes them
 * asynchronously and reports through onResult from either the success or the failure listener.
 * Calls are expected in the order start, detect any number of times, then stop; detect has no
 * effect while no client exists.
 */
package app.errorlog

import android.graphics.RectF
import app.errorlog.FaceDetectionEngine.DetectionResult
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

internal class MlKitFaceDetector : FaceDetectionEngine {

    private var faceDetector: FaceDetector? = null

    override fun start() {
        // Closing any existing client first means a second start replaces the previous client
        // instead of leaving it open.
        stop()

        val detectorOptions: FaceDetectorOptions = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .setMinFaceSize(0.4f)
            .build()

        faceDetector = FaceDetection.getClient(detectorOptions)
    }

    private fun buildResult(
        capturingBox: RectF,
        face: Face,
        frame: FaceDetectionEngine.Frame,
        trackSize: FaceDetectionEngine.TrackSize
    ): FaceDetectionEngine.DetectionResult {
        val faceBox = face.boundingBox

        // Mirrors the box horizontally and scales it to 0..1: with width 480, left 100 and right
        // 300, the new left is (480-300)/480 = 0.375 and the new right is (480-100)/480 ≈ 0.79.
        val faceBoxInPercents =
            RectF(
                (trackSize.width.toFloat() - faceBox.right) / trackSize.width,
                faceBox.top.toFloat() / trackSize.height,
                (trackSize.width.toFloat() - faceBox.left) / trackSize.width,
                faceBox.bottom.toFloat() / trackSize.height
            )

        // True only when the whole face box lies inside capturingBox, so capturingBox must use the
        // same mirrored 0..1 fractions.
        val isFaceWithinBox = capturingBox.contains(faceBoxInPercents)

        val resultClass =
            if (isFaceWithinBox) FaceDetectionEngine.DetectionResult.FaceInBounds(
                frame,
                trackSize,
                faceBoxInPercents
            )
            else FaceDetectionEngine.DetectionResult.FaceOutOfBounds(frame, faceBoxInPercents)

        return resultClass
    }

    override fun detect(
        capturingBox: RectF,
        format: Int,
        rotation: Int,
        width: Int,
        height: Int,
        data: ByteArray,
        onResult: (DetectionResult) -> Unit
    ) {
        val image =
            InputImage.fromByteArray(
                data,
                width,
                height,
                rotation,
                format
            )

        val currentFrame =
            FaceDetectionEngine.Frame(data, width, height, format, rotation)

        // When start was not called or stop already ran, the safe call skips processing and
        // onResult is never invoked for this frame.
        faceDetector?.process(image)
            ?.addOnSuccessListener { faces ->
                val result =
                    if (faces.isNotEmpty()) {
                        if (faces.size > 1) {
                            FaceDetectionEngine.DetectionResult.MultipleFaces(
                                currentFrame
                            )
                        } else {
                            // Height is passed as TrackSize's width and width as its height, so
                            // buildResult scales the horizontal edges by the frame's height and
                            // the vertical edges by its width.
                            val trackSize = FaceDetectionEngine.TrackSize(height, width)
                            val detectionResult =
                                buildResult(
                                    capturingBox,
                                    faces.first(),
                                    currentFrame,
                                    trackSize
                                )

                            detectionResult
                        }
                    } else {
                        FaceDetectionEngine.DetectionResult.NoFace(currentFrame)
                    }

                onResult(result)
            }
            ?.addOnFailureListener { e ->
                val result = FaceDetectionEngine.DetectionResult.DetectionError(currentFrame, e)

                // A processing failure still reports the same frame, wrapped with its exception as
                // DetectionError.
                onResult(result)
            }
    }

    /**
     * The nulled field makes later detect calls do nothing until start runs again; calling stop
     * when already stopped does nothing.
     */
    override fun stop() {
        faceDetector?.close()
        faceDetector = null
    }
}
