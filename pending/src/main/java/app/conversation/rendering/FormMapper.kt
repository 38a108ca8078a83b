/*
 * Builds updater functions that turn form fields into UI renderings. formUpdater maps each text,
 * email and select field to a field state. Each state's callback copies the user's input back into
 * a new field. Those states are then wrapped with colours, the pending and failure flags,
 * callbacks and the form id. summaryUpdater turns the fields into label and value pairs. Both
 * return lambdas that capture their arguments, so the same values are applied again on every call.
 */
package app.conversation.rendering

import android.text.InputType
import app.form.FieldOptionValue
import app.form.FieldState
import app.form.FormDisplayState
import app.form.FormField
import app.form.FormRendering
import app.form.FormResponse
import zendesk.conversationkit.android.model.Field
import zendesk.ui.android.conversation.form.DisplayedField

internal object FormMapper {
    fun formUpdater(
        fields: List<Field>,
        onFormCompleted: (List<Field>) -> Unit,
        onFormFocusChanged: (Boolean) -> Unit,
        colorAccent: Int,
        pending: Boolean,
        onFormDisplayedFieldsChanged: (DisplayedField, String) -> Unit,
        mapOfDisplayedForm: Map<String, FormDisplayState>,
        formId: String,
        onActionColor: Int,
        onDangerColor: Int,
        focusedFieldBorderColor: Int,
        fieldBorderColor: Int,
        textColor: Int,
        backgroundColor: Int,
        hasFailed: Boolean
    ): (FormRendering<Field>) -> FormRendering<Field> {
        // The incoming rendering is not read; each call builds a new rendering from the captured
        // arguments.
        return {
            // Fields of any other subtype map to null, and mapNotNull drops them, so they are not
            // rendered.
            val fieldState: List<FieldState<Field>> = fields.mapNotNull { field ->

                when (field) {
                    is Field.Text -> {
                        // Turns the user's input back into a field: a null text becomes an empty
                        // string, and the copy keeps every other property of the original field.
                        FieldState.TextField.TextFieldBuilder {
                            field.copy(text = it.text ?: "")
                        }.updateState {
                            FormField.TextField.TextFieldBuilder()
                                .maxLength(field.h())
                                .minLength(field.g())
                                .placeholder(field.d())
                                .label(field.b())
                                .text(field.i())
                                .build()
                        }.setInputType(
                            // Requester name fields capitalise each word and skip suggestions.
                            when {
                                // The match is an exact string comparison on c(); every other
                                // value gets sentence capitalisation with suggestions left on.
                                field.c() == "dataCapture.systemField.requester.name" ->
                                    InputType.TYPE_CLASS_TEXT or
                                            InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

                                else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                            }
                        ).build()
                    }
                    is Field.Email -> {
                        // As for text, a null email is stored as an empty string.
                        FieldState.EmailField.EmailFieldBuilder {
                            field.copy(email = it.email ?: "")
                        }.updateState {
                            FormField.EmailField.EmailFieldBuilder()
                                .label(field.b())
                                .placeholder(field.d())
                                .email(field.g())
                                .build()
                        }.build()
                    }
                    is Field.Select -> {
                        // Keeps the entries of field.g() whose b() is among the ids of the
                        // selected options, in field.g() order. For options A, B, C and selected
                        // ids C, A, select becomes A, C; ids that match no option are ignored.
                        FieldState.SelectField.SelectFieldBuilder {
                            field.copy(
                                select = field.g().filter { fieldOption -> it.selectedOptions.map { it.id }.contains(fieldOption.b()) }
                            )
                        }.updateState {
                            FormField.SelectField.SelectFieldBuilder()
                                .label(field.b())
                                .placeholder(field.d())
                                .options(field.g().map {
                                    FieldOptionValue(it.b(), it.a())
                                })
                                .selectedOptions(field.h().map {
                                    FieldOptionValue(it.b(), it.a())
                                })
                                .build()
                        }.build()
                    }
                    else -> null
                }
            }

            FormRendering.Builder<Field>()
                .updateState { state ->
                    val primary = colorAccent
                    val primaryDark = onDangerColor
                    val borderActive = focusedFieldBorderColor
                    val border = fieldBorderColor
                    val onPrimary = onActionColor
                    val onSurface = textColor
                    val background = backgroundColor

                    // copy takes these values by position, so their order must follow the state's
                    // constructor parameters.
                    state.copy(
                        primary,
                        primaryDark,
                        borderActive,
                        border,
                        onPrimary,
                        onSurface,
                        background,
                        pending,
                        hasFailed
                    )
                }
                .withFieldRenderings(fieldState)
                .withOnFormCompleted(onFormCompleted)
                .withOnFormFocusChanged(onFormFocusChanged)
                .withOnFormDisplayedFieldsChanged(onFormDisplayedFieldsChanged)
                .withMapOfDisplayedForm(mapOfDisplayedForm)
                .withFormId(formId)
                .build()
        }
    }

    fun summaryUpdater(
        fields: List<Field>,
        borderColor: Int,
        backgroundColor: Int,
        textColor: Int
    ): (FormResponse) -> FormResponse {
        // As in formUpdater, the incoming response is ignored and rebuilt from the captured fields
        // on every call.
        return {
            FormResponse.Builder()
                .update { state ->
                    val italicColor = textColor
                    // This local shadows the textColor parameter for the rest of the block, so the
                    // second slot of copy receives backgroundColor while the parameter's value
                    // goes to italicColor.
                    val textColor = backgroundColor
                    val linkColor = borderColor

                    state.copy(
                        italicColor, textColor, linkColor,
                        fields.map { it.toFieldSummary() }
                    )
                }
                .build()
        }
    }
}
