/*
 * Keeps the learning-plan screens' drawable ids in one place, each a fixed Int from R, so screens
 * name them by role rather than by resource name.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/**
 * Drawable ids of the learning-plan pages: the benefit icons of the plan landing page, the
 * chevron of the progress section and the task icon of today's agenda.
 */
object BenefitIcons {
    @DrawableRes val firstBenefit: Int = R.drawable.ic_benefit_plan
    @DrawableRes val secondBenefit: Int = R.drawable.ic_benefit_reminders
    @DrawableRes val thirdBenefit: Int = R.drawable.ic_benefit_progress
    @DrawableRes val chevronIcon: Int = R.drawable.ic_chevron_right
    @DrawableRes val task: Int = R.drawable.ic_task
}
