/*
 * Binds the referral screen, whose CoordinatorLayout root holds a header and a RecyclerView. bind
 * casts the root first, then looks up the header and then the recycler. If either is absent, it
 * throws a NullPointerException naming the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallavo.ui.component.Header;
import com.zallavo.wallet.R;

public final class ReferralFragmentBinding implements ViewBinding {
    /**
     * Same object as root, because bind passes the cast root for both.
     */
    public final CoordinatorLayout coordinator;
    public final Header header;
    public final RecyclerView recycler;
    private final CoordinatorLayout root;

    private ReferralFragmentBinding(CoordinatorLayout root2, CoordinatorLayout coordinator2, Header header2, RecyclerView recycler2) {
        this.root = root2;
        this.coordinator = coordinator2;
        this.header = header2;
        this.recycler = recycler2;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.root;
    }

    public static ReferralFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached to parent only on request. parent must be non-null when
        // attachToParent is true.
        View root2 = inflater.inflate(R.layout.fragment_referral, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static ReferralFragmentBinding bind(View rootView) {
        CoordinatorLayout coordinator2 = (CoordinatorLayout) rootView;
        int i = R.id.vReferralHeader;
        Header vReferralHeader = (Header) ViewBindings.findChildViewById(rootView, i);
        if (vReferralHeader != null) {
            i = R.id.vReferralRecycler;
            RecyclerView vReferralRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (vReferralRecycler != null) {
                return new ReferralFragmentBinding(coordinator2, coordinator2, vReferralHeader, vReferralRecycler);
            }
        }
        // i names vReferralHeader if the header is missing, otherwise vReferralRecycler.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
