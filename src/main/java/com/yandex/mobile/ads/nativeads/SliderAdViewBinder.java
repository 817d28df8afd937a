/*
 * Immutable set of the views that make up a slider ad, built with the nested Builder. Only the
 * SliderAdView is required; every other view is optional and stays null unless its setter is
 * called. Each Builder setter stores one reference and returns the same builder so calls can be
 * chained, and build() hands the builder to a private constructor that copies every field into a
 * new binder. The getters then return exactly those references.
 */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Instances are created only through Builder.build(), because the constructor is private. Fields
 * are final, so the set of bound views cannot change after building.
 */
public final class SliderAdViewBinder {
    @Nullable
    private final TextView ageView;
    @Nullable
    private final TextView bodyView;
    @Nullable
    private final TextView callToActionView;
    @Nullable
    private final TextView domainView;
    @Nullable
    private final ImageView faviconView;
    @Nullable
    private final TextView feedbackView;
    @Nullable
    private final ImageView iconView;
    @Nullable
    private final MediaView mediaView;
    @Nullable
    private final TextView priceView;
    @Nullable
    private final View ratingView;
    @Nullable
    private final TextView reviewCountView;
    /**
     * The one required view, taken from the Builder constructor; every other field may be null.
     */
    @NonNull
    private final SliderAdView sliderAdView;
    @Nullable
    private final TextView sponsoredView;
    @Nullable
    private final TextView titleView;
    @Nullable
    private final TextView warningView;

    /**
     * Mutable collector for the binder's views. Calling a setter twice keeps only the last value,
     * and passing null clears a view set earlier.
     */
    public static final class Builder {
        @Nullable
        private TextView ageView;
        @Nullable
        private TextView bodyView;
        @Nullable
        private TextView callToActionView;
        @Nullable
        private TextView domainView;
        @Nullable
        private ImageView faviconView;
        @Nullable
        private TextView feedbackView;
        @Nullable
        private ImageView iconView;
        @Nullable
        private MediaView mediaView;
        @Nullable
        private TextView priceView;
        @Nullable
        private View ratingView;
        @Nullable
        private TextView reviewCountView;
        @NonNull
        private final SliderAdView sliderAdView;
        @Nullable
        private TextView sponsoredView;
        @Nullable
        private TextView titleView;
        @Nullable
        private TextView warningView;

        /**
         * The SliderAdView has no setter, so it is fixed for the life of this builder and of every
         * binder it builds.
         */
        public Builder(@NonNull SliderAdView sliderAdView) {
            this.sliderAdView = sliderAdView;
        }

        /**
         * All setters follow this pattern: store the reference as given, with no check or copy,
         * and return this for chaining.
         */
        @NonNull
        public final Builder setAgeView(@Nullable TextView textView) {
            this.ageView = textView;
            return this;
        }

        @NonNull
        public final Builder setBodyView(@Nullable TextView textView) {
            this.bodyView = textView;
            return this;
        }

        @NonNull
        public final Builder setCallToActionView(@Nullable TextView textView) {
            this.callToActionView = textView;
            return this;
        }

        @NonNull
        public final Builder setDomainView(@Nullable TextView textView) {
            this.domainView = textView;
            return this;
        }

        @NonNull
        public final Builder setFaviconView(@Nullable ImageView imageView) {
            this.faviconView = imageView;
            return this;
        }

        @NonNull
        public final Builder setFeedbackView(@Nullable TextView textView) {
            this.feedbackView = textView;
            return this;
        }

        @NonNull
        public final Builder setIconView(@Nullable ImageView imageView) {
            this.iconView = imageView;
            return this;
        }

        @NonNull
        public final Builder setMediaView(@Nullable MediaView mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        @NonNull
        public final Builder setPriceView(@Nullable TextView textView) {
            this.priceView = textView;
            return this;
        }

        /**
         * The bound T must be both a View and a Rating, so only such views can be stored here,
         * even though the field and getter keep the plain View type.
         */
        @NonNull
        public final <T extends View & Rating> Builder setRatingView(@Nullable T t) {
            this.ratingView = t;
            return this;
        }

        @NonNull
        public final Builder setReviewCountView(@Nullable TextView textView) {
            this.reviewCountView = textView;
            return this;
        }

        @NonNull
        public final Builder setSponsoredView(@Nullable TextView textView) {
            this.sponsoredView = textView;
            return this;
        }

        @NonNull
        public final Builder setTitleView(@Nullable TextView textView) {
            this.titleView = textView;
            return this;
        }

        @NonNull
        public final Builder setWarningView(@Nullable TextView textView) {
            this.warningView = textView;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new binder from the current fields.
         * Changing the builder afterwards does not affect binders already built, although they
         * share the same view objects.
         */
        @NonNull
        public final SliderAdViewBinder build() {
            return new SliderAdViewBinder(this);
        }
    }

    @Nullable
    public final TextView getAgeView() {
        return this.ageView;
    }

    @Nullable
    public final TextView getBodyView() {
        return this.bodyView;
    }

    @Nullable
    public final TextView getCallToActionView() {
        return this.callToActionView;
    }

    @Nullable
    public final TextView getDomainView() {
        return this.domainView;
    }

    @Nullable
    public final ImageView getFaviconView() {
        return this.faviconView;
    }

    @Nullable
    public final TextView getFeedbackView() {
        return this.feedbackView;
    }

    @Nullable
    public final ImageView getIconView() {
        return this.iconView;
    }

    @Nullable
    public final MediaView getMediaView() {
        return this.mediaView;
    }

    @Nullable
    public final TextView getPriceView() {
        return this.priceView;
    }

    /**
     * Returns the view given to setRatingView, typed as plain View; it is always a Rating too,
     * because that setter is the only way to fill it.
     */
    @Nullable
    public final View getRatingView() {
        return this.ratingView;
    }

    @Nullable
    public final TextView getReviewCountView() {
        return this.reviewCountView;
    }

    @NonNull
    public final SliderAdView getSliderAdView() {
        return this.sliderAdView;
    }

    @Nullable
    public final TextView getSponsoredView() {
        return this.sponsoredView;
    }

    @Nullable
    public final TextView getTitleView() {
        return this.titleView;
    }

    @Nullable
    public final TextView getWarningView() {
        return this.warningView;
    }

    /**
     * Copies every builder field at this moment, so the binder is a snapshot of the builder's
     * state when build() was called.
     */
    private SliderAdViewBinder(@NonNull Builder builder) {
        this.sliderAdView = builder.sliderAdView;
        this.ageView = builder.ageView;
        this.bodyView = builder.bodyView;
        this.callToActionView = builder.callToActionView;
        this.domainView = builder.domainView;
        this.faviconView = builder.faviconView;
        this.feedbackView = builder.feedbackView;
        this.iconView = builder.iconView;
        this.mediaView = builder.mediaView;
        this.priceView = builder.priceView;
        this.ratingView = builder.ratingView;
        this.reviewCountView = builder.reviewCountView;
        this.sponsoredView = builder.sponsoredView;
        this.titleView = builder.titleView;
        this.warningView = builder.warningView;
    }
}
