/*
 * Wraps an inflated home-title coin layout, whose root is a ConstraintLayout, and exposes its
 * background image, coin image and coin text view as typed fields. Both inflate overloads inflate
 * the layout and pass the result to bind. Bind looks up each required child by id and then builds
 * the instance, while the public constructor only stores the views it is given. If any child is
 * missing, bind throws instead of returning a partial binding.
 */
package app.binding;

import Deeeee3956D.Drawables;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.util.StringDecoder;

/** View binding for the home title coin layout. */
public final class HomeTitleCoinBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView bgIcon;

    @NonNull
    public final AppCompatImageView coinIcon;

    @NonNull
    public final AppCompatTextView coinText;

    public HomeTitleCoinBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivHomeTitleBg,
            @NonNull AppCompatImageView ivHomeTitleCoin,
            @NonNull AppCompatTextView tvHomeTitleCoin) {
        this.root = rootView;
        this.bgIcon = ivHomeTitleBg;
        this.coinIcon = ivHomeTitleCoin;
        this.coinText = tvHomeTitleCoin;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static HomeTitleCoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no parent layout params and the
        // caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTitleCoinBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and
        // attaching is done by hand below. Calling with attachToParent true and a null parent
        // therefore fails at addView.
        View root = inflater.inflate(Drawables.Layouts.homeTitleCoin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTitleCoinBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before the null check, so a break leaves id naming the
        // first child that was not found.
        missingId:
        {
            id = Drawables.Ids.ivHomeTitleBg;
            AppCompatImageView ivHomeTitleBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHomeTitleBg == null) {
                break missingId;
            }

            id = Drawables.Ids.ivHomeTitleCoin;
            AppCompatImageView ivHomeTitleCoin = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHomeTitleCoin == null) {
                break missingId;
            }

            id = Drawables.Ids.tvHomeTitleCoin;
            AppCompatTextView tvHomeTitleCoin = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHomeTitleCoin == null) {
                break missingId;
            }
            // Reached only when all three lookups succeed; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new HomeTitleCoinBinding((ConstraintLayout) rootView, ivHomeTitleBg, ivHomeTitleCoin, tvHomeTitleCoin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
