/*
 * One-shot navigation commands for the citizenship flow: country dialogs, back, close and onward
 * navigation.
 */
package app.citizenship

import app.mvi.NavigationCommand
import app.payments3.Country

sealed class CitizenshipEffect: NavigationCommand {
    data class ShowCitizenshipCountryDialog(val countries: List<Country>) : CitizenshipEffect()
    data class ShowResidenceCountryDialog(val countries: List<Country>) : CitizenshipEffect()
    object Back : CitizenshipEffect()
    object Close : CitizenshipEffect()
    /**
     * Hands the wallet id and REST API token on to the next step.
     */
    data class GoToSetPersonalInfo(
        val walletId: String,
        val restApiToken: String
    ) : CitizenshipEffect()
}
