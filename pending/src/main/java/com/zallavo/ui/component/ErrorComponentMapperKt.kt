package com.zallavo.ui.component

import com.zallavo.ui.component.ErrorComponent.ActionButton
import com.zallavo.ui.component.ErrorComponent.ActionButtonParcelable
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.ErrorComponent.Image
import com.zallavo.ui.component.ErrorComponent.ImageParcelable
import com.zallavo.ui.component.ErrorComponent.SecondaryButton
import com.zallavo.ui.component.ErrorComponent.SecondaryButtonParcelable
import com.zallavo.ui.component.ErrorComponent.StateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * Each when in this file is an expression over a sealed type. A new variant therefore breaks
 * compilation until it is mapped here and in the matching reverse function.
 */
internal fun ErrorState.toStateParcelable() = when (this) {
    // The empty state maps to a single parcelable object with no fields to carry.
    ErrorState.EmptyState -> StateParcelable.Empty
    is ErrorState.ErrorStateData -> StateParcelable.Error(
        title = title,
        subtitle = subtitle,
        description = description,
        image = image.toImageParcelable(),
        action = action.toActionButtonParcelable(),
        secondary = secondary.toSecondaryButtonParcelable(),
    )
}

/**
 * Images are kept as resource ids or a predefined value, so nothing heavier than these values goes
 * into the parcel.
 */
private fun Image.toImageParcelable() = when (this) {
    Image.EmptyImage -> ImageParcelable.Empty
    is Image.CustomAnimatedImage -> ImageParcelable.CustomAnimated(
        resourceId = resourceId,
    )
    is Image.CustomImage -> ImageParcelable.Custom(
        resourceId = resourceId,
    )
    is Image.PredefinedImage -> ImageParcelable.Predefined(value = value)
}

/**
 * Button state is converted through the widget helper so that it round-trips together with its
 * type.
 */
private fun ActionButton.toActionButtonParcelable() = when (this) {
    ActionButton.EmptyAction -> ActionButtonParcelable.Empty
    is ActionButton.ExistAction -> ActionButtonParcelable.Exist(
        type = type,
        button = button.toStateParcelable()
    )
}

private fun SecondaryButton.toSecondaryButtonParcelable() = when (this) {
    SecondaryButton.EmptySecondaryButton -> SecondaryButtonParcelable.Empty
    is SecondaryButton.ExistSecondaryButton -> SecondaryButtonParcelable.Exist(
        type = type,
        button = button.toStateParcelable()
    )
}

/**
 * Reverse of toStateParcelable. Each nested image and button is converted by its own private
 * helper below.
 */
internal fun StateParcelable.toErrorState() = when (this) {
    StateParcelable.Empty -> ErrorState.EmptyState
    is StateParcelable.Error -> ErrorState.ErrorStateData(
        subtitle = subtitle,
        description = description,
        image = image.toImage(),
        action = action.toActionButton(),
        secondary = secondary.toSecondaryButton()
    )
}

private fun ImageParcelable.toImage() = when (this) {
    ImageParcelable.Empty -> Image.EmptyImage
    is ImageParcelable.CustomAnimated -> Image.CustomAnimatedImage(
        resourceId = resourceId,
    )
    is ImageParcelable.Custom -> Image.CustomImage(
        resourceId = resourceId,
    )
    is ImageParcelable.Predefined -> Image.PredefinedImage(value = value)
}

private fun ActionButtonParcelable.toActionButton() = when (this) {
    ActionButtonParcelable.Empty -> ActionButton.EmptyAction
    is ActionButtonParcelable.Exist -> ActionButton.ExistAction(
        type = type,
        button = button.toState()
    )
}

private fun SecondaryButtonParcelable.toSecondaryButton() = when (this) {
    SecondaryButtonParcelable.Empty -> SecondaryButton.EmptySecondaryButton
    is SecondaryButtonParcelable.Exist -> SecondaryButton.ExistSecondaryButton(
        type = type,
        button = button.toState()
    )
}
