package app.form

/**
 * A form field's state by its kind, as FieldState holds it; each kind can be made with no
 * arguments, as FieldState's defaults make it.
 */
sealed class FormField {
    class TextField : FormField()

    class EmailField : FormField()

    class SelectField : FormField()
}

/** An option of a select field, as FieldState's onSelected hands on the chosen ones. */
class FieldOptionValue
