package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelProvider.OnRequeryFactory
import androidx.lifecycle.ViewModelStore
import keys.ViewModelKeys
import kotlin.reflect.KClass

class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: Factory,
    private val extras: CreationExtras,
) {

    // Returns the view model stored under the key, or creates and stores a new one
    // when the stored one is missing or of another class.
    fun <T : ViewModel> create(
        modelClass: KClass<T>,
        key: String = ViewModelKeys.defaultKey(modelClass)
    ): T {
        val viewModel = store.get(key)
        // isInstance is false for null, so a missing entry also leads to creating a new model.
        if (modelClass.isInstance(viewModel)) {
            if (factory is OnRequeryFactory) {
                factory.onRequery(checkNotNull(viewModel))
            }
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
        // Works on a copy so that adding the key below leaves the shared extras unchanged.
        val extrasCopy = MutableCreationExtras(extras)
        extrasCopy.set(ViewModelKeys.VIEW_MODEL_KEY, key)
        val newViewModel = ViewModelCreator.create(factory, modelClass, extrasCopy)
        // Stored under the same key, replacing an entry of another class.
        store.put(key, newViewModel)
        return newViewModel
    }
}
