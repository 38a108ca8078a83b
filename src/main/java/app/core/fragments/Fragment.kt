/*
 * Stores a Parcelable in a fragment's arguments under the key BUNDLE_STATE, replacing any
 * arguments bundle already set. The second form exists so Java can call it as a plain function
 * named withSavedStateOf.
 */
package app.core.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

internal fun <T : Fragment> T.withSavedState(state: Parcelable): T =
    apply { arguments = Bundle().apply { putParcelable("BUNDLE_STATE", state) } }

@JvmName("withSavedStateOf")
internal fun <T : Fragment> withSavedState(fragment: T, data: Parcelable): T = fragment.withSavedState(data)
