/*
 * Shows a bottom sheet that asks the user to confirm removing one saved payment account, then
 * passes that choice back through the fragment result API. newInstance turns a StateParcelable
 * into the fragment's saved state, onCreate reads it back into state, and onViewCreated fills the
 * layout from it. Delete maps the state's subclass to a PaymentItemType and posts a Result
 * carrying the account id, while cancel only dismisses. The binding exists only between
 * onCreateView and onDestroyView, so any view code must run inside that span.
 */
package com.zallavo.presentation.fragments.myaccounts.deleteAccountDialog

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.payment11.PaymentItemType
import app.ui.binding2.DeleteAccountDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import strings.StringProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import payment.card.PaymentSystem

class DeleteSavedAccountDialog : BottomSheetDialogFragment(), KoinComponent {

	/**
	 * Resolved through Koin when the fragment object is built, before any lifecycle callback runs.
	 */
	private val resourceProvider: StringProvider = get()
	/**
	 * Nullable because the view can be destroyed while the fragment lives on; it is cleared in
	 * onDestroyView and checked with requireNotNull in onViewCreated.
	 */
	private var binding: DeleteAccountDialogBinding? = null
	/**
	 * Assigned in onCreate; reading it any earlier throws UninitializedPropertyAccessException.
	 */
	private lateinit var state: StateParcelable

	/**
	 * Payload the listener receives; it implements Parcelable by hand so it can sit inside the
	 * result Bundle.
	 */
	data class Result(val type: PaymentItemType, val id: String) : Parcelable {

		override fun describeContents(): Int = 0

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.apply {
				// The enum is stored by its name, so the reader needs the same constant names in
				// PaymentItemType.
				writeString(type.name)
				writeString(id)
			}
		}

		/**
		 * Reads the fields in the order writeToParcel wrote them; a null string fails at the !!,
		 * and a name with no matching constant makes valueOf throw IllegalArgumentException.
		 */
		companion object CREATOR : Parcelable.Creator<Result> {
			override fun createFromParcel(parcel: Parcel) = Result(
				PaymentItemType.valueOf(parcel.readString()!!),
				parcel.readString()!!
			)

			override fun newArray(size: Int) = arrayOfNulls<Result?>(size)
		}
	}

	/**
	 * The base class holds what the dialog shows. accountNumber is never overridden; each subclass
	 * passes one of its own fields into it, pan for Card and number for the others. For example,
	 * Iban("7", "Main", icon, "DE00") has accountNumber "DE00".
	 */
	sealed class StateParcelable(
		open val id: String,
		open val name: String,
		val accountNumber: String,
		open val iconRes: Int
	) : Parcelable {
		data class Card(
			override val id: String,
			override val name: String,
			@DrawableRes override val iconRes: Int,
			val paymentSystem: PaymentSystem,
			val paymentName: String,
			val pan: String
		) : StateParcelable(id, name, pan, iconRes) {

			override fun describeContents(): Int = 0

			/**
			 * This write order (id, name, iconRes, payment system name, paymentName, pan) must
			 * match createFromParcel field by field, or the values land in the wrong properties.
			 */
			override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.apply {
					writeString(id)
					writeString(name)
					writeInt(iconRes)
					writeString(paymentSystem.name)
					writeString(paymentName)
					writeString(pan)
				}
			}

			companion object CREATOR : Parcelable.Creator<Card> {
				/**
				 * Read order mirrors writeToParcel; paymentSystem is rebuilt by name, so an
				 * unknown name throws in valueOf.
				 */
				override fun createFromParcel(parcel: Parcel) = Card(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					PaymentSystem.valueOf(parcel.readString()!!),
					parcel.readString()!!,
					parcel.readString()!!
				)

				override fun newArray(size: Int) = arrayOfNulls<Card?>(size)
			}
		}

		/**
		 * Iban, Wbank, Pix, Gcash and PayMaya share one four-field parcel layout: id, name,
		 * iconRes, then number.
		 */
		data class Iban(
			override val id: String,
			override val name: String,
			@DrawableRes override val iconRes: Int,
			val number: String,
		) : StateParcelable(id, name, number, iconRes) {

			override fun describeContents(): Int = 0

			override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.apply {
					writeString(id)
					writeString(name)
					writeInt(iconRes)
					writeString(number)
				}
			}

			companion object CREATOR : Parcelable.Creator<Iban> {
				override fun createFromParcel(parcel: Parcel) = Iban(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readString()!!
				)

				override fun newArray(size: Int) = arrayOfNulls<Iban?>(size)
			}
		}

		data class Wbank(
			override val id: String,
			override val name: String,
			@DrawableRes override val iconRes: Int,
			val number: String,
		) : StateParcelable(id, name, number, iconRes) {

			override fun describeContents(): Int = 0

			override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.apply {
					writeString(id)
					writeString(name)
					writeInt(iconRes)
					writeString(number)
				}
			}

			companion object CREATOR : Parcelable.Creator<Wbank> {
				override fun createFromParcel(parcel: Parcel) = Wbank(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readString()!!
				)

				override fun newArray(size: Int) = arrayOfNulls<Wbank?>(size)
			}
		}

		data class Pix(
			override val id: String,
			override val name: String,
			@DrawableRes override val iconRes: Int,
			val number: String,
		) : StateParcelable(id, name, number, iconRes) {

			override fun describeContents(): Int = 0

			override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.apply {
					writeString(id)
					writeString(name)
					writeInt(iconRes)
					writeString(number)
				}
			}

			companion object CREATOR : Parcelable.Creator<Pix> {
				override fun createFromParcel(parcel: Parcel) = Pix(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readString()!!
				)

				override fun newArray(size: Int) = arrayOfNulls<Pix?>(size)
			}
		}

		data class Gcash(
			override val id: String,
			override val name: String,
			@DrawableRes override val iconRes: Int,
			val number: String,
		) : StateParcelable(id, name, number, iconRes) {

			override fun describeContents(): Int = 0

			override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.apply {
					writeString(id)
					writeString(name)
					writeInt(iconRes)
					writeString(number)
				}
			}

			companion object CREATOR : Parcelable.Creator<Gcash> {
				override fun createFromParcel(parcel: Parcel) = Gcash(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readString()!!
				)

				override fun newArray(size: Int) = arrayOfNulls<Gcash?>(size)
			}
		}

		data class Mobile(
			override val id: String,
			override val name: String,
			@DrawableRes override val iconRes: Int,
			val number: String,
			val serviceProvider: String,
		) : StateParcelable(id, name, number, iconRes) {

			override fun describeContents(): Int = 0

			/**
			 * serviceProvider is written after number, so createFromParcel must read it as the
			 * fifth value.
			 */
			override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.apply {
					writeString(id)
					writeString(name)
					writeInt(iconRes)
					writeString(number)
					writeString(serviceProvider)
				}
			}

			companion object CREATOR : Parcelable.Creator<Mobile> {
				override fun createFromParcel(parcel: Parcel) = Mobile(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readString()!!,
					parcel.readString()!!
				)

				override fun newArray(size: Int) = arrayOfNulls<Mobile?>(size)
			}
		}

		data class PayMaya(
			override val id: String,
			override val name: String,
			@DrawableRes override val iconRes: Int,
			val number: String,
		) : StateParcelable(id, name, number, iconRes) {

			override fun describeContents(): Int = 0

			override fun writeToParcel(parcel: Parcel, flags: Int) {
				parcel.apply {
					writeString(id)
					writeString(name)
					writeInt(iconRes)
					writeString(number)
				}
			}

			companion object CREATOR : Parcelable.Creator<PayMaya> {
				override fun createFromParcel(parcel: Parcel) = PayMaya(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt(),
					parcel.readString()!!
				)

				override fun newArray(size: Int) = arrayOfNulls<PayMaya?>(size)
			}
		}
	}

	/**
	 * Applies the bottom sheet style to the dialog this fragment creates.
	 */
	override fun getTheme(): Int = R.style.ui_BottomSheetDialog

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Throws if the fragment has no arguments, or if nothing parcelable is stored under
		// "BUNDLE_STATE". The dialog therefore has to be built with arguments that hold the state
		// under that key.
		state = requireNotNull(requireArguments().getParcelable<StateParcelable>("BUNDLE_STATE"))
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
		// attachToParent is false because the fragment attaches the returned root itself.
		binding = DeleteAccountDialogBinding.inflate(inflater, container, false)
		return binding!!.root
	}

	override fun onDestroyView() {
		binding = null
		super.onDestroyView()
	}

	override fun onStart() {
		super.onStart()
		// Set in onStart because the dialog and its window exist by then. ADJUST_RESIZE makes the
		// window shrink when the keyboard opens.
		dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
	}

	/**
	 * The parameter named state hides the field, so the account being shown is always read as
	 * this.state below.
	 */
	override fun onViewCreated(view: View, state: Bundle?) {
		view.applyImeAndNavInsets()
		val binding = requireNotNull(binding)
		dialog?.setCancelable(true)
		// Title and details both come from the sealed base, so they work for every subclass
		// without a type check.
		binding.choiceName.text = this.state.name

		binding.choiceDetails.text = this.state.accountNumber

		binding.icon.setImageResource(this.state.iconRes)

		// The account number is formatted into the description string as well as shown in
		// choiceDetails.
		binding.description.text = resourceProvider.format(R.string.profile_preferences_my_accounts_dialog_text, this.state.accountNumber)

		binding.deleteButton.applyState(
			state = Button.State(
				title = resourceProvider.getString(R.string.profile_preferences_my_accounts_dialog_button_delete),
				loading = false
			)
		)
		// Both buttons are set up here and nowhere else, so their labels and click handlers follow
		// the view's lifecycle.
		binding.deleteButton.setOnClickListener { this.onDeleteClicked() }

		binding.cancelButton.applyState(
			state = Button.State(
				title = resourceProvider.getString(R.string.profile_preferences_my_accounts_dialog_button_cancel),
				loading = false
			)
		)
		binding.cancelButton.setOnClickListener { this.onCancelClicked() }
	}

	// Reports the account to delete back to the caller through the fragment result API
	private fun onDeleteClicked() {
		// This when has no else branch, so it must cover every StateParcelable subclass. Adding a
		// subclass will not compile until it is mapped to a PaymentItemType.
		val type = when(state) {
			is StateParcelable.Card -> PaymentItemType.CARD
			is StateParcelable.Iban -> PaymentItemType.IBAN
			is StateParcelable.Wbank -> PaymentItemType.WBANK
			is StateParcelable.Pix -> PaymentItemType.PIX
			is StateParcelable.Gcash -> PaymentItemType.GCASH
			is StateParcelable.Mobile -> PaymentItemType.MOBILE
			is StateParcelable.PayMaya -> PaymentItemType.PAYMAYA
		}
		// Any listener registered for this key on the fragment manager receives the Result. It is
		// posted before dismiss so the result goes out even though the dialog then closes.
		setFragmentResult("delete_account_result_key", bundleOf("delete_account" to Result(type, state.id)))
		dismiss()
	}
	private fun onCancelClicked() {
		// Cancel posts no fragment result, so a result listener hears nothing from this dialog.
		dismiss()
	}

	companion object {
		/**
		 * This is the only place the state is supplied; onCreate depends on the arguments this
		 * call sets up.
		 */
		fun newInstance(state: StateParcelable): DeleteSavedAccountDialog = DeleteSavedAccountDialog().withSavedState(state)
	}
}
