package app.navigation.screens

import com.zallavo.presentation.fragments.evrifen.EvriFenFragmentV2
import navigation.Screen
import app.payment5.EvriFenLocalizations
import app.promo2.EvriFenState

/**
 * Экран объяснения заведения промо рейта
 */
data class EvriFenScreen(private val localizedPromoStrings: EvriFenLocalizations) : Screen() {

    /**
     * Only title and description are copied from the localizations into the fragment state; the
     * rest of EvriFenLocalizations is not passed on.
     */
    override fun createFragment(): EvriFenFragmentV2 {
        val params = EvriFenState(
            promoTitle = localizedPromoStrings.title,
            promoDescription = localizedPromoStrings.description
        )
        return EvriFenFragmentV2.newInstance(params)
    }
}
