/*
 * Draws a progress card that compares a current progress value with a pace value, both used as
 * fractions of the bar width. ProgressSection lays out a title and a bordered card that holds
 * ProgressCanvas and a highlighted description. ProgressCanvas collects progress, pace and two
 * date texts from ProgressSectionInfo flows, resolves theme colors and text styles, and hands
 * everything to drawProgressCanvas inside a 55dp-tall Canvas. drawProgressCanvas paints in a fixed
 * order, so later layers cover earlier ones: the clipped track and fill, the gap arrows, the pace
 * marker with its percent label, the date labels, a blurred glow and finally the icon.
 */
package app.core

import androidx.compose.foundation.border
import android.graphics.BlurMaskFilter
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StampedPathEffectStyle
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.abs

/**
 * Because the flows are collected here, a new emission of progress, pace or either date text
 * recomposes and redraws the canvas. The pace value becomes maxValue and the progress value
 * becomes value.
 */
@Composable
public fun ProgressCanvas(strings: ProgressSectionInfo) {
  val textMeasurer = rememberTextMeasurer()
  val percentLabel = stringResource(StringRes.PERCENT_LABEL)

  val percentStyle = AppTypography.bodySmall(MaterialTheme.typography)
  val lockedStyle = AppTypography.bodySmall(MaterialTheme.typography)

  val icon = rememberVectorPainter(ImageVector.vectorResource(BenefitIcons.chevronIcon))

  val availableProgress = strings.progress.collectAsStateWithLifecycle().value.toFloat()
  val completeProgress = strings.pace.collectAsStateWithLifecycle().value.toFloat()
  val leftLabel = strings.startDateText.collectAsStateWithLifecycle().value.asString()
  val rightLabel = strings.endDateText.collectAsStateWithLifecycle().value.asString()

  val backgroundColor = ThemeColors.getAlternativeBG(MaterialTheme.colors)
  val errorColor = MaterialTheme.colors.error
  val brandSecondaryColor = ThemeColors.getBrandColorSecondary(MaterialTheme.colors)
  val neutralSecondaryColor = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
  val neutralPrimaryColor = ThemeColors.getNeutralPrimary(MaterialTheme.colors)

  Canvas(modifier = Modifier.fillMaxWidth().height(55.dp)) {
    drawProgressCanvas(
      maxValue = completeProgress,
      value = availableProgress,
      errorColor = errorColor,
      brandColor = brandSecondaryColor,
      textMeasurer = textMeasurer,
      percentLabel = percentLabel,
      percentStyle = percentStyle,
      textColor = neutralPrimaryColor,
      leftLabel = leftLabel,
      labelStyle = lockedStyle,
      neutralColor = neutralSecondaryColor,
      rightLabel = rightLabel,
      iconPainter = icon,
      trackColor = backgroundColor
    )
  }
}

/**
 * Every y position is a fixed offset passed through DateUtils2.dpToPx, while x positions scale
 * with size.width. For example, with width 300 and value 0.4, the icon is centred near x 120.
 */
private fun DrawScope.drawProgressCanvas(
  maxValue: Float,
  value: Float,
  errorColor: Color,
  brandColor: Color,
  textMeasurer: TextMeasurer,
  percentLabel: String,
  percentStyle: TextStyle,
  textColor: Color,
  leftLabel: String,
  labelStyle: TextStyle,
  neutralColor: Color,
  rightLabel: String,
  iconPainter: Painter,
  trackColor: Color,
) {
  // Arrow-shaped stamp repeated along the line between the two progress values
  val arrowStartEndEffect = Path().apply {
    // The stamp is a left-pointing chevron 6.5 wide and 8 tall with its origin at the top-left, so
    // each stamp extends 8 below the point where it is placed on the line.
    moveTo(0f, DateUtils2.dpToPx(4f))
    lineTo(DateUtils2.dpToPx(4f), 0f)
    lineTo(DateUtils2.dpToPx(6.5f), 0f)
    lineTo(DateUtils2.dpToPx(2.7f), DateUtils2.dpToPx(4f))
    lineTo(DateUtils2.dpToPx(6.5f), DateUtils2.dpToPx(8f))
    lineTo(DateUtils2.dpToPx(4f), DateUtils2.dpToPx(8f))
    close()
  }
  // The track spans y 26 to 34 with corner radius 4. Clipping to it keeps the fill and the arrow
  // stamps inside the rounded ends.
  val trackClip = Path().apply {
    addRoundRect(
      RoundRect(
        Rect(
          Offset(0f, DateUtils2.dpToPx(26f)),
          Size(size.width, DateUtils2.dpToPx(8f))
        ),
        CornerRadius(DateUtils2.dpToPx(4f))
      )
    )
  }
  clipPath(trackClip, ClipOp.Intersect) {
    drawRect(
      color = trackColor,
      topLeft = Offset(0f, DateUtils2.dpToPx(26f)),
      size = Size(size.width, DateUtils2.dpToPx(8f))
    )
    // With a positive pace, the fill stops at the smaller of pace and value, and the arrows cover
    // the gap. For example, width 300, pace 0.5 and value 0.7 give a fill 150 wide. With pace zero
    // or less, the fill uses value alone.
    drawRect(
      color = brandColor,
      topLeft = Offset(0f, DateUtils2.dpToPx(26f)),
      size = Size(
        size.width * (if (maxValue > 0f) minOf(maxValue, value) else value),
        DateUtils2.dpToPx(8f)
      )
    )
    if (maxValue > 0f) {
      // This branch runs when progress is ahead of pace. The line runs rightwards along the
      // track's top edge at 26, and Translate places the chevrons unrotated, so they hang down
      // into the track. The line starts 4 before the end of the fill.
      if (maxValue < value) {
        drawLine(
          color = brandColor,
          start = Offset(
            size.width * maxValue - DateUtils2.dpToPx(4f),
            DateUtils2.dpToPx(26f)
          ),
          end = Offset(
            size.width * value,
            DateUtils2.dpToPx(26f)
          ),
          strokeWidth = DateUtils2.dpToPx(8f),
          pathEffect = PathEffect.stampedPathEffect(
            shape = arrowStartEndEffect,
            advance = DateUtils2.dpToPx(5.5f),
            phase = 0f,
            style = StampedPathEffectStyle.Translate
          )
        )
      }
      else {
        // This branch runs when progress is at or behind pace. The line runs leftwards along the
        // bottom edge at 34, and Rotate turns each stamp by 180 degrees. The stamps therefore rise
        // from 34 into the track and point right.
        drawLine(
          color = errorColor,
          start = Offset(size.width * maxValue, DateUtils2.dpToPx(34f)),
          end = Offset(size.width * value, DateUtils2.dpToPx(34f)),
          strokeWidth = DateUtils2.dpToPx(8f),
          pathEffect = PathEffect.stampedPathEffect(
            shape = arrowStartEndEffect,
            advance = DateUtils2.dpToPx(5.5f),
            phase = 0f,
            style = StampedPathEffectStyle.Rotate
          )
        )
      }
    }
  }
  // The marker only appears when pace is positive and differs from value by more than 0.01, so a
  // bar that is roughly on pace shows no marker or label.
  if (maxValue > 0f && abs(maxValue - value) > 0.01f) {
    // The marker uses the error color when progress is behind pace and the brand color when it is
    // ahead.
    val lineColor = if (maxValue > value) {
      errorColor
    }else {
      brandColor
    }
    // A stroke width of 0 draws a hairline from the dot at 5 down to the track's bottom edge at
    // 34.
    drawLine(
      color = lineColor,
      start = Offset(size.width * maxValue, DateUtils2.dpToPx(5f)),
      end = Offset(size.width * maxValue, DateUtils2.dpToPx(34f)),
      strokeWidth = 0f
    )
    drawCircle(
      color = lineColor,
      radius = DateUtils2.dpToPx(2.5f),
      center = Offset(size.width * maxValue, DateUtils2.dpToPx(5f))
    )
    val textLayout = textMeasurer.measure(percentLabel, percentStyle)
    // The label sits 5 to the right of the marker unless the space left before the right edge is
    // narrower than the label. In that case it moves to the marker's left with the same gap. For
    // example, width 300 and pace 0.9 leave 30, so a label 60 wide starts at 270 minus 60 minus
    // the gap.
    val offsetX = if (size.width - size.width * maxValue < textLayout.size.width) {
      -textLayout.size.width - DateUtils2.dpToPx(5f)
    } else {
      DateUtils2.dpToPx(5f)
    }
    drawText(
      textLayoutResult = textLayout,
      color = textColor,
      topLeft = Offset(
        size.width * maxValue + offsetX,
        0f
      )
    )
  }
  // Both date labels share one row at y 40, below the track. The left label starts at x 0.
  drawText(
    textMeasurer = textMeasurer,
    text = leftLabel,
    topLeft = Offset(0f, DateUtils2.dpToPx(40f)),
    style = labelStyle.copy(
      color = neutralColor
    )
  )
  // The right label is measured first so that its width can right-align it at size.width minus the
  // layout width.
  val textLayout = textMeasurer.measure(rightLabel, labelStyle)
  drawText(
    textLayoutResult = textLayout,
    color = neutralColor,
    topLeft = Offset(size.width - textLayout.size.width, DateUtils2.dpToPx(40f))
  )

  // The glow is drawn through the framework Paint because BlurMaskFilter is an Android graphics
  // filter. It is a 20-wide oval centred on width times value and on y 32, and it is drawn before
  // the icon so the icon sits on top.
  drawIntoCanvas { canvas ->
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    val blurRadius = 12.dp
    if (blurRadius != 0.dp) {
      frameworkPaint.maskFilter = (BlurMaskFilter(
        blurRadius.toPx(),
        BlurMaskFilter.Blur.NORMAL
      ))
    }
    frameworkPaint.color = ThemeColors.getBorderLight().toArgb()
    canvas.drawOval(
      Rect(
        Offset(
          x = size.width * value - DateUtils2.dpToPx(10f),
          y = DateUtils2.dpToPx(22f)
        ),
        Size(DateUtils2.dpToPx(20f), DateUtils2.dpToPx(20f))
      ),
      paint
    )
  }
  // The icon is drawn last at its intrinsic size, with its top-left 8 left of the value point at y
  // 22, so it covers the glow and the track.
  translate(
    size.width * value - DateUtils2.dpToPx(8f),
    DateUtils2.dpToPx(22f),
  ){
    with(iconPainter){
      draw(intrinsicSize)
    }
  }
}

/**
 * Shows the title, a 12dp gap, then a full-width card with a 1dp rounded border and 16dp padding
 * that holds the canvas, a 16dp gap and the description.
 */
@Composable
public fun ProgressSection(info: ProgressSectionInfo, modifier: Modifier = Modifier) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = modifier
  ) {
    Text(
      text = stringResource(StringRes.SECTION_TITLE),
      color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
      style = AppTypography.titleLarge(MaterialTheme.typography)
    )
    Spacer(Modifier.height(12.dp))
    // In dark theme the card uses the shadow color as its background; otherwise it uses the main
    // background.
    val background = if (isSystemInDarkTheme()) {
      ThemeColors.getShadowColorDark()
    } else {
      ThemeColors.getMainBG(MaterialTheme.colors)
    }
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      modifier = Modifier
        .fillMaxWidth()
        .border(
          width = 1.dp,
          shape = RoundedCornerShape(20.dp),
          color = ThemeColors.getOverlayLight()
        )
        .background(background)
        .padding(16.dp)
    ) {
      ProgressCanvas(info)
      Spacer(Modifier.height(16.dp))
      // The description text is collected from its own flow and drawn in the body style, with the
      // brand secondary color passed as the highlight color.
      HighlightedText(
        text = info.descriptionText.collectAsStateWithLifecycle().value.asString(),
        textStyle = AppTypography.bodyMedium(MaterialTheme.typography)
          .copy(color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)),
        color = ThemeColors.getBrandColorSecondary(MaterialTheme.colors)
      )
    }
  }
}
