/*
 * Wraps an exchange result in ExchangeResultState and passes it to the result fragment factory.
 * The result is held unchanged until createFragment runs.
 */
package app.navigation.screens

import app.payments3.ExchangeResult
import exchangemvi.ExchangeResultState
import navigation.Screen
import com.zallavo.presentation.fragments.exchangeresult.ExchangeResultFragment

class ExchangeResultScreen(private val result: ExchangeResult) : Screen() {

    override fun createFragment(): ExchangeResultFragment = ExchangeResultFragment.newInstance(
        ExchangeResultState(result)
    )
}
