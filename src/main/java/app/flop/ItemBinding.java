/*
 * View binding for the item layout, holding its ConstraintLayout root and nine child views: a
 * barrier, a check box, a frame, an image, a RecyclerView, a DetailView, two text views and a
 * divider. inflate loads the item layout detached, adds it to the parent when asked, and calls
 * bind. bind looks up each child by a ResourceIds.ItemViewIds constant in a fixed order. It builds
 * the binding only when all nine are found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.flop;

import widget.DetailView;

import app.flop.ResourceIds;

import app.util.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBinding implements ViewBinding {
    /**
     * 루트 레이아웃.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final DetailView detailView;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Views are taken in this parameter order, not the order the fields are declared in, and bind
     * passes them to match.
     */
    public ItemBinding(
        @NonNull ConstraintLayout rootLayout, @NonNull Barrier barrier, @NonNull AppCompatCheckBox checkBox,
        @NonNull FrameLayout frameLayout, @NonNull AppCompatImageView imageView,
        @NonNull RecyclerView recyclerView, @NonNull DetailView detailView,
        @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
        @NonNull View divider
    ) {
        this.rootLayout = rootLayout;
        this.barrier = barrier;
        this.checkBox = checkBox;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.detailView = detailView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootLayout) {
        // id is reassigned just before each lookup, so when a lookup fails it still holds the id
        // that was not found, and the error at the end reports that id.
        var id = ResourceIds.ItemViewIds.barrierId;
        // Each lookup runs only after the previous one succeeded, so this order decides which id
        // is reported. For example, if the barrier and check box are found but the frame is not,
        // id equals frameId when control falls through, and the message names that resource.
        Barrier barrier = ViewBindings.findChildViewById(rootLayout, id);
        if (barrier != null) {
            id = ResourceIds.ItemViewIds.checkBoxId;
            AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootLayout, id);
            if (checkBox != null) {
                id = ResourceIds.ItemViewIds.frameId;
                FrameLayout frameLayout = ViewBindings.findChildViewById(rootLayout, id);
                if (frameLayout != null) {
                    id = ResourceIds.ItemViewIds.nestedId;
                    AppCompatImageView imageView = ViewBindings.findChildViewById(rootLayout, id);
                    if (imageView != null) {
                        id = ResourceIds.ItemViewIds.detailId;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootLayout, id);
                        if (recyclerView != null) {
                            id = ResourceIds.ItemViewIds.subtitleId;
                            DetailView detailView = ViewBindings.findChildViewById(rootLayout, id);
                            if (detailView != null) {
                                id = ResourceIds.ItemViewIds.captionId;
                                AppCompatTextView titleText = ViewBindings.findChildViewById(rootLayout, id);
                                if (titleText != null) {
                                    id = ResourceIds.ItemViewIds.hintId;
                                    AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootLayout, id);
                                    if (subtitleText != null) {
                                        id = ResourceIds.ItemViewIds.dividerId;
                                        View divider = ViewBindings.findChildViewById(rootLayout, id);
                                        if (divider != null) {
                                            // The root is cast only after every child is found, so
                                            // a missing child is reported before a wrong root type
                                            // could throw ClassCastException.
                                            return new ItemBinding(
                                                    (ConstraintLayout) rootLayout, barrier, checkBox,
                                                    frameLayout, imageView, recyclerView, detailView,
                                                    titleText, subtitleText, divider
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName converts the stored id to a
        // name, which is appended to the decoded message prefix.
        String missingResId = rootLayout.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingResId));
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // The layout is inflated detached and then added by hand, so parent must be non-null when
        // attachToParent is true.
        View rootLayout = inflater.inflate(ResourceIds.LayoutIds.itemLayout, parent, false);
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
