/*
 * Defines a navigation screen that builds an EvroVikFragment seeded with an optional product
 * channel. It calls the injected ConfirmListener's onAccept on every createFragment call, before
 * the fragment is created.
 */
package app.navigation.screens

import app.payments3.ProductChannel
import app.promo.state.EvroVikState
import app.screen.ConfirmListener
import com.zallavo.presentation.fragments.evrovik.EvroVikFragment
import navigation.Screen
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

data class EvroVikScreen(
    val initialProductType: ProductChannel? = null
) : Screen(), KoinComponent {

    private val service: ConfirmListener by inject()

    override fun createFragment(): EvroVikFragment {
        service.onAccept()

        return EvroVikFragment.newInstance(EvroVikState(initialProductType = initialProductType))
    }
}
