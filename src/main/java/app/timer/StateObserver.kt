/*
 * Reacts to each face detection result by updating the view model's state and, once started,
 * counts aligned frames into a progress animation. Every call first runs a throttle that reports
 * NOT_ALIGNED at most once per 8 seconds while no tick has been counted. The result type then
 * picks the state. Aligned frames advance tickCount at most once per 200 ms, and after the final
 * tick a Timer runs FinishTimerTask two seconds later. Status reports are sent from launched
 * coroutines, so invoke does not wait for them.
 */
package app.timer

import androidx.lifecycle.viewModelScope
import app.errorlog.FaceDetectionEngine.DetectionResult
import app.errorlog.FaceDetectionEngine.DetectionResult.FaceInBounds
import app.errorlog.FaceDetectionEngine.DetectionResult.FaceOutOfBounds
import app.errorlog.FaceDetectionEngine.DetectionResult.MultipleFaces
import app.errorlog.FaceDetectionEngine.DetectionResult.NoFace
import app.errorlog.FaceDetectionEngine.Frame
import app.errorlog.FaceDetectionEngine.TrackSize
import app.timer.TimerViewModel.Animation
import app.timer.TimerViewModel.State
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

internal class StateObserver(private val viewModel: TimerViewModel) :
    Function1<DetectionResult, Unit> {

    override fun invoke(result: DetectionResult) {
        val image: Frame = result.image
        // This check runs before the type switch, so it fires for any result, aligned ones
        // included, while tickCount is zero or below. The full frame size is sent as the track
        // size.
        if (viewModel.tickCount <= 0//запуск не начат
            && viewModel.maxTicks != 0
            && System.currentTimeMillis() - viewModel.nextRunAt >= 0//прошло 8сек.
        ) {
            val contentSize = TrackSize(image.width, image.height)
            viewModel.viewModelScope.launch {
                viewModel.sendStatusCoroutine(image, contentSize, "NOT_ALIGNED")
            }
            // Moves the next possible NOT_ALIGNED report 8000 ms ahead, so a steady stream of
            // frames yields one report per 8 seconds.
            viewModel.nextRunAt = System.currentTimeMillis() + 8000
        }
        // Result types other than the four listed fall to else and leave the state unchanged.
        when (result) {
            is NoFace -> viewModel.state.value =
                State.NotDetected
            is MultipleFaces -> viewModel.state.value =
                State.Searching
            is FaceOutOfBounds -> viewModel.state.value =
                State.OutOfBounds(result.faceBox)
            is FaceInBounds -> {
                viewModel.state.value =
                    State.Aligned(result.faceBox)
                // Before start, every aligned frame pushes nextAnimAt 200 ms ahead, so the first
                // tick waits at least 200 ms past the last aligned frame seen before start.
                if (!viewModel.isStarted) {
                    viewModel.nextAnimAt = System.currentTimeMillis() + 200
                    return
                }
                // This check comes before the increment below, so the timer is armed on the
                // aligned frame after the one that reaches maxTicks. A non-null timer stops it
                // being scheduled twice.
                if ((viewModel.maxTicks > 0 && viewModel.tickCount == viewModel.maxTicks) && viewModel.timer == null) {
                    val timer = Timer()
                    timer.schedule(FinishTimerTask(viewModel), TimeUnit.SECONDS.toMillis(2L))
                    viewModel.timer = timer
                }
                if (viewModel.tickCount < viewModel.maxTicks) {
                    // Frames arriving within 200 ms of the last tick only refresh the Aligned
                    // state.
                    if (System.currentTimeMillis() - viewModel.nextAnimAt >= 0) {
                        viewModel.tickCount++
                        val frame = result.image
                        val trackSize = result.trackSize
                        viewModel.viewModelScope.launch {
                            viewModel.sendStatusCoroutine(frame, trackSize, "OK")
                        }
                        viewModel.nextAnimAt = System.currentTimeMillis() + 200
                        // Progress is tickCount over maxTicks: for example, 3 of 5 gives 0.6, and
                        // it reaches 1.0 on the final tick.
                        viewModel.animation.value =
                            Animation.Progress(viewModel.tickCount.toFloat() / viewModel.maxTicks)
                        return
                    }
                    //Ждать 200 миллисекунд
                }
            }
            else -> {}
        }
    }
}
