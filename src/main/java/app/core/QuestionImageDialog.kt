/*
 * Shows a question's image in a full-screen transparent dialog that the user can dismiss by
 * dragging the image up or down. The companion show() puts the Question into the fragment
 * arguments. onCreateView reads it back to load the bitmap, plays a slide-and-fade entrance, and
 * installs a touch listener on touchArea. That listener counts pointers and either moves the image
 * by the finger's vertical travel or hands the event to the image's own touchListener, when zoomed
 * or multi-touch. Crossing the drag threshold shrinks the image and calls animateBackdrop, and
 * releasing past it fades out and dismisses. onStart then stretches the window to fill the screen.
 */
package app.core

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.exam.data.questions.questions.Question
import kotlin.math.absoluteValue

@SuppressLint("ClickableViewAccessibility")
class QuestionImageDialog : DialogFragment() {

    /**
     * Assigned in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: QuestionImageBinding

    companion object {
        private const val ARG_QUESTION = "question_extra"
        private const val TAG_QUESTION_IMAGE = "question_image"

        fun show(
            act: AppCompatActivity,
            question: Question,
        ) {
            // A second call while a fragment with this tag is still attached is ignored, so quick
            // repeated taps open only one dialog.
            if (act.supportFragmentManager.findFragmentByTag(TAG_QUESTION_IMAGE) != null) return
            val dialog =
                QuestionImageDialog().apply {
                    // Passing the question through arguments keeps it across fragment recreation;
                    // bundleOf throws for value types it cannot store, so Question must be
                    // storable in a Bundle.
                    arguments =
                        bundleOf(
                            ARG_QUESTION to question,
                        )
                }
            dialog.show(act.supportFragmentManager, TAG_QUESTION_IMAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = QuestionImageBinding.inflate(inflater)
        dialog.apply {
            // This runs before the fragment's view becomes the dialog content, which
            // requestWindowFeature requires.
            this!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.window!!.statusBarColor = android.graphics.Color.TRANSPARENT
            this.setCanceledOnTouchOutside(true)
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // The image starts 20 dp above its resting place and animates to y = 0 while fading in.
        binding.image.y = -DensityUtils.dpToPxInt(20).toFloat()
        binding.image.animate().alpha(1f).y(0f).start()
        binding.backdrop.animate().alpha(1f).start()

        binding.touchArea.let { layout ->
            var pointerCount = 0
            var down = false
            var startY = 0f
            // Dragging the image further than this distance dismisses the dialog
            val triggerHeight = requireActivity().getScreenHeight() / 10
            layout.setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        pointerCount++
                        startY = event.rawY
                        // The image's own listener sees the start of every gesture, so it can
                        // track later events sent to it.
                        binding.image.touchListener.onTouch(binding.image, event)
                        return@setOnTouchListener true
                    }

                    MotionEvent.ACTION_POINTER_DOWN -> pointerCount++
                    MotionEvent.ACTION_POINTER_UP -> pointerCount--
                    MotionEvent.ACTION_MOVE -> {
                        // Only one-finger moves drag the image; with more pointers the event
                        // reaches the image's listener at the end.
                        if (pointerCount == 1) {
                            if (binding.image.isZoomed()) {
                                binding.image.touchListener.onTouch(binding.image, event)
                                return@setOnTouchListener true
                            }
                            // Moves by the change since the last event: startY 500 and rawY 530
                            // shift the image down 30 px, and 530 becomes the new startY.
                            binding.image.y += (event.rawY - startY)
                            startY = event.rawY
                            // The threshold is compared by absolute value, so dragging either way
                            // counts; on a 2000 px screen triggerHeight is 200, and y = -210 trips
                            // it.
                            if (binding.image.y.absoluteValue >= triggerHeight) {
                                // The down flag makes each animation run once per crossing of the
                                // threshold, not on every move.
                                if (!down) {
                                    binding.image.animate().alpha(0.5f).scaleX(0.7f).scaleY(0.7f).setDuration(200).start()
                                    animateBackdrop(1)
                                }
                                down = true
                            } else {
                                if (down) {
                                    binding.image.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start()
                                    animateBackdrop(0)
                                }
                                down = false
                            }
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        pointerCount--
                        if (pointerCount == 0) {
                            // Released inside the threshold, the image springs back to y = 0; past
                            // it, the image fades out and the dialog is dismissed when the fade
                            // ends.
                            if (binding.image.y.absoluteValue < triggerHeight) {
                                binding.image.animate().y(0f).start()
                            } else {
                                binding.image.animate().alpha(0f).setDuration(250).withEndAction { dismiss() }.start()
                            }
                        }
                    }
                }
                // Single-pointer events other than pointer-up and up go to the layout's own
                // onTouchEvent while not zoomed; all other events are forwarded to the image.
                if (pointerCount <= 1 && event.actionMasked !in arrayOf(MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP)) {
                    if (!binding.image.isZoomed()) {
                        return@setOnTouchListener layout.onTouchEvent(event)
                    }
                }
                binding.image.touchListener.onTouch(binding.image, event)
                return@setOnTouchListener true
            }
        }
        // The !! throws if the arguments lack the question, as they do when the fragment is not
        // created through show().
        binding.image.setImageBitmap(
            requireArguments()
                .getParcelable<Question>(ARG_QUESTION)!!
                .mediaInfo
                .loadBitmap(requireContext()),
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // With width and height at MATCH_PARENT and dimAmount at 0, the system adds no dim of its
        // own; only the backdrop view darkens the screen.
        dialog!!.window!!.attributes.apply {
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.dimAmount = 0f
            dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // Assigning the modified attributes back is what applies the new size and dim amount
            // to the window.
            dialog!!.window!!.attributes = this
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Type 0 fades from transparent to 40% black; any other value fades from 40% black to
     * transparent. The drag code passes 1 when crossing the threshold and 0 when coming back, over
     * the same 200 ms as the image animation.
     */
    fun animateBackdrop(type: Int) {
        val startColor =
            if (type == 0) {
                Color.Transparent.toArgb()
            } else {
                Color.Black.copy(alpha = 0.4f).toArgb()
            }
        val endColor =
            if (type == 0) {
                Color.Black.copy(alpha = 0.4f).toArgb()
            } else {
                getColorCompat(android.R.color.transparent, requireContext())
            }
        ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
            duration = 200L
            addUpdateListener { animator ->
                binding.backdrop.setBackgroundColor(animator.animatedValue as Int)
            }
            start()
        }
    }
}
