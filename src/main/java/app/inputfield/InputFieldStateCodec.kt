/*
 * Converts an InputField.State to and from a JSONObject and writes that JSON into the matching
 * items of a DivContainer. toJson flattens the state and packs the Android input type int into an
 * "input_class" string plus an "input_content" object holding a "type" and an optional "android"
 * name. It also turns the icon gravity bits, autofill hint, mask and filters into strings or
 * nested JSON. fromJson undoes each step and falls back to defaults, so values omitted as null or
 * empty come back as null or as those defaults. Only as much of the input type as fits in those
 * names survives a round trip.
 */
package app.inputfield

import android.os.Build
import android.text.InputType
import com.zallavo.ui.widget.InputField
import divcomponent.ContextHolder
import divcomponent.DivComponent
import divcomponent.DivItemUpdater
import app.filter.DivContainer
import org.json.JSONArray
import org.json.JSONObject

// Icon gravity flags as stored in InputField.State.iconGravity
private const val ICON_GRAVITY_TOP = 32
/**
 * Gravity values are bit flags. Writing tests them with a bitwise and, so a stored value may carry
 * extra bits. Reading produces exactly one of these three constants.
 */
private const val ICON_GRAVITY_BOTTOM = 16
/**
 * Writing never tests this value directly. Any gravity with neither the top bit nor the bottom bit
 * set is written as "center".
 */
private const val ICON_GRAVITY_CENTER = 1

/**
 * Keeps no state of its own besides resourcesHelper, which maps icon ids to names and back.
 */
class InputFieldStateCodec(
    private val resourcesHelper: ContextHolder,
) : DivComponent<InputField.State> {

    /**
     * A null container gives null. Otherwise every item goes through DivItemUpdater.updateItem
     * with the same id and JSON, and the result is a copy of the container with the updated items.
     * state must really be an InputField.State, or the cast throws ClassCastException. toJson is
     * evaluated again for each item.
     */
    override fun applyState(div: DivContainer?, id: String, state: Any): DivContainer? {
        return div?.let { container ->
            container.copy(
                items = container.items.map { item ->
                    DivItemUpdater.updateItem(item, id, toJson(state as InputField.State))
                },
            )
        }
    }

    /**
     * putOpt skips a key when its value is null, so a missing error, description, counter limit,
     * icon name, content object, mask or empty filter list leaves no key at all. fromJson treats
     * that absence as null, an empty list, or a default.
     */
    override fun toJson(state: InputField.State): JSONObject {
        return JSONObject().apply {
            put("label", state.label)
            put("text", state.text)
            put("enabled", state.isEnabled)
            put("cursor_start", state.cursorStart)
            put("cursor_end", state.cursorEnd)
            put("focused", state.isFocused)
            put("selected", state.isSelected)
            putOpt("error", state.error)
            putOpt("description", state.description)
            put("counter_enabled", state.isCounterEnabled)
            putOpt("max_length_counter", state.maxLengthCounter)
            putOpt("icon", resourcesHelper.iconIdToName(state.icon))
            // The class name is computed once because the input_content helpers branch on it and
            // not on the raw int.
            val inputClass = state.inputType.toInputClassName()
            put("input_class", inputClass)
            putOpt("input_content", inputContentToJson(state.inputType, inputClass))
            put("min_lines", state.minLines)
            putOpt("digits", state.digits)
            put("use_icon_tint", state.useIconTint)
            put("use_text_auto_size", state.useTextAutoSize)
            // Always produces a string, so "icon_gravity" is always present. For example, a value
            // of 48 has the top bit set and is written as "top".
            putOpt("icon_gravity", state.iconGravity.gravityToIconGravity())
            // A hint outside the known table, or a null hint, maps to null, and the key is then
            // dropped.
            putOpt("autofill_hints", state.autofillHints.autofillHintToKey())
            putOpt("mask", state.mask.maskToJson())
            putOpt("clickable", state.clickable)
            putOpt("filters", state.filters.filtersToJson())
        }
    }

    /**
     * label, text and enabled are read with getString and getBoolean, so JSON missing any of them
     * throws JSONException. The other keys are optional. optString returns an empty string for an
     * absent key, which takeIf turns into null. max_length_counter uses -1 as an absent marker, so
     * a stored -1 also reads back as null. A missing icon_gravity becomes ICON_GRAVITY_TOP,
     * min_lines defaults to 1 and use_icon_tint defaults to true.
     */
    override fun fromJson(json: JSONObject): InputField.State = InputField.State(
        label = json.getString("label"),
        text = json.getString("text"),
        isEnabled = json.getBoolean("enabled"),
        cursorStart = json.optInt("cursor_start", 0),
        cursorEnd = json.optInt("cursor_end", 0),
        isFocused = json.optBoolean("focused", false),
        isSelected = json.optBoolean("selected", false),
        error = json.optString("error").takeIf { it.isNotEmpty() },
        description = json.optString("description").takeIf { it.isNotEmpty() },
        isCounterEnabled = json.optBoolean("counter_enabled", false),
        maxLengthCounter = json.optInt("max_length_counter", -1).takeIf { it != -1 },
        icon = resourcesHelper.iconNameToId(json.optString("icon")),
        inputType = json.parseInputType(),
        minLines = json.optInt("min_lines", 1),
        digits = json.optString("digits").takeIf { it.isNotEmpty() },
        useIconTint = json.optBoolean("use_icon_tint", true),
        useTextAutoSize = json.optBoolean("use_text_auto_size", false),
        iconGravity = json.optString("icon_gravity").takeIf { it.isNotEmpty() }?.parseGravity()
            ?: ICON_GRAVITY_TOP,
        autofillHints = json.parseAutofillHint(),
        mask = json.parseMask(),
        clickable = json.optBoolean("clickable", false),
        filters = json.parseFilters(),
    )
}

/**
 * The when is exhaustive over the two filter kinds, so adding a kind forces a new branch here.
 * parseFilters must also learn the matching "type" tag.
 */
private fun InputField.FieldFilter.toJson(): JSONObject {
    return when (this) {
        is InputField.FieldFilter.Length -> JSONObject().apply {
            put("type", "LENGTH")
            put("length", length)
        }
        InputField.FieldFilter.Uppercase -> JSONObject().apply {
            put("type", "UPPER")
        }
    }
}

/**
 * Only the class bits are looked at, so variation and flag bits have no effect here. An
 * unrecognised class is written as "text", the same fallback parseInputClass uses when reading.
 */
private fun Int.toInputClassName(): String {
    return when (this and InputType.TYPE_MASK_CLASS) {
        InputType.TYPE_NULL -> "null"
        InputType.TYPE_CLASS_NUMBER -> "number"
        InputType.TYPE_CLASS_PHONE -> "phone"
        InputType.TYPE_CLASS_DATETIME -> "datetime"
        InputType.TYPE_CLASS_TEXT -> "text"
        else -> "text" // InputType.TYPE_CLASS_TEXT - default value
    }
}

/**
 * Returns null for the "null" class, so no input_content key is written. The object always carries
 * "type", while "android" appears only when toAndroidName finds a name.
 */
private fun inputContentToJson(type: Int, inputClass: String): JSONObject? {
    val typeName = type.toTypeName(inputClass) ?: return null
    return JSONObject().apply {
        put("type", typeName)
        putOpt("android", type.toAndroidName(inputClass))
    }
}

/**
 * Number and text are the only classes where this name depends on the bits. For example,
 * TYPE_CLASS_NUMBER or TYPE_NUMBER_FLAG_DECIMAL gives "decimal". A text variation with no entry
 * here, such as visible password, falls back to "text", and its detail is then carried by
 * toAndroidName.
 */
private fun Int.toTypeName(inputClass: String): String? {
    return when (inputClass) {
        "null" -> null
        "datetime" -> "datetime"
        "phone" -> "phone"
        "number" -> if (this and InputType.TYPE_NUMBER_FLAG_DECIMAL != 0) "decimal" else "number"
        "text" -> {
            // Covers the variations that applyContentType can set again on reading. All others are
            // left for the android name.
            when (this and InputType.TYPE_MASK_VARIATION) {
                InputType.TYPE_TEXT_VARIATION_URI -> "uri"
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> "email"
                InputType.TYPE_TEXT_VARIATION_PERSON_NAME -> "name"
                InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS -> "address"
                InputType.TYPE_TEXT_VARIATION_PASSWORD -> "password"

                InputType.TYPE_TEXT_VARIATION_NORMAL -> "text"
                else -> "text" // default varioation
            }
        }
        else -> null // unknown type
    }
}

/**
 * Gives the one detail that the "type" name does not already express. It returns null for
 * variations that toTypeName names, so no detail is written twice.
 */
private fun Int.toAndroidName(inputClass: String): String? {
    return when (inputClass) {
        "null" -> null
        "datetime" -> {
            when (this and InputType.TYPE_MASK_VARIATION) {
                InputType.TYPE_DATETIME_VARIATION_DATE -> "date"
                InputType.TYPE_DATETIME_VARIATION_TIME -> "time"

                InputType.TYPE_DATETIME_VARIATION_NORMAL -> null
                else -> null
            }
        }
        "phone" -> null
        "number" -> {
            // Matches only when signed is the sole flag present. With signed and decimal together,
            // the masked value equals neither constant and gives null.
            when (this and InputType.TYPE_MASK_FLAGS) {
                InputType.TYPE_NUMBER_FLAG_SIGNED -> "number_signed"
                else -> null
            }
        }
        "text" -> {
            // When the text variation yields no name, the run block below tries the flags instead,
            // so at most one of the two is written.
            when (this and InputType.TYPE_MASK_VARIATION) {
                InputType.TYPE_TEXT_VARIATION_URI -> null
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> null
                InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT -> "email_subject"
                InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE -> "short_message"
                InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE -> "long_message"
                InputType.TYPE_TEXT_VARIATION_PERSON_NAME -> null
                InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS -> null
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> "visible_password"
                InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS -> "web_email"
                InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT -> "web_edit_text"
                InputType.TYPE_TEXT_VARIATION_FILTER -> "filter"
                InputType.TYPE_TEXT_VARIATION_PHONETIC -> "phonetic"
                InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD -> "web_password"

                InputType.TYPE_TEXT_VARIATION_NORMAL -> null
                InputType.TYPE_TEXT_VARIATION_PASSWORD -> null
                else -> null // default varioation
            } ?: run {
                // The masked flags must equal exactly one flag. For example, TYPE_CLASS_TEXT or
                // TYPE_TEXT_FLAG_CAP_WORDS gives "cap_words". Adding TYPE_TEXT_FLAG_MULTI_LINE
                // makes the masked value match no branch, so null is written.
                when (this and InputType.TYPE_MASK_FLAGS) {
                    InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS -> "cap_characters"
                    InputType.TYPE_TEXT_FLAG_CAP_WORDS -> "cap_words"
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES -> "cap_sentences"
                    InputType.TYPE_TEXT_FLAG_AUTO_CORRECT -> "auto_correct"
                    InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE -> "auto_complete"
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE -> "multi_line"
                    InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE -> "ime_multi_line"
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS -> "no_suggestions"
                    InputType.TYPE_TEXT_FLAG_ENABLE_TEXT_CONVERSION_SUGGESTIONS -> "enable_text_conversion_suggestions"
                    else -> null // default flag
                }
            }
        }
        else -> null
    }
}

/**
 * Maps the camel-case hint string kept in the state to the snake-case key used in JSON.
 * parseAutofillHint holds the reverse table, so a new hint must be added in both places.
 */
private fun String?.autofillHintToKey(): String? {
    return when (this) {
        "username" -> "username"
        "password" -> "password"
        "newUsername" -> "new_username"
        "newPassword" -> "new_password"
        "emailAddress" -> "email"
        "phoneNumber" -> "phone"
        "phoneCountryCode" -> "phone_country_code"
        "phoneNational" -> "phone_national"
        "postalAddress" -> "address"
        "addressCountry" -> "address_country"
        "addressRegion" -> "address_region"
        "addressLocality" -> "address_locality"
        "streetAddress" -> "address_street_address"
        "extendedAddress" -> "address_extended_address"
        "postalCode" -> "address_postal_code"
        "extendedPostalCode" -> "address_extended_postal_code"
        "personName" -> "person_name"
        "personGivenName" -> "person_name_given"
        "personMiddleName" -> "person_name_middle"
        "personFamilyName" -> "person_name_family"
        "personNamePrefix" -> "person_name_prefix"
        "personNameSuffix" -> "person_name_suffix"
        "smsOTPCode" -> "sms_otp"
        "creditCardNumber" -> "card_number"
        "creditCardSecurityCode" -> "card_cvv"
        "creditCardExpirationDate" -> "card_expiration_date"
        "creditCardExpirationMonth" -> "card_expiration_month"
        "creditCardExpirationYear" -> "card_expiration_year"
        "creditCardExpirationDay" -> "card_expiration_day"
        "birthDateFull" -> "birth_date_full"
        "birthDateYear" -> "birth_date_year"
        "birthDateMonth" -> "birth_date_month"
        "birthDateDay" -> "birth_date_day"
        "gender" -> "gender"
        else -> null
    }
}

/**
 * An absent or empty key, or any unknown key, gives a null hint, and the state is built without
 * one.
 */
private fun JSONObject.parseAutofillHint(): String? {
    return when (optString("autofill_hints").takeIf { it.isNotEmpty() }) {
        "username" -> "username"
        "password" -> "password"
        "new_username" -> "newUsername"
        "new_password" -> "newPassword"
        "email" -> "emailAddress"
        "phone" -> "phoneNumber"
        "phone_country_code" -> "phoneCountryCode"
        "phone_national" -> "phoneNational"
        "address" -> "postalAddress"
        "address_country" -> "addressCountry"
        "address_region" -> "addressRegion"
        "address_locality" -> "addressLocality"
        "address_street_address" -> "streetAddress"
        "address_extended_address" -> "extendedAddress"
        "address_postal_code" -> "postalCode"
        "address_extended_postal_code" -> "extendedPostalCode"
        "person_name" -> "personName"
        "person_name_given" -> "personGivenName"
        "person_name_middle" -> "personMiddleName"
        "person_name_family" -> "personFamilyName"
        "person_name_prefix" -> "personNamePrefix"
        "person_name_suffix" -> "personNameSuffix"
        "sms_otp" -> "smsOTPCode"
        "card_number" -> "creditCardNumber"
        "card_cvv" -> "creditCardSecurityCode"
        "card_expiration_date" -> "creditCardExpirationDate"
        "card_expiration_month" -> "creditCardExpirationMonth"
        "card_expiration_year" -> "creditCardExpirationYear"
        "card_expiration_day" -> "creditCardExpirationDay"
        "birth_date_full" -> "birthDateFull"
        "birth_date_year" -> "birthDateYear"
        "birth_date_month" -> "birthDateMonth"
        "birth_date_day" -> "birthDateDay"
        "gender" -> "gender"
        null -> null
        else -> null
    }
}

/**
 * A null mask gives null, so the key is omitted. All three fields are always written because
 * parseMask reads them with getString and getBoolean, which throw when a key is missing.
 */
private fun InputField.Mask?.maskToJson(): JSONObject? {
    val mask = this ?: return null
    return JSONObject().apply {
        put("mask", mask.mask) // required
        put("terminated", mask.terminated) // required
        put("unformatted_value", mask.unformattedValue) // required
    }
}

/**
 * Top is tested before bottom, so a value with both bits set is written as "top".
 */
private fun Int.gravityToIconGravity(): String {
    return when {
        this and ICON_GRAVITY_TOP == ICON_GRAVITY_TOP -> "top"
        this and ICON_GRAVITY_BOTTOM == ICON_GRAVITY_BOTTOM -> "bottom"
        else -> "center"
    }
}

/**
 * An unknown string falls back to top, matching the default fromJson uses when the key is missing.
 */
private fun String.parseGravity(): Int {
    return when (this) {
        "top" -> ICON_GRAVITY_TOP
        "bottom" -> ICON_GRAVITY_BOTTOM
        "center" -> ICON_GRAVITY_CENTER
        else -> ICON_GRAVITY_TOP
    }
}

/**
 * A missing, blank or unknown class name gives TYPE_CLASS_TEXT.
 */
private fun JSONObject.parseInputClass(): Int {
    return when (optString("input_class").takeIf { it.isNotBlank() }) {
        "null" -> InputType.TYPE_NULL
        "datetime" -> InputType.TYPE_CLASS_DATETIME
        "number" -> InputType.TYPE_CLASS_NUMBER
        "phone" -> InputType.TYPE_CLASS_PHONE
        "text" -> InputType.TYPE_CLASS_TEXT
        else -> InputType.TYPE_CLASS_TEXT
    }
}

/**
 * The order matters. The class comes first because applyContentType and the password branches in
 * applyAndroidName inspect the class bits. The android name is applied last so that its bits are
 * added to whatever the content type produced.
 */
private fun JSONObject.parseInputType(): Int {
    var type = parseInputClass()

    optJSONObject("input_content")?.apply {
        type = applyContentType(type)
        type = applyAndroidName(type)
    }

    return type
}

/**
 * "type" is read with getString, so an input_content object without it throws JSONException.
 * "datetime" and "number" leave the value unchanged because the class already encodes them.
 * Unknown names also leave it unchanged.
 */
private fun JSONObject.applyContentType(type: Int): Int {
    return when (getString("type")) {
        "datetime" -> type
        "decimal" -> type or InputType.TYPE_NUMBER_FLAG_DECIMAL
        "name" -> type or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        "number" -> type
        "password" -> {
            // Password is a text or number variation, so any other class keeps its type unchanged.
            when (type and InputType.TYPE_MASK_CLASS) {
                InputType.TYPE_CLASS_TEXT -> type or InputType.TYPE_TEXT_VARIATION_PASSWORD
                InputType.TYPE_CLASS_NUMBER -> type or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                else -> type
            }
        }
        // "phone" and "text" replace the whole type with the bare class
        "phone" -> InputType.TYPE_CLASS_PHONE
        "text" -> InputType.TYPE_CLASS_TEXT
        "uri" -> type or InputType.TYPE_TEXT_VARIATION_URI
        "email" -> type or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        "address" -> type or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        else -> type
    }
}

/**
 * Each name adds one flag or variation with a bitwise or to the type built so far. For example,
 * class text with content "text" and android "visible_password" gives TYPE_CLASS_TEXT or
 * TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. A missing or blank name leaves the type as it is.
 */
private fun JSONObject.applyAndroidName(type: Int): Int {
    return when (optString("android").takeIf { it.isNotBlank() }) {
        "cap_characters" -> type or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        "cap_words" -> type or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        "cap_sentences" -> type or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        "auto_correct" -> type or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
        "auto_complete" -> type or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
        "multi_line" -> type or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        "ime_multi_line" -> type or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        "no_suggestions" -> type or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        "enable_text_conversion_suggestions" -> {
            // TIRAMISU is API 33. On older devices the name is accepted but contributes no bits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) type
            else type or InputType.TYPE_TEXT_FLAG_ENABLE_TEXT_CONVERSION_SUGGESTIONS
        }
        "date" -> type or InputType.TYPE_DATETIME_VARIATION_DATE
        "time" -> type or InputType.TYPE_DATETIME_VARIATION_TIME

        "email_subject" -> type or InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT
        "short_message" -> type or InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE
        "long_message" -> type or InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
        "visible_password" -> {
            // This variation is added only when the class is text. The same rule applies to
            // web_password below.
            when (type and InputType.TYPE_MASK_CLASS) {
                InputType.TYPE_CLASS_TEXT -> type or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                else -> type
            }
        }
        "web_edit_text" -> type or InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
        "filter" -> type or InputType.TYPE_TEXT_VARIATION_FILTER
        "phonetic" -> type or InputType.TYPE_TEXT_VARIATION_PHONETIC
        "web_email" -> type or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
        "web_password" -> {
            when (type and InputType.TYPE_MASK_CLASS) {
                InputType.TYPE_CLASS_TEXT -> type or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                else -> type
            }
        }
        "number_signed" -> type or InputType.TYPE_NUMBER_FLAG_SIGNED

        else -> type // default flag
    }
}

/**
 * Returns null when there is no "mask" object. When the object is present, all three fields are
 * required.
 */
private fun JSONObject.parseMask(): InputField.Mask? {
    return optJSONObject("mask")?.let {
        InputField.Mask(
            mask = it.getString("mask"),
            terminated = it.getBoolean("terminated"),
            unformattedValue = it.getString("unformatted_value"),
        )
    }
}

/**
 * An empty list becomes null rather than an empty array, so toJson omits the key and parseFilters
 * reads the missing key back as an empty list.
 */
private fun List<InputField.FieldFilter>.filtersToJson(): JSONArray? {
    return map { it.toJson() }
        .let { JSONArray(it) }
        .takeIf { it.length() > 0 }
}

/**
 * Filters keep the order of the JSON array.
 */
private fun JSONObject.parseFilters(): List<InputField.FieldFilter> {
    val jsonArray = optJSONArray("filters") ?: return emptyList()
    return (0 until jsonArray.length()).map {
        // Each element must be a JSON object, or the cast throws ClassCastException.
        val filterJson = jsonArray.get(it) as JSONObject
        // Only the tags written by FieldFilter.toJson are accepted. Any other tag throws
        // IllegalArgumentException, which makes the whole fromJson call fail.
        when (filterJson.getString("type")) {
            "LENGTH" -> InputField.FieldFilter.Length(
                length = filterJson.getInt("length"),
            )
            "UPPER" -> InputField.FieldFilter.Uppercase
            else -> throw IllegalArgumentException("Unknown input filter")
        }
    }
}
