/*
 * Maps a fixed set of named illustrations, plus caller-supplied custom ones, to drawable resource
 * ids for Compose UI. Each illustration is a singleton carrying a string id, so it can be stored
 * or passed as text and turned back into an object with fromId. toRes then picks the drawable,
 * choosing between a dark and a light variant for most illustrations from the caller's flag and
 * the system theme. Adding an illustration means declaring its object and adding a branch to both
 * toRes and fromId.
 */
package app.core

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

/**
 * Illustrations identified by a string id; most of them have a dark and a light drawable.
 */
sealed class UiIllustration(val illustrationId: String) {

   /**
    * Composable because the theme check reads isSystemInDarkTheme. isDark can only force the dark
    * variant: passing false does not force light, it defers to the system theme. For example,
    * Clock.toRes(false) on a device in dark mode returns IconRes.clockDark.
    */
   @Composable
   fun toRes(isDark: Boolean = false): Int {
      // The when is used as an expression over a sealed class, so the compiler rejects it if a new
      // subtype has no branch here.
      return when (this) {
         is Custom -> this.res
         // The || short-circuits, so the system theme is read only when isDark is false.
         AgainCircle -> if (isDark || isSystemInDarkTheme()) IconRes.againCircleDark else IconRes.againCircleLight
         Clock -> if (isDark || isSystemInDarkTheme()) IconRes.clockDark else IconRes.clockLight
         Dead -> if (isDark || isSystemInDarkTheme()) IconRes.deadDark else IconRes.deadLight
         Document -> if (isDark || isSystemInDarkTheme()) IconRes.documentDark else IconRes.documentLight
         Globe -> if (isDark || isSystemInDarkTheme()) IconRes.globeDark else IconRes.globeLight
         Go -> if (isDark || isSystemInDarkTheme()) IconRes.goDark else IconRes.goLight
         Happy -> if (isDark || isSystemInDarkTheme()) IconRes.happyDark else IconRes.happyLight
         HeartEyes -> if (isDark || isSystemInDarkTheme()) IconRes.heartEyesDark else IconRes.heartEyesLight
         Medal -> if (isDark || isSystemInDarkTheme()) IconRes.medalDark else IconRes.medalLight
         Paw -> if (isDark || isSystemInDarkTheme()) IconRes.pawDark else IconRes.pawLight
         Pie -> if (isDark || isSystemInDarkTheme()) IconRes.pieDark else IconRes.pieLight
         Question -> if (isDark || isSystemInDarkTheme()) IconRes.questionDark else IconRes.questionLight
         RewardBadge -> if (isDark || isSystemInDarkTheme()) IconRes.rewardBadgeDark else IconRes.rewardBadgeLight
         Rocket -> if (isDark || isSystemInDarkTheme()) IconRes.rocketDark else IconRes.rocketLight
         RocketDown -> if (isDark || isSystemInDarkTheme()) IconRes.rocketDownDark else IconRes.rocketDownLight
         Sad -> if (isDark || isSystemInDarkTheme()) IconRes.sadDark else IconRes.sadLight
         Shocked -> if (isDark || isSystemInDarkTheme()) IconRes.shockedDark else IconRes.shockedLight
         Sunglasses -> if (isDark || isSystemInDarkTheme()) IconRes.sunglassesDark else IconRes.sunglassesLight
         Tricky -> if (isDark || isSystemInDarkTheme()) IconRes.trickyDark else IconRes.trickyLight
         Video -> if (isDark || isSystemInDarkTheme()) IconRes.videoDark else IconRes.videoLight
         Warning -> if (isDark || isSystemInDarkTheme()) IconRes.warningDark else IconRes.warningLight
         Flasher -> if (isDark || isSystemInDarkTheme()) IconRes.flasherDark else IconRes.flasherLight
         Flash -> if (isDark || isSystemInDarkTheme()) IconRes.flashDark else IconRes.flashLight
         AngryFire -> if (isDark || isSystemInDarkTheme()) IconRes.angryFireDark else IconRes.angryFireLight
         Alien -> if (isDark || isSystemInDarkTheme()) IconRes.alienDark else IconRes.alienLight
         HappyDevil -> if (isDark || isSystemInDarkTheme()) IconRes.happyDevilDark else IconRes.happyDevilLight
         // The two cat illustrations have a single drawable, so they ignore both isDark and the
         // system theme.
         CatHeadLeft -> IconRes.catHeadLeft
         CatLikeGestureNoShadowLeft -> IconRes.catLikeGestureNoShadowLeft
      }
   }

   /**
    * Turns a stored id string back into its singleton; the reverse of reading illustrationId.
    */
   companion object IllustrationLookup {
      /**
       * Compares by exact, case-sensitive string equality, so fromId("heart_eyes") returns
       * HeartEyes while fromId("Heart_Eyes") returns null. Any unmatched id returns null,
       * including "custom", because Custom carries its drawable in res and has no branch here.
       * Unlike toRes, the compiler does not require a branch for each new object; one left out
       * here resolves to null.
       */
      fun fromId(id: String): UiIllustration? {
         return when (id) {
            // Branches are tested top to bottom and the first match wins, so ids must stay unique
            // across the objects for each one to be reachable.
            AgainCircle.illustrationId -> AgainCircle
            Clock.illustrationId -> Clock
            Dead.illustrationId -> Dead
            Document.illustrationId -> Document
            Globe.illustrationId -> Globe
            Go.illustrationId -> Go
            Happy.illustrationId -> Happy
            HeartEyes.illustrationId -> HeartEyes
            Medal.illustrationId -> Medal
            Paw.illustrationId -> Paw
            Pie.illustrationId -> Pie
            Question.illustrationId -> Question
            RewardBadge.illustrationId -> RewardBadge
            Rocket.illustrationId -> Rocket
            RocketDown.illustrationId -> RocketDown
            Sad.illustrationId -> Sad
            Shocked.illustrationId -> Shocked
            Sunglasses.illustrationId -> Sunglasses
            Tricky.illustrationId -> Tricky
            Video.illustrationId -> Video
            Warning.illustrationId -> Warning
            Flasher.illustrationId -> Flasher
            Flash.illustrationId -> Flash
            AngryFire.illustrationId -> AngryFire
            Alien.illustrationId -> Alien
            HappyDevil.illustrationId -> HappyDevil
            CatHeadLeft.illustrationId -> CatHeadLeft
            CatLikeGestureNoShadowLeft.illustrationId -> CatLikeGestureNoShadowLeft
            else -> null
         }
      }
   }

   /**
    * Each id below is a distinct snake_case string that fromId matches exactly, so changing one
    * changes which stored strings resolve to it.
    */
   data object AgainCircle : UiIllustration(illustrationId = "again_circle")
   data object Clock : UiIllustration(illustrationId = "clock")
   data object Dead : UiIllustration(illustrationId = "dead")
   data object Document : UiIllustration(illustrationId = "document")
   data object Globe : UiIllustration(illustrationId = "globe")
   data object Go : UiIllustration(illustrationId = "go")
   data object Happy : UiIllustration(illustrationId = "happy")
   data object HeartEyes : UiIllustration(illustrationId = "heart_eyes")
   data object Medal : UiIllustration(illustrationId = "medal")
   data object Paw : UiIllustration(illustrationId = "paw")
   data object Pie : UiIllustration(illustrationId = "pie")
   data object Question : UiIllustration(illustrationId = "question")
   data object RewardBadge : UiIllustration(illustrationId = "reward_badge")
   data object Rocket : UiIllustration(illustrationId = "rocket")
   data object RocketDown : UiIllustration(illustrationId = "rocket_down")
   data object Sad : UiIllustration(illustrationId = "sad")
   data object Shocked : UiIllustration(illustrationId = "shocked")
   data object Sunglasses : UiIllustration(illustrationId = "sunglasses")
   data object Tricky : UiIllustration(illustrationId = "tricky")
   data object Video : UiIllustration(illustrationId = "video")
   data object Warning : UiIllustration(illustrationId = "warning")
   data object Flasher : UiIllustration(illustrationId = "flasher")
   data object Flash : UiIllustration(illustrationId = "flash")
   data object AngryFire : UiIllustration(illustrationId = "angry_fire")
   data object Alien : UiIllustration(illustrationId = "alien")
   data object HappyDevil : UiIllustration(illustrationId = "happy_devil")
   data object CatHeadLeft : UiIllustration(illustrationId = "cat_head_left")
   data object CatLikeGestureNoShadowLeft : UiIllustration(illustrationId = "cat_like_gesture_no_shadow_left")
   /**
    * Wraps a drawable id directly. toRes returns res unchanged, whatever the theme. imageId
    * becomes illustrationId and defaults to "custom". Being a data class, two instances with the
    * same res and imageId are equal.
    */
   data class Custom(val res: Int, val imageId: String = "custom") : UiIllustration(imageId)
}
