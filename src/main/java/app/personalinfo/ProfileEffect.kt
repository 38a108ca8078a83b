/*
 * A one-off mvi Event whose only case carries a failed profile update's ErrorMessage.
 */
package app.personalinfo

import app.mvi.Event
import app.error.ErrorMessage

internal sealed class ProfileEffect : Event {
    data class OnUpdateProfileFailed(
        val error: ErrorMessage,
    ) : ProfileEffect()
}
