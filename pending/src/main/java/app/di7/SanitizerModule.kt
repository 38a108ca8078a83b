package app.di7

import android.content.Context
import app.di2.NetworkModule
import logging.LoggingDependencies
import logging.LoggingManager
import logging.createMaskingPattern
import org.koin.dsl.module
import bank.BankUtils

/**
 * Koin module for the masking logger
 */
internal object SanitizerModule {

    val module = module {

        // A single definition builds one LoggingDependencies on first resolution and reuses it
        // afterwards, so the pattern set is compiled from these literals only once.
        single<LoggingDependencies> {

            // Reading applicationContext means this app-lifetime singleton never keeps a
            // shorter-lived Context that may have been injected.
            val applicationContext = this.get<Context>().applicationContext
            val maskingPatterns = setOf(
                //headers
                createMaskingPattern("authorization", "authorization:\\s*\\[*bearer\\s*([^\\]]*)\\s*\\]*"),
                createMaskingPattern("bearer", "bearer\\s*(.*?)[\\,\\)]"),
                createMaskingPattern("set-cookie", "set-cookie:\\s*(.*?);"),
                createMaskingPattern("access_token", ".*access_token=(.*?);"),
                //json fields
                createMaskingPattern("firstname", "\\\"firstname\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("lastname", "\\\"lastname\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("middlename", "\\\"middlename\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("name", "\\\"name\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("pan", "\\\"pan\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("cvv", "\\\"cvv\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("cardholder", "\\\"cardholder\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("carddetails", "\\\"carddetails\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("publickey", "\\\"publickey\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("token", "\\\"token\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("month", "\\\"month\\\":\\s*(\\d*)\\,*"),
                createMaskingPattern("year", "\\\"year\\\":\\s*(\\d*)\\,*"),
                createMaskingPattern("email", "\\\"email\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("mail", "\\\"mail\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("dateOfBirth", "\\\"dateOfBirth\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("fullName", "\\\"fullName\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("city", "\\\"city\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("postalCode", "\\\"postalCode\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("streetName", "\\\"streetName\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("streetNumber", "\\\"streetNumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("buildingName", "\\\"buildingName\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("flatNumber", "\\\"flatNumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("phone", "\\\"phone\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("phone", "\\\"phone\\\":\\s*(\\d*)\\,*"),
                createMaskingPattern("maskedusername", "\\\"maskedusername\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("merchantid", "\\\"merchantid\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("gatewaymerchantid", "\\\"gatewaymerchantid\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("username", "\\\"username\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("username", "\\\"username\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("code", "\\\"code\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("confirmationcode", "\\\"confirmationcode\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("baseurl", "\\\"baseurl\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("aeskey", "\\\"aeskey\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("url", "\\\"url\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("docnumber", "\\\"docnumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("contactnumber", "\\\"contactnumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("contactemail", "\\\"contactemail\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("accountnumber", "\\\"accountnumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                //json credential fields
                createMaskingPattern("currentpassword", "\\\"currentpassword\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("currentPassword", "\\\"currentPassword\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("newpassword", "\\\"newpassword\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("password", "\\\"password\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("captcha", "\\\"captcha\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("jwt", "\\\"jwt\\\"\\s*:\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("accessToken", "\\\"accessToken\\\"\\s*:\\s*\\\"(.*?)\\\"\\,*"),

                //kotlin data class
                createMaskingPattern("unformattedPhone", "unformattedPhone=(.*?),|unformattedPhone=(.*)\\)"),
                createMaskingPattern("formattedPhone", "formattedPhone=(.*?)\\,|formattedPhone=(.*?)\\)"),
                createMaskingPattern("initialPhone", "initialPhone=(.*?)[\\,\\)]"),
                createMaskingPattern("text", "text=(.*?)\\,|text=(.*)\\)"),
                createMaskingPattern("captcha", "captcha=(.*?)[\\,\\)]"),
                createMaskingPattern("phone", "phone=(.*?)[\\,\\)]"),
                createMaskingPattern("destination", "destination=(.*?)[\\,\\)]"),
                createMaskingPattern("token", "token=(.*?)[\\,\\)]"),
                createMaskingPattern("password", "password=(.*?)[\\,\\)]"),
                createMaskingPattern("tempToken", "tempToken=(.*?)[\\,\\)]"),
                createMaskingPattern("passCode", "passCode=(.*?)[\\,\\)]"),
                createMaskingPattern("encrypedBytes", "encrypedBytes=(.*?)[\\,\\)]"),
                createMaskingPattern("encrypedBytes", "encrypedBytes=\\[(.*?)\\]"),
                createMaskingPattern("iv", "iv=(.*?)[\\,\\)]"),
                createMaskingPattern("iv", "iv=\\[(.*?)\\]"),
                createMaskingPattern("passCodeChar", "passCodeChar=(.*?)[\\,\\)]"),
                createMaskingPattern("currentPassCode", "currentPassCode=(.*?)[\\,\\)]"),
                createMaskingPattern("firstPassCode", "firstPassCode=(.*?)[\\,\\)]"),
                createMaskingPattern("secondPassCode", "secondPassCode=(.*?)[\\,\\)]"),
                createMaskingPattern("restApiToken", "restApiToken=(.*?)[\\,\\)]"),
                createMaskingPattern("passCodeFirst", "passCodeFirst=(.*?)[\\,\\)]"),
                createMaskingPattern("passCodeSecond", "passCodeSecond=(.*?)[\\,\\)]"),
                createMaskingPattern("passCodeEnc", "passCodeEnc=(.*?)[\\,\\)]"),
                createMaskingPattern("passwordResetToken", "passwordResetToken=(.*?)[\\,\\)]"),
                createMaskingPattern("phoneNumber", "phoneNumber=(.*?)[\\,\\)]"),
                createMaskingPattern("authToken", "authToken=(.*?)[\\,\\)]"),
                createMaskingPattern("tempJwtToken", "tempJwtToken=(.*?)[\\,\\)]"),
                createMaskingPattern("mail", "mail=(.*?)[\\,\\)]"),
                createMaskingPattern("wrongCode", "wrongCode=(.*?)[\\,\\)]"),
                createMaskingPattern("digit", "digit=(.*?)[\\,\\)]"),
                createMaskingPattern("code", "\\bcode=(.*?)[\\,\\)]"),
                createMaskingPattern("firstName", "firstName=(.*?)[\\,\\)]"),
                createMaskingPattern("lastName", "lastName=(.*?)[\\,\\)]"),
                createMaskingPattern("middleName", "middleName=(.*?)[\\,\\)]"),
                createMaskingPattern("birth", "birth=(.*?)[\\,\\)]"),
                createMaskingPattern("dateOfBirth", "dateOfBirth=(.*?)[\\,\\)]"),
                createMaskingPattern("description", "description=(.*?)[\\,\\)]"),
                createMaskingPattern("pan", "pan=(.*?)[\\,\\)]"),
                createMaskingPattern("maskedPan", "maskedPan=(.*?)[\\,\\)]"),
                createMaskingPattern("panBin", "panBin=(.*?)[\\,\\)]"),
                createMaskingPattern("securedPan", "securedPan=(.*?)[\\,\\)]"),
                createMaskingPattern("formattedPan", "formattedPan=(.*?)[\\,\\)]"),
                createMaskingPattern("unformattedPan", "unformattedPan=(.*?)[\\,\\)]"),
                createMaskingPattern("cvv", "cvv=(.*?)[\\,\\)]"),
                createMaskingPattern("cvvCvc", "cvvCvc=(.*?)[\\,\\)]"),
                createMaskingPattern("encodedCvv", "encodedCvv=(.*?)[\\,\\)]"),
                createMaskingPattern("encodedCardDetails", "encodedCardDetails=(.*?)[\\,\\)]"),
                createMaskingPattern("pin", "pin=(.*?)[\\,\\)]"),
                createMaskingPattern("pinChar", "pinChar=(.*?)[\\,\\)]"),
                createMaskingPattern("pin", "\\\"pin\\\":\\s*\\\"(.*?)\\\"\\,*"),
                createMaskingPattern("month", "month=(.*?)[\\,\\)]"),
                createMaskingPattern("year", "year=(.*?)[\\,\\)]"),
                createMaskingPattern("maskedDate", "maskedDate=(.*?)[\\,\\)]"),
                createMaskingPattern("encodedData", "encodedData=(.*?)[\\,\\)]"),
                createMaskingPattern("formattedExpireDate", "formattedExpireDate=(.*?)[\\,\\)]"),
                createMaskingPattern("docNumber", "docNumber=(.*?)[\\,\\)]"),
                createMaskingPattern("contactNumber", "contactNumber=(.*?)[\\,\\)]"),
                createMaskingPattern("contactEmail", "contactEmail=(.*?)[\\,\\)]"),
                createMaskingPattern("issueDate", "issueDate=(.*?)[\\,\\)]"),
                createMaskingPattern("address", "address=(.*?)[\\,\\)]"),
                createMaskingPattern("deliveryInfo", "deliveryInfo=(.*?)[\\,\\)]"),
                createMaskingPattern("paReq", "paReq=(.*?)[\\,\\)]"),
                createMaskingPattern("md", "md=(.*?)[\\,\\)]"),
                createMaskingPattern("baseUrl", "baseUrl=(.*?)[\\,\\)]"),
                createMaskingPattern("terminalUrl", "terminalUrl=(.*?)[\\,\\)]"),
                createMaskingPattern("externalUrl", "externalUrl=(.*?)[\\,\\)]"),
                createMaskingPattern("url", "url=(.*?)[\\,\\)]"),
                createMaskingPattern("header", "header=(.*?)[\\,\\)]"),
                createMaskingPattern("body", "body=(.*?)[\\,\\)]"),
                createMaskingPattern("aesKey", "aesKey=(.*?)[\\,\\)]"),
                createMaskingPattern("encryptedData", "encryptedData=(.*?)[\\,\\)]"),
                createMaskingPattern("sourceId", "sourceId=(.*?)[\\,\\)]"),
                createMaskingPattern("nameTypedAccountTo", "nameTypedAccountTo=(.*?)[\\,\\)]"),
                createMaskingPattern("nameTypedAccountFrom", "nameTypedAccountFrom=(.*?)[\\,\\)]"),
                createMaskingPattern("phoneDestination", "phoneDestination=(.*?)[\\,\\)]"),
                createMaskingPattern("textDestination", "textDestination=(.*?)[\\,\\)]"),
                createMaskingPattern("sourceDetailsPhoneNumber", "sourceDetailsPhoneNumber=(.*?)[\\,\\)]"),
                createMaskingPattern("sourceDetailsText", "sourceDetailsText=(.*?)[\\,\\)]"),
                createMaskingPattern("cardPan", "cardPan=(.*?)[\\,\\)]"),
                createMaskingPattern("fromToken", "fromToken=(.*?)[\\,\\)]"),
                createMaskingPattern("toToken", "toToken=(.*?)[\\,\\)]"),
                createMaskingPattern("sender", "sender=(.*?)[\\,\\)]"),
                createMaskingPattern("receiver", "receiver=(.*?)[\\,\\)]"),
                createMaskingPattern("address", "address=(.*?)[\\,\\)]"),
                createMaskingPattern("lat", "lat=(.*?)[\\,\\)]"),
                createMaskingPattern("lon", "lon=(.*?)[\\,\\)]"),
                createMaskingPattern("city", "city=(.*?)[\\,\\)]"),
                createMaskingPattern("destinationDetailsPhoneNumber", "destinationDetailsPhoneNumber=(.*?)[\\,\\)]"),
                createMaskingPattern("destinationDetailsText", "destinationDetailsText=(.*?)[\\,\\)]"),
                createMaskingPattern("postcode", "postcode=(.*?)[\\,\\)]"),
                createMaskingPattern("city", "city=(.*?)[\\,\\)]"),
                createMaskingPattern("streetName", "streetName=(.*?)[\\,\\)]"),
                createMaskingPattern("streetNumber", "streetNumber=(.*?)[\\,\\)]"),
                createMaskingPattern("flatNumber", "flatNumber=(.*?)[\\,\\)]"),
                createMaskingPattern("promoCode", "promoCode=(.*?)[\\,\\)]"),
                createMaskingPattern("postCode", "postCode=(.*?)[\\,\\)]"),
                createMaskingPattern("postalCode", "postalCode=(.*?)[\\,\\)]"),
                createMaskingPattern("buildingName", "buildingName=(.*?)[\\,\\)]"),
                createMaskingPattern("paymentLink", "paymentLink=(.*?)[\\,\\)]"),
                createMaskingPattern("string", "string=(.*?)[\\,\\)]"),
                createMaskingPattern("userPhone", "userPhone=(.*?)[\\,\\)]"),
                createMaskingPattern("name", "name=(.*?)[\\,\\)]"),
                createMaskingPattern("content", "content=(.*?)[\\,\\)]"),
                createMaskingPattern("title", "title=(.*?)[\\,\\)]"),
                createMaskingPattern("subtitle", "subtitle=(.*?)[\\,\\)]"),
                createMaskingPattern("cardHolder", "cardHolder=(.*?)[\\,\\)]"),
                createMaskingPattern("number", "number=(.*?)[\\,\\)]"),
                createMaskingPattern("value", "value=(.*?)[\\,\\)]"),
                createMaskingPattern("walletPhone", "walletPhone=(.*?)[\\,\\)]"),
                createMaskingPattern("enteredPhone", "enteredPhone=(.*?)[\\,\\)]"),
                createMaskingPattern("initialEmail", "initialEmail=(.*?)[\\,\\)]"),
                createMaskingPattern("accessToken", "accessToken=(.*?)[\\,\\)]"),
                createMaskingPattern("jwt", "jwt=(.*?)[\\,\\)]"),
                createMaskingPattern("shortUserName", "shortUserName=(.*?)[\\,\\)]"),
                createMaskingPattern("holder", "holder=(.*?)[\\,\\)]"),
                createMaskingPattern("expirationDate", "expirationDate=(.*?)[\\,\\)]"),
                createMaskingPattern("authorizationHeader", "authorizationHeader=(.*?)[\\,\\)]"),
                createMaskingPattern("bankCode", "bankCode=(.*?)[\\,\\)]"),
                createMaskingPattern("data", "data=(.*?)[\\,\\)]"),
                createMaskingPattern("first", "first=(.*?)[\\,\\)]"),
                createMaskingPattern("second", "second=(.*?)[\\,\\)]"),
                createMaskingPattern("toName", "toName=(.*?)[\\,\\)]"),
                createMaskingPattern("fromName", "fromName=(.*?)[\\,\\)]"),
                //quoted attributes
                createMaskingPattern("passcode", "passcode=\\\"(.*?)\\\""),
                createMaskingPattern("store_id", "store_id=\\\"(.*?)\\\""),
                createMaskingPattern("token_id", "token_id=\\\"(.*?)\\\""),

                //xml tags
                createMaskingPattern("<sec_uuid>", "<sec_uuid>(.*?)<\\/sec_uuid>"),
                createMaskingPattern("<sec_hw_model>", "<sec_hw_model>(.*?)<\\/sec_hw_model>"),
                createMaskingPattern("<key>", "<key>(.*?)<\\/key>"),
                createMaskingPattern("<access_token>", "<access_token>(.*?)<\\/access_token>"),
                createMaskingPattern("<refresh_token>", "<refresh_token>(.*?)<\\/refresh_token>"),
                createMaskingPattern("<sec_store_key", "<sec_store_key\\s*(.*?)\\/>"),
                createMaskingPattern("key", "key:\\s*(.*)\\s*"),

                )

            // Headers, HTTP, request and response info are all switched off, and only bodies are
            // allowed, so the body is where these patterns apply. The pattern set is passed in as
            // dbMaskingPatterns.
            val config = LoggingManager.Config(
                logTag = "ZALLAVO",
                allowLogging = true,
                allowHeaders = false,
                allowHttpInfo = false,
                allowRequestInfo = false,
                allowResponseInfo = false,
                allowBody = true,
                dbMaskingPatterns = maskingPatterns
            )
            // The BankUtils is resolved under NetworkModule.bffQualifier, so that qualified
            // definition must be loaded in the same Koin graph, or resolving LoggingDependencies
            // fails.
            val bankUtils = get<BankUtils>(NetworkModule.bffQualifier)
            // The sink is created here rather than resolved from Koin, so each LoggingDependencies
            // gets its own ClientLogger.
            val clientLogger = ClientLogger()

            // The argument order here must follow the LoggingDependencies constructor: context,
            // config, bank utils, then sink.
            LoggingDependencies(
                applicationContext,
                config,
                bankUtils,
                clientLogger
            )
        }
    }
}
