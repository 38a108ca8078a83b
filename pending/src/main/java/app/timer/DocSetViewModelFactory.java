/*
 * Builds the doc set view model from the saved-state handle and the service locator. Each create
 * call reads the doc set type extra and wires the repositories, dispatchers and session flow name.
 * It also passes a fresh rules object, a config and an error handler, then returns the model cast
 * to whatever type was requested.
 */
package app.timer;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import config.DocSetConfig;
import config.DocSetRules;

import di.ServiceLocator;

import errors.ErrorHandler;

import savedstate.SavedStateRegistryOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocSetViewModelFactory extends AbstractSavedStateViewModelFactory {

    /**
     * Source of every repository, the session and the dispatchers handed to the view model; it is
     * also passed whole to ErrorHandler.
     */
    @NotNull public final ServiceLocator component;

    public DocSetViewModelFactory(
            @NotNull SavedStateRegistryOwner owner,
            @NotNull ServiceLocator component,
            @Nullable Bundle defaultArgs) {
        super(owner, defaultArgs);
        this.component = component;
    }

    /**
     * The key and modelClass are not consulted: the result is always a DocSetViewModel, cast
     * unchecked to T.
     */
    @Override
    public <T extends ViewModel> T create(@NotNull String key, @NotNull Class<T> modelClass,
                                          @NotNull SavedStateHandle handle) {
        // When the handle holds no value under this key, the config gets the result of the static
        // b() call on the class b instead.
        String docSetType = handle.get("EXTRA_ID_DOC_SET_TYPE");
        //noinspection unchecked
        return (T) new DocSetViewModel(
                component.getCommonRepository(),
                component.getDataRepository(),
                new DocSetRules(),
                new DocSetConfig(component.getDocumentRepository(), docSetType == null ? com.ixrevan.sns.core.data.model.i_2.b.b() : docSetType, component.getSession(), component.getDataRepository(), component.getSettingsRepository()),
                component.getApplicantRepository(),
                component.getDispatchers(),
                component.getSession().getFlowName(),
                new ErrorHandler(component));
    }
}
