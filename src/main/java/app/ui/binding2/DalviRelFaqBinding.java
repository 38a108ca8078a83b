/*
 * Binds the invite payment FAQ screen: three nested checkbox-text items, an end button and a text
 * view under a ConstraintLayout root. inflate reads fragment_invite_payment_faq and calls bind.
 * bind finds each child by id in order and wraps each FAQ item in its own CheckboxTextBinding, so
 * those items expose their inner views through nested bindings rather than flat fields. A missing
 * id at this level stops the search and is reported by name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallavo.wallet.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding implementation for the layout/fragment_invite_payment_faq.xml layout file.
 */
@SuppressWarnings("unused")
public final class DalviRelFaqBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckboxTextBinding faqItem1;

  @NonNull
  public final CheckboxTextBinding faqItem2;

  @NonNull
  public final CheckboxTextBinding faqItem3;

  @NonNull
  public final Button endButton;

  @NonNull
  public final TextView text;

  private DalviRelFaqBinding(@NonNull ConstraintLayout root,
      @NonNull CheckboxTextBinding faqItem1, @NonNull CheckboxTextBinding faqItem2,
      @NonNull CheckboxTextBinding faqItem3, @NonNull Button endButton, @NonNull TextView text) {
    this.root = root;
    this.faqItem1 = faqItem1;
    this.faqItem2 = faqItem2;
    this.faqItem3 = faqItem3;
    this.endButton = endButton;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DalviRelFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params come from the parent; the root is added manually
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_invite_payment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DalviRelFaqBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.item_invite_payment_faq_1;
      // The item container is fetched as a plain View first, so its absence reports this outer id;
      // only then does CheckboxTextBinding.bind handle the lookups inside the item.
      View faqItem1View = ViewBindings.findChildViewById(rootView, id);
      if (faqItem1View == null) {
        break missingId;
      }
      // Nested bindings are created as the search goes, so the first item is already bound before
      // the second is looked for.
      CheckboxTextBinding faqItem1 = CheckboxTextBinding.bind(faqItem1View);

      id = R.id.item_invite_payment_faq_2;
      View faqItem2View = ViewBindings.findChildViewById(rootView, id);
      if (faqItem2View == null) {
        break missingId;
      }
      CheckboxTextBinding faqItem2 = CheckboxTextBinding.bind(faqItem2View);

      id = R.id.item_invite_payment_faq_3;
      View faqItem3View = ViewBindings.findChildViewById(rootView, id);
      if (faqItem3View == null) {
        break missingId;
      }
      CheckboxTextBinding faqItem3 = CheckboxTextBinding.bind(faqItem3View);

      id = R.id.vEndButton;
      Button endButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.vText;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all three items, the button and the text are present; the root cast
      // requires a ConstraintLayout.
      return new DalviRelFaqBinding((ConstraintLayout) rootView, faqItem1, faqItem2, faqItem3,
          endButton, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
