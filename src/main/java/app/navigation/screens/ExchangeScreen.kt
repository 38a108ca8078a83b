/*
 * Opens the exchange fragment for a source currency. The destination currency is optional,
 * defaults to null and is passed to the fragment factory as is.
 */
package app.navigation.screens

import app.payments3.Currency2
import navigation.Screen
import com.zallavo.presentation.fragments.exchange.ExchangeFragment

class ExchangeScreen(
    private val sourceCurrency: Currency2,
    private val destinationCurrency: Currency2? = null
) : Screen() {

    override fun createFragment(): ExchangeFragment = ExchangeFragment.newInstance(
        sourceCurrency,
        destinationCurrency
    )
}
