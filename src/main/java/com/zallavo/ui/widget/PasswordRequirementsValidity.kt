package com.zallavo.ui.widget

/**
 * The password meets its requirements when every one of them is checked.
 */
val PasswordRequirements.State.isValid: Boolean
    get() = length.isChecked && capitalLetters.isChecked && lowercaseLetters.isChecked && digits.isChecked && symbols.isChecked
