/*
 * Describes a form as immutable data: colors and flags, per-field states, callbacks and a form id.
 * Builder holds one FormRendering and swaps in a modified copy on each call, so calls can be
 * chained in any order. build returns whatever was set last. Defaults are no-op callbacks, empty
 * collections and an empty id.
 */
package app.form

import zendesk.ui.android.conversation.form.DisplayedField

public data class FormRendering<T>(
    val state: FormState = FormState(),
    val fieldRenderings: List<FieldState<T>> = listOf(),
    val onFormCompleted: (List<T>) -> Unit = {},
    val onFormChanged: (List<T>) -> Unit = {},
    val onFormFocusChanged: (Boolean) -> Unit = {},
    val onFormDisplayedFieldsChanged: (DisplayedField, String) -> Unit = { _, _ -> },
    val mapOfDisplayedForm: Map<String, FormDisplayState> = hashMapOf(),
    val formId: String = ""
) {
    public class Builder<T> {
        private var form = FormRendering<T>()

        public fun withFieldRenderings(fieldRenderings: List<FieldState<T>>): Builder<T> = apply {
            // toMutableList copies the list, so later changes to the caller's list do not reach
            // this rendering.
            form = form.copy(fieldRenderings = fieldRenderings.toMutableList())
        }

        public fun withFormId(formId: String): Builder<T> = apply {
            form = form.copy(formId = formId)
        }

        public fun withMapOfDisplayedForm(mapOfDisplayedForm: Map<String, FormDisplayState>): Builder<T> =
            apply {
                form = form.copy(mapOfDisplayedForm = mapOfDisplayedForm)
            }

        public fun withOnFormCompleted(onFormCompleted: (List<T>) -> Unit): Builder<T> =
            apply {
                form = form.copy(onFormCompleted = onFormCompleted)
            }

        public fun withOnFormDisplayedFieldsChanged(onFormDisplayedFieldsChanged: (DisplayedField, String) -> Unit): Builder<T> =
            apply {
                form = form.copy(onFormDisplayedFieldsChanged = onFormDisplayedFieldsChanged)
            }

        public fun withOnFormFocusChanged(onFormFocusChanged: (Boolean) -> Unit): Builder<T> =
            apply {
                form = form.copy(onFormFocusChanged = onFormFocusChanged)
            }

        /**
         * The lambda runs on the current state, so calls accumulate: copy(pending = true) and then
         * copy(hasFailed = true) leaves both true.
         */
        public fun updateState(stateUpdate: FormState.() -> FormState): Builder<T> =
            apply {
                form = form.copy(state = form.state.stateUpdate())
            }

        public fun build(): FormRendering<T> {
            // Later builder calls replace form with a new copy, so an instance already returned
            // stays unchanged.
            return form
        }
    }
}
