/*
 * Wraps the submitted form input so that a submit response can carry it back.
 */
package app.topup

import app.forms.FormInput

data class TopUpSubmitRequest(val formData: FormInput)
