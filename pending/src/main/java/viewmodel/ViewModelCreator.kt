package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import kotlin.reflect.KClass

object ViewModelCreator {
    // Falls back to the older create overloads when the factory does not implement the newer ones.
    fun <VM : ViewModel> create(
        factory: Factory,
        modelClass: KClass<VM>,
        extras: CreationExtras
    ): VM {
        return try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e: AbstractMethodError) {
                // Last resort: extras, including the view model key, are not passed.
                factory.create(modelClass.java)
            }
        }
    }
}
