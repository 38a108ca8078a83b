package scan.state

import links.LinkInfo
import app.mvi.NavigationCommand

/**
 * Navigation commands for the scan screen; only GoToIxviLix carries the parsed link data.
 */
sealed class ScanEffect : NavigationCommand {

    object Dismiss: ScanEffect()
    data class GoToIxviLix(val data: LinkInfo) : ScanEffect()
    object ShowHelp: ScanEffect()
    object Close : ScanEffect()
    object Retry : ScanEffect()
}
