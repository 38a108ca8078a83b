package app.logging2

import android.os.Bundle
import android.os.Parcel

/** Measures [Bundle] size by writing it to a [Parcel]. */

fun
Bundle.measureBundle(): Int {
    val parcel = Parcel.obtain()
    try {
        parcel.writeBundle(this)
        return parcel.dataSize()
    } finally {
        // Recycling in finally returns the parcel even when writing throws.
        parcel.recycle()
    }
}

/** Builds an hierarchy of sizes for all direct entries in a [Bundle]. */

fun
Bundle.buildSizeTree(): SizeTree {
    val subtrees = ArrayList<SizeTree>(this.size())
    // The copy gives a stable key set to iterate while entries are removed from this bundle, and
    // supplies them for restoring.
    val savedState = Bundle(this)
    try {
        var previousSize = this.measureBundle()
        for (key in savedState.keySet()) {
            remove(key)
            val size = this.measureBundle()
            // An entry's size is the drop after removing it; for example, 420 bytes before and 300
            // after gives 120.
            subtrees += SizeTree(key, previousSize - size, emptyList())
            previousSize = size
        }
    } finally {
        // Entries are put back even if measuring throws.
        this.putAll(savedState)
    }
    return SizeTree("Bundle${System.identityHashCode(this)}", this.measureBundle(), subtrees)
}
