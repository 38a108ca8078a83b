/*
 * A row layout holding an image and one line of text; it exposes the text view as `title`.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.SingleLineItemBinding

class SingleLineItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding = SingleLineItemBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    /**
     * Assigning another TextView changes only this reference, not the view shown in the row.
     */
    var title: TextView = binding.firstLine
    private var icon: ImageView = binding.image
}
