/*
 * Destinations reachable from this screen: GoToSetAddressScreen carries the entry flow, country,
 * names and birth Date forward, and Back carries no data.
 */
package app.personalinfo

import app.payments3.Country
import app.mvi.NavigationCommand
import java.util.Date

sealed class PersonalInfoRoute : NavigationCommand {
    data class GoToSetAddressScreen(
        val entryFlow: PersonalInfoState.EntryFlow,
        val country: Country,
        val firstName: String,
        val lastName: String,
        val birth : Date
    ) : PersonalInfoRoute()
    object Back : PersonalInfoRoute()

}
