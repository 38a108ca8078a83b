package app.address

import contract.Event

/**
 * Marks results that are sent out as events.
 */
sealed interface AddressState : Event
