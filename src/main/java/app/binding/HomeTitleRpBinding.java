/*
 * Wraps an inflated home-title RP layout rooted at a ConstraintLayout, exposing its background
 * image, RP image, RP hint image and RP text view as final fields. Both inflate overloads funnel
 * into bind, which resolves each child by id in a fixed order and then constructs the binding. The
 * constructor stores the four views and the root without checks. The background lookup uses the
 * same ivHomeTitleBg id as the coin title binding, so both layouts need a child with that id.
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

/** View binding for the home title RP layout. */
public final class HomeTitleRpBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView bgIcon;

    @NonNull
    public final AppCompatImageView rpIcon;

    @NonNull
    public final AppCompatImageView rpHintIcon;

    @NonNull
    public final AppCompatTextView rpText;

    public HomeTitleRpBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivHomeTitleBg,
            @NonNull AppCompatImageView ivHomeTitleRp,
            @NonNull AppCompatImageView ivHomeTitleRpHint,
            @NonNull AppCompatTextView tvHomeTitleRp) {
        this.root = rootView;
        this.bgIcon = ivHomeTitleBg;
        this.rpIcon = ivHomeTitleRp;
        this.rpHintIcon = ivHomeTitleRpHint;
        this.rpText = tvHomeTitleRp;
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
    public static HomeTitleRpBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attach, so the caller must add getRoot() to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTitleRpBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than the
        // parent, which is the view bind needs. When attachToParent is set, parent must be
        // non-null or addView below fails.
        View root = inflater.inflate(Drawables.Layouts.homeTitleRp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTitleRpBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order background, RP icon, RP hint, RP text. The first null breaks
        // out with id still holding that child's id, so later children are never searched.
        missingId:
        {
            id = Drawables.Ids.ivHomeTitleBg;
            AppCompatImageView ivHomeTitleBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHomeTitleBg == null) {
                break missingId;
            }

            id = Drawables.Ids.ivHomeTitleRp;
            AppCompatImageView ivHomeTitleRp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHomeTitleRp == null) {
                break missingId;
            }

            id = Drawables.Ids.ivHomeTitleRpHint;
            AppCompatImageView ivHomeTitleRpHint = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHomeTitleRpHint == null) {
                break missingId;
            }

            id = Drawables.Ids.tvHomeTitleRp;
            AppCompatTextView tvHomeTitleRp = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHomeTitleRp == null) {
                break missingId;
            }
            return new HomeTitleRpBinding(
                    (ConstraintLayout) rootView, ivHomeTitleBg, ivHomeTitleRp, ivHomeTitleRpHint, tvHomeTitleRp);
        }
        // getResourceName turns the failing id into its resource name, which is appended to the
        // decoded prefix to form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
