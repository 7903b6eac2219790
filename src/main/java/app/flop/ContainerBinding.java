/*
 * View binding for a layout whose root is a FrameLayout holding a CustomListView. inflate loads
 * the container layout without attaching it, adds it to the parent only when asked, then hands the
 * view to bind. bind looks up the list and throws a NullPointerException naming the id when the
 * list is absent.
 */
package app.flop;

import widget.CustomListView;

import app.flop.ResourceIds;

import app.util.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContainerBinding implements ViewBinding {
    /**
     * 루트 레이아웃.
     */
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 루트 레이아웃.
     */
    @NonNull
    public final FrameLayout secondaryLayout;

    @NonNull
    public final CustomListView users;

    public ContainerBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout frameLayout,
                            @NonNull CustomListView list) {
        this.rootLayout = rootLayout;
        // Both layout fields receive the same root view from bind.
        this.secondaryLayout = frameLayout;
        this.users = list;
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootLayout) {
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout frameLayout = (FrameLayout) rootLayout;

        var id = ResourceIds.ItemViewIds.titleId;
        CustomListView list = ViewBindings.findChildViewById(rootLayout, id);
        if (list == null) {
            // getResourceName turns the id into its resource name, so the error message identifies
            // the absent child.
            String missingResId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingResId));
        }

        return new ContainerBinding(frameLayout, frameLayout, list);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout parameters; when
        // attachToParent is true, parent must be non-null for addView.
        View rootLayout = inflater.inflate(ResourceIds.LayoutIds.containerLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootLayout);
        }

        return bind(rootLayout);
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
