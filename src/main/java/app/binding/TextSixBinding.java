/*
 * Holds the text_six layout's LinearLayout root and the TextView textView6 it contains. Either
 * inflate overload inflates the layout and calls bind with the result. Bind resolves the TextView,
 * casts the root and builds the binding.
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

/** Text layout binding. */
public final class TextSixBinding implements ViewBinding {

    /** Root layout. */
    @NonNull public final LinearLayout layout;

    /** Text view: */
    @NonNull public final TextView textView;

    /** Public constructor. */
    public TextSixBinding(
            @NonNull LinearLayout vg,
            @NonNull TextView text) {
        // Constructor assigns the two views as given, without checking them. Bind is the path that
        // validates them.
        layout = vg;
        textView = text;
    }

    /** Binds layout to this body. */
    @NonNull
    public static TextSixBinding bind(@NonNull View root) {
        TextView v;
        LinearLayout vg;

        // Looks up textView6 beneath root. When it is absent, this throws NullPointerException
        // with a message ending in the id's resource name.
        if ((v = ViewBindings.findChildViewById(root, R.id.textView6)) == null) {
            int id = R.id.textView6;
            String name = root.getResources().getResourceName(id);
            String tmp = Strings.StringDecoder.decode("", "");
            throw new NullPointerException(tmp.concat(name));
        }

        // Casting fails with ClassCastException unless root is a LinearLayout.
        vg = (LinearLayout) root;

        return new TextSixBinding(vg, v);
    }

    /** Inflate a layout. */
    @NonNull
    public static TextSixBinding inflate(@NonNull LayoutInflater inflater) {
        return TextSixBinding.inflate(inflater, null, false);
    }

    /** Inflate a view. */
    @NonNull
    public static TextSixBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach) {
        // The false attachToRoot argument makes inflate return this layout's root, so bind
        // receives the right view. Parent contributes only layout params at this step.
        View root = inflater.inflate(R.layout.text_six, parent, false);

        if (attach) {
            // Attaches after inflation. Parent must not be null when attach is true.
            parent.addView(root);
        }

        return TextSixBinding.bind(root);
    }

    /** Gets the root (layout) view. 根视图 */
    @NonNull
    public LinearLayout getRootLayout() {
        return layout;
    }

    /** Returns the root view. */
    @Override
    @NonNull
    public View getRoot() {
        return layout;
    }

}
