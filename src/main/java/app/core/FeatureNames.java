/*
 * Declares five Play services Feature descriptors, each at version 1, and gathers them into
 * allFeatures in the order they are declared.
 */
package app.core;

import com.google.android.gms.common.Feature;

public abstract class FeatureNames {
    public static final Feature nameUlrPrivate = new Feature("name_ulr_private", 1);
    public static final Feature nameSleepSegmentRequest = new Feature("name_sleep_segment_request", 1);
    public static final Feature supportContextFeatureId = new Feature("support_context_feature_id", 1);
    public static final Feature getCurrentLocation = new Feature("get_current_location", 1);
    public static final Feature getLastActivityFeatureId = new Feature("get_last_activity_feature_id", 1);
    /**
     * The array holds the same instances as the fields above, so a comparison by identity matches
     * either.
     */
    public static final Feature[] allFeatures = {nameUlrPrivate, nameSleepSegmentRequest, supportContextFeatureId, getCurrentLocation, getLastActivityFeatureId};
}
