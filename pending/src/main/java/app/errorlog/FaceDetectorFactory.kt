/*
 * Chooses the ML Kit face detector when its FaceDetection class can be loaded, else the native
 * Android detector.
 */
package app.errorlog

import app.logging.logI

internal class FaceDetectorFactory {

    fun createFaceDetector() = try {
        Class.forName("com.google.mlkit.vision.face.FaceDetection")
        "Using MLKit Face detector".logI()
        MlKitFaceDetector()
    } catch (e: Exception) {
        "Using native Face detector".logI()
        AndroidFaceDetector()
    }
}
