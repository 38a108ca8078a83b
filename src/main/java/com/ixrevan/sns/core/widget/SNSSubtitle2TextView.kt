package com.ixrevan.sns.core.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.zallavo.wallet.R

/** The identity SDK's subtitle text, under a title. */
class SNSSubtitle2TextView(context: Context) : AppCompatTextView(context) {
    init {
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_MaterialComponents_Subtitle2)
    }
}
