/*
 * Supplies view models through one shared factory: create ignores the creation extras and hands
 * the Java class of the requested KClass to ViewModelInstantiator.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import kotlin.jvm.java

/**
 * Factory that instantiates view models from their class.
 */
object ViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras
    ): T {
        return ViewModelInstantiator.instantiate(modelClass.java)
    }
}
