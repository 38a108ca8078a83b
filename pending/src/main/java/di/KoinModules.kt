/*
 * Gathers the app's dependency-injection modules into one collection that callers fetch through
 * getModules. Nearly every imported object contributes through getModule. CurrencyModule is read
 * through its module property and ReceiptDiModule through getReceiptModule, so a rename must
 * follow those shapes. The parts are joined with plus into firstModules, and MODULES then extends
 * that with a second run of entries. Both are properties of a Kotlin object, so the whole chain is
 * evaluated once, on first access to KoinModules, and later calls reuse that result. Nothing here
 * filters, sorts or removes duplicate entries.
 */
package di

import account.AccountModule
import account.deletion.AccountDeletionModule
import accounts.AccountsModule
import allblockederror.AllBlockedErrorModule
import allgenerateqr.AllGenerateQrModule
import analytics.AnalyticsModule
import api.ApiModule
import app.di8.ServiceModule
import api.TransferRepositoryModule
import app.AppModule
import appsettings.AppSettingsModule
import arrivals.ArrivesModule
import app.accounts.store.AuthModule
import balance.BalanceModule
import app.bank.forbidden.BankModule
import app.store4.DiModule
import beneficiary.BeneficiaryModule
import biometrics.BiometricsModule
import cache.CacheModule
import app.referrals.linkcard.CardModule
import cardactivation.CardActivationModule
import app.carddetails.CardDetailsModule
import cardlist.CardListModule
import cardorder.CardOrderModule
import app.cardpayment.CardPaymentModule
import velsanix.VelsaNixModule
import valrefen.di.ValreFenModule
import cardreissue.CardReissueModule
import cards.CardsModule
import cardsettings.CardSettingsModule
import cardstatus.CardStatusModule
import cardtopup.CardTopUpModule
import app.card.form.CardKoinModule
import app.card.form.SenderModule
import changepassword.ChangePasswordModule
import app.changepin.ChangePinModule
import chat.ChatModule
import checkout.CheckoutModule
import citizenship.CitizenshipModule
import app.confirmation2.CodeConfirmationModule
import app.signup.confirm.ConfirmSignUpModule
import app.fendavex.FendaVexModule
import contacts.ContactsModule
import content.ContentModule
import app.transfer.form.ConversationModule
import app.converter.mvi.ConverterKoinModule
import app.di6.AppModule2
import app.di6.PaymentsKoinModule
import core.RepositoryModule
import core.UseCaseModule
import app.country2.CountryModule
import app.countrylist.CountryListModule
import currency.CurrencyModule
import currencyrates.CurrencyRatesModule
import database.DatabaseModule
import datastore.DataStoreModule
import deeplink.DeepLinkModule
import documents.DocumentsModule
import app.di.editor.EditorModule
import errorhandling.ErrorHandlingModule
import exchange.ExchangeModule
import exchangerates.ExchangeRatesModule
import exchangestate.ExchangeState
import facedetection.FaceDetector2
import app.di.feature.FeatureModule
import feedback.FeedbackModule
import filestore.FileStoreModule
import app.focus.FocusKoinModule
import app.calneto.di.CalneToModule
import history.HistoryModule
import home.HomeModule
import app.info.InfoModule
import app.init.InitModule
import app.initialstate.InitialStateModule
import app.invite.store.DalviRelFaqModule
import keyvaluestore.KeyValueStoreModule
import language.LanguageModule
import app.limits3.LimitsModule
import app.link.LinkModule
import app.location.select.LocationSelectionModule
import logout.LogoutModule
import app.mailchange2.MailChangeModule
import mainscreen.MainScreenModule
import map.MapModule
import navigation.NavigationModule
import navigator.NavigatorModule
import nearby.search.NearbySearchModule
import network.NetworkModule
import newpassword.store.NewPasswordModule
import app.noteedit.NoteEditModule
import notifications.NotificationsModule
import app.nps.NpsModule
import app.nps2.NpsModules
import onboarding.OnboardingModule
import app.operationdetails.OperationDetailsModule
import order.OrderModule
import passcode.PassCodeModule
import app.payment.passwordinput.PasswordModule
import passwordreset2.PasswordResetModule
import payment.PaymentModule
import app.payment.store.PaymentStoreModule
import paymenttemplates.PaymentTemplatesModule
import personalinfo.set.PersonalInfoModule
import app.faq.phone.PhoneModule
import app.phonecodes.PhoneCodesModule
import app.places.di.PlaceSearchModule
import preferences.PreferencesModule
import profile.ProfileModule
import app.promocode.PromoCodeDiModule
import promo.rate.EvriFenModule
import purchase.PurchaseModule
import qrcode.QrCodeModule
import qrpayment.QrPaymentModule
import app.questionnaire2.QuestionnaireModule
import feature.rateus.store.RateUsKoinModule
import feature.rateus.store.SaveKoinModule
import app.receipt4.ReceiptDiModule
import app.di.input.AppModules
import app.di.input.ReceiverKoinModule
import app.referral.store.ReferralModule
import app.zaltafen.store.ZaltaFenModule
import residence.ResidenceModule
import zenralor.RestoreModule
import router.RouterModule
import app.scanqr.ScanQrModule
import screen.ScreenModule
import securestore.SecureStoreModule
import security.SecurityModule
import accountselect.SelectAccountModule
import app.confirmation.SendConfirmationModule
import provider.store.ServiceProviderModule
import session.SessionModule
import setaddress.SetAddressModule
import settings.SettingsModule
import app.share.ShareModule
import app.signin.SignInModule
import signin.confirmation.CyviRixModule
import signup.SignUpModule
import splash.di2.SplashModule
import app.state.StateModule
import app.statement.store.StatementModule
import statementexport.StatementExportModule
import store.StoreModule
import support.SupportModule
import survey.SurveyModule
import tariffs.TariffsModule
import trade.TradeModule
import transfer.TransferModule
import transferconfirmation.TransferConfirmationModule
import transferdi.TransferDiModule
import transferhistory.TransferHistoryModule
import transfertemplates.TransferTemplatesModule
import app.lock.UnlockModule
import app.verification.sms.VerificationModule
import viewmodel.ViewModelModule
import app.wallet2.WalletModule
import app.webpage2.WebPageModule

/**
 * As a Kotlin object, its properties are built under JVM class-initialization rules. The first
 * thread to touch KoinModules builds both collections while any other thread waits, so each
 * factory call in the chain runs once per process. If one of those calls throws, the failure
 * surfaces as an initialization error on that first access. Later accesses to the object fail too
 * instead of retrying, so a single failing module factory makes the whole list unavailable.
 */
object KoinModules {

    /**
     * Entries are combined left to right, so the result lists modules exactly in the written
     * order, from AppModule to MapModule. The order is kept but never checked. If two modules
     * define the same type, which definition takes effect depends on how the container treats the
     * later one, so reordering lines can change what gets injected. Similar names are distinct
     * objects from different packages, such as AppModule and AppModule2 or NpsModule and
     * NpsModules. A module that appears in neither chain contributes nothing, even if its import
     * stays.
     */
    private val firstModules = AppModule.getModule() +
            ExchangeState.getModule() +
            OnboardingModule.getModule() +
            NewPasswordModule.getModule() +
            ConfirmSignUpModule.getModule() +
            PersonalInfoModule.getModule() +
            SetAddressModule.getModule() +
            CountryListModule.getModule() +
            LogoutModule.getModule() +
            SignInModule.getModule() +
            AuthModule.getModule() +
            HomeModule.getModule() +
            ShareModule.getModule() +
            DiModule.getModule() +
            TransferDiModule.getModule() +
            TransferModule.getModule() +
            TradeModule.getModule() +
            ExchangeModule.getModule() +
            WalletModule.getModule() +
            NavigationModule.getModule() +
            BalanceModule.getModule() +
            ProfileModule.getModule() +
            StoreModule.getModule() +
            LimitsModule.getModule() +
            InfoModule.getModule() +
            SendConfirmationModule.getModule() +
            DalviRelFaqModule.getModule() +
            PhoneModule.getModule() +
            CardsModule.getModule() +
            CardOrderModule.getModule() +
            PaymentStoreModule.getModule() +
            RouterModule.getModule() +
            ValreFenModule.getModule() +
            CardActivationModule.getModule() +
            CardStatusModule.getModule() +
            CardTopUpModule.getModule() +
            CardDetailsModule.getModule() +
            DeepLinkModule.getModule() +
            UnlockModule.getModule() +
            PassCodeModule.getModule() +
            BiometricsModule.getModule() +
            CardPaymentModule.getModule() +
            VelsaNixModule.getModule() +
            CardReissueModule.getModule() +
            CyviRixModule.getModule() +
            SecurityModule.getModule() +
            TransferHistoryModule.getModule() +
            SplashModule.getModule() +
            MainScreenModule.getModule() +
            ResidenceModule.getModule() +
            ChangePasswordModule.getModule() +
            OperationDetailsModule.getModule() +
            AllBlockedErrorModule.getModule() +
            WebPageModule.getModule() +
            ChatModule.getModule() +
            AllGenerateQrModule.getModule() +
            QrCodeModule.getModule() +
            ScanQrModule.getModule() +
            PreferencesModule.getModule() +
            SettingsModule.getModule() +
            CardSettingsModule.getModule() +
            CacheModule.getModule() +
            CitizenshipModule.getModule() +
            NotificationsModule.getModule() +
            NoteEditModule.getModule() +
            SaveKoinModule.getModule() +
            ContactsModule.getModule() +
            InitModule.getModule() +
            TransferTemplatesModule.getModule() +
            CalneToModule.getModule() +
            DataStoreModule.getModule() +
            QrPaymentModule.getModule() +
            CheckoutModule.getModule() +
            CodeConfirmationModule.getModule() +
            DocumentsModule.getModule() +
            TariffsModule.getModule() +
            AppSettingsModule.getModule() +
            LocationSelectionModule.getModule() +
            MailChangeModule.getModule() +
            StateModule.getModule() +
            InitialStateModule.getModule() +
            LinkModule.getModule() +
            LanguageModule.getModule() +
            ExchangeRatesModule.getModule() +
            HistoryModule.getModule() +
            SupportModule.getModule() +
            PaymentModule.getModule() +
            PaymentTemplatesModule.getModule() +
            PasswordModule.getModule() +
            EditorModule.getModule() +
            VerificationModule.getModule() +
            AccountModule.getModule() +
            SessionModule.getModule() +
            RestoreModule.getModule() +
            KeyValueStoreModule.getModule() +
            FileStoreModule.getModule() +
            OrderModule.getModule() +
            SecureStoreModule.getModule() +
            FaceDetector2.getModule() +
            TransferConfirmationModule.getModule() +
            PurchaseModule.getModule() +
            CardListModule.getModule() +
            CurrencyModule.module +
            CardKoinModule.getModule() +
            AppModule2.getModule() +
            NetworkModule.getModule() +
            ReceiptDiModule.getReceiptModule() +
            PromoCodeDiModule.getModule() +
            FeatureModule.getModule() +
            ReferralModule.getModule() +
            TransferRepositoryModule.getModule() +
            RateUsKoinModule.getModule() +
            NavigatorModule.getModule() +
            ServiceModule.getModule() +
            ApiModule.getModule() +
            RepositoryModule.getModule() +
            AccountsModule.getModule() +
            PhoneCodesModule.getModule() +
            CountryModule.getModule() +
            StatementExportModule.getModule() +
            StatementModule.getModule() +
            SignUpModule.getModule() +
            NearbySearchModule.getModule() +
            ContentModule.getModule() +
            ZaltaFenModule.getModule() +
            BankModule.getModule() +
            AnalyticsModule.getModule() +
            UseCaseModule.getModule() +
            MapModule.getModule()

    /**
     * Appends the remaining entries to firstModules, so these modules always come after the whole
     * first group, ending with ViewModelModule. This property must stay declared below
     * firstModules, because object properties are initialized in source order and this initializer
     * reads firstModules. A new module can go into either chain; the only difference is where it
     * lands in the final order.
     */
    private val MODULES = firstModules +
            EvriFenModule.getModule() +
            ConversationModule.getModule() +
            SenderModule.getModule() +
            ServiceProviderModule.getModule() +
            FeedbackModule.getModule() +
            ArrivesModule.getModule() +
            QuestionnaireModule.getModule() +
            AccountDeletionModule.getModule() +
            ErrorHandlingModule.getModule() +
            BeneficiaryModule.getModule() +
            ConverterKoinModule.getModule() +
            PasswordResetModule.getModule() +
            PaymentsKoinModule.getModule() +
            FocusKoinModule.getModule() +
            SelectAccountModule.getModule() +
            CurrencyRatesModule.getModule() +
            AppModules.getModule() +
            DatabaseModule.getModule() +
            ReceiverKoinModule.getModule() +
            ChangePinModule.getModule() +
            NpsModule.getModule() +
            NpsModules.getModule() +
            SurveyModule.getModule() +
            FendaVexModule.getModule() +
            CardModule.getModule() +
            ScreenModule.getModule() +
            PlaceSearchModule.getModule() +
            ViewModelModule.getModule()

    /**
     * Returns the collection built once during object initialization. Repeated calls give back the
     * same instance and do not run any getModule again, so loading the result twice hands the same
     * module objects over twice.
     */
    fun getModules() = MODULES
}
