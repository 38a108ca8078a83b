package payment.card

/** Известные префиксы Maestro карт. */
private val MAESTRO_PREFIXES = setOf("50", "56", "57", "58")

/** Известные префиксы HUMO карт. */
private val HUMO_PREFIXES = setOf(
    "4008", "4027", "4062", "4067", "4073", "4097", "4166",
    "4187", "4198", "4242", "4294", "4728", "4790",
    "5555", "9860"
)

/** Известные префиксы Uzcard карт. */
private val UZCARD_PREFIXES = setOf("5440", "5614", "6262", "6264", "8600")

/**
 * Определение платёжной системы по номеру карты (PAN).
 *
 * Подробное описание:
 * Использует правила BIN для определения платёжной системы:
 * - Humo: конкретные BIN
 * - Uzcard: конкретные BIN
 * - Visa: начинается с "4"
 * - Mastercard: начинается с "51"-"55" или "2221"-"2720"
 * - Maestro: начинается с "50", "56"-"58", "60"-"69"
 * - МИР: "2200"-"2204"
 *
 * Связанные сущности:
 * - [PaymentSystem] — платёжные системы
 */
fun String.detectPaymentSystem(): PaymentSystem {
    // Only surrounding whitespace is removed. Every check tests the length first, so an empty or
    // short string falls through to UNKNOWN.
    val pan = this.trim()

    // Проверка точных BIN для Humo и Uzcard (приоритет над Visa)
    if (pan.length >= 4 && HUMO_PREFIXES.contains(pan.take(4))) {
        // HUMO is checked before Visa and Mastercard because its prefixes overlap them: "4073…"
        // gives HUMO, not VISA, and "5555…" gives HUMO, not MASTERCARD.
        return PaymentSystem.HUMO
    }
    // Uzcard prefixes overlap other ranges too: "5440…" would be Mastercard (54) and "6262…"
    // Maestro (60-69) if checked later.
    if (pan.length >= 4 && UZCARD_PREFIXES.contains(pan.take(4))) {
        return PaymentSystem.UZCARD
    }

    // Visa: начинается с "4"
    if (pan.isNotEmpty() && pan.startsWith("4")) {
        return PaymentSystem.VISA
    }

    // Mastercard: 51-55 или 2221-2720
    if (pan.length >= 2) {
        val firstTwo = pan.take(2).toIntOrNull()
        if (firstTwo in 51..55) {
            return PaymentSystem.MASTERCARD
        }
    }
    if (pan.length >= 4) {
        // This range starts at 2221, so MIR prefixes 2200-2204 are not caught here; "2201…" still
        // reaches the MIR check below.
        val firstFour = pan.take(4).toIntOrNull()
        if (firstFour in 2221..2720) {
            return PaymentSystem.MASTERCARD
        }
    }

    // Maestro: 50, 56-58, 60-69
    if (pan.length >= 2 && MAESTRO_PREFIXES.contains(pan.take(2))) {
        return PaymentSystem.MAESTRO
    }
    if (pan.length >= 2) {
        val firstTwo = pan.take(2).toIntOrNull()
        if (firstTwo in 60..69) {
            return PaymentSystem.MAESTRO
        }
    }

    // МИР: 2200-2204
    if (pan.length >= 4) {
        val firstFour = pan.take(4).toIntOrNull()
        if (firstFour in 2200..2204) {
            return PaymentSystem.MIR
        }
    }

    return PaymentSystem.UNKNOWN
}

/**
 * Разбор платёжной системы из строки в нижнем регистре
 * (visa, mastercard, mir, humo, uzcard, maestro).
 */
fun String?.parsePaymentSystem(): PaymentSystem = when (this) {
    "visa" -> PaymentSystem.VISA
    "mastercard" -> PaymentSystem.MASTERCARD
    "mir" -> PaymentSystem.MIR
    "humo" -> PaymentSystem.HUMO
    "uzcard" -> PaymentSystem.UZCARD
    "maestro" -> PaymentSystem.MAESTRO
    else -> PaymentSystem.UNKNOWN
}

/**
 * Разбор платёжной системы из строки в верхнем регистре
 * (VISA, MASTERCARD, MIR, HUMO, UZCARD, MAESTRO).
 */
fun String?.parseUpperPaymentSystem(): PaymentSystem = when (this) {
    "VISA" -> PaymentSystem.VISA
    "MASTERCARD" -> PaymentSystem.MASTERCARD
    "MIR" -> PaymentSystem.MIR
    "HUMO" -> PaymentSystem.HUMO
    "UZCARD" -> PaymentSystem.UZCARD
    "MAESTRO" -> PaymentSystem.MAESTRO
    else -> PaymentSystem.UNKNOWN
}

/**
 * Имя владельца карты.
 *
 * Приоритет: firstName, иначе первое слово cardHolder, иначе cardHolder целиком.
 */
fun ExternalCard.requireFirstName(): String {
    // Splits on single spaces: "Ivan Petrov" gives "Ivan", a one-word holder gives that word, and
    // a leading space gives an empty first word.
    return this.firstName ?: cardHolder.split(" ").firstOrNull() ?: cardHolder
}

/**
 * Фамилия владельца карты.
 *
 * Приоритет: lastName, иначе последнее слово cardHolder, иначе cardHolder целиком.
 */
fun ExternalCard.requireLastName(): String {
    // Without lastName, "Ivan Petrov" gives "Petrov"; a one-word holder gives the same word as
    // requireFirstName.
    return lastName ?: cardHolder.split(" ").lastOrNull() ?: cardHolder
}
