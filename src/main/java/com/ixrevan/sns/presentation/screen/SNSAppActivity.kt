package com.ixrevan.sns.presentation.screen

import androidx.appcompat.app.AppCompatActivity

/** The activity that hosts the identity SDK's screens. */
abstract class SNSAppActivity : AppCompatActivity() {

    /** Leaves the SDK's screens. */
    open fun close() {
        finish()
    }
}
