/*
 * Plain text view that takes the Material Headline5 text appearance at creation, for SDK screen
 * titles.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.zallavo.wallet.R

/** The identity SDK's screen title text. */
class SNSH1TextView(context: Context) : AppCompatTextView(context) {
    init {
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_MaterialComponents_Headline5)
    }
}
