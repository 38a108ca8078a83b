/*
 * Helpers that react to window insets on a View. One switches visibility from the keyboard inset,
 * and the rest apply Insetter padding for a chosen set of inset types. Each padding helper returns
 * the Insetter that applyInsetter builds.
 */
package app.core.fragments

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.applyInsetter

/**
 * Shows the view while the Type.ime() inset is hidden and removes it from layout (GONE) while that
 * inset is visible.
 */
fun View.setupInsetVisibility() {
    // The listener runs whenever insets are dispatched, so visibility follows the keyboard as it
    // opens and closes.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view: View, insets: WindowInsetsCompat ->
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        view.visibility = if (!imeVisible) View.VISIBLE else View.GONE
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
}

fun View.applyImeInsets(): Insetter {
    return applyInsetter {
        type(ime = true, navigationBars = true) {
            padding()
        }
    }
}

fun View.applyImeAndNavInsets(): Insetter {
    return applyInsetter {
        // Pads for the keyboard, navigation bars and status bars.
        type(ime = true, navigationBars = true, statusBars = true) {
            padding()
        }
    }
}

fun View.applyNavInsets(): Insetter {
    return applyInsetter {
        type(ime = false, navigationBars = true, statusBars = true) {
            padding()
        }
    }
}

fun View.applyStatusAndNavInsets(): Insetter {
    return applyInsetter {
        type(ime = false, navigationBars = true, statusBars = true) {
            padding()
        }
    }
}

fun View.applyNavInsetsOnly(): Insetter {
    return applyInsetter {
        type(ime = false, navigationBars = true) {
            padding()
        }
    }
}
