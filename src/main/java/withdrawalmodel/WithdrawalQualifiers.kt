/*
 * Holds the Presenter's Koin name and the two conversions between WithdrawalFormState and its
 * parcelable form, which WithdrawalModule's StateHolder uses.
 */
package withdrawalmodel

import app.core.bundle.toPaymentProviderOptionParcelable
import app.transfer.state2.WithdrawalFormState
import com.zallavo.presentation.fragments.accounts.toWalletAccount
import com.zallavo.presentation.fragments.accounts.toWalletParcelable
import com.zallavo.presentation.fragments.withdrawal.WithdrawalFormStateParcelable
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * The Koin qualifier of the withdrawal form's Presenter (defined in WithdrawalModule).
 */
object WithdrawalQualifiers {
    /**
     * The definition and every lookup must go through this function, so the string name always
     * matches.
     */
    fun presenterQualifier(): Qualifier = named("WithdrawalForm")
}

/** Only the fields of WithdrawalFormStateParcelable survive a save; the rest is loaded again. */
fun WithdrawalFormState.toParcelable() = WithdrawalFormStateParcelable(
    selectedSourceAccount?.toWalletParcelable(),
    selectedDestinationProviderAlias,
    selectedDestinationProviderOption?.toPaymentProviderOptionParcelable(),
    destinationDetailsPhoneNumber,
    externalAmount
)

/**
 * Inverse of toParcelable: each nullable field is converted back only when present, and every
 * field of WithdrawalFormState that is not passed here takes its default value.
 */
fun WithdrawalFormStateParcelable.toState() = WithdrawalFormState(
    selectedSourceAccount = selectedSourceAccount?.toWalletAccount(),
    selectedDestinationProviderAlias = selectedDestinationProviderAlias,
    selectedDestinationProviderOption = selectedDestinationProviderOption?.toOption(),
    destinationDetailsPhoneNumber = destinationDetailsPhoneNumber,
    externalAmount = externalAmount
)
