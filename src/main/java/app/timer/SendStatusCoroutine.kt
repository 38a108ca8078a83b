/*
 * Emits the frame, track size and status together as one Triple on the view model's statusFlow.
 */
package app.timer

import app.errorlog.FaceDetectionEngine.Frame
import app.errorlog.FaceDetectionEngine.TrackSize

internal suspend fun TimerViewModel.sendStatusCoroutine(
    frame: Frame,
    trackSize: TrackSize,
    status: String
) {
    statusFlow.emit(Triple(frame, trackSize, status))
}
