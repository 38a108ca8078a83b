/*
 * Navigation effects of the provider screen; closing is its one case.
 */
package provider.contract

import app.mvi.NavigationCommand

sealed class ProviderScreenEffect : NavigationCommand {

    data object OnClose : ProviderScreenEffect()

}
