/*
 * Immutable state for the payment method selection screen. It holds the initial data, one
 * precalculation entry per eligible method, component states for the header, details, method list
 * and full-screen error, and promo code data. Most interface properties read straight through to
 * InitData or PromoCodeData instead of storing their own copies. shouldShowSelection combines the
 * precalculation entries with the promo code loading flag.
 */
package app.paymentmethods.state

import app.error.ErrorScreenState
import app.identification.IdentificationStatus
import app.payment5.TransferResult
import transfer2.PaymentMethodType
import app.transfer3.CountryInfo
import app.transfer3.PaymentMethod
import app.transfer3.PromoCodeData
import app.transfer3.PromoCodeState
import app.transfer3.TransferScreenData
import app.transfer3.TransferViewState
import app.transfer3.type
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PaymentMethodListComponent
import payment.card.ExternalCardVisibility

/**
 * preCalculations defaults from the initData given in the same call; copy() keeps the current
 * list, so replacing initData via copy does not rebuild it.
 */
data class PaymentMethodsState(
    val initData: InitData,
    val preCalculations: List<MethodData> = initData.initialPreCalculations(),
    val header: Header.HeaderState,
    val details: DetailsComponent.State,
    val methodsViewState: PaymentMethodListComponent.State = PaymentMethodListComponent.State(),
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
    val promoCodeData: PromoCodeData
                                = PromoCodeData(),
    override val isSenderActive: Boolean,
    override val isReceiverActive: Boolean
) : TransferScreenData, ErrorScreenState, PromoCodeState, TransferViewState {

    override val identificationStatus get() = initData.identificationStatus
    /**
     * preCalc and precalc both return the same initial precalculation from initData.
     */
    override val preCalc get() = initData.initPreCalc
    override val precalc get() = initData.initPreCalc
    /**
     * inputLength returns the receiver country's code and stepIndex the sender country's code.
     */
    override val inputLength get() = initData.receiver.country.code
    override val formData get() = initData.receiver.type()
    override val countyFrom get() = initData.countryFrom
    override val countyTo get() = initData.receiver.country
    override val stepIndex get() = initData.countryFrom.code
    override val promoCode: String? get() = promoCodeData.promoCode
    override val promoCodeError: String? get() = promoCodeData.promoCodeError

    override val hasValidPromoCode get() = promoCodeData.hasValidPromoCode

    /**
     * True when any entry is not yet started or still in progress, when there are no entries, or
     * while a promo code loads; e.g. one Success plus one InProgress gives true, while two
     * Successes with no promo loading give false.
     */
    fun shouldShowSelection() = preCalculations.any {
        it.data is TransferResult.NotInit || it.data is TransferResult.InProgress
    } || preCalculations.isEmpty() || isPromoCodeLocked()

    fun isPromoCodeLocked() = promoCodeData.isPromoCodeLoading

    /**
     * initialPreCalculations keeps the methods whose target type equals toAccountType, in their
     * original order; with targets A, A, B and receiver type A it yields two NotInit entries.
     */
    data class InitData(
        val initPreCalc: TransferResult.Success,
        val receiver: PaymentMethod,
        val methods: List<TransferMethod>,
        val saveCard: ExternalCardVisibility,
        val countryFrom: CountryInfo,
        val isToTokenVisible: Boolean,
        val toAccountType: PaymentMethodType,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean
    ) {
        /** Every method that pays to the receiver's account type starts with no precalculation yet. */
        fun initialPreCalculations() = methods.filter { it.toAccountType == toAccountType }.map { MethodData(it.methodId, it.fromAccountType, TransferResult.NotInit) }
    }
    /**
     * type holds the method's source account type, not its target, and methodId may be null.
     */
    data class MethodData(val methodId: String?, val type: PaymentMethodType, val data: TransferResult)
}
