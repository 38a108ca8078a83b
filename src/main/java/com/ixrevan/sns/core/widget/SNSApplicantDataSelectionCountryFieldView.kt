package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import common.Country

/** A country field: shows the chosen country's name; its value is the country's code. */
class SNSApplicantDataSelectionCountryFieldView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var items: List<Country> = emptyList()

    private var selectedCode: String? = null

    val value: String?
        get() = selectedCode

    fun setValue(code: String) {
        selectedCode = code
        text = items.firstOrNull { it.code == code }?.name.orEmpty()
    }

    /** Lists the items; a pick sets the value, then onSelected runs. */
    fun showSelectionDialog(onSelected: () -> Unit) {
        AlertDialog.Builder(context)
            .setItems(items.map { it.name }.toTypedArray()) { _, which ->
                setValue(items[which].code)
                onSelected()
            }
            .show()
    }
}
