package app.transfer.storage

import app.currency.RestTransferCountryDto
import json.JsonName
import java.io.Serializable

/**
 * Пары валюта-страна для отправки и получения, сумма и признак автовыбора пары в виде для хранения
 */
internal class ConversionSelection(

    @JsonName("from")
    val from: Pair<String?, RestTransferCountryDto?>,

    @JsonName("to")
    val to: Pair<String?, RestTransferCountryDto?>,

    @JsonName("amountFrom")
    val amountFrom: String,

    @JsonName("isAutoSelectedPair")
    val isAutoSelectedPair: Boolean

) : Serializable
