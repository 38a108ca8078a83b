/*
 * Models whether a middle name must be collected: either it is not needed, or it is needed along
 * with a message, a middle-name input and a not-applicable checkbox.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView

sealed class MiddleNameScreening {

    data object NotNeeded : MiddleNameScreening()

    data class NeededMiddleName(
        val message: MessageView.State,
        val inputMiddleName: InputField.InputFieldState,
        val middleNameIsNotApplicable: CheckBox.CheckBoxState,
    ) : MiddleNameScreening()

}
