/*
 * Builds, through Koin, one LoggingDependencies object from the application Context, a
 * LoggingManager.Config, the Retrofit registered under NetworkModule.bffQualifier and a new
 * ClientLogger. Most of the code is a set of key and regex pairs for header text, JSON fields,
 * Kotlin data-class toString output, quoted attributes and XML tags, and each regex captures the
 * value to hide in a group. The set reaches the config as dbMaskingPatterns. The factory reads the
 * Context first, then builds the patterns and config, then resolves Retrofit and creates the sink,
 * so a missing Context or qualified Retrofit fails the first request for LoggingDependencies.
 */
package app.di7

import android.content.Context
import app.di2.NetworkModule
import logging.LoggingDependencies
import logging.LoggingManager
import logging.createMaskingPattern
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Koin module for the masking logger
 */
internal object SanitizerModule {

    /**
     * The module value is created once, when SanitizerModule is first accessed. It declares
     * neither a Context nor a Retrofit, so it must be passed to Koin together with the modules
     * that define both, including the definition under NetworkModule.bffQualifier.
     */
    val module = module {

        // With single, the block below runs on the first request for LoggingDependencies, and
        // every later request gets that same object. The pattern set, the config and the
        // ClientLogger are therefore built once per Koin application. Any exception thrown inside
        // the block, such as a failed lookup or a bad regex, shows up at that first request rather
        // than at startup.
        single<LoggingDependencies> {

            // get<Context>() throws if no Context is defined in the graph. Taking
            // applicationContext from the registered Context means the long-lived singleton keeps
            // no reference to a shorter-lived component, whatever kind of Context was registered.
            val applicationContext = this.get<Context>().applicationContext
            val maskingPatterns = setOf(
                //headers
                "authorization".createMaskingPattern("authorization:\\s*\\[*bearer\\s*([^\\]]*)\\s*\\]*"),
                "bearer".createMaskingPattern("bearer\\s*(.*?)[\\,\\)]"),
                "set-cookie".createMaskingPattern("set-cookie:\\s*(.*?);"),
                "access_token".createMaskingPattern(".*access_token=(.*?);"),
                //json fields
                "firstname".createMaskingPattern("\\\"firstname\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "lastname".createMaskingPattern("\\\"lastname\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "middlename".createMaskingPattern("\\\"middlename\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "name".createMaskingPattern("\\\"name\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "pan".createMaskingPattern("\\\"pan\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "cvv".createMaskingPattern("\\\"cvv\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "cardholder".createMaskingPattern("\\\"cardholder\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "carddetails".createMaskingPattern("\\\"carddetails\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "publickey".createMaskingPattern("\\\"publickey\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "token".createMaskingPattern("\\\"token\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "month".createMaskingPattern("\\\"month\\\":\\s*(\\d*)\\,*"),
                "year".createMaskingPattern("\\\"year\\\":\\s*(\\d*)\\,*"),
                "email".createMaskingPattern("\\\"email\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "mail".createMaskingPattern("\\\"mail\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "dateOfBirth".createMaskingPattern("\\\"dateOfBirth\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "fullName".createMaskingPattern("\\\"fullName\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "city".createMaskingPattern("\\\"city\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "postalCode".createMaskingPattern("\\\"postalCode\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "streetName".createMaskingPattern("\\\"streetName\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "streetNumber".createMaskingPattern("\\\"streetNumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "buildingName".createMaskingPattern("\\\"buildingName\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "flatNumber".createMaskingPattern("\\\"flatNumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "phone".createMaskingPattern("\\\"phone\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "phone".createMaskingPattern("\\\"phone\\\":\\s*(\\d*)\\,*"),
                "maskedusername".createMaskingPattern("\\\"maskedusername\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "merchantid".createMaskingPattern("\\\"merchantid\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "gatewaymerchantid".createMaskingPattern("\\\"gatewaymerchantid\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "username".createMaskingPattern("\\\"username\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "username".createMaskingPattern("\\\"username\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "code".createMaskingPattern("\\\"code\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "confirmationcode".createMaskingPattern("\\\"confirmationcode\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "baseurl".createMaskingPattern("\\\"baseurl\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "aeskey".createMaskingPattern("\\\"aeskey\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "url".createMaskingPattern("\\\"url\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "docnumber".createMaskingPattern("\\\"docnumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "contactnumber".createMaskingPattern("\\\"contactnumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "contactemail".createMaskingPattern("\\\"contactemail\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "accountnumber".createMaskingPattern("\\\"accountnumber\\\":\\s*\\\"(.*?)\\\"\\,*"),
                //json credential fields
                "currentpassword".createMaskingPattern("\\\"currentpassword\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "currentPassword".createMaskingPattern("\\\"currentPassword\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "newpassword".createMaskingPattern("\\\"newpassword\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "password".createMaskingPattern("\\\"password\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "captcha".createMaskingPattern("\\\"captcha\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "jwt".createMaskingPattern("\\\"jwt\\\"\\s*:\\s*\\\"(.*?)\\\"\\,*"),
                "accessToken".createMaskingPattern("\\\"accessToken\\\"\\s*:\\s*\\\"(.*?)\\\"\\,*"),

                //kotlin data class
                "unformattedPhone".createMaskingPattern("unformattedPhone=(.*?),|unformattedPhone=(.*)\\)"),
                "formattedPhone".createMaskingPattern("formattedPhone=(.*?)\\,|formattedPhone=(.*?)\\)"),
                "initialPhone".createMaskingPattern("initialPhone=(.*?)[\\,\\)]"),
                "text".createMaskingPattern("text=(.*?)\\,|text=(.*)\\)"),
                "captcha".createMaskingPattern("captcha=(.*?)[\\,\\)]"),
                "phone".createMaskingPattern("phone=(.*?)[\\,\\)]"),
                "destination".createMaskingPattern("destination=(.*?)[\\,\\)]"),
                "token".createMaskingPattern("token=(.*?)[\\,\\)]"),
                "password".createMaskingPattern("password=(.*?)[\\,\\)]"),
                "tempToken".createMaskingPattern("tempToken=(.*?)[\\,\\)]"),
                "passCode".createMaskingPattern("passCode=(.*?)[\\,\\)]"),
                "encrypedBytes".createMaskingPattern("encrypedBytes=(.*?)[\\,\\)]"),
                "encrypedBytes".createMaskingPattern("encrypedBytes=\\[(.*?)\\]"),
                "iv".createMaskingPattern("iv=(.*?)[\\,\\)]"),
                "iv".createMaskingPattern("iv=\\[(.*?)\\]"),
                "passCodeChar".createMaskingPattern("passCodeChar=(.*?)[\\,\\)]"),
                "currentPassCode".createMaskingPattern("currentPassCode=(.*?)[\\,\\)]"),
                "firstPassCode".createMaskingPattern("firstPassCode=(.*?)[\\,\\)]"),
                "secondPassCode".createMaskingPattern("secondPassCode=(.*?)[\\,\\)]"),
                "restApiToken".createMaskingPattern("restApiToken=(.*?)[\\,\\)]"),
                "passCodeFirst".createMaskingPattern("passCodeFirst=(.*?)[\\,\\)]"),
                "passCodeSecond".createMaskingPattern("passCodeSecond=(.*?)[\\,\\)]"),
                "passCodeEnc".createMaskingPattern("passCodeEnc=(.*?)[\\,\\)]"),
                "passwordResetToken".createMaskingPattern("passwordResetToken=(.*?)[\\,\\)]"),
                "phoneNumber".createMaskingPattern("phoneNumber=(.*?)[\\,\\)]"),
                "authToken".createMaskingPattern("authToken=(.*?)[\\,\\)]"),
                "tempJwtToken".createMaskingPattern("tempJwtToken=(.*?)[\\,\\)]"),
                "mail".createMaskingPattern("mail=(.*?)[\\,\\)]"),
                "wrongCode".createMaskingPattern("wrongCode=(.*?)[\\,\\)]"),
                "digit".createMaskingPattern("digit=(.*?)[\\,\\)]"),
                "code".createMaskingPattern("\\bcode=(.*?)[\\,\\)]"),
                "firstName".createMaskingPattern("firstName=(.*?)[\\,\\)]"),
                "lastName".createMaskingPattern("lastName=(.*?)[\\,\\)]"),
                "middleName".createMaskingPattern("middleName=(.*?)[\\,\\)]"),
                "birth".createMaskingPattern("birth=(.*?)[\\,\\)]"),
                "dateOfBirth".createMaskingPattern("dateOfBirth=(.*?)[\\,\\)]"),
                "description".createMaskingPattern("description=(.*?)[\\,\\)]"),
                "pan".createMaskingPattern("pan=(.*?)[\\,\\)]"),
                "maskedPan".createMaskingPattern("maskedPan=(.*?)[\\,\\)]"),
                "panBin".createMaskingPattern("panBin=(.*?)[\\,\\)]"),
                "securedPan".createMaskingPattern("securedPan=(.*?)[\\,\\)]"),
                "formattedPan".createMaskingPattern("formattedPan=(.*?)[\\,\\)]"),
                "unformattedPan".createMaskingPattern("unformattedPan=(.*?)[\\,\\)]"),
                "cvv".createMaskingPattern("cvv=(.*?)[\\,\\)]"),
                "cvvCvc".createMaskingPattern("cvvCvc=(.*?)[\\,\\)]"),
                "encodedCvv".createMaskingPattern("encodedCvv=(.*?)[\\,\\)]"),
                "encodedCardDetails".createMaskingPattern("encodedCardDetails=(.*?)[\\,\\)]"),
                "pin".createMaskingPattern("pin=(.*?)[\\,\\)]"),
                "pinChar".createMaskingPattern("pinChar=(.*?)[\\,\\)]"),
                "pin".createMaskingPattern("\\\"pin\\\":\\s*\\\"(.*?)\\\"\\,*"),
                "month".createMaskingPattern("month=(.*?)[\\,\\)]"),
                "year".createMaskingPattern("year=(.*?)[\\,\\)]"),
                "maskedDate".createMaskingPattern("maskedDate=(.*?)[\\,\\)]"),
                "encodedData".createMaskingPattern("encodedData=(.*?)[\\,\\)]"),
                "formattedExpireDate".createMaskingPattern("formattedExpireDate=(.*?)[\\,\\)]"),
                "docNumber".createMaskingPattern("docNumber=(.*?)[\\,\\)]"),
                "contactNumber".createMaskingPattern("contactNumber=(.*?)[\\,\\)]"),
                "contactEmail".createMaskingPattern("contactEmail=(.*?)[\\,\\)]"),
                "issueDate".createMaskingPattern("issueDate=(.*?)[\\,\\)]"),
                "address".createMaskingPattern("address=(.*?)[\\,\\)]"),
                "deliveryInfo".createMaskingPattern("deliveryInfo=(.*?)[\\,\\)]"),
                "paReq".createMaskingPattern("paReq=(.*?)[\\,\\)]"),
                "md".createMaskingPattern("md=(.*?)[\\,\\)]"),
                "baseUrl".createMaskingPattern("baseUrl=(.*?)[\\,\\)]"),
                "terminalUrl".createMaskingPattern("terminalUrl=(.*?)[\\,\\)]"),
                "externalUrl".createMaskingPattern("externalUrl=(.*?)[\\,\\)]"),
                "url".createMaskingPattern("url=(.*?)[\\,\\)]"),
                "header".createMaskingPattern("header=(.*?)[\\,\\)]"),
                "body".createMaskingPattern("body=(.*?)[\\,\\)]"),
                "aesKey".createMaskingPattern("aesKey=(.*?)[\\,\\)]"),
                "encryptedData".createMaskingPattern("encryptedData=(.*?)[\\,\\)]"),
                "sourceId".createMaskingPattern("sourceId=(.*?)[\\,\\)]"),
                "nameTypedAccountTo".createMaskingPattern("nameTypedAccountTo=(.*?)[\\,\\)]"),
                "nameTypedAccountFrom".createMaskingPattern("nameTypedAccountFrom=(.*?)[\\,\\)]"),
                "phoneDestination".createMaskingPattern("phoneDestination=(.*?)[\\,\\)]"),
                "textDestination".createMaskingPattern("textDestination=(.*?)[\\,\\)]"),
                "sourceDetailsPhoneNumber".createMaskingPattern("sourceDetailsPhoneNumber=(.*?)[\\,\\)]"),
                "sourceDetailsText".createMaskingPattern("sourceDetailsText=(.*?)[\\,\\)]"),
                "cardPan".createMaskingPattern("cardPan=(.*?)[\\,\\)]"),
                "fromToken".createMaskingPattern("fromToken=(.*?)[\\,\\)]"),
                "toToken".createMaskingPattern("toToken=(.*?)[\\,\\)]"),
                "sender".createMaskingPattern("sender=(.*?)[\\,\\)]"),
                "receiver".createMaskingPattern("receiver=(.*?)[\\,\\)]"),
                "address".createMaskingPattern("address=(.*?)[\\,\\)]"),
                "lat".createMaskingPattern("lat=(.*?)[\\,\\)]"),
                "lon".createMaskingPattern("lon=(.*?)[\\,\\)]"),
                "city".createMaskingPattern("city=(.*?)[\\,\\)]"),
                "destinationDetailsPhoneNumber".createMaskingPattern("destinationDetailsPhoneNumber=(.*?)[\\,\\)]"),
                "destinationDetailsText".createMaskingPattern("destinationDetailsText=(.*?)[\\,\\)]"),
                "postcode".createMaskingPattern("postcode=(.*?)[\\,\\)]"),
                "city".createMaskingPattern("city=(.*?)[\\,\\)]"),
                "streetName".createMaskingPattern("streetName=(.*?)[\\,\\)]"),
                "streetNumber".createMaskingPattern("streetNumber=(.*?)[\\,\\)]"),
                "flatNumber".createMaskingPattern("flatNumber=(.*?)[\\,\\)]"),
                "promoCode".createMaskingPattern("promoCode=(.*?)[\\,\\)]"),
                "postCode".createMaskingPattern("postCode=(.*?)[\\,\\)]"),
                "postalCode".createMaskingPattern("postalCode=(.*?)[\\,\\)]"),
                "buildingName".createMaskingPattern("buildingName=(.*?)[\\,\\)]"),
                "paymentLink".createMaskingPattern("paymentLink=(.*?)[\\,\\)]"),
                "string".createMaskingPattern("string=(.*?)[\\,\\)]"),
                "userPhone".createMaskingPattern("userPhone=(.*?)[\\,\\)]"),
                "name".createMaskingPattern("name=(.*?)[\\,\\)]"),
                "content".createMaskingPattern("content=(.*?)[\\,\\)]"),
                "title".createMaskingPattern("title=(.*?)[\\,\\)]"),
                "subtitle".createMaskingPattern("subtitle=(.*?)[\\,\\)]"),
                "cardHolder".createMaskingPattern("cardHolder=(.*?)[\\,\\)]"),
                "number".createMaskingPattern("number=(.*?)[\\,\\)]"),
                "value".createMaskingPattern("value=(.*?)[\\,\\)]"),
                "walletPhone".createMaskingPattern("walletPhone=(.*?)[\\,\\)]"),
                "enteredPhone".createMaskingPattern("enteredPhone=(.*?)[\\,\\)]"),
                "initialEmail".createMaskingPattern("initialEmail=(.*?)[\\,\\)]"),
                "accessToken".createMaskingPattern("accessToken=(.*?)[\\,\\)]"),
                "jwt".createMaskingPattern("jwt=(.*?)[\\,\\)]"),
                "shortUserName".createMaskingPattern("shortUserName=(.*?)[\\,\\)]"),
                "holder".createMaskingPattern("holder=(.*?)[\\,\\)]"),
                "expirationDate".createMaskingPattern("expirationDate=(.*?)[\\,\\)]"),
                "authorizationHeader".createMaskingPattern("authorizationHeader=(.*?)[\\,\\)]"),
                "bankCode".createMaskingPattern("bankCode=(.*?)[\\,\\)]"),
                "data".createMaskingPattern("data=(.*?)[\\,\\)]"),
                "first".createMaskingPattern("first=(.*?)[\\,\\)]"),
                "second".createMaskingPattern("second=(.*?)[\\,\\)]"),
                "toName".createMaskingPattern("toName=(.*?)[\\,\\)]"),
                "fromName".createMaskingPattern("fromName=(.*?)[\\,\\)]"),
                //quoted attributes
                "passcode".createMaskingPattern("passcode=\\\"(.*?)\\\""),
                "store_id".createMaskingPattern("store_id=\\\"(.*?)\\\""),
                "token_id".createMaskingPattern("token_id=\\\"(.*?)\\\""),

                //xml tags
                "<sec_uuid>".createMaskingPattern("<sec_uuid>(.*?)<\\/sec_uuid>"),
                "<sec_hw_model>".createMaskingPattern("<sec_hw_model>(.*?)<\\/sec_hw_model>"),
                "<key>".createMaskingPattern("<key>(.*?)<\\/key>"),
                "<access_token>".createMaskingPattern("<access_token>(.*?)<\\/access_token>"),
                "<refresh_token>".createMaskingPattern("<refresh_token>(.*?)<\\/refresh_token>"),
                "<sec_store_key".createMaskingPattern("<sec_store_key\\s*(.*?)\\/>"),
                "key".createMaskingPattern("key:\\s*(.*)\\s*"),

                )

            // In this config the masking set is handed over only as dbMaskingPatterns.
            // printLogsToDb is the only output flag set to true, and printSensitiveData is false.
            // Printing to file, to crash reporting and to logcat is switched off, while enableCrs
            // is true. The tag string is passed through as written. Any new entry in the set above
            // reaches this config only through dbMaskingPatterns.
            val config = LoggingManager.Config(
                tag = "ZALLAVO",
                enableCrs = true,
                printLogsToFile = false,
                printLogsToCrs = false,
                printLogsToLogcat = false,
                printSensitiveData = false,
                printLogsToDb = true,
                dbMaskingPatterns = maskingPatterns
            )
            // The Retrofit is resolved under NetworkModule.bffQualifier, so that qualified
            // definition must be loaded in the same Koin graph, or resolving LoggingDependencies
            // fails.
            val retrofit = get<Retrofit>(NetworkModule.bffQualifier)
            // ClientLogger's constructor is internal, so it can be created here because both
            // classes sit in the same module. This sink records exceptions in Firebase Crashlytics
            // and drops plain messages, and its init call switches Crashlytics collection on or
            // off from the flag it receives. Because this block runs inside single, only one
            // instance is created per Koin application.
            val clientLogger = ClientLogger()

            // The argument order here must follow the LoggingDependencies constructor: context,
            // config, Retrofit, then sink.
            LoggingDependencies(
                applicationContext,
                config,
                retrofit,
                clientLogger
            )
        }
    }
}
