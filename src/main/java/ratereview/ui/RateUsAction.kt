/*
 * Actions of the rate-us screen: four data-free simple actions plus rating and text changes, each
 * of them also an InputAction.
 */
package ratereview.ui

sealed class RateUsAction : InputAction {

    sealed class SimpleAction : RateUsAction() {
        object FirstSimpleAction : SimpleAction()
        object SecondSimpleAction : SimpleAction()
        object ThirdSimpleAction : SimpleAction()
        object FourthSimpleAction : SimpleAction()
    }

    data class OnRatingChanged(val rating: Int) : RateUsAction()
    data class OnTextChanged(val text: String) : RateUsAction()
}
