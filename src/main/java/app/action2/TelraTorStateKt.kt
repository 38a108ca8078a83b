/*
 * Finds the selected provider's restriction in the destination account's currency, or returns null
 * when either lookup fails.
 */
package app.action2

import app.payments3.Restriction

internal fun TelraTorState.findMatchingSourceAccount(): Restriction? =
    availableSourceProviders.find { it.providerAlias == selectedSourceProviderAlias }
        ?.restrictions?.find { it.currency == selectedDestinationAccount?.currency }
