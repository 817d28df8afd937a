package app.core

import androidx.fragment.app.Fragment

/**
 * The graph's FeedbackFragment: the fragment component injects no members into it (injectFeedback is a no-op
 * there), and no screen of the current app opens it, so it holds nothing of its own.
 */
class FeedbackFragment : Fragment()
