package app.checkout.state

import app.presentation.accountconfirm.state.CreateAccountConfirmState

/** The checkout2 store's state is the create-account confirmation screen's state. */
typealias CheckoutState = CreateAccountConfirmState
