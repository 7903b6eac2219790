/*
 * Wraps an inflated reduce-weight clock-in day layout rooted at a ConstraintLayout, giving direct
 * access to its day image, day text and a plain View used as the day's line. inflate builds the
 * view tree and delegates to bind, which resolves the three children by id and only then
 * constructs the binding. The constructor just stores the references. If any child is absent, bind
 * throws with the missing id's resource name rather than returning a binding with nulls.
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

/** View binding for the reduce-weight clock-in day layout. */
public final class ReduceWeightClockInBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final View divider;

    public ReduceWeightClockInBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivReduceWeightClockInDay,
            @NonNull AppCompatTextView tvReduceWeightClockInDay,
            @NonNull View vReduceWeightClockInDayLine) {
        this.root = rootView;
        this.icon = ivReduceWeightClockInDay;
        this.label = tvReduceWeightClockInDay;
        this.divider = vReduceWeightClockInDayLine;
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
    public static ReduceWeightClockInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReduceWeightClockInBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching the view. addView below attaches
        // only when asked, and that needs a non-null parent.
        View root = inflater.inflate(Drawables.Layouts.reduceWeightClockIn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReduceWeightClockInBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = Drawables.Ids.ivReduceWeightClockInDay;
            AppCompatImageView ivReduceWeightClockInDay =
                    (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivReduceWeightClockInDay == null) {
                break missingId;
            }

            id = Drawables.Ids.tvReduceWeightClockInDay;
            AppCompatTextView tvReduceWeightClockInDay =
                    (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReduceWeightClockInDay == null) {
                break missingId;
            }

            id = Drawables.Ids.vReduceWeightClockInDayLine;
            // The line is typed as View, so unlike the two lookups above it needs no cast and
            // accepts any view class under that id.
            View vReduceWeightClockInDayLine = ViewBindings.findChildViewById(rootView, id);
            if (vReduceWeightClockInDayLine == null) {
                break missingId;
            }
            // All three children were found; rootView must be a ConstraintLayout or this cast
            // throws ClassCastException.
            return new ReduceWeightClockInBinding(
                    (ConstraintLayout) rootView,
                    ivReduceWeightClockInDay,
                    tvReduceWeightClockInDay,
                    vReduceWeightClockInDayLine);
        }
        // Only reached through a break, so id is the id of the child whose lookup returned null.
        // For example, it is the text id when the image was found but the text was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
