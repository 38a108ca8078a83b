/*
 * Each pair of functions copies fields positionally in both directions, so a round trip gives back
 * the same field values. The State mappers convert each of the five requirements through the
 * Requirement mappers.
 */
package com.zallavo.ui.widget

/**
 * Field-by-field copies between PasswordRequirements' states and their parcelable forms.
 */
fun PasswordRequirements.Requirement.toStateParcelable(): PasswordRequirements.RequirementParcelable =
    PasswordRequirements.RequirementParcelable(title, example, isChecked)

/**
 * Inverse of the Requirement mapper above.
 */
fun PasswordRequirements.RequirementParcelable.toState(): PasswordRequirements.Requirement =
    PasswordRequirements.Requirement(title, example, isChecked)

/**
 * The arguments follow the constructor's parameter order, so any reordering there must be mirrored
 * here.
 */
fun PasswordRequirements.State.toStateParcelable(): PasswordRequirements.StateParcelable =
    PasswordRequirements.StateParcelable(
        description,
        length.toStateParcelable(),
        capitalLetters.toStateParcelable(),
        lowercaseLetters.toStateParcelable(),
        digits.toStateParcelable(),
        symbols.toStateParcelable()
    )

/**
 * The same positional order as the constructor of State.
 */
fun PasswordRequirements.StateParcelable.toState(): PasswordRequirements.State =
    PasswordRequirements.State(
        description,
        length.toState(),
        capitalLetters.toState(),
        lowercaseLetters.toState(),
        digits.toState(),
        symbols.toState()
    )
