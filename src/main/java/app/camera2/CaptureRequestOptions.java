/*
 * Holds Camera2 capture request options inside a CameraX Config. Its Builder collects options in a
 * mutable bundle, either by copying every option under the capture-request prefix from an existing
 * config or by setting one CaptureRequest key at a time. build wraps the collected bundle for the
 * result.
 */
package app.camera2;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ReadableConfig;

import androidx.camera.core.ExtendableBuilder;

import androidx.camera.camera2.impl.Camera2ImplConfig;

public class CaptureRequestOptions implements ReadableConfig {

    /**
     * Backing config returned by getConfig; every ReadableConfig lookup on this object reads from
     * it.
     */
    private final Config options;

    public CaptureRequestOptions(Config options) {
        this.options = options;
    }

    @Override
    public Config getConfig() {
        return options;
    }

    /** A builder for {@link CaptureRequestOptions}. */
    public static final class Builder implements ExtendableBuilder<CaptureRequestOptions> {
        private final MutableOptionsBundle mutableOptions = MutableOptionsBundle.create();

        public static CaptureRequestOptions.Builder from(Config config) {
            final CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();
            // findOptions visits each option whose id starts with this prefix; copyOption returns
            // true so the search goes on through all matches.
            config.findOptions("camera2.captureRequest.option.", optionId -> copyOption(builder, config, optionId));
            return builder;
        }

        @SuppressWarnings("unchecked")
        private static boolean copyOption(CaptureRequestOptions.Builder builder, Config config, Config.Option opt) {
            // The source option's priority is carried over with its value, not only the value.
            builder.getMutableConfig().insertOption(opt, config.getOptionPriority(opt), config.retrieveOption(opt));
            return true;
        }

        @Override
        public MutableConfig getMutableConfig() {
            return mutableOptions;
        }

        public CaptureRequestOptions build() {
            // Builds the result from whatever from and setOption put into the mutable bundle.
            return new CaptureRequestOptions(OptionsBundle.from(mutableOptions));
        }

        public <ValueT> CaptureRequestOptions.Builder setOption(CaptureRequest.Key<ValueT> key, ValueT value) {
            // createCaptureRequestOption gives an option with an unknown value type; the double
            // cast pins it to ValueT so insertOption accepts the value.
            @SuppressWarnings("unchecked") Config.Option<ValueT> option = (Config.Option<ValueT>) (Config.Option<?>) Camera2ImplConfig.createCaptureRequestOption(key);
            mutableOptions.insertOption(option, value);
            return this;
        }
    }
}
