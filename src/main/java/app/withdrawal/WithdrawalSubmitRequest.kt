/*
 * Wraps withdrawal form data as one submit request value.
 */
package app.withdrawal

import app.withdrawal2.WithdrawalFormData

data class WithdrawalSubmitRequest(
    val formData: WithdrawalFormData
)
