/*
 * Turns the address screen's navigation commands into router calls. The injected store is handed
 * to BasePresenter, and this class adds only routing. The string provider, feature toggles,
 * resources and environment are used solely to build screen arguments. The back press always exits
 * through the router. Both transfer outcomes, and NoOpNavigation too, set DashboardScreen as the
 * new root before anything else happens.
 */
package setaddress2

import app.address.AddressAction
import app.address.AddressState
import app.address.ScreenEffect
import app.address.SetAddressState
import app.address.TransferNavigation
import setaddress.SetAddressViewModel as SetAddressStore
import app.di7.AppComponent
import environment.Environment2
import app.filter.AppSession
import app.navigation.screens.CountryListScreen
import app.navigation.screens.DashboardScreen
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.ObveNixScreen
import app.navigation.screens.PermissionRationaleScreen
import app.navigation.screens.PickAddressScreen
import app.navigation.screens.ReceiverPaymentMethodScreen
import app.navigation.screens.RegisterPassCodeScreen
import app.navigation.screens.RepeatPreCalcScreen
import app.navigation.screens.GaltaLiaScreen
import app.navigation.screens.ShowNotificationsCommand
import app.payments3.TransactionDetails
import mvi.BasePresenter
import resources.ResourceProvider
import strings.StringProvider
import app.toggles.ToggleSource
import com.zallavo.presentation.fragments.setaddress.SetAddressFragment
import com.zallavo.wallet.R

class SetAddressViewModel(
    store: SetAddressStore,
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    private val dorraNexSource: ToggleSource,
    private val resources: ResourceProvider,
    private val env: Environment2<AppSession>,
) : BasePresenter<SetAddressState, AddressAction, AddressState, TransferNavigation>(store)  {

    /**
     * First makes DashboardScreen the root, then navigates to ReceiverPaymentMethodScreen. Most
     * arguments are copied from the command under new names: amount becomes from, restrictions
     * becomes reasonFields, and the country fields become from/to country code, flag, name and
     * iso. Two flags are read from the toggles at this moment instead of from the command:
     * supportedFieldsEnabled from isCardAmountEnabled and firewallProgressBarEnabled from
     * isPaymentsV2Enabled. A toggle change made after navigation is therefore not passed to the
     * opened screen.
     */
    private fun handleConfirmNavigation(navigationCommand: TransferNavigation.GoToReceiverSelect) {
        router.newRootScreen(DashboardScreen())
        router.navigateTo(
            ReceiverPaymentMethodScreen(
                preCalcId = navigationCommand.preCalcId,
                methodId = navigationCommand.methodId,
                methodType = navigationCommand.methodType,
                reasonFields = navigationCommand.restrictions,
                direction = navigationCommand.direction,
                fee = navigationCommand.fee,
                from = navigationCommand.amount,
                to = navigationCommand.to,
                currencyRate = navigationCommand.currencyRate,
                fromCountryCode = navigationCommand.countryFromCode,
                fromCountryFlag = navigationCommand.countryFromFlag,
                fromCountryName = navigationCommand.countryFromName,
                fromCountryIso = navigationCommand.countryFromIso,
                toCountryCode = navigationCommand.countryToCode,
                toCountryFlag = navigationCommand.countryToFlag,
                toCountryName = navigationCommand.countryToName,
                toCountryIso = navigationCommand.countryToIso,
                methods = navigationCommand.methods,
                isIban = navigationCommand.isIban,
                isWbank = navigationCommand.isWbank,
                isPix = navigationCommand.isPix,
                isGcash = navigationCommand.isGcash,
                isMobileMoney = navigationCommand.isMobileMoney,
                isPayMaya = navigationCommand.isPayMaya,
                wbankRoutingTypes = navigationCommand.wbankRoutingTypes,
                supportedFieldsEnabled = dorraNexSource.toggles.isCardAmountEnabled().value,
                stringProvider = stringProvider,
                promoCode = navigationCommand.promoCode,
                identificationStatus = navigationCommand.identificationStatus,
                isSenderActive = navigationCommand.isSenderActive,
                isReceiverActive = navigationCommand.isReceiverActive,
                firewallProgressBarEnabled = dorraNexSource.toggles.isPaymentsV2Enabled().value,
                resources = resources,
                env = env
            )
        )
    }

    /**
     * First makes DashboardScreen the root, then opens RepeatPreCalcScreen with the command's
     * methodId.
     */
    private fun handleAddressNavigation(navigationCommand: TransferNavigation.GoToRepeatPreCalc) {
        router.newRootScreen(DashboardScreen())
        // Only the amount, the two country codes and the target currency come from the command; id
        // and both tokens are literal empty strings.
        val details = TransactionDetails.RepeatTransferPaymentButtonDetails(
            id = "",
            fromSum = navigationCommand.from,
            fromToken = "",
            toToken = "",
            fromCountry = navigationCommand.fromCountry.code,
            toCountry = navigationCommand.toCountry.code,
            toCurrency = navigationCommand.to.currency
        )

        router.navigateTo(RepeatPreCalcScreen(details, navigationCommand.methodId))
    }

    /**
     * Always exits the router and returns true, reporting the back press as consumed.
     */
    override fun onBackPressed(): Boolean {
        router.exit()

        return true
    }

    /**
     * Object effects are matched by equality and data-carrying ones with is, so ScreenEffect
     * values reach this method typed as TransferNavigation. NoOpNavigation still resets the root
     * to DashboardScreen.
     */
    override fun handleNavigation(navigationCommand: TransferNavigation) {
        when (navigationCommand) {
            is ScreenEffect.GoToRegisterPassCodeScreen -> {
                // Uses replaceScreen instead of navigateTo. isAuthorizationFlow is always false
                // here, while the other values come from the effect.
                router.replaceScreen(
                    RegisterPassCodeScreen(
                        walletId = navigationCommand.walletId,
                        restApiToken = navigationCommand.restApiToken,
                        isRegistrationFlow = navigationCommand.isRegistrationFlow,
                        isAuthorizationFlow = false,
                        serializedNextAction = navigationCommand.serializedNextAction,
                        stringProvider = stringProvider
                    )
                )
            }
            // The link is read from string resources each time this branch runs.
            ScreenEffect.OpenDataProtectionInfo -> router.navigateTo(ExternalUrlScreen(stringProvider.getString(R.string.identification_how_data_protected_link)))
            // Passes SetAddressFragment's class so the country list knows which fragment opened
            // it, as the permission screens below also do.
            ScreenEffect.OpenCountryList -> router.navigateTo(CountryListScreen(SetAddressFragment::class.java, stringProvider))
            ScreenEffect.OpenPickAddress -> router.navigateTo(PickAddressScreen(stringProvider))
            is ScreenEffect.ShowPermissionRationaleDialog -> router.navigateTo(
                PermissionRationaleScreen(
                    resId = R.string.location_permission_explanation,
                    isGoToMap = navigationCommand.isGoToMap,
                    parent = SetAddressFragment::class.java
                )
            )
            // Like the rationale branch above, but with the settings-required text and without an
            // isGoToMap flag.
            ScreenEffect.ShowGaltaLia -> router.navigateTo(
                GaltaLiaScreen(
                    resId = R.string.location_permission_explanation_settings_required,
                    parent = SetAddressFragment::class.java
                )
            )
            ScreenEffect.ShowNotifications -> router.navigateTo(ShowNotificationsCommand())
            // ObveNixScreen is passed without a constructor call and replaces the current screen
            // instead of being pushed.
            ScreenEffect.ShowObveNix -> router.replaceScreen(ObveNixScreen)
            is TransferNavigation.GoToReceiverSelect -> handleConfirmNavigation(navigationCommand)
            is TransferNavigation.GoToRepeatPreCalc -> handleAddressNavigation(navigationCommand)
            is TransferNavigation.NoOpNavigation -> router.newRootScreen(DashboardScreen())
        }
    }
}
