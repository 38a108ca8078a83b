/*
 * Turns each calculator screen action into a new CalculationStateOld. Typing on one side records
 * that side as the direction, clears the other side and resets the precalc. A later OnPreCalc
 * result then fills in the opposite amount, and OnData reformats the typed amount to the loaded
 * currency's fraction digits. Selection and load actions set the loading flags, and several
 * actions return the state unchanged.
 */
package app.calculator

import app.mvi.Reducer
import app.notification.toNotification
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.transfer.calc.CalcScope
import app.transfer.calc.ScreenAction
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

internal object CalculationReducer : Reducer<CalculationStateOld, ScreenAction> {
  override fun reduce(action: ScreenAction, state: CalculationStateOld): CalculationStateOld {

    // Takes the amount of the given side from a precalc result made for the opposite side
    fun getAmountFromToken(
      action: ScreenAction.OnPreCalc,
      current: String,
      direction: PrecalcRequest.Direction
    ): String {
      // Starts from the amount already held for this side, which changes only when the precalc was
      // requested from the other side and returned a value for this one. Example: a Success for
      // direction TO whose from is "48.30" makes amountFrom "48.30", while amountTo keeps its
      // "50".
      var token = current
      if (direction == PrecalcRequest.Direction.FROM && action.direction == PrecalcRequest.Direction.TO &&
        action.state is TransferResult.Success
      ) {
        token = action.state.from.value
      } else if (direction == PrecalcRequest.Direction.TO && action.direction == PrecalcRequest.Direction.FROM &&
        action.state is TransferResult.Success) {
        token = action.state.to.value
      } else if (direction == PrecalcRequest.Direction.FROM && action.direction == PrecalcRequest.Direction.TO &&
        action.state is TransferResult.VerificationRequiredForCountryError &&
        action.state.from != null) {
        // A verification-required result may still carry amounts; if this side's value is null,
        // the current amount stays.
        token = action.state.from.value
      } else if (direction == PrecalcRequest.Direction.TO && action.direction == PrecalcRequest.Direction.FROM &&
        action.state is TransferResult.VerificationRequiredForCountryError &&
        action.state.to != null) {
        token = action.state.to.value
      }
      return token
    }

    fun formattedAmount(strAmount: String, fractionDigits: Int) =
      NumberFormat.getNumberInstance(Locale.US).let {
        it.isGroupingUsed = false
        it.minimumFractionDigits = 0
        it.maximumFractionDigits = fractionDigits
        it.format(BigDecimal(strAmount))
      }

    return when (action) {
      is ScreenAction.OnChangeAmountFrom -> {
        // Clearing amountTo and the precalc drops the value computed for the old input, and
        // direction FROM tells OnPreCalc which side to fill next.
        state.copy(
          preCalc = TransferResult.NotInit,
          dataError = null,
          amountFrom = action.amount,
          amountTo = "",
          direction = PrecalcRequest.Direction.FROM
        )
      }
      is ScreenAction.OnChangeAmountTo -> {
        state.copy(
          preCalc = TransferResult.NotInit,
          dataError = null,
          amountFrom = "",
          amountTo = action.amount,
          direction = PrecalcRequest.Direction.TO
        )
      }
      is ScreenAction.OnData -> {
        // title and query alias amountTo and amountFrom, so only the typed side is reformatted
        // with the new currency's fraction digits, or 2 when those are missing.
        var res = state.copy(data = action.data, dataLoading = false, dataError = null)

        if (res.direction == PrecalcRequest.Direction.TO) {
          if (res.title.isNotBlank()) {
            res = res.copy(
              amountTo = formattedAmount(res.title, action.data.to?.first?.fractionDigits ?: 2)
            )
          }
        } else {
          if (res.query.isNotBlank()) {
            res = res.copy(
              amountFrom = formattedAmount(res.query, action.data.from?.first?.fractionDigits ?: 2)
            )
          }
        }

        res
      }
      is ScreenAction.OnPreCalc -> {
        // Each side keeps its amount unless the result was computed from the opposite side.
        state.copy(
          preCalc = action.state,
          amountFrom = getAmountFromToken(action, state.query, PrecalcRequest.Direction.FROM),
          amountTo = getAmountFromToken(action, state.title, PrecalcRequest.Direction.TO)
        )
      }
      is ScreenAction.SelectFrom -> {
        // A new currency pair invalidates the precalc and marks data as loading until OnData or
        // DataError arrives.
        state.copy(
          data = state.data.copy(
            from = action.pair
          ),
          preCalc = TransferResult.NotInit,
          dataLoading = true
        )
      }
      is ScreenAction.SelectTo -> {
        state.copy(
          data = state.data.copy(
            to = action.pair
          ),
          preCalc = TransferResult.NotInit,
          dataLoading = true
        )
      }
      is ScreenAction.DataError -> {
        state.copy(
          dataLoading = false,
          dataError = action.error
        )
      }
      // Only submitLoading changes here and in PlainActionR; amounts and the precalc stay as they
      // are.
      ScreenAction.PlainActionQ -> {
        state.copy(
          submitLoading = true
        )
      }
      ScreenAction.PlainActionR -> {
        state.copy(
          submitLoading = false
        )
      }
      ScreenAction.LoadPrecalc -> {
        // Emitted by PrecalcEpic on a refresh signal; it clears the old result and error while new
        // data loads.
        state.copy(
          preCalc = TransferResult.NotInit,
          dataLoading = true,
          dataError = null
        )
      }
      is ScreenAction.NullaryAction -> {
        state
      }
      is ScreenAction.OnNotification -> {
        state.copy(
          notification = ScreenState.Notice.Info(
            action.notification.toNotification()
          )
        )
      }
      is ScreenAction.SelectCountry2 -> {
        state
      }
      is ScreenAction.OnMessageClose -> {
        // The when is the returned value, so it must cover every CalcScope, and each scope clears
        // only its own notice.
        when (action.closeType) {
          CalcScope.GLOBAL -> state.copy(
            notification = ScreenState.Notice.Empty
          )
          CalcScope.TRANSFER -> state.copy(
            transferNotification = ScreenState.Notice.Empty
          )
        }
      }
      ScreenAction.OnTransferErrorAction -> {
        state
      }
      is ScreenAction.OnEvriFenClicked -> state
      is ScreenAction.PlainActionD -> state
      is ScreenAction.Analytics -> state
      is ScreenAction.Notification2 -> {
        // Only the first notification is shown, and an empty list resets the transfer notice to
        // Empty.
        state.copy(
          transferNotification =
          action.notifications.firstOrNull()
            ?.let { event ->
              ScreenState.Notice.Info(
                message = event.toNotification()
              )
            }
            ?: ScreenState.Notice.Empty
        )
      }
    }
  }
}
