// Stand-in (stubs/): the identity SDK's face-check view model, which the app's sources lack; only the
// members that its coroutines and StateObserver read.
package app.timer

import android.graphics.RectF
import androidx.lifecycle.ViewModel
import app.errorlog.FaceDetectionEngine
import app.errorlog.FaceDetectionEngine.Frame
import app.errorlog.FaceDetectionEngine.TrackSize
import java.util.Timer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The face check's timer: what the detector sees, the ticks counted while the face stays aligned,
 * the animation shown and the statuses sent.
 */
internal abstract class TimerViewModel : ViewModel() {

    /** The detector that feeds the check; refreshCoroutine stops it. */
    abstract val refresher: FaceDetectionEngine

    val state = MutableStateFlow<State>(State.NotDetected)
    val animation = MutableStateFlow<Animation?>(null)
    val running = MutableStateFlow(false)
    val statusFlow = MutableSharedFlow<Triple<Frame, TrackSize, String>>()

    @Volatile
    var animating = false
    var isStarted = false
    var tickCount = 0
    var maxTicks = 0
    var nextRunAt = 0L
    var nextAnimAt = 0L
    var timer: Timer? = null

    sealed class State {
        object NotDetected : State()
        object Searching : State()
        class OutOfBounds(val faceBox: RectF) : State()
        class Aligned(val faceBox: RectF) : State()
    }

    sealed class Animation {
        class Rise(val value: Float) : Animation()
        class Fall(val value: Float) : Animation()
        class Progress(val value: Float) : Animation()
    }
}
