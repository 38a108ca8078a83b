/*
 * Exercises the identification screens' checks without a device. It covers the name validator, the
 * personal-info reducer's birth-date and name checks, the timer that fires the birth-date check,
 * the address reducer and the selfie-video uploader. Each reducer case folds a list of actions
 * over a freshly built state and then inspects field errors and the proceed button, so the order
 * of the actions decides the outcome. Robolectric supplies the Application whose string resources
 * give the expected error texts, and LocalizedResources wraps it in English for the reducers. The
 * uploader's collaborators are reflective proxies that answer by method name.
 */
package rules

import android.app.Application
import android.content.Context
import app.address.AddressAction
import app.address.AddressEvent
import app.address.SetAddressState
import app.applicant.data.ApplicantRepository
import app.calculator.NameValidator
import app.documents4.SelfieVideoUploader
import app.language.LocalizedResources
import app.payments3.Country
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoState
import app.repository.CommonRepository
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.DocumentType
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import identity.IdentityStorage
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import personalinfo.set.SetPersonalInfoReducer
import registration2.CodeTimerProcessor
import setaddress.SetAddressReducer
import java.io.File
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Identification's checks: a real name in the alphabet asked for, the birth date of an adult, an address in Latin letters in a country that allows residence; a selfie video filed under its applicant. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdentityRulesTest {
    /**
     * This is a getter, so it returns the application Robolectric provides for the test that is
     * running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so it is built only when a test first uses it, once Robolectric's application exists.
     */
    private val strings by lazy { LocalizedResources(context, "en") }
    private fun text(id: Int) = context.getString(id)
    /**
     * An enabled field with an empty label, carrying the given text as if typed.
     */
    private fun field(value: String = "") = InputField.State(label = "", text = value, isEnabled = true)

    @Test
    fun nameMustUseTheAlphabetAskedForAndLookReal() {
        val validator = NameValidator()
        val latin = text(R.string.latin_only).toCharArray()
        val cyrillic = text(R.string.cyrillic_only).toCharArray()
        // Names in the allowed alphabet pass with null, including a hyphen, an apostrophe, two
        // letters and the empty string. Each name doubles as the assertion message.
        listOf("Anna", "Mary-Jane O'Neil", "Jo", "").forEach { assertNull(it, validator.isValid(it, latin, false)) }
        // The boolean argument selects the Cyrillic check, and under it a Cyrillic name passes.
        assertNull(validator.isValid("Анна", cyrillic, true))
        assertEquals(R.string.error_use_latin_characters, validator.isValid("Anna2", latin, false))
        // A Latin name checked against the Cyrillic set fails with the Cyrillic error, not the
        // real-data one.
        assertEquals(R.string.error_use_cyrillic_characters, validator.isValid("Anna", cyrillic, true))
        // These are boundary cases of the real-data rule. Three equal letters in a row pass and
        // four fail, and lone letters are allowed up to five. On length, 4×12+2 = 50 characters
        // pass and 4×12+3 = 51 fail.
        mapOf(
            "Annna" to null,
            "Annnna" to R.string.error_enter_real_data, // one letter four times in a row
            "A B" to R.string.error_enter_real_data, // no word of two letters
            "Jo A B C D E F" to R.string.error_enter_real_data, // six lone letters
            "Jo A B C D E" to null, // five are allowed
            "Abc ".repeat(12) + "Ab" to null, // 50 characters
            "Abc ".repeat(12) + "Abc" to R.string.error_enter_real_data, // 51
        ).forEach { (name, error) -> assertEquals(name, error, validator.isValid(name, latin, false)) }
    }

    /**
     * A blank sign-up state with the proceed button off; every birth-date case starts from it.
     */
    private fun personalInfo() = PersonalInfoState(
        entryFlow = PersonalInfoState.EntryFlow.SignUp("w-1", "t-1"), header = Header.HeaderState(),
        message = PersonalInfoState.PersonalInfoEffect.Exit, firstName = field(), lastName = field(), birth = field(),
        proceedButton = Button.State(enabled = false, loading = false),
    )

    @Test
    fun birthDateMustBeARealDayOfSomeoneAtLeastEighteen() {
        val reducer = SetPersonalInfoReducer(strings)
        val day = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // Types both names and a date, then sends OnDismiss, the action that triggers the date
        // check in these cases.
        fun bornOn(birth: String) = personalInfo().let { s ->
            listOf(PersonalInfoAction.OnFirstNameChanged(field("Lena")), PersonalInfoAction.OnLastNameChanged(field("Berg")),
                PersonalInfoAction.OnBirthChanged(field(birth)), PersonalInfoAction.OnDismiss).fold(s) { state, a -> reducer.reduce(a, state) }
        }
        // Today moved back by the given years and forward by the given days, in the same
        // dd.MM.yyyy format. yearsAgo(18, days = 1) is one day short of eighteen.
        fun yearsAgo(years: Int, days: Int = 0) = day.format(Calendar.getInstance().apply { add(Calendar.YEAR, -years); add(Calendar.DAY_OF_MONTH, days) }.time)
        // The same three typing actions without OnDismiss, to show that typing alone leaves the
        // button off.
        val typed = reducer.reduce(PersonalInfoAction.OnBirthChanged(field("12.05.1990")),
            reducer.reduce(PersonalInfoAction.OnLastNameChanged(field("Berg")), reducer.reduce(PersonalInfoAction.OnFirstNameChanged(field("Lena")), personalInfo())))
        assertFalse(typed.proceedButton.enabled) // the date is checked only once the picker closes
        assertTrue(bornOn("12.05.1990").let { it.birth.error == null && it.proceedButton.enabled })
        assertTrue(bornOn(yearsAgo(18)).proceedButton.enabled) // eighteen today
        assertEquals(text(R.string.set_personal_info_birth_error_limit), bornOn(yearsAgo(18, days = 1)).birth.error)
        // An impossible day, an unpadded day and month, the wrong separator and an empty field all
        // give the parse error and keep the button off.
        listOf("31.02.2000", "1.5.1990", "12-05-1990", "").forEach { birth ->
            assertEquals(birth, text(R.string.set_personal_info_birth_error_parse), bornOn(birth).birth.error)
            assertFalse(birth, bornOn(birth).proceedButton.enabled)
        }
        // Back on the date: its error goes, and the button waits for the next check.
        val back = reducer.reduce(PersonalInfoAction.OnBackPressed, bornOn("31.02.2000"))
        // After Back, a later name change still leaves the button off, because the date has not
        // been checked again.
        assertEquals(listOf(null, false), listOf(back.birth.error, reducer.reduce(PersonalInfoAction.OnFirstNameChanged(field("Lena")), back).proceedButton.enabled))
        // Sent: each name of at least two letters, else its error and no progress.
        val short = reducer.reduce(PersonalInfoAction.OnProceedClick, bornOn("12.05.1990").let { reducer.reduce(PersonalInfoAction.OnLastNameChanged(field("B")), it) })
        assertEquals(listOf(null, text(R.string.set_address_length_error), false), listOf(short.firstName.error, short.lastName.error, short.proceedButton.loading))
        // With both names long enough and a valid date, proceeding switches the button to loading.
        assertTrue(reducer.reduce(PersonalInfoAction.OnProceedClick, bornOn("12.05.1990")).proceedButton.loading)
    }

    @Test
    fun theBirthDateIsCheckedThreeSecondsAfterItsLastKeyNotItsFirst() {
        // The computation scheduler is replaced by a virtual clock, so timers on it advance only
        // when the test moves the clock. The finally block restores the default for other tests.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val keys = PublishSubject.create<PersonalInfoAction>()
            // The state stream never emits, so only the key subject drives the processor; both
            // callbacks do nothing.
            val out = CodeTimerProcessor.bind(Observable.never(), keys, {}, {}).test()
            keys.onNext(PersonalInfoAction.OnBirthChanged(field("1")))
            clock.advanceTimeBy(2, TimeUnit.SECONDS)
            keys.onNext(PersonalInfoAction.OnBirthChanged(field("12")))
            clock.advanceTimeBy(2, TimeUnit.SECONDS)
            // Each key gives one OnBackPressed at once. At four seconds after the first key, but
            // only two after the last, no check has fired.
            assertEquals(listOf(PersonalInfoAction.OnBackPressed, PersonalInfoAction.OnBackPressed), out.values()) // still typing: no check yet
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            // Three seconds after the last key, a single OnDismiss follows, which is the action
            // that runs the date check.
            assertEquals(listOf(PersonalInfoAction.OnBackPressed, PersonalInfoAction.OnBackPressed, PersonalInfoAction.OnDismiss), out.values())
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /**
     * The tenth argument is the residence flag; the other values stay the same in every address
     * case.
     */
    private fun country(residence: Boolean) = Country(276, "Germany", "DE", "DEU", true, "de", true, true, true, residence, true, true, 0)
    /**
     * An address state with the given country already selected, every field empty and the button
     * off.
     */
    private fun address(country: Country) = SetAddressState(
        entryFlow = PersonalInfoState.EntryFlow.SignUp("w-1", "t-1"), address = country, location = null, header = Header.HeaderState(),
        country = ButtonSpinner.State(Button.State(country.name, false), isSelected = true),
        postCode = field(), city = field(), streetName = field(), isStreetNameNotApplicable = CheckBox.State(false, "", false, false),
        streetNumber = field(), flatNumber = field(), proceedButton = Button.State(enabled = false, loading = false),
    )

    @Test
    fun addressNeedsLatinFieldsAndACountryThatAllowsResidence() {
        val reducer = SetAddressReducer(strings)
        // Applies the actions left to right from the receiver. Each case below branches from
        // filled and leaves it unchanged.
        fun SetAddressState.with(vararg actions: AddressAction) = actions.fold(this) { s, a -> reducer.reduce(a, s) }
        // A postcode, a city, a street name and a street number with a slash make a complete Latin
        // address.
        val filled = address(country(residence = true)).with(AddressEvent.OnPostcodeChanged("10115"), AddressEvent.OnCityChanged("Berlin"),
            AddressEvent.OnStreetNameChanged("Main Street"), AddressEvent.OnStreetNumberChanged("12/3"))
        assertTrue(filled.proceedButton.enabled) // the flat number may stay empty
        val latin = text(R.string.error_use_latin_characters)
        assertEquals(latin, filled.with(AddressEvent.OnCityChanged("Мюнхен")).city.error)
        assertEquals(listOf(latin, false), filled.with(AddressEvent.OnStreetNumberChanged("12 a")).let { listOf(it.streetNumber.error, it.proceedButton.enabled) })
        assertEquals(latin, filled.with(AddressAction.OnFlatNumber(field("4#"))).flatNumber.error)
        assertNull(filled.with(AddressEvent.OnPostcodeChanged("SW1A 1AA")).postCode.error) // a space in a postcode is no error
        assertEquals(latin, filled.with(AddressEvent.OnPostcodeChanged("10.115")).postCode.error)
        // Eleven characters exceed the limit and get the plural max-letters text for 10; ten
        // characters pass on the next line.
        assertEquals(strings.getPlural(R.plurals.max_letters_error, 10, 10), filled.with(AddressEvent.OnPostcodeChanged("12345678901")).postCode.error)
        assertNull(filled.with(AddressEvent.OnPostcodeChanged("1234567890")).postCode.error)
        // A street with no name: the box ticked, the name may be empty.
        val noStreet = filled.with(AddressEvent.OnStreetNameChanged(""))
        assertFalse(noStreet.proceedButton.enabled)
        assertTrue(noStreet.with(AddressAction.OnIsStreetNameNotApplicable(CheckBox.State(true, "", true, false))).proceedButton.enabled)
        assertFalse(filled.with(AddressEvent.Validation.ValidationSkipped).proceedButton.enabled) // while the address is checked
        // A passed validation after the skipped one turns the button back on.
        assertTrue(filled.with(AddressEvent.Validation.ValidationSkipped, AddressEvent.Validation.ValidationPassed).proceedButton.enabled)
        // A country chosen that allows no residence: its warning, and no button whatever the fields; another country lifts both.
        val forbidden = filled.with(AddressEvent.OnAddressSelected(country(residence = false).copy(name = "Elsewhere")))
        // The country button shows the refused country's name, while the proceed button stays off.
        assertEquals(listOf("Elsewhere", false), listOf(forbidden.country.button.title, forbidden.proceedButton.enabled))
        val allowed = forbidden.with(AddressEvent.OnAddressSelected(country(residence = true)))
        // Choosing a country that allows residence clears the outside-input error and turns the
        // button back on.
        assertEquals(listOf(null, true), listOf(allowed.country.outsideInputError, allowed.proceedButton.enabled))
    }

    @Test
    fun aSelfieVideoIsUploadedUnderItsApplicant() {
        // Builds an implementation of the interface from a reflective proxy whose every call is
        // answered by method name and arguments.
        fun <T> stub(type: Class<T>, answer: (String, Array<Any?>?) -> Any?): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a -> answer(m.name, a) })
        val uploadedFor = mutableListOf<Any?>()
        // Only uploadFile is answered: it records its first argument and returns an empty
        // RemoteIdDoc. Every other call returns null.
        val applicants = stub(ApplicantRepository::class.java) { name, args -> if (name == "uploadFile") RemoteIdDoc().also { uploadedFor += args!![0] } else null }
        // getSourceKey returns a fixed key and every other call returns null.
        val common = stub(CommonRepository::class.java) { name, _ -> "sdk-source".takeIf { name == "getSourceKey" } }
        val uploader = SelfieVideoUploader(common, applicants, stub(IdentityStorage::class.java) { _, _ -> null })
        val params = SelfieVideoUploader.SelfieVideoParams(Document(DocumentType("SELFIE")), File("selfie.mp4"), "one two three")
        // uploadDocuments is a suspending call, so runBlocking waits for it to finish.
        runBlocking { uploader.uploadDocuments(params, Applicant(id = "a-1"), "DEU") }
        // Exactly one upload was made, and the applicant id passed in was its first argument.
        assertEquals(listOf<Any?>("a-1"), uploadedFor)
    }
}
