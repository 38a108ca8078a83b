/*
 * Builds the Koin module that wires the LanteVo store. Div component mappers are registered as
 * named singletons, several of them sharing the button_primary instance, and are gathered into one
 * DivComponentMap keyed by the same names. Each LanteVo request then gets a fresh reducer over
 * that shared map, plus an adapter middleware whose bridge is chosen from the initial state's
 * configuration.
 */
package app.lantevo

import app.actions.AdapterMiddleware
import divcomponent.AndroidContextHolder
import divcomponent.ContextHolder
import divcomponent.DivComponent
import divcomponent.DivComponentMap
import app.div.radio.RadioGroupDivMapper
import soldatix.ButtonSpinnerStateMapper
import soldatix.ButtonStateMapper
import app.checkbox.CheckBoxStateHelper
import app.details.json.DetailsComponentJsonMapper
import app.weltatec.MessageStateMapper
import app.inputfield.InputFieldStateCodec
import app.checkout.state.EvsaNixState
import schedulers.SchedulersProvider
import com.zallavo.worldData.domain.WorldDataProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named

object AppModule {

    private val module = org.koin.dsl.module {

        // androidContext() fails unless Koin was started with an Android context, so this module
        // needs one.
        single<ContextHolder> {
            AndroidContextHolder(context = androidContext())
        }

        single<DivComponent<*>>(named("button_primary")) {
            ButtonStateMapper
        }
        // Lookups must use the exact qualifier string, so the spinner, details and message mappers
        // all receive the one button_primary instance.
        single<DivComponent<*>>(named("button_spinner")) {
            ButtonSpinnerStateMapper(
                buttonHelper = get(named("button_primary"))
            )
        }

        single<DivComponent<*>>(named("large_input_field")) {
            InputFieldStateCodec(get<ContextHolder>())
        }

        single<DivComponent<*>>(named("check_box")) {
            CheckBoxStateHelper
        }
        // WorldDataProvider is not declared in this module and has to come from another module
        // loaded with it.
        single<DivComponent<*>>(named("details_component")) {
            DetailsComponentJsonMapper(
                buttonHelper = get(named("button_primary")),
                worldData = get<WorldDataProvider>()
            )
        }
        single<DivComponent<*>>(named("radio_group")) {
            RadioGroupDivMapper
        }
        // radio_group is used here but is not a key in the DivComponentMap below.
        single<DivComponent<*>>(named("message")) {
            MessageStateMapper(
                buttonHelper = get(named("button_primary")),
                radioGroupHelper = get(named("radio_group"))
            )
        }
        // Built once on first request and shared by every LanteVoReducer; its six keys repeat the
        // qualifier names of the singletons they point to.
        single<DivComponentMap> {
            DivComponentMap(
                mapOf(
                    "button_primary" to get<DivComponent<*>>(named("button_primary")),
                    "large_input_field" to get<DivComponent<*>>(named("large_input_field")),
                    "button_spinner" to get<DivComponent<*>>(named("button_spinner")),
                    "check_box" to get<DivComponent<*>>(named("check_box")),
                    "details_component" to get<DivComponent<*>>(named("details_component")),
                    "message" to get<DivComponent<*>>(named("message"))
                )
            )
        }

        // As a factory, each resolution yields a new reducer, while the DivComponentMap inside it
        // stays the shared singleton.
        factory {
            LanteVoReducer(divReducer = get<DivComponentMap>())
        }

        // Adds the WalletFormViewModel factory that resolveStore looks up when a LanteVo is built
        // below.
        register()

        // Each LanteVo gets its own reducer and bridge. The bridge is picked from the initial
        // state's configuration and is the store's only middleware.
        factory { (initialState: EvsaNixState) ->
            LanteVo(
                schedulersProvider = get<SchedulersProvider>(),
                initialState = initialState,
                reducer = get<LanteVoReducer>(),
                storeAdapterMiddleware = AdapterMiddleware(
                    adapter = resolveStore(configuration = initialState.configuration)
                )
            )
        }
    }

    fun getModule() = module
}
