/*
 * Matches clips to preview drawables by name only: clipPreviewN holds the resource
 * hazard_clip_preview_N, for N from 1 to 34. Nothing here turns a number into a property, so
 * callers name the property they need. A clip number outside 1 to 34 has no preview in this
 * object.
 */
package app.core

import org.fenromex.pdd.R

/**
 * Preview images of the hazard clips, by clip id.
 */
object ClipPreviews {
    val clipPreview1 = R.drawable.hazard_clip_preview_1
    val clipPreview2 = R.drawable.hazard_clip_preview_2
    val clipPreview3 = R.drawable.hazard_clip_preview_3
    val clipPreview4 = R.drawable.hazard_clip_preview_4
    val clipPreview5 = R.drawable.hazard_clip_preview_5
    val clipPreview6 = R.drawable.hazard_clip_preview_6
    val clipPreview7 = R.drawable.hazard_clip_preview_7
    val clipPreview8 = R.drawable.hazard_clip_preview_8
    val clipPreview9 = R.drawable.hazard_clip_preview_9
    val clipPreview10 = R.drawable.hazard_clip_preview_10
    val clipPreview11 = R.drawable.hazard_clip_preview_11
    val clipPreview12 = R.drawable.hazard_clip_preview_12
    val clipPreview13 = R.drawable.hazard_clip_preview_13
    val clipPreview14 = R.drawable.hazard_clip_preview_14
    val clipPreview15 = R.drawable.hazard_clip_preview_15
    val clipPreview16 = R.drawable.hazard_clip_preview_16
    val clipPreview17 = R.drawable.hazard_clip_preview_17
    val clipPreview18 = R.drawable.hazard_clip_preview_18
    val clipPreview19 = R.drawable.hazard_clip_preview_19
    val clipPreview20 = R.drawable.hazard_clip_preview_20
    val clipPreview21 = R.drawable.hazard_clip_preview_21
    val clipPreview22 = R.drawable.hazard_clip_preview_22
    val clipPreview23 = R.drawable.hazard_clip_preview_23
    val clipPreview24 = R.drawable.hazard_clip_preview_24
    val clipPreview25 = R.drawable.hazard_clip_preview_25
    val clipPreview26 = R.drawable.hazard_clip_preview_26
    val clipPreview27 = R.drawable.hazard_clip_preview_27
    val clipPreview28 = R.drawable.hazard_clip_preview_28
    val clipPreview29 = R.drawable.hazard_clip_preview_29
    val clipPreview30 = R.drawable.hazard_clip_preview_30
    val clipPreview31 = R.drawable.hazard_clip_preview_31
    val clipPreview32 = R.drawable.hazard_clip_preview_32
    val clipPreview33 = R.drawable.hazard_clip_preview_33
    /**
     * A new clip needs both a drawable named in the same pattern and a matching property here.
     */
    val clipPreview34 = R.drawable.hazard_clip_preview_34
}
