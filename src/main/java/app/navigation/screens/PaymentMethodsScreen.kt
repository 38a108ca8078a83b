/*
 * Assembles the full PaymentMethodsState for PaymentMethodsFragment from the caller's InitData, an
 * optional promo code and an edit visibility flag. The header title comes from the StringProvider,
 * details are built by buildDetails from the precalculation, both countries and the available
 * methods, and the sender and receiver active flags are copied straight from InitData.
 */
package app.navigation.screens

import app.paymentmethods.state.PaymentMethodsState
import strings.StringProvider
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import app.transfer3.PromoCodeData
import ui.screen.FragmentStackScreen

class PaymentMethodsScreen(
    private val initData: PaymentMethodsState.InitData,
    private val stringProvider: StringProvider,
    private val promoCode: String?,
    private val isEditVisible: Boolean,
) : FragmentStackScreen() {

    /**
     * hasValidPromoCode only checks that some text is present: a null or blank promoCode gives
     * false, while "ABC" gives true; showPromoCode is always passed to buildDetails as true.
     */
    override fun createFragment(): PaymentMethodsFragment {
        return PaymentMethodsFragment.newInstance(
            PaymentMethodsState(
                initData = initData,
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.payment_method_header)
                ),
                details = buildDetails(
                    precalc = initData.initPreCalc,
                    countyFrom = initData.countryFrom,
                    countyTo = initData.receiver.country,
                    stringResources = stringProvider,
                    methods = initData.methods,
                    showPromoCode = true,
                    promoCode = promoCode,
                    isEditVisible = isEditVisible,
                ),
                promoCodeData = PromoCodeData(
                    hasValidPromoCode = promoCode.isNullOrBlank().not(),
                    promoCode = promoCode,
                ),
                isSenderActive = initData.isSenderActive,
                isReceiverActive = initData.isReceiverActive,
            ),
        )
    }
}
