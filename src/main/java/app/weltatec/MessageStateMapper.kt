/*
 * Converts MessageView states to and from the JSON objects carried in div custom properties. The
 * type key chooses the state class, and the two injected helpers handle the button and radio group
 * parts. For each state, fromJson and toJson use the same type strings and keys, so fromJson can
 * read back what toJson writes. applyState serializes a new state and passes it to DivItemUpdater
 * for every item of a div container under the given id.
 */
package app.weltatec

import divcomponent.DivComponent
import divcomponent.DivItemUpdater
import app.filter.DivContainer
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.MessageView.State.BlockingState
import com.zallavo.ui.widget.MessageView.State.DeliveryTimeState
import com.zallavo.ui.widget.MessageView.State.InfoState
import com.zallavo.ui.widget.MessageView.State.InfoWithActionState
import com.zallavo.ui.widget.MessageView.State.KycMessageState
import com.zallavo.ui.widget.MessageView.State.MessageTextInfo
import com.zallavo.ui.widget.MessageView.State.PromoState
import com.zallavo.ui.widget.MessageView.State.RadioSelectState
import com.zallavo.ui.widget.MessageView.State.RussianBanksState
import com.zallavo.ui.widget.MessageView.State.SanctionsInfoState
import com.zallavo.ui.widget.RadioGroup
import org.json.JSONObject

internal class MessageStateMapper(
    private val buttonHelper: DivComponent<Button.State>,
    private val radioGroupHelper: DivComponent<RadioGroup.State>
) : DivComponent<MessageView.State> {

    /**
     * Fields read with getString or getBoolean are required: a missing or unconvertible value
     * throws JSONException, and an unknown type throws IllegalArgumentException. Only RADIO_SELECT
     * has optional fields: optString gives an empty string for a missing key, and a blank or
     * missing link_text or error becomes null. WARNING maps to MessageTextInfo, and
     * INFO_WITH_ACTION and RUSSIAN_BANKS carry no show_close.
     */
    override fun fromJson(json: JSONObject): MessageView.State =
        when (json.getString("type")) {
            "BLOCKING" -> BlockingState(
                json.getString("message"),
                Button.ViewState.Existing(buttonHelper.fromJson(json.getJSONObject("action"))),
                json.getBoolean("show_close")
            )
            "INFO" -> InfoState(
                json.getString("message"),
                json.getBoolean("show_close")
            )
            "PROMO" -> PromoState(
                json.getString("message"),
                json.getBoolean("show_close")
            )
            "INFO_WITH_ACTION" -> InfoWithActionState(
                json.getString("message"),
                Button.ViewState.Existing(buttonHelper.fromJson(json.getJSONObject("action")))
            )
            "RUSSIAN_BANKS" -> RussianBanksState(
                json.getString("message"),
                Button.ViewState.Existing(buttonHelper.fromJson(json.getJSONObject("action")))
            )
            "RADIO_SELECT" -> RadioSelectState(
                json.getString("message"),
                radioGroupHelper.fromJson(json.getJSONObject("radio_group")),
                json.optString("link_text").let { if (!it.isNullOrBlank()) it else null },
                json.optString("error").let { if (!it.isNullOrBlank()) it else null },
            )
            "KYC_MESSAGE" -> KycMessageState(
                json.getString("message"),
                json.getString("link_text"),
            )
            "WARNING" -> MessageTextInfo(
                json.getString("message"),
                json.getBoolean("show_close"),
            )
            "DELIVERY_TIME" -> DeliveryTimeState(
                json.getString("message"),
                json.getBoolean("show_close"),
            )
            "TYPE_SANCTIONS_INFO" -> SanctionsInfoState(
                json.getString("message"),
                json.getBoolean("show_close")
            )
            else -> throw IllegalArgumentException("Unknown message type: ${json.getString("type")}")
        }

    override fun toJson(state: MessageView.State): JSONObject = JSONObject().apply {
        // Each branch writes the keys that fromJson reads for the same type string.
        when(state) {
            is RadioSelectState -> {
                put("type", "RADIO_SELECT")
                put("message", state.message)
                put("radio_group", radioGroupHelper.toJson(state.radioGroup))
                // Leaving the key out makes fromJson's optString return an empty string, which it
                // maps back to null.
                if (state.linkText != null) {
                    put("link_text", state.linkText)
                }
                if (state.error != null) {
                    put("error", state.error)
                }
            }
            is InfoState -> {
                put("type", "INFO")
                put("message", state.message)
                put("show_close", state.showClose)
            }
            is PromoState -> {
                put("type", "PROMO")
                put("message", state.message)
                put("show_close", state.showClose)
            }
            is InfoWithActionState -> {
                put("type", "INFO_WITH_ACTION")
                put("message", state.message)
                // The helper serializes the button state held in action, which is the value
                // fromJson wrapped in Button.ViewState.Existing.
                put("action", buttonHelper.toJson(state.action.state))
            }
            is BlockingState -> {
                put("type", "BLOCKING")
                put("message", state.message)
                put("show_close", state.showClose)
                // BlockingState also writes show_close, unlike the other two types that carry an
                // action.
                put("action", buttonHelper.toJson(state.action.state))
            }
            is RussianBanksState -> {
                put("type", "RUSSIAN_BANKS")
                put("message", state.message)
                put("action", buttonHelper.toJson(state.action.state))
            }
            is KycMessageState -> {
                put("type", "KYC_MESSAGE")
                put("message", state.message)
                put("link_text", state.linkText)
            }
            is MessageTextInfo -> {
                put("type", "WARNING")
                put("message", state.message)
                put("show_close", state.showClose)
            }
            is DeliveryTimeState -> {
                put("type", "DELIVERY_TIME")
                put("message", state.message)
                put("show_close", state.showClose)
            }
            is SanctionsInfoState -> {
                // The type string keeps its TYPE_ prefix, matching the fromJson branch.
                put("type", "TYPE_SANCTIONS_INFO")
                put("message", state.message)
                put("show_close", state.showClose)
            }
        }
    }

    /**
     * Returns null when div is null. Otherwise it copies the container and replaces each item with
     * what DivItemUpdater.updateItem returns for it, given the id and the new state's JSON. state
     * must be a MessageView.State or the cast throws ClassCastException; toJson runs once per
     * item, so an empty item list never serializes the state.
     */
    override fun applyState(
        div: DivContainer?,
        id: String,
        state: Any
    ): DivContainer? = div?.copy(
        items = div.items.map { card -> DivItemUpdater.updateItem(card, id, toJson(state as MessageView.State)) }
    )

}
