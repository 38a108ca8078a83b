/*
 * Builds the JSON description of a single-state, vertical receiver-details screen for a bank
 * transfer and turns it into a DivContainer through DivContainer.fromJson with the session
 * environment. build() puts the items in a fixed order, and each private item function returns a
 * new JSONObject holding a type, a fixed id, custom_props, an optional visibility and margins
 * added by setMargins. The details card combines the precalculated amounts, both countries, the
 * promo code state and the text rows from buildTextSpans. hasNroNre controls whether the account
 * type spinner and refund notice are visible, and whether the transit number field gets a mask and
 * an upper-case filter. Many items start hidden with empty labels or text, and nothing in this
 * class changes them after build.
 */
package app.presentation.receiver

import environment.Environment2
import app.filter.AppSession
import app.filter.DivContainer
import app.payment5.TransferResult
import resources.ResourceProvider
import strings.StringProvider
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.wallet.R
import transfer2.PaymentMethodType
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Holds only read-only inputs and keeps no mutable state. Each build() call creates a whole new
 * JSON tree from the same constructor values, so repeated calls give equal descriptions.
 */
class WbankScreenBuilder(
    private val precalc: TransferResult.Success,
    private val countyFrom: CountryInfo,
    private val countyTo: CountryInfo,
    private val hasNroNre: Boolean,
    private val env: Environment2<AppSession>,
    private val resources: ResourceProvider,
    private val stringResources: StringProvider,
    private val methods: List<TransferMethod>,
    private val promoCode: String?,
    private val isEditVisible: Boolean,
) {

    /**
     * The screen has exactly one state, with state_id 0, whose root is a vertical container. The
     * order of the puts into "items" is the order of the array, so reordering these calls changes
     * the screen's sequence, not the declaration order of the functions below.
     */
    fun build(): DivContainer = DivContainer.fromJson(
        env,
        JSONObject().apply {
            // The fixed log_id "wbank" names this layout for the renderer.
            put("log_id", "wbank")
            put("states", JSONArray().apply {
                put(JSONObject().apply {
                    put("state_id", 0)
                    put("div", JSONObject().apply {
                        put("type", "container")
                        put("orientation", "vertical")
                        put("items", JSONArray().apply {
                            // The precalculation and both countries are passed in explicitly here,
                            // even though they are also constructor fields. The function works
                            // only on what it receives.
                            put(detailsItem(precalc, countyFrom, countyTo))
                            put(routingTypeItem())
                            put(bankItem())
                            put(transitNumberItem(hasNroNre))
                            put(prefilledBankItem())
                            put(refundWarningItem(hasNroNre))
                            put(accountTypeItem(hasNroNre))
                            put(nreWarningItem())
                            put(warningItem())
                            put(accountNumberItem())
                            put(taxNumberItem())
                            put(firstNameItem())
                            put(lastNameItem())
                            put(contactNumberItem())
                            put(contactEmailItem())
                            put(saveTokenItem())
                            // The middle-name message comes before its input field and the
                            // not-applicable checkbox. All three start hidden.
                            put(middleNameMessageItem())
                            put(middleNameItem())
                            put(middleNameNotApplicableItem())
                            put(proceedButtonItem())
                        })
                    })
                })
            })
        }
    )

    companion object {
        // Shared by all instances through the companion. It allows up to six fraction digits and
        // no thousands separators. The default minimum of zero fraction digits drops trailing
        // zeros, so 2.5 prints as "2.5" and 0.0123456789 rounds to "0.012346". DecimalFormat()
        // takes its symbols from the default locale, so the decimal separator can be a comma.
        private val amountFormat = DecimalFormat().apply {
            maximumFractionDigits = 6
            isGroupingUsed = false
        }
    }

    /**
     * Builds the summary card at the top of the screen. It shows the source and target amounts
     * with their currency enum names and raw values, the code and ISO alpha-2 of each country, and
     * the detail rows. The margins of 16 on top and 6 on each side replace the default side
     * margins of 20 used by the other items.
     */
    private fun detailsItem(
        precalc: TransferResult.Success,
        countryFrom: CountryInfo,
        countryTo: CountryInfo,
    ): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "details_component")
            put("id", "wbank_details")
            put("custom_props", JSONObject().apply {
                put("amount_from", JSONObject().apply {
                    put("currency", precalc.from.currency.name)
                    put("value", precalc.from.value)
                })
                put("country_from", JSONObject().apply {
                    put("code", countryFrom.code)
                    put("iso_a2", countryFrom.iso2)
                })
                put("amount_to", JSONObject().apply {
                    put("currency", precalc.to.currency.name)
                    put("value", precalc.to.value)
                })
                put("country_to", JSONObject().apply {
                    put("code", countryTo.code)
                    put("iso_a2", countryTo.iso2)
                })
                // customFee is passed as null, so the fee row always uses the default commission
                // label on this screen.
                put("details", buildTextSpans(precalc, stringResources, null, methods))
                put("promo_code", JSONObject().apply {
                    // The promo button title is the promo code itself when one is given, and the
                    // generic prompt string otherwise. has_promo_code follows the same null check,
                    // so an empty promo code still counts as present.
                    put("title", promoCode ?: stringResources.getString(R.string.c2c_has_promo_code))
                    put("loading", false)
                    put("enabled", true)
                    put("focused", false)
                })
                // The error flag always starts false and the promo block always starts visible.
                // Only edit_visible depends on a constructor argument.
                put("has_promo_code", promoCode != null)
                put("promo_code_error", false)
                put("promo_code_show", true)
                put("edit_visible", isEditVisible)
            })
            setMargins(this, top = 16, left = 6, right = 6)
        }
    }

    /**
     * Returns a JSON array of zero to three rows, each an object with a "text_spans" array. The
     * rows are the conversion rate, then the fee, then the target account type. Each row is added
     * only when its source value is non-null, so a precalculation with no rate, no fee and no
     * matching method gives an empty array.
     */
    private fun buildTextSpans(
        precalc: TransferResult.Success,
        stringResources: StringProvider,
        customFee: String?,
        methods: List<TransferMethod>,
    ): JSONArray {
        return JSONArray().apply {
            // When currencyRate is null, this expression and the row below are skipped. Otherwise
            // the rate is wrapped in a BigDecimal and formatted with amountFormat. For example, a
            // rate of 0.0123456789 becomes "0.012346" before it is inserted into the
            // conversion-rate string with the two currency names.
            val conversionDescription = precalc.currencyRate?.run {
                val from = this.from.name
                val to = this.to.name
                val price = amountFormat.format(BigDecimal(rate))
                stringResources.format(
                    R.string.c2c_precalc_conversion_rate, from, to, price
                )
            }
            if (conversionDescription != null) {
                put(JSONObject().apply {
                    put("text_spans", JSONArray().apply {
                        put(JSONObject().apply {
                            put("type", "TEXT")
                            put("text", conversionDescription)
                        })
                    })
                })
            }

            precalc.fee?.let {
                put(JSONObject().apply {
                    put("text_spans", JSONArray().apply {
                        put(JSONObject().apply {
                            put("type", "TEXT")
                            put(
                                "text",
                                customFee ?: stringResources.getString(
                                    R.string.c2c_precalc_commission
                                ),
                            )
                        })
                        // The leading space in this span separates it from the label span before
                        // it, because the two spans are laid out next to each other.
                        put(JSONObject().apply {
                            put("type", "BOLD")
                            put("text", " ${it.amount.currency.name}${'\u00A0'}${it.amount.value}")
                        })
                    })
                })
            }

            // find takes the first method whose methodId equals the precalculation's methodId. If
            // there is no match, the row is left out. The when is used as an expression with no
            // else branch, so it must cover every PaymentMethodType. Adding a constant to that
            // type means adding a branch here, or the code will not compile.
            val accountTypeDescription = methods
                .find { it.methodId == precalc.methodId }
                ?.let { method ->
                    when (method.toAccountType) {
                        PaymentMethodType.CARD -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_card)
                        }

                        PaymentMethodType.MOBILE -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_mobile)
                        }

                        PaymentMethodType.BLIK -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_blik)
                        }

                        PaymentMethodType.SEPA -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_sepa)
                        }

                        PaymentMethodType.SOFORT -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_sofort)
                        }

                        PaymentMethodType.GPAY -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_gpay)
                        }

                        PaymentMethodType.WBANK -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_wbank)
                        }

                        PaymentMethodType.PAYMAYA -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_maya)
                        }

                        PaymentMethodType.GCASH -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_gcash)
                        }

                        PaymentMethodType.PIX -> {
                            stringResources
                                .getString(R.string.c2c_account_type_to_pix)
                        }

                        // UNKNOWN maps to null, which drops the account-type row rather than
                        // showing a blank line.
                        PaymentMethodType.UNKNOWN -> null
                    }
                }

            // Appended last, so the account type always appears after the rate and fee rows when
            // present.
            if (accountTypeDescription != null) {
                put(JSONObject().apply {
                    put("text_spans", JSONArray().apply {
                        put(JSONObject().apply {
                            put("type", "TEXT")
                            put("text", accountTypeDescription)
                        })
                    })
                })
            }
        }
    }

    /**
     * Changes the given item in place by putting a "margins" object on it, and returns nothing.
     * Calling it twice on the same item replaces the earlier margins. The defaults are 0 on top
     * and bottom and 20 on left and right. Most items pass only bottom = 16.
     */
    private fun setMargins(
        item: JSONObject,
        top: Int = 0,
        bottom: Int = 0,
        left: Int = 20,
        right: Int = 20,
    ) {
        item.put("margins", JSONObject().apply {
            put("left", left)
            put("right", right)
            put("bottom", bottom)
            put("top", top)
        })
    }

    /**
     * A hidden spinner-style button. Its title and hint use the same string, and it starts
     * unselected. No option list is supplied here.
     */
    private fun routingTypeItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "button_spinner")
            put("id", "wbank_routing_types_id")
            put("visibility", "gone")
            put("custom_props", JSONObject().apply {
                put("button", JSONObject().apply {
                    put(
                        "title",
                        stringResources.getString(R.string.wbank_routing_bank_details)
                    )
                    put("loading", false)
                    put("enabled", true)
                    put("focused", false)
                })
                put("selected", false)
                put("hint", stringResources.getString(R.string.wbank_routing_bank_details))
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * A hidden text field with a label and empty text. Unlike the next field, it has a
     * "visibility" key.
     */
    private fun bankItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_bank")
            put("visibility", "gone")
            put("custom_props", JSONObject().apply {
                put("label", stringResources.getString(R.string.wbank_bank_field))
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * Has no "visibility" key, so unlike the other bank fields it is not hidden, and its label
     * starts empty. When hasNroNre is true, it gets a mask object with an empty unformatted value
     * and a filter list with a single UPPER entry. When it is false, neither key is written, so
     * the field takes free text.
     */
    private fun transitNumberItem(hasNroNre: Boolean): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_transit_number")
            put("custom_props", JSONObject().apply {
                put("label", "")
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
                if (hasNroNre) {
                    put("mask", JSONObject().apply {
                        // The mask string is passed as is, and the renderer that receives it
                        // interprets it.
                        put("mask", "xxxxXXXXXXX")
                        put("terminated", true)
                        put("unformatted_value", "")
                    })
                    put("filters", JSONArray().apply {
                        put(JSONObject().apply {
                            put("type", "UPPER")
                        })
                    })
                }
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * A second hidden text field with an empty label. Its id keeps it separate from wbank_bank.
     */
    private fun prefilledBankItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_prefilled_bank")
            put("visibility", "gone")
            put("custom_props", JSONObject().apply {
                put("label", "")
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * Shown only when hasNroNre is true, the same condition used by refundWarningItem, so the
     * spinner and the fee notice appear or stay hidden together. The title and hint share one
     * string, and nothing is selected at first.
     */
    private fun accountTypeItem(hasNroNre: Boolean): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "button_spinner")
            put("id", "wbank_account_type")
            put("visibility", if (hasNroNre) "visible" else "gone")
            put("custom_props", JSONObject().apply {
                put("button", JSONObject().apply {
                    put(
                        "title",
                        stringResources.getString(R.string.indian_non_residence_type)
                    )
                    put("loading", false)
                    put("enabled", true)
                    put("focused", false)
                })
                put("selected", false)
                put(
                    "hint",
                    stringResources.getString(R.string.indian_non_residence_type)
                )
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * Unlike the other items, this uses the "b5" type with top-level text, color and images
     * instead of custom_props. text_color is an expression string that the renderer resolves from
     * the palette and theme. The error icon is attached at index 0 of the text through its
     * resource URI. The item starts hidden and empty.
     */
    private fun nreWarningItem(): JSONObject {
        return JSONObject().apply {
            put("type", "b5")
            put("id", "wbank_nre_warning")
            put("visibility", "gone")
            put("text", "")
            put("text_color", "@{getColorFromDict(palette, theme, 'black_pearl')}")
            put("images", JSONArray().apply {
                put(JSONObject().apply {
                    put("start", 0)
                    put("url", resources.resourceUri(R.drawable.ic_error))
                })
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * A hidden WARNING message with an empty message and no close button. The same structure is
     * used by the middle-name message.
     */
    private fun warningItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "message")
            put("id", "wbank_warning")
            put("visibility", "gone")
            put("custom_props", JSONObject().apply {
                put("type", "WARNING")
                put("message", "")
                put("show_close", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * The only field here, apart from the name fields, whose label is filled from resources. The
     * others in this group start with an empty label.
     */
    private fun accountNumberItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_account_number")
            put("custom_props", JSONObject().apply {
                put(
                    "label",
                    stringResources.getString(R.string.c2c_receiver_wbank_account_hint)
                )
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * Always visible, with an empty label and empty text.
     */
    private fun taxNumberItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_tax_number")
            put("custom_props", JSONObject().apply {
                put("label", "")
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * The first and last name fields reuse the sender-side hint strings for their labels.
     */
    private fun firstNameItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_name")
            put("custom_props", JSONObject().apply {
                put("label", stringResources.getString(R.string.c2c_sender_first_name_hint))
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    private fun lastNameItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_last_name")
            put("custom_props", JSONObject().apply {
                put("label", stringResources.getString(R.string.c2c_sender_last_name_hint))
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * Hidden, with an empty label. It sits in the middle-name group with the message and the
     * checkbox.
     */
    private fun middleNameItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_middle_name")
            put("visibility", "gone")
            put("custom_props", JSONObject().apply {
                put("label", "")
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * The same hidden WARNING message structure as warningItem, with its own id.
     */
    private fun middleNameMessageItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "message")
            put("id", "wbank_middle_name_message")
            put("visibility", "gone")
            put("custom_props", JSONObject().apply {
                put("type", "WARNING")
                put("message", "")
                put("show_close", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * A hidden, unchecked checkbox with empty text. Its state is separate from the middle-name
     * field.
     */
    private fun middleNameNotApplicableItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "check_box")
            put("id", "wbank_middle_name_is_not_applicable")
            put("visibility", "gone")
            put("custom_props", JSONObject().apply {
                put("text", "")
                put("checked", false)
                put("enabled", true)
                put("focused", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * It differs from the plain text fields only by the email input_content type and the email
     * autofill hint.
     */
    private fun contactEmailItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_contact_email")
            put("custom_props", JSONObject().apply {
                put("label", "")
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("input_content", JSONObject().apply {
                    put("type", "email")
                })
                put("autofill_hints", "email")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * A plain text field with an empty label. It sets no input_content, so it has no
     * phone-specific keyboard hint.
     */
    private fun contactNumberItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "large_input_field")
            put("id", "wbank_contact_number")
            put("custom_props", JSONObject().apply {
                put("label", "")
                put("text", "")
                put("enabled", true)
                put("input_class", "text")
                put("use_icon_tint", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * Starts unchecked, so saving the details is opt-in.
     */
    private fun saveTokenItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "check_box")
            put("id", "wbank_save_token")
            put("custom_props", JSONObject().apply {
                put("text", stringResources.getString(R.string.c2c_save_wbank_hint))
                put("checked", false)
                put("enabled", true)
                put("focused", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * An INFO message whose text comes from resources, unlike the empty warning messages. Its
     * visibility follows hasNroNre.
     */
    private fun refundWarningItem(hasNroNre: Boolean): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "message")
            put("id", "wbank_refund_warning")
            put("visibility", if (hasNroNre) "visible" else "gone")
            put("custom_props", JSONObject().apply {
                put("type", "INFO")
                put(
                    "message",
                    stringResources.getString(
                        R.string.indian_non_residence_additional_fee_warning
                    )
                )
                put("show_close", false)
            })
            setMargins(this, bottom = 16)
        }
    }

    /**
     * The proceed button starts disabled. It is the only item with extra space above it, a top
     * margin of 20, and it has no bottom margin because it comes last in the list.
     */
    private fun proceedButtonItem(): JSONObject {
        return JSONObject().apply {
            put("type", "custom")
            put("custom_type", "button_primary")
            put("id", "wbank_proceed_button")
            put("custom_props", JSONObject().apply {
                put("title", stringResources.getString(R.string.c2c_sender_continue))
                put("loading", false)
                put("enabled", false)
                put("focused", false)
            })
            setMargins(this, top = 20, bottom = 0)
        }
    }
}
