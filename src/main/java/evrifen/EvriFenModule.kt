package evrifen

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.evrifen.EvriFenParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import app.promo2.PromoBannerState
import app.promo2.EvriFenState
import app.promo2.PromoSealedState
import promo.rate.EvriFenStore
import app.di7.AppComponent

object EvriFenModule {

    class EvriFenStateMapper : StateHolder<EvriFenState, EvriFenParcelable>() {
        override fun toParcelable(value: EvriFenState) =
            value.toParcelable()

        override fun fromParcelable(value: EvriFenParcelable) =
            value.toState()
    }

    val qualifier: StringQualifier = named("EvriFen")

    val module: Module = module {
        // The state must be supplied by the caller through parametersOf. It is passed unchanged to
        // the EvriFenStore lookup.
        factory<EvriFenInteractor> { (state: EvriFenState) ->
            EvriFenInteractor(
                router = get<AppComponent>(),
                store = get<EvriFenStore> { parametersOf(state) }
            )
        }

        // Registered under qualifier so that this Presenter type can be resolved by name. Each
        // resolution creates a new EvriFenStateMapper.
        factory<Presenter<EvriFenState, PromoSealedState, app.mvi.Event, PromoBannerState, EvriFenParcelable, EvriFenInteractor>>(
            qualifier,
        ) {
            Presenter(
                stateHolder = EvriFenStateMapper(),
                inputMethodManager = get<InputMethodManager>()
            )
        }
    }
}
