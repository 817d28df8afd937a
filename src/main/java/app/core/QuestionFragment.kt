/*
 * Shows one question of a test as a page. onCreateView reads the question from the activity's
 * TestViewModel, returns an outer picture layout at once, then inflates the question layout off
 * the main thread. When that layout arrives, the fragment binds the question text and media, the
 * answers, the answer controller and the transition animation. loadingState follows the question's
 * isChecked flag and is handed to the answer and hint controllers. A video question inflates a
 * second layout asynchronously and ties a player observer and a preview helper to the fragment
 * lifecycle.
 */
package app.core

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.exam.data.questions.questions.Question
import com.exam.data.remote_config.RemoteConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.test.TestActivity
import org.fenromex.pdd.ui.screens.test.question.TestVideoPreviewHelper

class QuestionFragment : BaseQuestionFragment() {
	/**
	 * These lateinit fields must be assigned before the view is created, because the inflation
	 * callback and the controllers read them.
	 */
	lateinit var remoteConfig : RemoteConfig
	lateinit var favoriteQuestionsManager : FavoriteQuestionsManager
	lateinit var fileDownloadRepository : ResultRepository
	lateinit var settings : SettingsStore
	
	/**
	 * Assigned only inside the async inflation callback, so code that can run earlier must check
	 * isInitialized.
	 */
	private lateinit var binding : FragmentQuestionBinding
	private lateinit var viewModel : TestViewModel
	
	private var questionIndex = 0
	private lateinit var question : Question
	private lateinit var testQuestionProgress : QuestionState
	/**
	 * Starts from the progress's isChecked value and is refreshed whenever this page becomes the
	 * current question.
	 */
	private val loadingState = MutableLiveData(false)
	
	companion object {}
	
	override fun onCreateView(
		inflater : LayoutInflater,
		container : ViewGroup?,
		savedInstanceState : Bundle?,
	) : View {
		val outerBinding = PictureLayoutBinding.inflate(inflater)
		// Must run before the async inflation, because every bind step in the callback uses
		// question, viewModel and testQuestionProgress.
		readArguments()
		
		// The callback can fire after the fragment is detached or its view destroyed, so the
		// context and view checks skip binding in that case.
		AsyncLayoutInflater(requireContext()).inflate(LayoutRes.picture, null) { view, _, _ ->
			if (context != null && this.view != null) {
				view.alpha = 0F
				view
					.animate()
					.alpha(1F)
					.setDuration(if (settings.state.isReducedMotion()) 0L else 200L)
				outerBinding.root.addView(view)
				binding = FragmentQuestionBinding.bind(view)
				bindQuestion()
				bindAnswers()
				setupAnswerController()
				observeTransitions()
			}
		}
		
		return outerBinding.root
	}
	
	private fun readArguments() {
		// A missing argument falls back to the first question.
		questionIndex = arguments?.getInt("arg_question_index") ?: 0
		viewModel =
			(requireActivity() as TestActivity).getViewModel(TestViewModel::class.java)
		question =
			viewModel.visibleQuestionsFlow.value[questionIndex.coerceAtMost(viewModel.visibleQuestionsFlow.value.size - 1)]
		testQuestionProgress = viewModel.getQuestionState(question)
		loadingState.value = testQuestionProgress.isChecked.value
		
		viewModel.currentQuestionFlow
			.onEach {
				// Every page collects this flow, so only the page whose index matches the current
				// one re-reads isChecked.
				if (viewModel.currentIndex == questionIndex) {
					loadingState.value = testQuestionProgress.isChecked.value
				}
			}
			.launchIn(viewLifecycleOwner.lifecycleScope)
	}
	
	
	private fun loadVideoLayout() {
		// The caching spinner is shown before inflation and is then driven by the player state.
		DensityUtils.setVisible(binding.cachingVideoProgress, true)
		// mediaHolder is passed only for layout params; the inflated view is added by hand below.
		AsyncLayoutInflater(requireContext()).inflate(LayoutRes.video, binding.mediaHolder) { view, _, _ ->
			if (context != null && this.view != null) {
				val innerBinding = VideoLayoutBinding.bind(view)
				binding.mediaHolder.addView(innerBinding.root)
				
				DensityUtils.setVisibleAndEnabled(innerBinding.videoPlayer, false, false)
				val videoPlayerObserver = VideoPlayerObserver(
					requireContext(),
					lifecycleScope,
					innerBinding.videoPlayer,
					question,
					fileDownloadRepository
				)
				lifecycle.addObserver(videoPlayerObserver)
				// The preview view is looked up in the fragment's whole view, not only in the
				// inflated video layout.
				val videoRestartController = TestVideoPreviewHelper(requireContext(), question, innerBinding.videoPlayer, requireView().findViewById(R.id.videoPreview))
				lifecycle.addObserver(videoRestartController)

				innerBinding.root.run {
					updateLayoutParams<ViewGroup.LayoutParams> { height = DensityUtils.dp(200) }
				}
				
				videoPlayerObserver.state.observe(viewLifecycleOwner) { state ->
					DensityUtils.setVisibleAndEnabled(innerBinding.videoPlayBtn, state in listOf(VideoState.Ready), false)
					DensityUtils.setVisibleAndEnabled(innerBinding.videoRestartBtn, state in listOf(VideoState.Complete), false)
					DensityUtils.setVisibleAndEnabled(binding.cachingVideoProgress, state in listOf(VideoState.Loading), false)
					DensityUtils.setVisibleAndEnabled(innerBinding.cachingVideoError, state in listOf(VideoState.Error), false)
					
					// Once the player is ready, the preview helper saves its first frame as the
					// picture shown over the video while the page is paused.
					if (state == VideoState.Ready) {
						videoRestartController.capturePreview(lifecycleScope)
					}
				}
				
				lifecycleScope.launch {
					// The block restarts on every resume and is cancelled on pause, so the video
					// is reloaded after each return. The player is shown after 100 ms and loading
					// starts 50 ms later.
					repeatOnLifecycle(Lifecycle.State.RESUMED) {
						delay(100)
						DensityUtils.setVisible(innerBinding.videoPlayer, true)
						delay(50)
						videoPlayerObserver.loadVideo()
					}
				}
				innerBinding.videoPlayBtn.setOnClickListener { videoPlayerObserver.play() }
				innerBinding.videoRestartBtn.setOnClickListener { videoPlayerObserver.replay() }
				// Tapping the error view retries the load.
				innerBinding.cachingVideoError.setOnClickListener { videoPlayerObserver.loadVideo() }
			}
		}
	}

	private fun observeTransitions() {
		viewModel.eventFlow
			.onEach {
				// Events can arrive before the async layout is bound.
				if (!this@QuestionFragment::binding.isInitialized) return@onEach
				if (settings.state.isReducedMotion()) return@onEach
				// Animates the layout changes made in the next frame over 500 ms with an overshoot
				// curve.
				TransitionManager.beginDelayedTransition(binding.root, AutoTransition().apply {
					setDuration(500)
					setOrdering(TransitionSet.ORDERING_TOGETHER)
					setStartDelay(0)
					setInterpolator(AnticipateOvershootInterpolator())
				})
			}
			.launchIn(viewLifecycleOwner.lifecycleScope)
	}
	
	private fun bindAnswers() {
		// The first answer alone decides between grid and list layouts; first() throws on an empty
		// answer list.
		val hasImageAnswers = !question.answers.first().mediaPath.isNullOrBlank()

		if (hasImageAnswers) {
			AnswerBinder.populateGridAnswers(
				fragment = this,
				viewModel = viewModel,
				answersLayout = binding.pictureAnswers,
				question = question,
				testQuestionProgress = testQuestionProgress
			)
		} else {
			AnswerBinder.populateAnswers(
				fragment = this,
				viewModel = viewModel,
				answersLayout = binding.answers,
				question = question,
				testQuestionProgress = testQuestionProgress,
				settings = settings
			)
		}
	}

	private fun setupAnswerController() {
		AnswerController(
			act = requireActivity() as AppCompatActivity,
			lifecycleOwner = viewLifecycleOwner,
			question = question,
			viewModel = viewModel,
			binding = binding,
			questionAlreadyAnswered = loadingState,
			remoteConfig = remoteConfig,
			favoriteQuestionsManager = favoriteQuestionsManager,
			settings = settings
		).start()
	}
	
	
	/**
	 * Called from bindQuestion, so hint views exist by the time setup runs.
	 */
	private fun setupHintController() {
		val hintController = HintController(
			activity = requireActivity() as AppCompatActivity,
			lifecycleOwner = viewLifecycleOwner,
			mode = viewModel.testMode,
			question = question,
			testQuestionProgress = testQuestionProgress,
			loadingState = loadingState
		)
		hintController.setup(binding.hintLayout, binding.hintText)
		hintController.setupAdditional(binding.additionalHintHolder)
	}

	private fun showQuestionImage(bitmap : Bitmap?, hasImageAnswer : Boolean) {
		if (FeatureFlags.imageFit.isEnabled()) {
			// Sizing is changed only when the image sits in a FrameLayout; other layouts keep
			// their XML sizes.
			if (binding.questionImage.layoutParams is FrameLayout.LayoutParams) {
				binding.questionImage.run {
					scaleType = ImageView.ScaleType.MATRIX
					updateLayoutParams<FrameLayout.LayoutParams> {
						width = ViewGroup.LayoutParams.WRAP_CONTENT
						height = ViewGroup.LayoutParams.WRAP_CONTENT
						gravity = Gravity.CENTER
					}
				}

				binding.mediaHolder.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
				binding.mediaHolder.minimumHeight = DensityUtils.dp(256)
			}
		}

		// A loaded bitmap opens a full-screen dialog on tap. Without one, text-only answers get a
		// placeholder icon, and image answers hide the whole media holder.
		if (bitmap != null) {
			binding.questionImage.setImageBitmap(bitmap)
			binding.questionImage.setOnClickListener { QuestionImageDialog.show(requireActivity() as AppCompatActivity, question) }
		} else if (!hasImageAnswer) {
			binding.questionImage.setImageResource(IconRes.noImagePlaceholder)
			binding.questionImage.setVerticalPadding(DensityUtils.dp(18))
		} else {
			DensityUtils.setVisible(binding.mediaHolder, false)
		}

		// Runs in all three cases, even when the holder itself was hidden.
		DensityUtils.setVisible(binding.questionImage, true)
	}
	
	private fun bindQuestion() {
		binding.questionText.text = question.text
		val hasText = !question.text.isNullOrBlank()
		
		when (question.mediaInfo.mediaType) {
			MediaType.Image -> {
				// Decoding runs on the IO dispatcher and only the view update switches back to
				// main.
				lifecycleScope.launch(Dispatchers2.io()) {
					val bitmap = question.mediaInfo.loadBitmap(requireContext())
					withContext(Dispatchers2.main()) {
						showQuestionImage(bitmap, false)
					}
				}
			}
			MediaType.Video -> {
				loadVideoLayout()
			}
			MediaType.None -> {
				val hasImageAnswer = question.hasAnyMediaPath()
				showQuestionImage(null, hasImageAnswer)
				if (hasImageAnswer) {
					context?.run {
						// Adds a 4 dp spacer above image answers when the question has no media.
						binding.spacer.layoutParams.height = DeviceUtils.dpToPx(this, 4f)
					}
				}
			}
		}

		setupHintController()

		// Reset scroll to top
		binding.root.let { layout ->
			OneShotPreDrawListener.add(layout, ScrollResetRunnable(layout, this))
		}
	}

	/**
	 * Registered as a one-shot pre-draw listener, so the scroll resets to the top once, after the
	 * views are bound and before the first draw.
	 */
	private class ScrollResetRunnable(
		private val view : View,
		private val fragment : QuestionFragment
	) : Runnable {
		override fun run() {
			fragment.binding.scrollView.scrollY = 0
		}
	}
}
