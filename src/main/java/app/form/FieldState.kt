/*
 * Models three kinds of form input (email, text and select), each pairing a FormField state with a
 * value derived from it by a normalize function supplied by the caller. The base constructor
 * receives normalize(state) right away, so normalizedState is computed once per instance and
 * computed again whenever a new instance is made, including through copy. Each nested builder
 * starts from default state and no-op callbacks, and replaces the instance it holds via copy on
 * every update, so build returns the latest snapshot.
 */
package app.form

import android.text.InputType

/**
 * Subclasses override state and inputType with their own field types, while normalizedState is
 * only ever passed in as the result of normalize.
 */
sealed class FieldState<T>(open val state: FormField, open val normalizedState: T, open val inputType: Int) {

    data class Email<T>(
        override val state: FormField.EmailField = FormField.EmailField(),
        val onStateChanged: (FormField.EmailField) -> Unit = { },
        val onEmailChanged: (String) -> Unit = {},
        val normalize: (FormField.EmailField) -> T,
        val onFieldFocusChanged: (Boolean) -> Unit = {},
        override val inputType: Int = InputType.TYPE_CLASS_TEXT or  InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) : FieldState<T>(state, normalize(state), inputType) {

        class EmailFieldBuilder<T>(normalize: (FormField.EmailField) -> T) {
            private var field = Email(normalize = normalize)

            /**
             * Each call runs normalize again on the updated state, since copy goes through the
             * constructor; calls chain because apply returns the builder.
             */
            fun updateState(stateUpdate: (FormField.EmailField) -> FormField.EmailField) = apply {
                field = field.copy(state = stateUpdate(field.state))
            }

            fun build() = field
        }
    }

    data class Text<T>(
        override val state: FormField.TextField = FormField.TextField(),
        val onStateChanged: (FormField.TextField) -> Unit = {},
        val onTextChanged: (String) -> Unit = {},
        val normalize: (FormField.TextField) -> T,
        val onFieldFocusChanged: (Boolean) -> Unit = {},
        override val inputType: Int = InputType.TYPE_TEXT_FLAG_CAP_WORDS) : FieldState<T>(state, normalize(state), inputType) {

        class TextFieldBuilder<T>(normalize: (FormField.TextField) -> T) {
            private var field = Text(normalize = normalize)

            fun updateState(stateUpdate: (FormField.TextField) -> FormField.TextField) = apply {
                field = field.copy(state = stateUpdate(field.state))
            }

            /**
             * Only the text builder can replace the input type, and every builder leaves the
             * callbacks at their no-op defaults.
             */
            fun setInputType(inputType: Int) = apply {
                field = field.copy(inputType = inputType)
            }

            fun build() = field
        }
    }


    data class Select<T>(
        override val state: FormField.SelectField = FormField.SelectField(),
        val onStateChanged: (FormField.SelectField) -> Unit = {},
        val onSelected: (List<FieldOptionValue>) -> Unit = {},
        val normalize: (FormField.SelectField) -> T,
        val onFieldFocusChanged: (Boolean) -> Unit = {},
        val onCheckMarkPressed: () -> Unit = {},
        override val inputType: Int = InputType.TYPE_TEXT_VARIATION_FILTER) : FieldState<T>(state, normalize(state), inputType) {

        class SelectFieldBuilder<T>(normalize: (FormField.SelectField) -> T) {
            private var field = Select(normalize = normalize)

            fun updateState(stateUpdate: (FormField.SelectField) -> FormField.SelectField) = apply {
                field = field.copy(state = stateUpdate(field.state))
            }

            fun build() = field
        }
    }
}
