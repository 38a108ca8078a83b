/*
 * Base for character spans that keep a pressed flag and handle clicks.
 */
package app.ui.widgets

import android.text.style.CharacterStyle

abstract class PressableSpan : CharacterStyle() {

    var pressed = false

    abstract fun performClick()
}
