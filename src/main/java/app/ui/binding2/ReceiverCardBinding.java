/*
 * Gives typed access to twenty-six views of a single inflated form layout, including text input
 * layouts with their edit texts, check boxes, card views, a list, a loading overlay and a refresh
 * container. Callers either use an inflate overload, which builds the layout detached and
 * optionally adds it to a parent, or call bind on an existing root. bind resolves every child in a
 * fixed order and passes them all to the private constructor. If any child is missing, nothing is
 * built and a NullPointerException names the first absent ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zallavo.presentation.core.widgets.BuiltinErrorLayout;
import com.zallavo.presentation.core.widgets.LoadingOverlay;
import com.zallavo.presentation.core.widgets.ZallavoNavigationBar;
import com.zallavo.wallet.R;

public final class ReceiverCardBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final CheckBox middleNameCheckBox;

	@NonNull
	public final TextInputEditText middleNameInput;

	@NonNull
	public final TextInputLayout middleNameLayout;

	@NonNull
	public final TextView screeningNotification;

	/**
	 * Barrier is a ConstraintLayout helper view, but bind still requires it, so removing it from
	 * the layout makes bind throw.
	 */
	@NonNull
	public final Barrier barrier;

	@NonNull
	public final BuiltinErrorLayout builtinErrorContainer;

	@NonNull
	public final CardView cardForm;

	@NonNull
	public final TextView cardHolder;

	@NonNull
	public final RecyclerView cardsList;

	@NonNull
	public final Button continueButton;

	@NonNull
	public final TextView expireDateSelected;

	@NonNull
	public final TextInputLayout firstNameLayout;

	@NonNull
	public final TextInputEditText firstNameInput;

	@NonNull
	public final TextInputLayout lastNameLayout;

	@NonNull
	public final TextInputEditText lastNameInput;

	@NonNull
	public final LoadingOverlay loadingOverlay;

	@NonNull
	public final ZallavoNavigationBar navBar;

	@NonNull
	public final TextInputLayout panLayout;

	@NonNull
	public final TextInputEditText panInput;

	@NonNull
	public final TextView panSelected;

	@NonNull
	public final ImageView paymentSystemIcon;

	@NonNull
	public final ImageView paymentSystemSelected;

	@NonNull
	public final CheckBox saveCardCheckBox;

	@NonNull
	public final CardView selectedCard;

	@NonNull
	public final ConstraintLayout selectedCardBackground;

	@NonNull
	public final SwipeRefreshLayout swipeToRefresh;

	/**
	 * Arguments are matched by position, and many parameters share a type: four TextViews, three
	 * TextInputLayout and edit text pairs, two ImageViews, two CheckBoxes and two CardViews.
	 * Swapping two of them in the call from bind still compiles but puts views in the wrong
	 * fields.
	 */
	private ReceiverCardBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox middleNameCheckBox,
			@NonNull TextInputEditText middleNameInput, @NonNull TextInputLayout middleNameLayout,
			@NonNull TextView screeningNotification, @NonNull Barrier barrier,
			@NonNull BuiltinErrorLayout builtinErrorContainer, @NonNull CardView cardForm,
			@NonNull TextView cardHolder, @NonNull RecyclerView cardsList, @NonNull Button continueButton,
			@NonNull TextView expireDateSelected, @NonNull TextInputLayout firstNameLayout,
			@NonNull TextInputEditText firstNameInput, @NonNull TextInputLayout lastNameLayout,
			@NonNull TextInputEditText lastNameInput, @NonNull LoadingOverlay loadingOverlay,
			@NonNull ZallavoNavigationBar navBar, @NonNull TextInputLayout panLayout,
			@NonNull TextInputEditText panInput, @NonNull TextView panSelected,
			@NonNull ImageView paymentSystemIcon, @NonNull ImageView paymentSystemSelected,
			@NonNull CheckBox saveCardCheckBox, @NonNull CardView selectedCard,
			@NonNull ConstraintLayout selectedCardBackground, @NonNull SwipeRefreshLayout swipeToRefresh) {
		this.rootView = rootView;
		this.middleNameCheckBox = middleNameCheckBox;
		this.middleNameInput = middleNameInput;
		this.middleNameLayout = middleNameLayout;
		this.screeningNotification = screeningNotification;
		this.barrier = barrier;
		this.builtinErrorContainer = builtinErrorContainer;
		this.cardForm = cardForm;
		this.cardHolder = cardHolder;
		this.cardsList = cardsList;
		this.continueButton = continueButton;
		this.expireDateSelected = expireDateSelected;
		this.firstNameLayout = firstNameLayout;
		this.firstNameInput = firstNameInput;
		this.lastNameLayout = lastNameLayout;
		this.lastNameInput = lastNameInput;
		this.loadingOverlay = loadingOverlay;
		this.navBar = navBar;
		this.panLayout = panLayout;
		this.panInput = panInput;
		this.panSelected = panSelected;
		this.paymentSystemIcon = paymentSystemIcon;
		this.paymentSystemSelected = paymentSystemSelected;
		this.saveCardCheckBox = saveCardCheckBox;
		this.selectedCard = selectedCard;
		this.selectedCardBackground = selectedCardBackground;
		this.swipeToRefresh = swipeToRefresh;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * This convenience overload passes no parent, so the XML root's layout parameters are not
	 * resolved against any parent, and nothing is attached.
	 */
	@NonNull
	public static ReceiverCardBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ReceiverCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attach is always false here; attaching happens through addView below, so the returned
		// view is the layout root that bind expects.
		View root = inflater.inflate(R.layout.fragment_receiver_card, parent, false);
		// attachToParent true requires a non-null parent; the one-argument overload always passes
		// false, so it never reaches addView.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ReceiverCardBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run in constructor parameter order, and id is set before each one. For example,
		// a layout lacking vContinue, where the first nine lookups succeed, reports
		// R.id.vContinue, and the remaining sixteen are never searched.
		missingId: {
			id = R.id.cb_receiver_middle_name;
			CheckBox middleNameCheckBox = ViewBindings.findChildViewById(rootView, R.id.cb_receiver_middle_name);
			if (middleNameCheckBox == null) {
				break missingId;
			}

			// middleNameInput and middleNameLayout are separate lookups; the edit text is not
			// taken from its layout, so both IDs must exist in the tree.
			id = R.id.tiet_receiver_middle_name_amount;
			TextInputEditText middleNameInput = ViewBindings.findChildViewById(rootView, R.id.tiet_receiver_middle_name_amount);
			if (middleNameInput == null) {
				break missingId;
			}

			id = R.id.til_receiver_middle_name;
			TextInputLayout middleNameLayout = ViewBindings.findChildViewById(rootView, R.id.til_receiver_middle_name);
			if (middleNameLayout == null) {
				break missingId;
			}

			id = R.id.tv_receiver_screening_notification;
			TextView screeningNotification = ViewBindings.findChildViewById(rootView, R.id.tv_receiver_screening_notification);
			if (screeningNotification == null) {
				break missingId;
			}

			id = R.id.vBarrier;
			Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.vBarrier);
			if (barrier == null) {
				break missingId;
			}

			id = R.id.vBuiltinErrorContainer;
			BuiltinErrorLayout builtinErrorContainer = ViewBindings.findChildViewById(rootView, R.id.vBuiltinErrorContainer);
			if (builtinErrorContainer == null) {
				break missingId;
			}

			id = R.id.vCardForm;
			CardView cardForm = ViewBindings.findChildViewById(rootView, R.id.vCardForm);
			if (cardForm == null) {
				break missingId;
			}

			id = R.id.vCardHolder;
			TextView cardHolder = ViewBindings.findChildViewById(rootView, R.id.vCardHolder);
			if (cardHolder == null) {
				break missingId;
			}

			id = R.id.vCards;
			RecyclerView cardsList = ViewBindings.findChildViewById(rootView, R.id.vCards);
			if (cardsList == null) {
				break missingId;
			}

			id = R.id.vContinue;
			Button continueButton = ViewBindings.findChildViewById(rootView, R.id.vContinue);
			if (continueButton == null) {
				break missingId;
			}

			id = R.id.vExpireDateSelected;
			TextView expireDateSelected = ViewBindings.findChildViewById(rootView, R.id.vExpireDateSelected);
			if (expireDateSelected == null) {
				break missingId;
			}

			// The first-name, last-name and pan groups each resolve a TextInputLayout and then a
			// TextInputEditText by distinct IDs; if either is absent, the whole bind fails.
			id = R.id.vFirstName;
			TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, R.id.vFirstName);
			if (firstNameLayout == null) {
				break missingId;
			}

			id = R.id.vFirstNameAmount;
			TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, R.id.vFirstNameAmount);
			if (firstNameInput == null) {
				break missingId;
			}

			id = R.id.vLastName;
			TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, R.id.vLastName);
			if (lastNameLayout == null) {
				break missingId;
			}

			id = R.id.vLastNameAmount;
			TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, R.id.vLastNameAmount);
			if (lastNameInput == null) {
				break missingId;
			}

			// findChildViewById is generic, so a view with the right ID but the wrong class, such
			// as a plain view where LoadingOverlay is expected, fails with ClassCastException at
			// this assignment rather than at the null check.
			id = R.id.vLoadingOverlay;
			LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, R.id.vLoadingOverlay);
			if (loadingOverlay == null) {
				break missingId;
			}

			id = R.id.vNavBar;
			ZallavoNavigationBar navBar = ViewBindings.findChildViewById(rootView, R.id.vNavBar);
			if (navBar == null) {
				break missingId;
			}

			id = R.id.vPan;
			TextInputLayout panLayout = ViewBindings.findChildViewById(rootView, R.id.vPan);
			if (panLayout == null) {
				break missingId;
			}

			id = R.id.vPanAmount;
			TextInputEditText panInput = ViewBindings.findChildViewById(rootView, R.id.vPanAmount);
			if (panInput == null) {
				break missingId;
			}

			id = R.id.vPanSelected;
			TextView panSelected = ViewBindings.findChildViewById(rootView, R.id.vPanSelected);
			if (panSelected == null) {
				break missingId;
			}

			id = R.id.vPaymentSystemIcon;
			ImageView paymentSystemIcon = ViewBindings.findChildViewById(rootView, R.id.vPaymentSystemIcon);
			if (paymentSystemIcon == null) {
				break missingId;
			}

			id = R.id.vPaymentSystemSelected;
			ImageView paymentSystemSelected = ViewBindings.findChildViewById(rootView, R.id.vPaymentSystemSelected);
			if (paymentSystemSelected == null) {
				break missingId;
			}

			id = R.id.vSaveCard;
			CheckBox saveCardCheckBox = ViewBindings.findChildViewById(rootView, R.id.vSaveCard);
			if (saveCardCheckBox == null) {
				break missingId;
			}

			id = R.id.vSelectedCard;
			CardView selectedCard = ViewBindings.findChildViewById(rootView, R.id.vSelectedCard);
			if (selectedCard == null) {
				break missingId;
			}

			id = R.id.vSelectedCardBg;
			ConstraintLayout selectedCardBackground = ViewBindings.findChildViewById(rootView, R.id.vSelectedCardBg);
			if (selectedCardBackground == null) {
				break missingId;
			}

			// swipeToRefresh is found by searching below the root like every other child, so it
			// must be a descendant of the ConstraintLayout root, not the root itself.
			id = R.id.vSwipeToRefresh;
			SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, R.id.vSwipeToRefresh);
			if (swipeToRefresh == null) {
				break missingId;
			}

			// This is reached only when all twenty-six lookups succeed; the root cast throws
			// ClassCastException if the bound view is not a ConstraintLayout.
			return new ReceiverCardBinding((ConstraintLayout) rootView, middleNameCheckBox, middleNameInput, middleNameLayout, screeningNotification, barrier, builtinErrorContainer, cardForm, cardHolder, cardsList, continueButton, expireDateSelected, firstNameLayout, firstNameInput, lastNameLayout, lastNameInput, loadingOverlay, navBar, panLayout, panInput, panSelected, paymentSystemIcon, paymentSystemSelected, saveCardCheckBox, selectedCard, selectedCardBackground, swipeToRefresh);
		}
		// getResourceName turns the numeric ID left in id into its full resource name for the
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
