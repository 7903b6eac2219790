/*
 * View binding for an image item layout whose root is a ConstraintLayout. inflate loads the layout
 * detached, adds it to the parent only when asked, and passes it to bind. bind finds the
 * AppCompatImageView under ItemViewIds.recyclerId and casts the root.
 */
package app.flop;

import app.flop.ResourceIds;

import app.util.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 이미지를 포함하는 {@link AppCompatImageView}을 위한 레이아웃.
 */
public final class ImageItemBinding implements ViewBinding {
    /**
     * 루트 레이아웃.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * 이미지 컴포넌트.
     */
    @NonNull
    public final AppCompatImageView imageView;

    public ImageItemBinding(@NonNull ConstraintLayout rootLayout, 
            @NonNull AppCompatImageView imageView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootLayout) {
        final var id = ResourceIds.ItemViewIds.recyclerId;

        // findChildViewById searches below the root; a null result means the layout has no view
        // with that id, and bind throws a NullPointerException whose message ends with that id's
        // resource name.
        AppCompatImageView checkBox = ViewBindings.findChildViewById(rootLayout, id);
        if (checkBox == null) {
            String missingResId = rootLayout.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingResId));
        }
        // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
        // ClassCastException.
        return new ImageItemBinding((ConstraintLayout) rootLayout, checkBox);
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the parent only as a source of layout parameters; a true
        // attachToParent requires a non-null parent.
        final View rootLayout = inflater.inflate(ResourceIds.LayoutIds.imageItemLayout, parent, false);

        if (attachToParent) {
            parent.addView(rootLayout);
        }

        return bind(rootLayout);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
