/*
 * View binding for an item layout: inflate builds the view tree, and bind looks up the title
 * TextView and keeps the references.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearLayoutContent;

    @NonNull
    public final TextView titleTextView;

    public ItemViewBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout linearLayoutContent,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.linearLayoutContent = linearLayoutContent;
        this.titleTextView = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the parent only supplies layout params. The view is added by
        // hand below, so parent must be non-null when attachToParent is true.
        View view = inflater.inflate(LayoutResources.itemLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemViewBinding bind(@NonNull View root) {
        // The root must itself be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout rootView = (LinearLayout) root;
        int idxTitle = ViewIds.labelId;
        TextView title = (TextView) ViewBindings.findChildViewById(root, idxTitle);
        // A missing title child fails here with a NullPointerException naming the resource, rather
        // than later on first use.
        if (title == null) {
            String name = root.getResources().getResourceName(idxTitle);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The root is passed twice, so linearLayoutContent and rootView are the same LinearLayout.
        return new ItemViewBinding(rootView, rootView, title);
    }
}
