/*
 * A suspend extension whose only step is stopping the view model's refresher.
 */
package app.timer

internal suspend fun TimerViewModel.refreshCoroutine() {
    refresher.stop()
}
