/*
 * Wraps one Div2View, supplied at construction and kept private.
 */
package div.view

import xu0.Div2View

class DivViewHolder(
    private val div2View: Div2View,
) {
}
