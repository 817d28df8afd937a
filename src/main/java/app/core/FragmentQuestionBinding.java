/*
 * Binds a question screen's view tree to typed fields. bind looks up twenty-one child views by
 * their QuestionViewIds and casts each to its expected widget type, then hands them with the root
 * FrameLayout to the constructor, which stores them in final fields. Lookups run in a fixed order
 * and stop at the first missing id, which fail turns into a NullPointerException naming that
 * resource. A binding returned by bind therefore holds no null views, and getRoot exposes the
 * outer FrameLayout.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class FragmentQuestionBinding implements ViewBinding {

    /**
     * Set from the view passed to bind, cast to FrameLayout; this is what getRoot returns.
     */
    public final FrameLayout root;
    public final ImageView icon;
    /**
     * Filled from the view with id QuestionViewIds.container, received by the constructor as its
     * container parameter.
     */
    public final FrameLayout mediaHolder;
    public final LinearLayout header;
    public final View divider;
    public final ConstraintLayout content;
    public final FrameLayout frame;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final LinearLayout actions;
    public final MaterialButton tertiaryButton;
    /**
     * Filled from QuestionViewIds.image, received as the constructor parameter image.
     */
    public final ImageView questionImage;
    /**
     * Filled from QuestionViewIds.body, received as the constructor parameter body.
     */
    public final LinearLayout answers;
    /**
     * Filled from QuestionViewIds.title, received as the constructor parameter title.
     */
    public final TextView questionText;
    /**
     * Filled from QuestionViewIds.overlay, received as the constructor parameter overlay.
     */
    public final FrameLayout cachingVideoProgress;
    /**
     * Filled from QuestionViewIds.grid, received as the constructor parameter grid.
     */
    public final GridLayout pictureAnswers;
    /**
     * Filled from QuestionViewIds.footer, received as the constructor parameter footer.
     */
    public final LinearLayout hintLayout;
    /**
     * Filled from QuestionViewIds.badge, received as the constructor parameter badge.
     */
    public final ImageView questionProblemBtn;
    /**
     * Filled from QuestionViewIds.row, received as the constructor parameter row.
     */
    public final LinearLayout additionalHintHolder;
    /**
     * Filled from QuestionViewIds.subtitle, received as the constructor parameter subtitle.
     */
    public final TextView hintText;
    public final ScrollView scrollView;
    public final Space spacer;

    /**
     * Takes the views by position and does no checks. Several parameters share a type: four
     * FrameLayouts, five LinearLayouts, three MaterialButtons, three ImageViews and two TextViews.
     * Swapping two arguments of the same type still compiles but wires the wrong view to a field,
     * so bind's argument order must stay in step with this list.
     */
    public FragmentQuestionBinding(
            FrameLayout root,
            ImageView icon,
            FrameLayout container,
            LinearLayout header,
            View divider,
            ConstraintLayout content,
            FrameLayout frame,
            MaterialButton primaryButton,
            MaterialButton secondaryButton,
            LinearLayout actions,
            MaterialButton tertiaryButton,
            ImageView image,
            LinearLayout body,
            TextView title,
            FrameLayout overlay,
            GridLayout grid,
            LinearLayout footer,
            ImageView badge,
            LinearLayout row,
            TextView subtitle,
            ScrollView scroll,
            Space spacer) {

        this.root = root;

        this.icon = icon;
        // Some parameter names differ from the field they fill: container here, and image, body,
        // title, overlay, grid, footer, badge, row and subtitle below. Match parameters to fields
        // by position, not by name, when changing these assignments.
        this.mediaHolder = container;
        this.header = header;
        this.divider = divider;
        this.content = content;

        this.frame = frame;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.actions = actions;

        this.tertiaryButton = tertiaryButton;
        this.questionImage = image;
        this.answers = body;
        this.questionText = title;

        this.cachingVideoProgress = overlay;
        this.pictureAnswers = grid;
        this.hintLayout = footer;
        this.questionProblemBtn = badge;

        this.additionalHintHolder = row;
        this.hintText = subtitle;
        this.scrollView = scroll;
        this.spacer = spacer;
    }

    /**
     * ViewBindings.findChildViewById returns null when no child of the view has the id, and that
     * is the only case fail reports. A view that exists with the wrong type throws
     * ClassCastException at its cast instead. Lookups run top to bottom, so with both icon and
     * header absent, the error names the icon id.
     */
    public static FragmentQuestionBinding bind(View view) {

        // Reassigned inside each findChildViewById call, so when a lookup comes back null, id
        // still holds the identifier that was just requested and fail can name it.
        int id;

        ImageView icon = (ImageView)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.icon);
        if (icon == null) return fail(view, id);

        FrameLayout container = (FrameLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.container);
        if (container == null) return fail(view, id);

        LinearLayout header = (LinearLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.header);
        if (header == null) return fail(view, id);

        // Kept as a plain View, so a widget of any type with the divider id is accepted.
        View divider = ViewBindings.findChildViewById(view, id = QuestionViewIds.divider);
        if (divider == null) return fail(view, id);

        ConstraintLayout content = (ConstraintLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.content);
        if (content == null) return fail(view, id);

        FrameLayout frame = (FrameLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.frame);
        if (frame == null) return fail(view, id);

        MaterialButton primary = (MaterialButton)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.primaryButton);
        if (primary == null) return fail(view, id);

        MaterialButton secondary = (MaterialButton)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.secondaryButton);
        if (secondary == null) return fail(view, id);

        LinearLayout actions = (LinearLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.actions);
        if (actions == null) return fail(view, id);

        MaterialButton tertiary = (MaterialButton)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.tertiaryButton);
        if (tertiary == null) return fail(view, id);

        ImageView image = (ImageView)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.image);
        if (image == null) return fail(view, id);

        LinearLayout body = (LinearLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.body);
        if (body == null) return fail(view, id);

        TextView title = (TextView)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.title);
        if (title == null) return fail(view, id);

        FrameLayout overlay = (FrameLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.overlay);
        if (overlay == null) return fail(view, id);

        GridLayout grid = (GridLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.grid);
        if (grid == null) return fail(view, id);

        LinearLayout footer = (LinearLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.footer);
        if (footer == null) return fail(view, id);

        ImageView badge = (ImageView)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.badge);
        if (badge == null) return fail(view, id);

        LinearLayout row = (LinearLayout)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.row);
        if (row == null) return fail(view, id);

        TextView subtitle = (TextView)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.subtitle);
        if (subtitle == null) return fail(view, id);

        ScrollView scroll = (ScrollView)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.scroll);
        if (scroll == null) return fail(view, id);

        Space spacer = (Space)
                ViewBindings.findChildViewById(view, id = QuestionViewIds.spacer);
        if (spacer == null) return fail(view, id);

        // The root is the argument itself cast to FrameLayout. A view of another type throws
        // ClassCastException here, only after every child lookup has already succeeded.
        return new FragmentQuestionBinding(
                (FrameLayout) view,
                icon,
                container,
                header,
                divider,
                content,
                frame,
                primary,
                secondary,
                actions,
                tertiary,
                image,
                body,
                title,
                overlay,
                grid,
                footer,
                badge,
                row,
                subtitle,
                scroll,
                spacer
        );
    }

    /**
     * Narrows ViewBinding's View return type to the FrameLayout stored at construction.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Declared to return a binding only so callers can write return fail(...); it always throws.
     * If the id is unknown to the view's resources, getResourceName throws
     * Resources.NotFoundException before the NullPointerException is built.
     */
    private static FragmentQuestionBinding fail(View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
