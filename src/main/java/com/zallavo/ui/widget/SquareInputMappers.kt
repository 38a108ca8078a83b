/*
 * Converts a square input's row of squares to and from its parcelable form, and provides helpers
 * that read the typed text, clear it, check for enabled squares and recompute which square is
 * highlighted.
 */
package com.zallavo.ui.widget

fun SquareInput.State.toStateParcelable(): SquareInput.StateParcelable {
    return SquareInput.StateParcelable(squares = squares.map { it.toStateParcelable() })
}

fun SquareInput.StateParcelable.toState(): SquareInput.State {
    return SquareInput.State(squares = squares.map { it.fromStateParcelable() })
}

/**
 * Empty squares are skipped, so the texts "1", null, "3" give "13".
 */
fun SquareInput.State.toText(): String {
    return squares.mapNotNull(InputSquareAtom.SquareState::text).joinToString("")
}

fun SquareInput.State.resetAtoms(): SquareInput.State {
    return copy(squares = squares.map { it.copy(text = null) })
}

val SquareInput.State.hasEnabledAtom
    get(): Boolean {
        return squares.any(InputSquareAtom.SquareState::isEnabled)
    }

/**
 * For the texts "4", "2", null, null only index 2 is highlighted, and for "1", "2" only index 1.
 * When every square is empty, nothing is highlighted, and an empty first square is never
 * highlighted.
 */
fun SquareInput.State.markSeparators(): SquareInput.State {
    return copy(
        squares = squares.mapIndexed { index, atom ->
            // An empty square right after a filled one, or the last square when it is filled, gets selected
            val markedAtom = if (atom.text == null) {
                index > 0 && squares[index - 1].text != null
            } else {
                index == squares.lastIndex
            }
            atom.copy(isHighlighted = markedAtom)
        }
    )
}
