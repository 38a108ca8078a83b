package app.transfer.calc

/**
 * Screen-lifecycle actions of the precalc screen: dispatched by PreCalcFragment (shown, refresh,
 * history position) and by the precalc store when the app language changes.
 */
sealed class PreCalcAction : PreCalcPromoCommand, PreCalcViewEvent {
    object Refresh : PreCalcAction()
    object LanguageChanged : PreCalcAction()

    sealed class Screen : PreCalcAction() {
        object Shown : Screen()
        object DropHistoryPosition : Screen()
    }
}
