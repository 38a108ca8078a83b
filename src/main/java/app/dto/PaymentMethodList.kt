/*
 * Supplies the fixed list of payment method codes as one string.
 */
package app.dto

/**
 * Joins 35 codes with single commas, with no spaces and no trailing comma, in a fixed order. The
 * same string is returned on every call.
 */
fun paymentMethodNames(): String =
    "MT_C2C" + "," +
    "GPAY2C" + "," +
    "C2SEPA" + "," +
    "GPAY2SEPA" + "," +
    "SOFORT2C" + "," +
    "SOFORT2SEPA" + "," +
    "C2WBANK" + "," +
    "GPAY2WBANK" + "," +
    "SOFORT2WBANK" + "," +
    "SEPA2C" + "," +
    "SEPA2SEPA" + "," +
    "SEPA2WBANK" + "," +
    "BLIK2C" + "," +
    "BLIK2SEPA" + "," +
    "BLIK2WBANK" + "," +
    "SEPA2PIX" + "," +
    "GPAY2PIX" + "," +
    "C2PIX" + "," +
    "BLIK2PIX" + "," +
    "SOFORT2PIX" + "," +
    "SEPA2GCASH" + "," +
    "GPAY2GCASH" + "," +
    "C2GCASH" + "," +
    "BLIK2GCASH" + "," +
    "SOFORT2GCASH" + "," +
    "SEPA2MOBILE" + "," +
    "GPAY2MOBILE" + "," +
    "C2MOBILE" + "," +
    "BLIK2MOBILE" + "," +
    "SOFORT2MOBILE" + "," +
    "SEPA2PAYMAYA" + "," +
    "GPAY2PAYMAYA" + "," +
    "C2PAYMAYA" + "," +
    "BLIK2PAYMAYA" + "," +
    "SOFORT2PAYMAYA"
