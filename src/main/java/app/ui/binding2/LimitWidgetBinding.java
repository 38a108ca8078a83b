/*
 * Binds two LimitView children, top-up and withdrawal, under a LinearLayout root. bind finds them
 * by id and stores them in public fields. LimitProgressBinding2 calls this bind for the widget
 * nested in its layout, so a failure here surfaces from that bind as well.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.widget.LimitView;
import com.zallavo.wallet.R;

public final class LimitWidgetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LimitView topUp;

    @NonNull
    public final LimitView withdrawal;

    private LimitWidgetBinding(@NonNull LinearLayout root, @NonNull LimitView topUp,
            @NonNull LimitView withdrawal) {
        this.root = root;
        this.topUp = topUp;
        this.withdrawal = withdrawal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LimitWidgetBinding bind(@NonNull View rootView) {
        // id holds the view id being looked up; it is named in the error if that view is missing.
        int id;
        // vLimitTopUp is checked first, so when both views are missing the message names it and
        // withdrawal is never searched.
        missingId: {
            id = R.id.vLimitTopUp;
            LimitView topUp = ViewBindings.findChildViewById(rootView, id);
            if (topUp == null) {
                break missingId;
            }

            id = R.id.vLimitWithdrawal;
            LimitView withdrawal = ViewBindings.findChildViewById(rootView, id);
            if (withdrawal == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a LinearLayout.
            return new LimitWidgetBinding((LinearLayout) rootView, topUp, withdrawal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
