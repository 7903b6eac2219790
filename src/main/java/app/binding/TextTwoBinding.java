/*
 * Binds the text_two layout, storing its LinearLayout root in viewGroup and the TextView textView2
 * in textView. Each inflate overload inflates the layout and passes the root to bind. Bind checks
 * the TextView exists and casts the root before constructing the binding.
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
public final class TextTwoBinding implements ViewBinding {

    /** Root viewGroup. */
    @NonNull public final LinearLayout viewGroup;

    /** Text view. */
    @NonNull public final TextView textView;

    /** Public constructor. */
    public TextTwoBinding(
            @NonNull LinearLayout vg,
            @NonNull TextView text) {
        viewGroup = vg;
        textView = text;
    }

    /** Binds viewGroup to this body. */
    @NonNull
    public static TextTwoBinding bind(@NonNull View root) {
        TextView v;
        LinearLayout vg;

        // Looks beneath root for textView2. A miss throws NullPointerException whose message ends
        // with the id's resource name, so a layout lacking the view fails at bind.
        if ((v = ViewBindings.findChildViewById(root, R.id.textView2)) == null) {
            int id = R.id.textView2;
            String name = root.getResources().getResourceName(id);
            String tmp = Strings.StringDecoder.decode("", "");
            throw new NullPointerException(tmp.concat(name));
        }

        // This cast requires the layout root to be a LinearLayout.
        vg = (LinearLayout) root;

        return new TextTwoBinding(vg, v);
    }

    /** Inflate a viewGroup. */
    @NonNull
    public static TextTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return TextTwoBinding.inflate(inflater, null, false);
    }

    /** Inflate a view. */
    @NonNull
    public static TextTwoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach) {
        // Inflating with attachToRoot false returns the layout root rather than parent. Parent
        // only provides its layout params.
        View root = inflater.inflate(R.layout.text_two, parent, false);

        if (attach) {
            // When attach is true parent must be non-null, since addView is called on it.
            parent.addView(root);
        }

        return TextTwoBinding.bind(root);
    }


    /** Gets the root (viewGroup) view. */
    @NonNull
    public LinearLayout getRootLayout() {
        return viewGroup;
    }

    /** Returns the root view. */
    @Override
    @NonNull
    public View getRoot() {
        return viewGroup;
    }

}
