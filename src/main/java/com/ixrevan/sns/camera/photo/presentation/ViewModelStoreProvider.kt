/*
 * Exposes a given activity's ViewModelStore as a function, serving as the store producer that
 * ViewModelLazy expects.
 */
package com.ixrevan.sns.camera.photo.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
