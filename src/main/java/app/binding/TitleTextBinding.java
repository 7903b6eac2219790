/*
 * Pairs a LinearLayout with the TextView inside it for typed access. inflate creates the tree from
 * a layout resource and passes it to bind, and bind locates the TextView by child id and
 * constructs the holder from both views.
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

import app.util.StringDecoder;

public final class TitleTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * The TextView reached through root, held here so callers avoid searching for it by id again.
     */
    @NonNull
    public final TextView textView;

    public TitleTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
        this.root = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    @NonNull
    public static TitleTextBinding bind(@NonNull View rootView) {
        int id;
        // The block either returns a new holder or breaks out to the error path when the child is
        // missing.
        missingId: {
            id = 2131298758;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new TitleTextBinding((LinearLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params during inflation, while actually adding the view is
        // left to the addView step below.
        View root = inflater.inflate(2131493523, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
