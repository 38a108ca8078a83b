/*
 * A vertical layout that shows a processing state by fading an animation, an image, a title and a
 * subtitle in and out. Callers pass a ViewState to setState, which writes the texts and then
 * either calls the matching show method directly or, when the kind of state changes, first fades
 * all four views out and calls it from the last fade-out's end action. Every fade adds its
 * ViewPropertyAnimator to a list guarded by a read-write lock, and every show method except the
 * invisible one cancels and clears that list before starting its own fades. StateParcelable holds
 * parcelable title and subtitle pairs for the same states.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.ui.binding.MergeProcessingProgressBinding
import app.resources7.DrawableIds
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class ProcessingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Inflated with this layout as parent, so the four views used below sit inside this vertical
     * layout.
     */
    private val binding: MergeProcessingProgressBinding =
        MergeProcessingProgressBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Guards animators, which holds each animator started by fadeIn or fadeOut until its end
     * action removes it or cancelAndClearAnimators clears the list.
     */
    private val lock = ReentrantReadWriteLock()
    /**
     * View.animate() returns one animator per view, so the same object can appear here more than
     * once; each end action removes one entry.
     */
    private val animators = mutableListOf<ViewPropertyAnimator>()

    /**
     * Last state given to setState, or null before the first call; the null case makes the first
     * call skip the fade-out.
     */
    private var state: ViewState? = null

    init {
        orientation = VERTICAL
    }

    /**
     * All four fade-outs start together with the same 300 ms duration, and only the subtitle's
     * carries the callback, so withEndAction runs once, when that fade ends normally; if it is
     * cancelled the action does not run.
     */
    private fun hideAll(withEndAction: () -> Unit) {
        fadeOut(binding.vProcessingProgressAnimation)
        fadeOut(binding.vProcessingProgressImage)
        fadeOut(binding.vProcessingProgressTitle)
        fadeOut(binding.vProcessingProgressSubtitle) {
            withEndAction()
        }
    }


    /**
     * The read lock is released before the write lock is taken, because ReentrantReadWriteLock
     * cannot upgrade a held read lock to a write lock. Cancelled animators skip their end actions
     * and never remove themselves, so the clear drops their entries.
     */
    private fun cancelAndClearAnimators() {
        lock.read {
            animators.forEach {
                it.cancel()
            }
        }
        lock.write {
            animators.clear()
        }
    }


    /**
     * The when is exhaustive over the sealed ViewState, so it needs no else branch and a new
     * subclass must get its own branch here.
     */
    private fun dispatchState(state: ViewState, withEndAction: (() -> Unit)?) = when (state) {
        is ViewState.ErrorState -> showError(state, withEndAction)
        is ViewState.SuccessState -> showSuccess(state, withEndAction)
        is ViewState.InProgressState -> showInProgress(state, withEndAction)
        is ViewState.AcceptedState -> showAccepted(state, withEndAction)
        is ViewState.InvisibleState -> showInvisible(state, withEndAction)
    }

    /**
     * Stagger: image starts at 0 ms, title at 300 ms, subtitle at 600 ms, each fading for 300 ms,
     * so withEndAction runs at about 900 ms.
     */
    private fun showError(state: ViewState.ErrorState, withEndAction: (() -> Unit)?) {
        cancelAndClearAnimators()
        binding.vProcessingProgressImage.setImageDrawable(
            ContextCompat.getDrawable(
                context, DrawableIds.ic_processing_error
            )
        )
        fadeIn(binding.vProcessingProgressImage)
        fadeIn(binding.vProcessingProgressTitle, 300)
        fadeIn(binding.vProcessingProgressSubtitle, 600) {
            withEndAction?.invoke()
        }
    }

    /**
     * Same timing as showError, with the success drawable.
     */
    private fun showSuccess(state: ViewState.SuccessState, withEndAction: (() -> Unit)?) {
        cancelAndClearAnimators()
        binding.vProcessingProgressImage.setImageDrawable(
            ContextCompat.getDrawable(
                context, DrawableIds.img_ui_kit_success
            )
        )
        fadeIn(binding.vProcessingProgressImage)
        fadeIn(binding.vProcessingProgressTitle, 300)
        fadeIn(binding.vProcessingProgressSubtitle, 600) {
            withEndAction?.invoke()
        }
    }

    /**
     * Same timing as showError, with the waiting drawable.
     */
    private fun showAccepted(state: ViewState.AcceptedState, withEndAction: (() -> Unit)?) {
        cancelAndClearAnimators()
        binding.vProcessingProgressImage.setImageDrawable(
            ContextCompat.getDrawable(
                context, DrawableIds.img_waiting
            )
        )
        fadeIn(binding.vProcessingProgressImage)
        fadeIn(binding.vProcessingProgressTitle, 300)
        fadeIn(binding.vProcessingProgressSubtitle, 600) {
            withEndAction?.invoke()
        }
    }

    /**
     * Hides at once without animating or cancelling running fades. withEndAction is not invoked,
     * so an onReduced passed with this state never runs. GONE collapses the space of the animation
     * and the image, while INVISIBLE keeps space for the two texts.
     */
    private fun showInvisible(state: ViewState.InvisibleState, withEndAction: (() -> Unit)?) {
        binding.vProcessingProgressAnimation.visibility = GONE
        binding.vProcessingProgressImage.visibility = GONE
        binding.vProcessingProgressTitle.visibility = INVISIBLE
        binding.vProcessingProgressSubtitle.visibility = INVISIBLE
    }

    /**
     * Shows the animation view instead of the image and leaves the image untouched; the subtitle
     * still ends at about 900 ms.
     */
    private fun showInProgress(state: ViewState.InProgressState, withEndAction: (() -> Unit)?) {
        cancelAndClearAnimators()
        fadeIn(binding.vProcessingProgressAnimation)
        fadeIn(binding.vProcessingProgressTitle, 300)
        fadeIn(binding.vProcessingProgressSubtitle, 600) {
            withEndAction?.invoke()
        }
    }

    /**
     * Fades to alpha 0 over 300 ms with no delay. Only on normal end does the view become
     * INVISIBLE, keeping its layout space, before the callback runs.
     */
    private fun fadeOut(view: View, withEndAction: (() -> Unit)? = null) {
        val animator = view.animate().setDuration(300)
            .setStartDelay(0)
            .alpha(0f)
        lock.write {
            animators.add(animator)
        }
        animator.withEndAction {
            view.visibility = INVISIBLE
            lock.write {
                animators.remove(animator)
            }
            withEndAction?.invoke()
        }
    }

    /**
     * The start action sets VISIBLE only after the delay, so a staggered view stays hidden until
     * its turn. The fade runs from the view's current alpha, so a view already at 1 appears at
     * once.
     */
    private fun fadeIn(view: View, delay: Long = 0, withEndAction: (() -> Unit)? = null) {
        val animator = view.animate().setDuration(300)
            .withStartAction {
                view.visibility = VISIBLE
            }
            .setStartDelay(delay)
            .alpha(1.0f)
        lock.write {
            animators.add(animator)
        }

        animator.withEndAction {
            lock.write {
                animators.remove(animator)
            }
            withEndAction?.invoke()
        }

    }

    /**
     * Reads the stored state, which changes when setState is called, not when its animations
     * finish.
     */
    val isError: Boolean get() = state is ViewState.ErrorState
    /**
     * Both success and accepted count as completed.
     */
    val isCompleted: Boolean
        get() = state is ViewState.SuccessState || state is ViewState.AcceptedState

    /**
     * The texts are written before any fade-out, so outgoing views already show the new text while
     * they fade. Example: InProgressState("A","x") then InProgressState("A","y") has the same
     * class, so it is dispatched directly. A following ErrorState has a new class, so it waits for
     * the 300 ms fade-out, then fades in over about 900 ms, and onReduced runs after about 1200
     * ms.
     */
    fun setState(state: ViewState, onReduced: (() -> Unit)? = null) {
        binding.vProcessingProgressTitle.text = state.title
        binding.vProcessingProgressSubtitle.text = state.subTitle
        val prevState = this.state
        // Data class equality compares title and subTitle, and InvisibleState is one object, so an
        // equal state is dispatched again without fading out.
        if (prevState == null || state == prevState) {
            dispatchState(state, onReduced)
        } else {
            // Switching to another kind of state fades the current views out first
            if (state::class != prevState::class) {
                hideAll {
                    dispatchState(state, onReduced)
                }
            } else {
                dispatchState(state, onReduced)
            }
        }
        // Stored right away, so a second call made during a fade-out compares against this state,
        // not against what is on screen.
        this.state = state
    }

    companion object {}


    /**
     * Each data variant writes title and then subtitle and reads them back in the same order; a
     * null string read back fails at the !! assertion.
     */
    sealed class StateParcelable : Parcelable {

        data class InProgress(val title: String, val subTitle: String) : StateParcelable() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(subTitle)
            }

            /**
             * A companion object named CREATOR becomes the static CREATOR field that Parcelable
             * lookup requires.
             */
            companion object CREATOR : Parcelable.Creator<InProgress> {
                override fun createFromParcel(parcel: Parcel): InProgress {
                    return InProgress(
                        title = parcel.readString()!!,
                        subTitle = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<InProgress?> {
                    return arrayOfNulls(size)
                }
            }

        }

        data class Success(
            val title: String,
            val subTitle: String
        ) : StateParcelable() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(subTitle)
            }

            companion object CREATOR : Parcelable.Creator<Success> {
                override fun createFromParcel(parcel: Parcel): Success {
                    return Success(
                        title = parcel.readString()!!,
                        subTitle = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Success?> {
                    return arrayOfNulls(size)
                }
            }

        }

        data class Error(
            val title: String,
            val subTitle: String
        ) : StateParcelable() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(subTitle)
            }

            companion object CREATOR : Parcelable.Creator<Error> {
                override fun createFromParcel(parcel: Parcel): Error {
                    return Error(
                        title = parcel.readString()!!,
                        subTitle = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }
        }


        data class Accepted(val title: String, val subTitle: String) : StateParcelable() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(subTitle)
            }

            companion object CREATOR : Parcelable.Creator<Accepted> {
                override fun createFromParcel(parcel: Parcel): Accepted {
                    return Accepted(
                        title = parcel.readString()!!,
                        subTitle = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Accepted?> {
                    return arrayOfNulls(size)
                }
            }
        }


        /**
         * Writes one int that InvisibleCreator reads and discards, keeping the parcel position
         * balanced; reading always returns the same singleton.
         */
        object Invisible : StateParcelable() {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Invisible> = InvisibleCreator()


            class InvisibleCreator : Parcelable.Creator<Invisible> {
                override fun createFromParcel(parcel: Parcel): Invisible {
                    parcel.readInt()
                    return Invisible
                }

                override fun newArray(size: Int): Array<Invisible?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    /**
     * The title and subTitle of each state are what setState writes into the two text views.
     */
    sealed class ViewState(
        open val title: String, open val subTitle: String
    ) {

        data class InProgressState(
            override val title: String, override val subTitle: String
        ) : ViewState(title, subTitle)

        data class ErrorState(
            override val title: String,
            override val subTitle: String
        ) : ViewState(title, subTitle)

        data class SuccessState(
            override val title: String,
            override val subTitle: String
        ) : ViewState(title, subTitle)

        data class AcceptedState(
            override val title: String,
            override val subTitle: String
        ) : ViewState(title, subTitle)

        /**
         * Setting this state writes these empty strings into both text views.
         */
        object InvisibleState : ViewState("", "")


    }


}
