package app.transfer.calc

import app.mvi.NavigationCommand

/**
 * Navigation command that sends the pre-calculation screen to support.
 */
sealed interface PreCalcSupportNavigation : NavigationCommand {
    data object GoToSupport : PreCalcSupportNavigation
}
