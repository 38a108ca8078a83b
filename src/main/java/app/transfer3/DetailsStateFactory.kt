/*
 * Builds the transfer details component state from this screen data, then replaces its promo-code
 * button and flags based on whether the promo code is valid, in error, or absent.
 */
package app.transfer3

import app.navigation.screens.buildDetails
import strings.StringProvider
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R

fun TransferScreenData.createDetailsState(
    stringProvider: StringProvider,
    methods: List<TransferMethod>,
    loading: Boolean,
    isEditVisible: Boolean,
    customFee: String? = null
): DetailsComponent.State {
    val state = buildDetails(
        precalc = preCalc,
        countyFrom = countyFrom,
        countyTo = countyTo,
        stringResources = stringProvider,
        methods = methods,
        showPromoCode = true,
        promoCode = promoCode,
        isEditVisible = isEditVisible,
        customFee = customFee,
    )
    // The property is copied into a local val so that the null checks below let it be passed as a
    // non-null button label.
    val promoCode = this.promoCode

    // A valid code is checked before an error, so a code that has both is shown as valid, not as
    // an error.
    return if (hasValidPromoCode && promoCode != null) {
        state.copy(
            promoCode = Button.State(promoCode, loading),
            hasPromoCode = true,
            isPromoCodeError = false,
        )
    } else if (promoCodeError != null && promoCode != null) {
        state.copy(
            promoCode = Button.State(promoCode, loading),
            hasPromoCode = true,
            isPromoCodeError = true,
        )
    } else {
        // If there is no code, the button shows the default prompt text; hasPromoCode still
        // follows hasValidPromoCode, so a valid flag with a null code yields true here.
        state.copy(
            promoCode = Button.State(stringProvider.getString(R.string.c2c_has_promo_code), loading),
            hasPromoCode = hasValidPromoCode,
            isPromoCodeError = false,
        )
    }
}
