package app.core;

import app.applicant.data.ApplicantRepository;
import app.file.FileStore;
import app.logging4.LogSender;
import app.repository.CommonRepository;
import com.google.gson.Gson;
import identity.IdentityStorage;
import java.util.Locale;
import rotation.RotationDetector;

/**
 * The identity SDK's service locator: the shared services that its view-model factories and use
 * cases take apart in their secondary constructors. A Java interface, so Kotlin callers reach
 * each service both as a property (metaStore) and through its getter (getMetaStore()).
 */
public interface SdkComponents {

    /** The SDK's session: who runs it, in which language, for which flow. */
    interface Session {
        String getAccessToken();

        Locale getLocale();

        String getFlowName();
    }

    Session getSession();

    /** The flow this SDK run serves; may be null. */
    String getFlowName();

    Gson getGson();

    /** The shared repository of app config, applicant and translations. */
    CommonRepository getMetaStore();

    CommonRepository getCommonRepository();

    /** The applicant repository behind a cache. */
    ApplicantRepository getCacheRepo();

    ApplicantRepository getApplicantRepository();

    /** The stored applicant and device ids. */
    IdentityStorage getPreferences();

    IdentityStorage getSettingsRepository();

    /** Where picked and captured files are kept on this device. */
    FileStore getFileStore();

    /** Sends the SDK's error reports. */
    LogSender getLogSender();

    /** Tells how a captured document image is rotated. */
    RotationDetector getRotationDetector();
}
