package provider.contract

import presentation.NavigationCommand

sealed class ProviderScreenEffect : NavigationCommand {

    /**
     * Closing the screen is the only navigation this screen emits.
     */
    data object OnClose : ProviderScreenEffect()

}
