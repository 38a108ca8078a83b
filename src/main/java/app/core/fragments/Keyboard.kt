/*
 * Hides or shows the soft keyboard from a view, a fragment or a dialog fragment. The fragment
 * forms take the InputMethodManager from the base class's delegate or presenter and act on the
 * view that currently has focus in the host activity. When nothing has focus they do nothing.
 */
package app.core.fragments

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.viewbinding.ViewBinding
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import mvi.BasePresenter
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.presentation.core.views.BaseFragment

/**
 * If the input service can't be obtained the call is silently skipped. Otherwise the keyboard is
 * hidden through this view's window token.
 */
internal fun View.hideKeyboardFromView() {
    val manager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    manager?.also { it.hideSoftInput(this) }
}

/**
 * Uses the manager held by the fragment's delegate. requireActivity throws if the fragment isn't
 * attached.
 */
internal fun <S : ViewState,
        A : Action,
        E : Event,
        NC : NavigationCommand,
        Parcel : Parcelable,
        VM : BasePresenter<S, A, E, NC>,
        VB : ViewBinding>
        BaseFragment<S, A, E, NC, Parcel, VM, VB>.hideKeyboardFromFragment() =
    delegate.inputMethodManager.hideSoftInput(requireActivity())

/**
 * Same as the fragment form, but the manager is read from the dialog's presenter.
 */
internal fun <S : ViewState,
        A : Action,
        E : Event,
        NC : NavigationCommand,
        Parcel : Parcelable,
        VM : BasePresenter<S, A, E, NC>,
        VB : ViewBinding>
        BaseDialogFragment<S, A, E, NC, Parcel, VM, VB>.hideKeyboardFromDialog() =
    presenter.inputMethodManager.hideSoftInput(requireActivity())

/**
 * The focused view may be null, which the View overload turns into a no-op.
 */
private fun InputMethodManager.hideSoftInput(currentActivity: Activity) =
    hideSoftInput(currentActivity.currentFocus)

/**
 * Flags 0 set no hide-only-if-implicit restriction. A null view skips the call and returns null.
 */
private fun InputMethodManager.hideSoftInput(currentView: View?) =
    currentView?.also {
        hideSoftInputFromWindow(it.windowToken, 0)
    }

/**
 * requireActivity throws when the fragment is detached. The keyboard is only requested for the
 * currently focused view.
 */
internal fun <S : ViewState,
        A : Action,
        E : Event,
        NC : NavigationCommand,
        Parcel : Parcelable,
        VM : BasePresenter<S, A, E, NC>,
        VB : ViewBinding>
        BaseFragment<S, A, E, NC, Parcel, VM, VB>.showKeyboardFromFragment() =
    delegate.inputMethodManager.showSoftInput(requireActivity())

private fun InputMethodManager.showSoftInput(currentActivity: Activity) =
    showSoftInput(currentActivity.currentFocus)

private fun InputMethodManager.showSoftInput(currentView: View?) =
    currentView?.also {
        // Flags 0 make a plain request, with neither SHOW_IMPLICIT nor SHOW_FORCED.
        showSoftInput(it, 0)
    }

private fun InputMethodManager.showSoftInputView(currentView: View) =
    showSoftInput(currentView, InputMethodManager.SHOW_FORCED)
