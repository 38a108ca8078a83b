/*
 * Lists the pass code change steps; CHECK is declared first.
 */
package app.passcode4

enum class ChangePassCodeStep { CHECK, ENTER_FIRST, SAVE }
