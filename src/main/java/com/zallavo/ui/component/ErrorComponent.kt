/*
 * Shows a full error screen driven by a sealed ErrorState: a message, optional hint text, an
 * optional image or animation, and up to two buttons. Callers pass states to render, which skips a
 * state equal to the last one drawn and then hides the view or fills it. When a button changes its
 * own state, the matching init listener copies the stored state with the new button state and
 * reports it through onStateChanged. Each StateParcelable type writes its fields in a fixed order,
 * and its CREATOR must read them back in that same order.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.ErrorBinding
import com.zallavo.ui.widget.Button
import app.resources7.DrawableIds

class ErrorComponent
@JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attr, defStyleAttr) {
    // Picks the visual above the message; renderImage maps each case to which of errorImage or
    // errorAnimation is visible.
    sealed class ImageState {
        object Empty : ImageState()

        data class Predefined(val image: ErrorImage) : ImageState()

        data class Custom(val resId: Int) : ImageState()

        data class CustomAnimated(val resId: Int) : ImageState()
    }

    // Primary button config; renderContent reads only button from Exist, and type defaults to
    // CALL_SUPPORT when omitted.
    sealed class ErrorAction {
        data class Exist(
            val type: ErrorButtonType = ErrorButtonType.CALL_SUPPORT,
            val button: Button.State,
        ) : ErrorAction()

        data object Empty : ErrorAction()
    }

    // Same shape as ErrorAction but a separate type, so the primary and secondary slots cannot be
    // swapped by mistake at call sites.
    sealed class ErrorButtonAction {
        data class Exist(
            val type: ErrorButtonType = ErrorButtonType.CALL_SUPPORT,
            val button: Button.State,
        ) : ErrorButtonAction()

        data object Empty : ErrorButtonAction()
    }

    // Only two cases exist, so any non-null state that is not Empty is an Error; the init
    // listeners rely on this when they cast.
    sealed class ErrorState {
        data class Error(
            val id: String? = null,
            val message: String,
            val actionText: String = "",
            val image: ImageState = ImageState.Empty,
            val action: ErrorAction = ErrorAction.Empty,
            val secondaryAction: ErrorButtonAction = ErrorButtonAction.Empty,
        ) : ErrorState()

        data object Empty : ErrorState()

        typealias NoErrorState = Empty

        typealias EmptyState = Empty

        typealias ErrorContentState = Error
    }

    // Parcelable mirror of ErrorState, with nested fields held as Parcelable types so the whole
    // tree can be written into a Parcel.
    sealed class StateParcelable : Parcelable {
        data object Empty : StateParcelable() {
            override fun describeContents(): Int = 0

            /**
             * A single marker int is written so the object has a payload; createFromParcel reads
             * exactly one int back to stay aligned.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Empty?> =
                object : Parcelable.Creator<Empty?> {
                    override fun createFromParcel(parcel: Parcel): Empty {
                        parcel.readInt()
                        return Empty
                    }

                    override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
                }
        }

        /**
         * Same fields as ErrorState.Error, but image and the buttons use their Parcelable
         * counterparts.
         */
        data class Error(
            val id: String?,
            val message: String,
            val actionText: String,
            val image: ImageParcelable,
            val action: ActionButtonParcelable,
            val secondaryAction: SecondaryButtonParcelable,
        ) : StateParcelable() {
            override fun describeContents(): Int = 0

            /**
             * Nested values go through writeParcelable, which also records the concrete class
             * name, so readParcelable can find the right subtype's CREATOR on the way back.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
                dest.writeString(message)
                dest.writeString(actionText)
                dest.writeParcelable(image, flags)
                dest.writeParcelable(action, flags)
                dest.writeParcelable(secondaryAction, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Error?> =
                    object : Parcelable.Creator<Error?> {
                        // Reads in write order: id may be null, while message and actionText are
                        // asserted non-null because writeToParcel always writes the non-null
                        // values.
                        override fun createFromParcel(parcel: Parcel): Error =
                            Error(
                                parcel.readString(),
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readParcelable(Error::class.java.classLoader)!!,
                                parcel.readParcelable(Error::class.java.classLoader)!!,
                                parcel.readParcelable(Error::class.java.classLoader)!!,
                            )

                        override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
                    }
            }
        }
    }

    // Parcelable mirror of ImageState, one case per ImageState case.
    sealed class ImageParcelable : Parcelable {
        data object Empty : ImageParcelable() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Empty?> =
                object : Parcelable.Creator<Empty?> {
                    override fun createFromParcel(parcel: Parcel): Empty {
                        parcel.readInt()
                        return Empty
                    }

                    override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
                }
        }

        data class Predefined(val image: ErrorImage) : ImageParcelable() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Only the enum constant's name is stored; valueOf on read throws
                // IllegalArgumentException if a stored name no longer exists, so renaming an
                // ErrorImage constant breaks restoring older parcels.
                dest.writeString(image.name)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Predefined?> =
                    object : Parcelable.Creator<Predefined?> {
                        override fun createFromParcel(parcel: Parcel): Predefined =
                            Predefined(ErrorImage.valueOf(parcel.readString()!!))

                        override fun newArray(size: Int): Array<Predefined?> = arrayOfNulls(size)
                    }
            }
        }

        /**
         * Stores the raw resource id int; such ids can change between builds of the app.
         */
        data class Custom(val resId: Int) : ImageParcelable() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(resId)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Custom?> =
                    object : Parcelable.Creator<Custom?> {
                        override fun createFromParcel(parcel: Parcel): Custom =
                            Custom(parcel.readInt())

                        override fun newArray(size: Int): Array<Custom?> = arrayOfNulls(size)
                    }
            }
        }

        /**
         * Same encoding as Custom; only the subtype, restored through writeParcelable's class
         * name, tells the two apart.
         */
        data class CustomAnimated(val resId: Int) : ImageParcelable() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(resId)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CustomAnimated?> =
                    object : Parcelable.Creator<CustomAnimated?> {
                        override fun createFromParcel(parcel: Parcel): CustomAnimated =
                            CustomAnimated(parcel.readInt())

                        override fun newArray(size: Int): Array<CustomAnimated?> =
                            arrayOfNulls(size)
                    }
            }
        }
    }

    // Parcelable mirror of ErrorAction for the primary button.
    sealed class ActionButtonParcelable : Parcelable {
        data class Exist(val type: ErrorButtonType, val button: Button.StateParcelable) :
            ActionButtonParcelable() {
            override fun describeContents(): Int = 0

            /**
             * The button is written inline with its own writeToParcel, without a class name, so
             * reading must call Button.StateParcelable.CREATOR directly rather than
             * readParcelable.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(type.name)
                button.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Exist?> =
                    object : Parcelable.Creator<Exist?> {
                        override fun createFromParcel(parcel: Parcel): Exist =
                            Exist(
                                ErrorButtonType.valueOf(parcel.readString()!!),
                                Button.StateParcelable.CREATOR.createFromParcel(parcel),
                            )

                        override fun newArray(size: Int): Array<Exist?> = arrayOfNulls(size)
                    }
            }
        }

        data object Empty : ActionButtonParcelable() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Empty?> =
                object : Parcelable.Creator<Empty?> {
                    override fun createFromParcel(parcel: Parcel): Empty {
                        parcel.readInt()
                        return Empty
                    }

                    override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
                }
        }
    }

    // Mirror of ErrorButtonAction for the secondary button, with the same inline encoding as
    // ActionButtonParcelable.
    sealed class SecondaryButtonParcelable : Parcelable {
        data class Exist(val type: ErrorButtonType, val button: Button.StateParcelable) :
            SecondaryButtonParcelable() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(type.name)
                button.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Exist?> =
                    object : Parcelable.Creator<Exist?> {
                        override fun createFromParcel(parcel: Parcel): Exist =
                            Exist(
                                ErrorButtonType.valueOf(parcel.readString()!!),
                                Button.StateParcelable.CREATOR.createFromParcel(parcel),
                            )

                        override fun newArray(size: Int): Array<Exist?> = arrayOfNulls(size)
                    }
            }
        }

        data object Empty : SecondaryButtonParcelable() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Empty?> =
                object : Parcelable.Creator<Empty?> {
                    override fun createFromParcel(parcel: Parcel): Empty {
                        parcel.readInt()
                        return Empty
                    }

                    override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
                }
        }
    }

    // Each constant maps to exactly one drawable in renderImage's exhaustive when, so adding a
    // constant requires a new branch there.
    enum class ErrorImage {
        NO_INTERNET,
        LOAD_DATA_ERROR,
        BLOCKED,
        SOMETHING_WENT_WRONG,
        NOT_AVAILABLE,
    }

    // Kept alongside the button state and stored in parcels by name; render does not branch on it.
    enum class ErrorButtonType {
        REFRESH,
        CALL_SUPPORT,
        CLOSE,
        CONTINUE,
    }

    // Attaches the inflated layout to this view, so the children exist before init wires their
    // listeners.
    private val binding = ErrorBinding.inflate(LayoutInflater.from(context), this)

    // The state last actually drawn; render compares against it to skip redundant work, and
    // isErrorShown reads it.
    private var lastState: ErrorState? = null

    // The most recent state passed in or updated by a button; the button listeners build their
    // copies from it.
    private var currentState: ErrorState? = null

    // Receives each state copied after a button changes itself, so the owner can keep its model in
    // line with the view.
    var onStateChanged: (ErrorState) -> Unit = {}

    var onActionClick: () -> Unit = {}

    var onSecondaryClick: () -> Unit = {}

    // Fires after each render that changes what is drawn, whether Error or Empty.
    var onRenderError: () -> Unit = {}

    // Based on lastState, so it stays true after a button-driven update even though only
    // currentState changed.
    val isErrorShown: Boolean
        get() = lastState is ErrorState.Error

    init {
        setBackgroundResource(DrawableIds.bg_screen_error)

        binding.errorActionButton.setOnClickListener { onActionClick() }
        binding.secondaryButton.setOnClickListener { onSecondaryClick() }
        // Keep the stored state in sync with the buttons' own state changes
        binding.errorActionButton.onStateChanged = { button ->
            if (currentState != null && currentState !is ErrorState.Empty) {
                // Safe cast because the check above excludes null and Empty, leaving only Error.
                val state = currentState as ErrorState.Error
                if (state.action is ErrorAction.Exist) {
                    state.copy(
                        action =
                            (state.action as ErrorAction.Exist).copy(button = button)
                    )
                        .let {
                            currentState = it
                            onStateChanged(it)
                        }
                }
            }
        }
        // Mirrors the primary listener for secondaryAction; a button change with no Exist slot is
        // ignored.
        binding.secondaryButton.onStateChanged = { button ->
            if (currentState is ErrorState.Error) {
                val state = currentState as ErrorState.Error
                if (state.secondaryAction is ErrorButtonAction.Exist) {
                    state.copy(
                        secondaryAction =
                            (state.secondaryAction as ErrorButtonAction.Exist)
                                .copy(button = button)
                    )
                        .let {
                            currentState = it
                            onStateChanged(it)
                        }
                }
            }
        }
        // Sample content for the layout editor preview
        render(
            if (isInEditMode && visibility == VISIBLE) {
                // In the layout editor with a visible view, a sample error is drawn so the layout
                // can be previewed.
                ErrorState.Error(
                    message = "Не получилось загрузить данные",
                    actionText = "Потяните вниз, чтобы повторить попытку",
                    image = ImageState.Predefined(ErrorImage.LOAD_DATA_ERROR),
                    action =
                        ErrorAction.Exist(
                            type = ErrorButtonType.REFRESH,
                            button =
                                Button.State(
                                    "Перезагрузить",
                                    false,
                                    true,
                                )
                        ),
                )
            } else {
                // At runtime the view starts hidden; lastState is null here, so this render runs
                // fully, while onRenderError is still its default no-op.
                ErrorState.Empty
            }
        )
    }

    /** The c2c screens' name for render. */
    fun bind(error: ErrorState) = render(error)

    /** The receiver screens' name for isErrorShown. */
    fun hasError(): Boolean = isErrorShown

    // Entry point for every state change; bind is only another name for it.
    fun render(state: ErrorState) {
        // Updated before the equality check so the button listeners always copy from the newest
        // state, even when drawing is skipped.
        currentState = state
        // Data class equality is structural: rendering Error(message = "x") twice returns early
        // the second time, and onRenderError does not fire again.
        if (lastState == state) return
        when (state) {
            // Only visibility changes; the children keep their old content until the next Error is
            // drawn.
            ErrorState.Empty -> visibility = GONE
            is ErrorState.Error -> renderContent(state)
        }
        // Stored only after drawing, so a state equal to the previous one never reaches this
        // point.
        lastState = state
        onRenderError()
    }

    // Rewrites every child on each call, so no field from an earlier Error carries over.
    private fun renderContent(content: ErrorState.Error) {
        visibility = VISIBLE
        binding.errorMessage.text = content.message
        // A blank hint hides the row; for example "  " hides it even though the text is still set.
        binding.errorActionText.isVisible = content.actionText.isNotBlank()
        binding.errorActionText.text = content.actionText
        renderImage(content.image)

        // Visibility is set in both branches, so a button shown by an earlier state disappears
        // when the new state has none.
        when (val action = content.action) {
            ErrorAction.Empty -> binding.errorActionButton.isVisible = false
            is ErrorAction.Exist -> {
                binding.errorActionButton.isVisible = true
                binding.errorActionButton.applyState(action.button)
            }
        }
        // The secondary button follows the same show-or-hide rule, independently of the primary
        // one.
        when (val action = content.secondaryAction) {
            ErrorButtonAction.Empty -> binding.secondaryButton.isVisible = false
            is ErrorButtonAction.Exist -> {
                binding.secondaryButton.isVisible = true
                binding.secondaryButton.applyState(action.button)
            }
        }
    }

    // Each branch sets both errorImage and errorAnimation visibility, so exactly one or neither is
    // shown and nothing stale remains from a previous state.
    private fun renderImage(image: ImageState) {
        when (image) {
            ImageState.Empty -> {
                binding.errorAnimation.isVisible = false
                binding.errorImage.isVisible = false
            }

            is ImageState.Predefined -> {
                binding.errorAnimation.isVisible = false
                binding.errorImage.isVisible = true
                binding.errorImage.setImageResource(
                    when (image.image) {
                        ErrorImage.NO_INTERNET -> DrawableIds.img_no_internet_connection
                        ErrorImage.LOAD_DATA_ERROR -> DrawableIds.img_wrong_data
                        ErrorImage.BLOCKED -> DrawableIds.img_error_big
                        ErrorImage.SOMETHING_WENT_WRONG -> DrawableIds.img_something_wrong
                        ErrorImage.NOT_AVAILABLE -> DrawableIds.img_not_available
                    }
                )
            }

            is ImageState.Custom -> {
                binding.errorAnimation.isVisible = false
                binding.errorImage.isVisible = true
                binding.errorImage.setImageResource(image.resId)
            }

            is ImageState.CustomAnimated -> {
                // The static image is hidden first, so the animation is the only visual.
                binding.errorImage.isVisible = false
                binding.errorAnimation.isVisible = true
                binding.errorAnimation.setAnimation(image.resId)
                // Playback starts on each render of a CustomAnimated state, which render's
                // equality check limits to actual state changes.
                binding.errorAnimation.playAnimation()
            }
        }
    }
}
