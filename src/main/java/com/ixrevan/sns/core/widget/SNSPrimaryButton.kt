package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** The identity SDK's main action button. */
class SNSPrimaryButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs)
