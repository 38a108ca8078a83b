package app.timer

import app.errorlog.FaceDetector2.Frame
import app.errorlog.FaceDetector2.TrackSize

internal suspend fun TimerViewModel.sendStatusCoroutine(
    result: Frame,
    trackSize: TrackSize,
    status: String
) {
    // Frame, track size and status are emitted together as one Triple.
    statusFlow.emit(Triple(result, trackSize, status))
}
