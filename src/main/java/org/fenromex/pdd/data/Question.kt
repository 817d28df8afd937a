/*
 * Models one quiz question with its answer options. It also works out, from feature flags, where
 * the question's image and video live, and decodes the image scaled to the screen. Parceling
 * writes the answers inline as a count followed by each Answer's fields, and QuestionCreator reads
 * them back in the same sequence. loadBitmap depends on imagePath and computeInSampleSize, and
 * isBitmapMissing builds on loadBitmap. equals and hashCode are written out so that the answers
 * array is compared by content.
 */
package org.fenromex.pdd.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import java.io.IOException
import java.io.InputStream
import app.core.FeatureFlags
import app.core.FileStore
import app.core.dpToPx
import app.core.toDrawable

data class Question(
        var questionId: Int,
        var text: String? = null,
        var comment: String? = null,
        var category: String? = null,
        var rightAnswer: Int = 0,
        var answers: Array<Answer> = arrayOf(),
        var media: String? = null,
        var score: Int = 0,
        var bilet: Int = 0,
        var number: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(questionId)
            writeString(text)
            writeString(comment)
            writeString(category)
            writeInt(rightAnswer)
            val ansLenght = answers.size
            // The count goes before the answers so that createFromParcel knows how many Answer
            // records to read before media.
            writeInt(ansLenght)
            for (i in 0 until ansLenght) {
                answers[i].writeToParcel(this, flags)
            }
            writeString(media)
            writeInt(score)
            writeInt(bilet)
            writeInt(number)
        }
    }

    /**
     * Returns null if the asset cannot be opened. Otherwise it decodes in two passes: a
     * bounds-only pass picks a power-of-two sample size for full screen width by 250dp height,
     * then the first stream decodes the pixels.
     */
    fun loadBitmap(c: Context): Bitmap? {
        val am = c.assets

        val stream: InputStream?

        try {
            stream = am.open(imagePath)
        } catch (e: IOException) {
            return null
        }

        val bitOpt = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in. This pass
            // reads a separate stream, so the pixel decode can still start from the beginning of
            // the first one.
            am.open(imagePath).use { BitmapFactory.decodeStream(it, null, this) }
            val width = c.resources.displayMetrics.widthPixels
            val height = 250.dpToPx()
            inSampleSize = computeInSampleSize(this, width, height)
            inJustDecodeBounds = false
        }
        return BitmapFactory.decodeStream(stream, null, bitOpt)
    }

    /**
     * The first matching flag wins. Every flag branch needs media to be non-null, because the !!
     * throws otherwise.
     */
    val imagePath: String
        get() = when {
            FeatureFlags.isPolland() ->
                "polland_images/${media!!}"
            // Swaps the last extension, so "a.png" becomes "images/a.jpg". A name with no dot is
            // used whole.
            FeatureFlags.usesJpgImages() ->
                "images/${media!!.substringBeforeLast(".")}.jpg"
            FeatureFlags.usesGifImages() ->
                "images/${media!!.substringBeforeLast(".")}.gif"
            else -> "pdd/images/${String.format("%02d%02d", 1 + bilet, 1 + number)}.jpg"
        }

    /**
     * Gives a local file path, a remote URL or an asset URI depending on flags and on whether
     * FileStore already holds the file. Returns an empty string when no branch applies.
     */
    fun getVideoUrl(ctx: Context): String {
        if (FeatureFlags.isPolland()) {
            val isZsec = FileStore.getInstance(ctx).containsFile(Pair(media!!, false))
            return if (isZsec) {
                val path = ctx.filesDir.toString() + "/pl_videos/" + media!!
                path
            } else {
                // replace changes every ".jpg" in the whole URL to ".mp4".
                val path = "https://video.driving-tests.example/new/$media".replace(
                    ".jpg",
                    ".mp4"
                )
                path
            }
        } else if (FeatureFlags.usesGifImages()) {
            return "assets:///video/" + media
        }
        return ""
    }

    /**
     * Looks only at the first answer, so it throws if answers is empty.
     */
    fun hasAnswerMedia() = answers[0].media != null

    fun isBitmapMissing(ctx: Context): Boolean {
        val isMissing = loadBitmap(ctx) == null
        // A media value equal to the text "null" means no image is expected, so it is not reported
        // as missing.
        return isMissing && media != "null"
    }

    /**
     * Kotlin's generated data-class equality would compare the answers array by reference.
     * contentEquals compares it element by element with Answer.equals instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Question) return false

        if (questionId != other.questionId) return false
        if (text != other.text) return false
        if (comment != other.comment) return false
        if (category != other.category) return false
        if (rightAnswer != other.rightAnswer) return false
        if (!answers.contentEquals(other.answers)) return false
        if (media != other.media) return false
        if (score != other.score) return false
        if (bilet != other.bilet) return false
        return number == other.number
    }

    override fun hashCode(): Int {
        var result = questionId
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + rightAnswer
        result = 31 * result + answers.contentHashCode()
        result = 31 * result + (media?.hashCode() ?: 0)
        result = 31 * result + score
        result = 31 * result + bilet
        result = 31 * result + number
        return result
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Question> = QuestionCreator()

        /**
         * Worked example: a 4000x3000 image with a 1000x500 request gives halves of 2000x1500. The
         * loop doubles the sample size to 2, then to 4, and stops because 1500/4 is less than 500.
         * The decoded result is 1000x750, still at least the requested size.
         */
        private fun computeInSampleSize(options: BitmapFactory.Options,
                                        reqWidth: Int, reqHeight: Int): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {

                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while (halfHeight / inSampleSize >= reqHeight
                        && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }
    }

    private class QuestionCreator : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question = parcel.run {
            val id = readInt()
            val text = readString()
            val comment = readString()
            val category = readString()
            val rightAns = readInt()
            // The stored count sizes the array, and each element is read in turn from the same
            // parcel position.
            val answers = Array<Answer>(readInt()) {
                i -> Answer.CREATOR.createFromParcel(this)
            }
            val media = readString()
            val score = readInt()
            val bilet = readInt()
            val number = readInt()

            Question(id, text, comment, category, rightAns, answers, media, score, bilet,
                    number)
        }

        override fun newArray(size: Int) = arrayOfNulls<Question>(size)
    }

    override fun toString(): String {
        return "Question" +
                "(ID=$questionId, " +
                "text=$text, " +
                "comment=$comment, " +
                "category=$category, " +
                "rightAnswer=$rightAnswer, " +
                "answers=${answers.contentToString()}, " +
                "media=$media, " +
                "score=$score, " +
                "bilet=$bilet, " +
                "number=$number)"
    }

    /**
     * Returns one drawable per answer, in the same order, each from "images/<media>". An
     * IOException from a missing asset is not caught here.
     */
    fun loadImages(ctx: Context): List<Drawable> {
        val drawables = ArrayList<Drawable>()
        answers.forEachIndexed { index, answer ->
            val path = "images/${answers[index].media}"
            val stream = ctx.assets.open(path)
            val drawable = stream.toDrawable()
            drawables.add(drawable)
        }
        return drawables
    }
}
