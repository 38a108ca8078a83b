/*
 * Compresses the YUV frame to JPEG once; for a rotation that is not a multiple of 360 it decodes
 * that JPEG, rotates the bitmap and compresses it again at the same quality.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import app.errorlog.FaceDetectionEngine
import java.io.ByteArrayOutputStream

/**
 * Encodes a camera frame (NV21/YUY2 bytes) as JPEG, turned upright by the frame's rotation.
 */
internal object JpegEncoder {

    fun encode(frame: FaceDetectionEngine.Frame, quality: Int): FaceDetectionEngine.EncodedImage {
        val out = ByteArrayOutputStream()
        // Null strides let YuvImage work out the row strides; the rect crops nothing.
        YuvImage(frame.data, frame.format, frame.width, frame.height, null)
            .compressToJpeg(Rect(0, 0, frame.width, frame.height), quality, out)
        val jpeg = out.toByteArray()
        // Rotations of 0, 360 or -360 keep the first JPEG and the frame's own width and height.
        if (frame.rotation % 360 == 0) {
            return FaceDetectionEngine.EncodedImage(frame.width, frame.height, jpeg)
        }
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        val matrix = Matrix().apply { postRotate(frame.rotation.toFloat()) }
        // Filtering smooths the rotated pixels; at 90 degrees a 640x480 frame becomes 480x640,
        // which the result reports.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val rotatedOut = ByteArrayOutputStream()
        rotated.compress(Bitmap.CompressFormat.JPEG, quality, rotatedOut)
        return FaceDetectionEngine.EncodedImage(rotated.width, rotated.height, rotatedOut.toByteArray())
    }
}
