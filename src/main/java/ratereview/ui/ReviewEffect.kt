/*
 * Navigation commands for the review screen; ReviewEffectNone is the only one.
 */
package ratereview.ui

import app.mvi.NavigationCommand

sealed class ReviewEffect : NavigationCommand {
    object ReviewEffectNone : ReviewEffect()
}
