/*
 * Binds a layout holding one RecyclerView, exposed as pager. The root here is the parent view
 * passed in, not a view created by inflation.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentMethodPagerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView pager;

    private PaymentMethodPagerBinding(@NonNull View rootView, @NonNull RecyclerView pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentMethodPagerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Explicit null check gives a NullPointerException naming parent before inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to parent and returns parent. bind
        // is therefore called on parent, and getRoot later returns that parent.
        inflater.inflate(R.layout.layout_payment_method_pager, parent);
        return bind(parent);
    }

    @NonNull
    public static PaymentMethodPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.vPager;
            RecyclerView pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // No cast is applied to rootView, so any View containing a vPager RecyclerView is
            // accepted as the root.
            return new PaymentMethodPagerBinding(rootView, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
