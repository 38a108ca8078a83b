package app.transfer.calc

/**
 * Screen-lifecycle actions of the precalc screen: dispatched by PreCalcFragment (shown, refresh,
 * history position) and by the precalc store when the app language changes.
 */
sealed class PreCalcAction : PreCalcPromoCommand, PreCalcViewEvent {
    object LanguageChanged : PreCalcAction()

    sealed class Screen : PreCalcAction() {
        object Shown : Screen()

        // The history back at its top, what the DropHistoryItemsPosition effect has the fragment dispatch
        companion object { val DropHistoryPosition = CalcUiEvent.OnDropItemsPosition(true) }
    }

    // A refresh loads the calculator again, as the store's start and the error's refresh button do
    companion object { val Refresh = ScreenAction.LoadPrecalc }
}
