/*
 * Builds the transfer confirmation fragment from a finished precalculation, the receiver, the
 * available methods and display flags. createFragment picks a PaymentOption by fromAccountType and
 * fills it from three private builders: fixed transfer data, changeable sender and promo data, and
 * the initial presentation with title, details and a loading sender section. The builders read
 * only constructor properties, so each branch gets fresh objects, and the SEPA branch then adjusts
 * the active flags on its copy. Every option starts with the payment button in its loading state.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.confirm.ConfirmTransferDynamicData
import app.confirm.ConfirmTransferInit
import app.confirm.ConfirmTransferPresentation
import app.confirm.PaymentOption
import app.identification.IdentificationStatus
import app.payment.input.InputCardState
import app.payment.input.InputIbanState
import payment.card.ExternalCardVisibility
import app.payment5.TransferResult
import strings.StringProvider
import app.transfer3.CountryInfo
import app.transfer3.PaymentMethod
import app.transfer3.PromoCodeData
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.SenderComponent
import com.zallavo.ui.widget.ButtonPayment
import com.zallavo.wallet.R
import transfer2.PaymentMethodType
import navigation.Screen

/**
 * fromAccountType defaults to UNKNOWN, which falls into the card branch of createFragment; that
 * branch is the only place preCalcGpay and saveCard are read.
 */
data class ConfirmTransferScreen(
    val preCalc: TransferResult.Success,
    val preCalcGpay: TransferResult.Success? = null,
    val receiver: PaymentMethod,
    val saveCard: ExternalCardVisibility,
    val countyFrom: CountryInfo,
    val methods: List<TransferMethod>,
    val toAccountType: PaymentMethodType,
    val fromAccountType: PaymentMethodType = PaymentMethodType.UNKNOWN,
    val isFromIbanVisible: Boolean = false,
    val isToTokenVisible: Boolean = false,
    val stringResources: StringProvider,
    val promoCode: String? = null,
    val identificationStatus: IdentificationStatus,
    val isSenderActive : Boolean,
    val isReceiverActive : Boolean,
    val isEditVisible : Boolean
) : Screen() {

    private fun buildTransferState(): ConfirmTransferInit {
        return ConfirmTransferInit(
            preCalc = preCalc,
            countryFrom = countyFrom,
            receiver = receiver,
            methods = methods,
            toAccountType = toAccountType,
            fromAccountType = fromAccountType,
            identificationStatus = identificationStatus
        )
    }

    /**
     * hasValidPromoCode is true only for a non-blank code, while the raw code is passed on
     * unchanged: a promoCode of two spaces gives hasValidPromoCode false, with promoCode still two
     * spaces. Callers choose isTokensLoading per payment type.
     */
    private fun buildSenderState(isTokensLoading: Boolean): ConfirmTransferDynamicData {
        return ConfirmTransferDynamicData(
            promoCodeData = PromoCodeData(
                hasValidPromoCode = promoCode.isNullOrBlank().not(),
                promoCode = promoCode,
            ),
            isSenderActive = isSenderActive,
            isReceiverActive = isReceiverActive,
            isTokensLoading = isTokensLoading
        )
    }

    /**
     * The details are built from the precalculation with the promo code always shown. The sender
     * section starts in LoadingState, with the payment button showing the loading text.
     */
    private fun buildHeaderSection(): ConfirmTransferPresentation {
        return ConfirmTransferPresentation(
            header = Header.HeaderState(
                title = stringResources.getString(R.string.c2c_confirm_title),
            ),
            details = buildDetails(
                precalc = preCalc,
                countyFrom = countyFrom,
                countyTo = receiver.country,
                stringResources = stringResources,
                methods = methods,
                showPromoCode = true,
                promoCode = promoCode,
                isEditVisible = isEditVisible
            ),
            senderAccount = SenderComponent.ScreenState.LoadingState(
                paymentButton = ButtonPayment.State(
                    loadingText = stringResources.getString(R.string.c2c_payment_methods_loading),
                    isLoading = true,
                ),
                paymentDividerText = stringResources.getString(R.string.c2c_payment_methods_divider)
            )
        )
    }

    override fun createFragment(): Fragment {

        return ConfirmTransferFragment.newInstance(
            when (fromAccountType) {
                // SEPA keeps tokens loading and widens the active flags: with isSenderActive false
                // and isFromIbanVisible true, the sender becomes active. The IBAN input opens in
                // bank choosing mode when the receiver token is visible.
                PaymentMethodType.SEPA -> {
                    PaymentOption.SepaOption(
                        init = buildTransferState(),
                        dynamicData = buildSenderState(isTokensLoading = true).copy(
                            isSenderActive = isSenderActive || isFromIbanVisible,
                            isReceiverActive = isReceiverActive || isToTokenVisible
                        ),
                        presentation = buildHeaderSection(),
                        isFromIbanVisible = isFromIbanVisible,
                        isToTokenVisible = isToTokenVisible,
                        inputIban = InputIbanState(
                            choosingBank = isToTokenVisible
                        )
                    )
                }

                // SOFORT and BLIK load no tokens and carry no input state beyond the shared three
                // parts.
                PaymentMethodType.SOFORT -> {
                    PaymentOption.SofortOption(
                        init = buildTransferState(),
                        dynamicData = buildSenderState(isTokensLoading = false),
                        presentation = buildHeaderSection()
                    )
                }
                PaymentMethodType.BLIK -> {
                    PaymentOption.BlikOption(
                        init = buildTransferState(),
                        dynamicData = buildSenderState(isTokensLoading = false),
                        presentation = buildHeaderSection()
                    )
                }

                else -> {
                    // Every other type, including the UNKNOWN default, is treated as a card
                    // payment. preCalcGpay, which may be null, and the save card visibility are
                    // passed through.
                    PaymentOption.CardOption(
                        init = buildTransferState(),
                        dynamicData = buildSenderState(isTokensLoading = true),
                        presentation = buildHeaderSection(),
                        preCalcGpay = preCalcGpay,
                        inputCard = InputCardState(saveCard = saveCard)
                    )
                }
            }
        )
    }
}
