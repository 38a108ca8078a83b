/*
 * Each time the wallet use case emits a unit, reads the latest card option and emits a
 * PaymentResult Status event. When the source is CARD or GPAY and a GPAY pre-calculation exists,
 * it looks up the matching GPAY method id and fetches that payment method. Otherwise it emits
 * Success(false, "") at once. flatMapSingle lets several fetches run together, so their results
 * can arrive in a different order.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption.CardOption
import app.mvi.LoggingMiddleware
import app.payments.gpay.PaymentResult
import app.payments.gpay.PaymentResult.Success
import app.transfer3.SenderAction.PaymentResult.Status as StatusResult
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import walletpayment.WalletPaymentUseCase
import com.zallavo.domain.pojo.transfer.TransferMethod
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import transfer2.PaymentMethodType

class TransferSelectionMiddleware(private val repository: WalletPaymentUseCase) :
  LoggingMiddleware<CardOption, TransferEvent, ContinueWithData, ScreenAction>() {
  override fun bind(
    states: Observable<CardOption>,
    actions: Observable<TransferEvent>,
    events: Consumer<ContinueWithData>,
    navigationCommands: Consumer<ScreenAction>
  ): Observable<TransferEvent> = repository.observeWalletUnit()
    .withLatestFrom(states, ::passThroughState)
    .flatMapSingle(::loadTransferMethod)

  private fun passThroughState(unit: Unit, state: CardOption) = state

  private fun loadTransferMethod(state: CardOption): Single<TransferEvent> =
    if (isGpayEligible(state)) {
      // This is null when no method pays from GPAY into the target type, and the null id is still
      // handed to fetchPaymentMethod.
      val gpayMethodId =
        findGpayMethodId(state.init.methods, state.init.toAccountType)
      repository.fetchPaymentMethod(gpayMethodId)
        .map(::wrapResult)
    } else {
      Single.just(StatusResult(Success(false, "")))
    }

  private fun wrapResult(result: PaymentResult) = StatusResult(result)

  /**
   * Both checks must pass. For example, a GPAY source without preCalcGpay takes the default
   * branch.
   */
  private fun isGpayEligible(state: CardOption): Boolean =
    (state.init.fromAccountType in supportedMethods) &&
        state.preCalcGpay != null

  // Id of the method that pays from GPAY into the given account type, if any
  private fun findGpayMethodId(methods: List<TransferMethod>, to: PaymentMethodType): String? =
    methods.firstOrNull {
      // For example, with methods GPAY→SEPA and GPAY→CARD and a target of CARD, the second entry
      // matches and its methodId is returned. If several entries fit, the first one wins.
      it.fromAccountType == PaymentMethodType.GPAY && it.toAccountType == to
    }?.methodId

  private companion object {
    /**
     * These are the source types for which a GPAY fetch is attempted.
     */
    private val supportedMethods = setOf(PaymentMethodType.CARD, PaymentMethodType.GPAY)
  }
}
