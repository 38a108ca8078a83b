/*
 * Drives a rise, rise, fall animation on the TimerViewModel, pausing after each step, then clears
 * running.
 */
package app.timer

import app.timer.TimerViewModel.Animation
import kotlinx.coroutines.delay

internal suspend fun TimerViewModel.animationCoroutine(start: Float, middle: Float, end: Float) {
    animation.value = Animation.Rise(start)
    delay(250)
    // The loop below advances only after other code resets animating to false.
    animating = true
    while (animating) delay(100)
    animation.value = Animation.Rise(middle)
    delay(250)
    animating = true
    while (animating) delay(100)
    animation.value = Animation.Fall(end)
    delay(250)
    running.value = false
}
