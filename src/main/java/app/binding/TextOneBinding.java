/*
 * Binds the text_one layout: its LinearLayout root is stored in rootLayout and its TextView
 * textView in textView. The inflate overloads inflate the layout and hand the root to bind. Bind
 * resolves the TextView and fails fast if it is missing.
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
public final class TextOneBinding implements ViewBinding {

    /** Root layout. */
    @NonNull public final LinearLayout rootLayout;

    /** Text view: */
    @NonNull public final TextView textView;

    /** Public constructor. */
    public TextOneBinding(
            @NonNull LinearLayout layout,
            @NonNull TextView text) {
        rootLayout = layout;
        textView = text;
    }

    /** Binds layout to this body. */
    @NonNull
    public static TextOneBinding bind(@NonNull View root) {
        TextView txt;
        LinearLayout result;

        // Searches under root for the id textView. A miss throws NullPointerException whose
        // message ends with that id's resource name, so the cause is visible at bind time.
        if ((txt = ViewBindings.findChildViewById(root, R.id.textView)) == null) {
            int id = R.id.textView;
            String name = root.getResources().getResourceName(id);
            String tmp = Strings.StringDecoder.decode("", "");
            throw new NullPointerException(tmp.concat(name));
        }

        // Root must be a LinearLayout for this cast to succeed.
        result = (LinearLayout) root;

        return new TextOneBinding(result, txt);
    }

    /** Inflate a layout. */
    @NonNull
    public static TextOneBinding inflate(@NonNull LayoutInflater inflater) {
        return TextOneBinding.inflate(inflater, null, false);
    }

    /** Inflate a view. */
    @NonNull
    public static TextOneBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach) {
        // Passing attachToRoot false means this returns the inflated root itself. Parent, if
        // given, only shapes its layout params.
        View root = inflater.inflate(R.layout.text_one, parent, false);

        if (attach) {
            // Manual attach needs a non-null parent, or addView throws.
            parent.addView(root);
        }

        return TextOneBinding.bind(root);
    }

    /** Gets the root (layout) view. 根视图 */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /** Returns the root view. */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
