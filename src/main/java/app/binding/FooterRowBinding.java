/*
 * Binds a row layout consisting of a LinearLayout root and one TextView. inflate creates the views
 * and calls bind, or bind takes an existing view; it finds the TextView by id or throws if the
 * child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.util.Strings;

public final class FooterRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView textView;

    public FooterRowBinding(@NonNull final LinearLayout rootView, @NonNull final TextView textView) {
        this.root = rootView;
        this.textView = textView;
    }

    @NonNull
    public static FooterRowBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            // The id is set first so the failure path can convert it to a resource name for the
            // exception text.
            id = 2131298737;
            final TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            // This runs only when the child was found; the cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new FooterRowBinding((LinearLayout) rootView, textView);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(Strings.decode("", "").concat(missingId));
    }

    @NonNull
    public static FooterRowBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterRowBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater receives the parent for layout params only and does not attach. Attaching
        // happens below only when requested, and then parent must be non-null.
        View root = inflater.inflate(2131493542, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root already exposed by getRoot, typed as LinearLayout.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
