/*
 * Groups the calculation screen's two data-free button taps as screen actions.
 */
package app.transfer.calc

sealed interface CalcButtonAction : CalcScreenAction {
    data object OnProceedClick : CalcButtonAction
    data object OnDalreTecClicked : CalcButtonAction
}
