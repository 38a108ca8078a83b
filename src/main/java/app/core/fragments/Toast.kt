/*
 * Shows a long-duration toast from an activity, from a view's context or from a fragment. The
 * fragment form throws through requireContext when the fragment is detached.
 */
package app.core.fragments

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Activity.showToast(message: String) = makeToast(this, message)

private fun makeToast(context: Context, message: String) =
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()

fun View.showToast(message: String) = makeToast(context, message)

fun Fragment.showToast(message: String) = makeToast(requireContext(), message)
