/*
 * Builds a DivComponentMap of six custom view binders and factories, each under a string key, and
 * turns every UI callback into a PromoAction. Each entry's helper is looked up in the Koin scope
 * by a qualifier equal to its map key. The private functions below each wrap one callback. State
 * changes all become OnComponentChangedOut with the element key, the component's map key and the
 * new state. Clicks become a specific action that carries only the element key.
 */
package app.evsanix

import android.content.ComponentCallbacks
import app.checkbox.CheckBoxViewFactory
import app.checkout.state.PromoAction
import app.details.json.DetailsComponentViewFactory
import app.weltatec.MessageViewFactory
import app.inputfield.LargeInputFieldViewFactory
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import soldatix.ButtonPrimaryDivBinder
import soldatix.ButtonSpinnerDivBinder
import divcomponent.DivComponentMap
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.named

/**
 * Builds the custom component map for EvsaNix. Every callback ends in the single dispatch function
 * as a PromoAction carrying the element key.
 */
fun ComponentCallbacks.bindComponents(dispatch: (PromoAction) -> Unit): DivComponentMap {
    // All six helpers are resolved as soon as this runs, so every call makes six Koin lookups and
    // fails if any of these qualifiers is missing from the scope.
    val customMap = mapOf(
        "button_primary" to ButtonPrimaryDivBinder(
            helper = getKoinScope().get(named("button_primary")),
            onButtonClicked = { key -> primaryButtonClick(dispatch, key) },
            onButtonStateChanged = { key, state -> primaryButtonChanged(dispatch, key, state) }
        ),
        "large_input_field" to LargeInputFieldViewFactory(
            helper = getKoinScope().get(named("large_input_field")),
            onStateChanged = { key, state -> largeInputFieldChanged(dispatch, key, state) },
            onIconClick = { key -> largeInputFieldText(dispatch, key) },
            onClick = { key -> largeInputFieldOther(dispatch, key) },
        ),
        "button_spinner" to ButtonSpinnerDivBinder(
            helper = getKoinScope().get(named("button_spinner")),
            onButtonClicked = { key -> spinnerButtonClick(dispatch, key) }
        ),
        "check_box" to CheckBoxViewFactory(
            helper = getKoinScope().get(named("check_box")),
            onCheckBoxStateChanged = { key, state -> checkBoxChanged(dispatch, key, state) }
        ),
        "details_component" to DetailsComponentViewFactory(
            helper = getKoinScope().get(named("details_component")),
            onDetailsStateChanged = { key, state -> detailsComponentChanged(dispatch, key, state) },
            onPromoCodeClicked = { key -> detailsComponentAction(dispatch, key) },
            onEditClicked = { key -> detailsComponentSecondary(dispatch, key) }
        ),
        "message" to MessageViewFactory(
            stateHelper = getKoinScope().get(named("message")),
            onStateChanged = { key, state -> messageChanged(dispatch, key, state) },
            onLinkClick = { key -> messageAction(dispatch, key) },
            onCloseClick = { key -> messageSecondary(dispatch, key) },
            onActionClick = { key -> messageTertiary(dispatch, key) }
        )
    )
    return DivComponentMap(customMap)
}

private fun primaryButtonClick(dispatch: (PromoAction) -> Unit, key: String) {
    dispatch(PromoAction.OnButtonClicked(key))
}

private fun primaryButtonChanged(dispatch: (PromoAction) -> Unit, key: String, state: Button.State) {
    // The second argument repeats the map key, so the receiver can tell which kind of component
    // the state belongs to; each OnComponentChangedOut below follows the same pattern.
    dispatch(PromoAction.OnComponentChangedOut(key, "button_primary", state))
}

private fun spinnerButtonClick(dispatch: (PromoAction) -> Unit, key: String) {
    // The spinner button is given only a click callback, so no state change of it is dispatched.
    dispatch(PromoAction.OnButtonSpinnerClicked(key))
}

private fun largeInputFieldChanged(dispatch: (PromoAction) -> Unit, key: String, state: InputField.State) {
    dispatch(PromoAction.OnComponentChangedOut(key, "large_input_field", state))
}

private fun largeInputFieldText(dispatch: (PromoAction) -> Unit, key: String) {
    // Wired to the large input field's onIconClick.
    dispatch(PromoAction.OnFieldIconClicked(key))
}

private fun largeInputFieldOther(dispatch: (PromoAction) -> Unit, key: String) {
    // Wired to the field's onClick, kept apart from the icon click above.
    dispatch(PromoAction.OnFieldClicked(key))
}

private fun checkBoxChanged(
    dispatch: (PromoAction) -> Unit,
    key: String,
    state: CheckBox.CheckBoxState
) {
    dispatch(PromoAction.OnComponentChangedOut(key, "check_box", state))
}

private fun detailsComponentChanged(
    dispatch: (PromoAction) -> Unit,
    key: String,
    state: DetailsComponent.State
) {
    dispatch(PromoAction.OnComponentChangedOut(key, "details_component", state))
}

/**
 * Wired to onPromoCodeClicked.
 */
private fun detailsComponentAction(dispatch: (PromoAction) -> Unit, key: String) {
    dispatch(PromoAction.OnPromoCodeClicked(key))
}

/**
 * Wired to onEditClicked, the details component's second click callback.
 */
private fun detailsComponentSecondary(dispatch: (PromoAction) -> Unit, key: String) {
    dispatch(PromoAction.OnEditSumClicked(key))
}

private fun messageChanged(dispatch: (PromoAction) -> Unit, key: String, state: MessageView.State) {
    dispatch(PromoAction.OnComponentChangedOut(key, "message", state))
}

/**
 * The three message clicks map in order: onLinkClick here, onCloseClick to messageSecondary,
 * onActionClick to messageTertiary.
 */
private fun messageAction(dispatch: (PromoAction) -> Unit, key: String) {
    dispatch(PromoAction.OnMessageLink(key))
}

private fun messageSecondary(dispatch: (PromoAction) -> Unit, key: String) {
    dispatch(PromoAction.OnMessageClose(key))
}

private fun messageTertiary(dispatch: (PromoAction) -> Unit, key: String) {
    dispatch(PromoAction.OnMessageAction(key))
}
