/*
 * Holds loading and error flags, the step and three pass code strings, which start at CHECK with
 * empty codes.
 */
package app.passcode4

data class ChangePassCodeStateOld(
    val loading: Boolean = false,
    val showError: Boolean = false,
    override val step: ChangePassCodeStep = ChangePassCodeStep.CHECK,
    override val currentPassCode: String = "",
    override val firstPassCode: String = "",
    override val secondPassCode: String = ""
) : PassCodeViewState
