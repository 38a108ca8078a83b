/*
 * Builds TransferSettings for the terminal widget by fetching the currency list and the widget
 * settings together and merging them. fetchRemote is its override from CachedDataStore, and the
 * Boolean key is passed on to getWidgetSettings.
 */
package app.transfer4

import app.currency.RestWidgetSettingsDto as WidgetSettings
import app.currency.toWidgetSettingsModel

import app.network2.PaymentsApi
import app.network2.RestApiResponse

import app.payments3.TransferCountry

import app.terminals.BaseTerminalsUseCase

import io.reactivex.Single

import transfer2.TransferSettings

class TerminalCurrencyFeeUseCase(
    private val terminalApi: PaymentsApi,
    private val currenciesSource: BaseTerminalsUseCase
) : TerminalFeeUseCase() {

    override fun fetchRemote(args: Boolean): Single<TransferSettings> {
        return buildFeeSingle(args)
    }

    private fun buildFeeSingle(enabled: Boolean): Single<TransferSettings> {
        val currenciesSingle = currenciesSource.get(Unit)
        val settingsSingle = terminalApi.getWidgetSettings(enabled)
        // zip waits for both Singles to succeed; if either fails, the result fails and no settings
        // are built.
        return Single.zip(currenciesSingle, settingsSingle, ::combineFeeResult)
    }

    private fun combineFeeResult(
        currencies: List<currency3.CurrencyDto>,
        settings: RestApiResponse<WidgetSettings>
    ): TransferSettings {
        // Only the response body is read, and it is combined with the currency list into the
        // settings model.
        return settings.body.toWidgetSettingsModel(currencies)
    }
}
