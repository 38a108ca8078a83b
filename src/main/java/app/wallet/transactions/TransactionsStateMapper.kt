/*
 * toParcelable returns the TransactionsStateParcelable object itself, and toState returns a new
 * default TransactionsState.
 */
package app.wallet.transactions

import app.accounts4.TransactionsState
import com.zallavo.presentation.fragments.wallet.transactions.TransactionsStateParcelable

fun TransactionsState.toParcelable(): TransactionsStateParcelable = TransactionsStateParcelable

fun TransactionsStateParcelable.toState(): TransactionsState = TransactionsState()
