/*
 * Converts the error component state to and from its parcelable form, one variant at a time. The
 * top-level state, its image, its main action and its secondary action each have a private
 * converter in each direction. Empty objects map to their Empty counterparts, and data-carrying
 * variants copy their fields. Buttons nested in actions are delegated to the widget button
 * mappers.
 */
package com.zallavo.ui.component

import com.zallavo.ui.component.ErrorComponent.ErrorAction
import com.zallavo.ui.component.ErrorComponent.ActionButtonParcelable
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.ErrorComponent.ImageState as Image
import com.zallavo.ui.component.ErrorComponent.ImageParcelable
import com.zallavo.ui.component.ErrorComponent.ErrorButtonAction as SecondaryButton
import com.zallavo.ui.component.ErrorComponent.SecondaryButtonParcelable
import com.zallavo.ui.component.ErrorComponent.StateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * Only the Error variant carries data. Its image, action and secondaryAction are each converted by
 * the private helpers below, so nested Empty values stay Empty.
 */
internal fun ErrorState.toStateParcelable() = when (this) {
    ErrorState.Empty -> StateParcelable.Empty
    is ErrorState.Error -> StateParcelable.Error(
        id = id,
        message = message,
        actionText = actionText,
        image = image.toImageParcelable(),
        action = action.toActionButtonParcelable(),
        secondaryAction = secondaryAction.toSecondaryButtonParcelable(),
    )
}

/**
 * The when has no else branch, so the compiler requires every image variant to be listed. A new
 * variant must therefore be added both here and in toImage below.
 */
private fun Image.toImageParcelable() = when (this) {
    Image.Empty -> ImageParcelable.Empty
    is Image.CustomAnimated -> ImageParcelable.CustomAnimated(
        resId = resId,
    )
    is Image.Custom -> ImageParcelable.Custom(
        resId = resId,
    )
    is Image.Predefined -> ImageParcelable.Predefined(image = image)
}

/**
 * For Exist, type is copied as is and only the nested button is converted, through the widget
 * toStateParcelable. For example, Exist(type, button) becomes ActionButtonParcelable.Exist(type,
 * button.toStateParcelable()).
 */
private fun ErrorAction.toActionButtonParcelable() = when (this) {
    ErrorAction.Empty -> ActionButtonParcelable.Empty
    is ErrorAction.Exist -> ActionButtonParcelable.Exist(
        type = type,
        button = button.toStateParcelable()
    )
}

/**
 * This mirrors toActionButtonParcelable but targets SecondaryButtonParcelable, because the
 * secondary action has its own parcelable type.
 */
private fun SecondaryButton.toSecondaryButtonParcelable() = when (this) {
    SecondaryButton.Empty -> SecondaryButtonParcelable.Empty
    is SecondaryButton.Exist -> SecondaryButtonParcelable.Exist(
        type = type,
        button = button.toStateParcelable()
    )
}

/**
 * This is the restore direction. Each branch undoes the matching branch of toStateParcelable, so
 * Error keeps its id, message and actionText, and it rebuilds its nested parts with the private
 * helpers below.
 */
internal fun StateParcelable.toErrorState() = when (this) {
    StateParcelable.Empty -> ErrorState.Empty
    is StateParcelable.Error -> ErrorState.Error(
        id = id,
        message = message,
        actionText = actionText,
        image = image.toImage(),
        action = action.toActionButton(),
        secondaryAction = secondaryAction.toSecondaryButton()
    )
}

/**
 * The resource id and predefined image values are copied unchanged, so a restored image points at
 * the same resource as before saving.
 */
private fun ImageParcelable.toImage() = when (this) {
    ImageParcelable.Empty -> Image.Empty
    is ImageParcelable.CustomAnimated -> Image.CustomAnimated(
        resId = resId,
    )
    is ImageParcelable.Custom -> Image.Custom(
        resId = resId,
    )
    is ImageParcelable.Predefined -> Image.Predefined(image = image)
}

private fun ActionButtonParcelable.toActionButton() = when (this) {
    ActionButtonParcelable.Empty -> ErrorAction.Empty
    is ActionButtonParcelable.Exist -> ErrorAction.Exist(
        type = type,
        button = button.toState()
    )
}

private fun SecondaryButtonParcelable.toSecondaryButton() = when (this) {
    SecondaryButtonParcelable.Empty -> SecondaryButton.Empty
    is SecondaryButtonParcelable.Exist -> SecondaryButton.Exist(
        type = type,
        button = button.toState()
    )
}
