/*
 * Runs a paged introduction. A ViewPager backed by SliderAdapter shows one PromoPageFragment for
 * each entry of three parallel resource arrays, and the flavor's short-promo flag decides how long
 * those arrays are. Arrow buttons, the back key and swipes move between pages. Every page change
 * reaches updateNavigation through the indicator's listener, which logs the page and retints the
 * arrows. lastButton carries the control name from a click handler to the next log call and is
 * cleared after each log, so a page change with nothing recorded is logged as a swipe.
 */
package org.fenromex.pdd.ui.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import app.core.AppAnalytics
import app.core.FeatureFlags
import app.core.ImageUtils
import app.core.PromoPageFragment
import app.core.PromoSliderBinding
import app.core.StatsTracker
import app.core.DensityUtils

import org.fenromex.pdd.lite.R

class ActivityPromoSlider : ActivityWithStyling() {
    private lateinit var binding: PromoSliderBinding
    /**
     * imageIds, textIds and buttonIds are read at the same position in SliderAdapter, so all three
     * must keep the same length; imageIds.size is the page count.
     */
    private val imageIds = if (FeatureFlags.Flavor.hasShortPromo()) {
        intArrayOf(R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3, R.drawable.intro_4)
    } else {
        intArrayOf(
            R.drawable.intro_1,
            R.drawable.intro_2,
            R.drawable.intro_3,
            R.drawable.intro_4,
            R.drawable.intro_5
        )
    }

    private val textIds = if (FeatureFlags.Flavor.hasShortPromo()) {
        intArrayOf(
            R.string.StartActivity_text1,
            R.string.StartActivity_text3,
            R.string.StartActivity_text4,
            R.string.StartActivity_text5
        )
    } else {
        intArrayOf(
            R.string.StartActivity_text1,
            R.string.StartActivity_text2,
            R.string.StartActivity_text3,
            R.string.StartActivity_text4,
            R.string.StartActivity_text5
        )
    }

    /**
     * Only the first and last pages get a button string; the pages in between pass 0 as arg_btn.
     */
    private val buttonIds = if (FeatureFlags.Flavor.hasShortPromo()) {
        intArrayOf(R.string.StartActivity_btn1, 0, 0, R.string.StartActivity_btn5)
    } else {
        intArrayOf(R.string.StartActivity_btn1, 0, 0, 0, R.string.StartActivity_btn5)
    }

    /**
     * Starts as btn_continue, so the first log, made from onCreate for page 0, names that instead
     * of swipe.
     */
    private var lastButton = "btn_continue"

    fun onNextClicked(view: View) {
        navigateNext("btn_arrow_forward")
    }

    fun onPrevClicked(view: View) {
        navigatePrevious("btn_arrow_back")
    }

    fun navigateNext(whichBtn: String) {
        lastButton = whichBtn
        binding.viewPager.currentItem++
    }

    /**
     * Returns false on the first page and leaves lastButton alone, which lets onBackPressed fall
     * through to the default back handling.
     */
    fun navigatePrevious(whichBtn: String): Boolean {
        return if (binding.viewPager.currentItem > 0) {
            lastButton = whichBtn
            binding.viewPager.currentItem--
            true
        } else {
            false
        }
    }

    override fun onBackPressed() {
        if (!navigatePrevious("btn_back")) {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppAnalytics.logPromoSliderOpened()
        // Phones are held in portrait, following the sensor between the two portrait directions;
        // tablets keep the default orientation.
        if (!DensityUtils.isTablet(applicationContext)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        binding = PromoSliderBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        binding.btnNext.setOnClickListener { v: View -> onNextClicked(v) }
        binding.btnPrev.setOnClickListener { v: View -> onPrevClicked(v) }
        binding.viewPager.setAdapter(SliderAdapter(supportFragmentManager))
        binding.circlePageIndicator.setViewPager(binding.viewPager)
        binding.circlePageIndicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateNavigation(position)
                ImageUtils.setVisible(binding.circlePageIndicator, true)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The listener is not called for the page shown at start, so page 0 is logged and tinted
        // here directly.
        updateNavigation(0)
    }

    /**
     * Logs the pager's current item rather than i. For example, after
     * navigateNext("btn_arrow_forward") moves from page 1 to page 2, this logs page 2 with
     * btn_arrow_forward and then clears lastButton. With 5 pages, i = 4 switches the forward arrow
     * to promoSecondArrow, and i = 0 does the same to the back arrow.
     */
    private fun updateNavigation(i: Int) {
        StatsTracker.logPromoPage(
            binding.viewPager.currentItem,
            if (lastButton.isBlank()) "swipe" else lastButton
        )
        lastButton = ""

        ImageUtils.setTint(
            binding.btnNext,
            if (i < imageIds.size - 1) {
                R.color.mainBlue
            } else {
                R.color.promoSecondArrow
            }
        )

        ImageUtils.setTint(
            binding.btnPrev,
            if (i > 0) {
                R.color.mainBlue
            } else {
                R.color.promoSecondArrow
            }
        )
    }

    /**
     * Creates a new fragment for each position and passes the text, image and button resource ids
     * under arg_text, arg_image and arg_btn.
     */
    inner class SliderAdapter(fm: FragmentManager?) : FragmentPagerAdapter((fm)!!) {
        override fun getItem(position: Int): Fragment {
            val fragment: Fragment = PromoPageFragment()

            val bundle = Bundle()
            bundle.putInt("arg_text", textIds[position])
            bundle.putInt("arg_image", imageIds[position])
            bundle.putInt("arg_btn", buttonIds[position])
            fragment.setArguments(bundle)
            return fragment
        }

        override fun getCount(): Int {
            return imageIds.size
        }
    }
}
