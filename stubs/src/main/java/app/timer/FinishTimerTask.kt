// Stand-in (stubs/): the identity SDK's face-check finish task, which the app's sources lack;
// StateObserver schedules it once, 2 s after the last tick. What the SDK does at the finish is not
// in the app's sources: here the detector stops, as refreshCoroutine stops it.
package app.timer

import java.util.TimerTask

internal class FinishTimerTask(private val viewModel: TimerViewModel) : TimerTask() {
    override fun run() {
        viewModel.refresher.stop()
    }
}
