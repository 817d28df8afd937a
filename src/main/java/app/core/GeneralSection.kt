/*
 * Builds a scrollable statistics screen in Compose: a gauge card for an overall percentage, one
 * progress card per statistic, and an optional clickable section at the end. GeneralSection takes
 * a GeneralSectionInfo, passes its totalProgress flow to GeneralGraphCard and each statistic entry
 * to StatsRow. Each card collects its own StateFlow, so a new value recomposes that card. The
 * gauge is painted by drawGauge on a Canvas in layers: hatch lines clipped to the filled wedge, a
 * grey track arc, a gradient value arc, and a rotated needle icon on top.
 */
package app.core

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

@Composable
fun GeneralSection(info: GeneralSectionInfo) {
    // Insets cover the left, right and bottom system areas but not the top, plus 20dp more at the
    // bottom; a 24dp navigation bar gives 44dp bottom padding.
    val insets = WindowInsets.safeDrawing.only(
        WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
    ).add(
        WindowInsets(bottom = 20.dp)
    ).asPaddingValues()

    // Padding comes after verticalScroll, so the inset space is part of the scrolled content and
    // scrolls with it.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(insets),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        GeneralGraphCard(info.totalProgress)
        Spacer(modifier = Modifier.height(12.dp))
        // A spacer follows every row, the last one included.
        info.statisticList.forEach {
            StatsRow(it)
            Spacer(modifier = Modifier.height(8.dp))
        }
        // When hidden, the section's 32dp spacer is skipped along with it.
        if (info.clickableSection.visible) {
            Spacer(modifier = Modifier.height(32.dp))
            VeygoSection(
                info.clickableSection, modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
fun Graph(value: Int) {
    val fillColor = MaterialTheme.colors.alternativeBackground
    val thumbColor = MaterialTheme.colors.primary.copy(0.4f)

    // Turns the value into a fraction, so 75 becomes 0.75. Nothing clamps it here, so the arcs
    // stay inside the half circle only while the value is within 0..100.
    val animPercent = value.toFloat() / 100
    val speedometer = rememberVectorPainter(image = ImageVector.vectorResource(AppIcons.speedometer))

    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp)
            .aspectRatio(2f, true)
    ) {
        drawGauge(animPercent, fillColor, thumbColor, speedometer, this)
    }
}

/**
 * Treats the canvas as the top half of an ellipse whose bounding box is twice the canvas height,
 * so the gauge centre is the bottom middle point (width / 2, height).
 */
private fun drawGauge(animPercent: Float, fillColor: Color, thumbColor: Color, speedometer: VectorPainter, drawScope: DrawScope) {
    val dotIndicator = Path()
    val width = drawScope.size.width; val height = drawScope.size.height

    // Diagonal hatch lines, later clipped to the filled part of the gauge
    val dotCount = (width + 75f.px) / 10.73f.px
    // Dividing by dotCount gives back exactly 10.73f.px, so the spacing never depends on width.
    // dotCount only decides how many lines are drawn (its floor plus one).
    val dotGap = (width + 75f.px) / dotCount
    for (i in 0..dotCount.toInt()) {
        val x = dotGap * i

        // Each line leans right, from 75px left of x at the bottom to x at the top. The extra 75px
        // added to the width lets the last lines still reach the bottom-right corner.
        dotIndicator.moveTo(x - 75f.px, height)
        dotIndicator.lineTo(x, 0f)
    }

    val usagePath = Path()
    usagePath.moveTo(0f, height)
    // The arc starts at the left end (180°) and sweeps clockwise by the fraction. Closing it at
    // the centre makes a wedge: 0.5 fills from the left edge up to the top centre.
    usagePath.arcTo(Rect(0f, 0f, width, height * 2f), 180f, 180f * animPercent, true)
    usagePath.lineTo(width / 2, height)
    val circle = Path().apply { addOval(Rect(Offset(width / 2f, height), height / 2f)) }
    // Removes a circle of radius height / 2 around the centre, leaving a band. The result is
    // written back into usagePath, which then clips the hatching.
    usagePath.op(usagePath, circle, PathOperation.Difference)
    drawScope.clipPath(usagePath) {
        drawPath(dotIndicator, thumbColor, style = Stroke(3.58f.px))
    }

    // The track always spans the full half circle and is drawn before the value arc so that it
    // lies beneath it. Its box is 1.95 times the canvas height, so its centre sits slightly above
    // the bottom edge.
    drawScope.drawArc(
        fillColor, -180f, 180f, false, Offset.Zero,
        drawScope.size.copy(height = drawScope.size.height * 1.95f), style = Stroke(12f.px, cap = StrokeCap.Round)
    )
    // The gradient runs across the canvas width, so the colour at the arc tip depends on its x
    // position. The sweep is 0.9° short of the fraction: 100 sweeps 179.1°.
    drawScope.drawArc(
        brush = Brush.horizontalGradient(listOf(Color(0xFFFA5732), Color(0xFF6B2ABC))), -180f,
        180f * (animPercent - .005f), false, Offset.Zero,
        drawScope.size.copy(height = drawScope.size.height * 1.95f),
        style = Stroke(12f.px, cap = StrokeCap.Round)
    )
    // Needle icon rotated around the bottom centre according to the value
    drawScope.withTransform({
        // Angle is 180 × fraction − 135: 0 gives −135°, 50 gives −45°, 100 gives 45°, pivoting
        // 12px above the bottom centre.
        rotate(
            180f * animPercent - 135,
            Offset(size.width / 2f, size.height - 12f.px)
        )
        // Places the icon's top-left corner 12px left of centre and 24px above the bottom.
        translate(
            size.width / 2f - 12f.px,
            size.height - 24f.px
        )
    }) {
        with(speedometer) {
            // The vector is drawn at its intrinsic size, not scaled to the canvas.
            draw(intrinsicSize)
        }
    }
}

@Composable
fun GeneralGraphCard(percent: StateFlow<Int>) {
    // Reading the collected value makes this card recompose on each new percentage while the
    // lifecycle is active.
    val usage = percent.collectAsStateWithLifecycle().value

    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().neumorphismModifier(shape = RoundedCornerShape(20.dp))
            .background(if (isSystemInDarkTheme()) shadowColorDark else MaterialTheme.colors.mainBackground)
            .padding(start = 22.dp, end = 22.dp, top = 26.dp, bottom = 20.dp),
        Arrangement.Top, Alignment.Start
    ) {
        // The same value drives both the gauge and the percentage text, so the two always match.
        Graph(usage)
        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top
        ) {
            Text(
                stringResource(AppStrings.progress_title), color = MaterialTheme.colors.neutralPrimary,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                "$usage%", color = MaterialTheme.colors.neutralPrimary, fontSize = 34.sp, fontWeight = FontWeight.Bold,
                lineHeight = 42.5.sp
            )
        }
    }
}

@Composable
fun StatsRow(row: StatsRowInfo) {
    val materialColors = MaterialTheme.colors

    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().neumorphismModifier(shape = RoundedCornerShape(20.dp))
            .background(if (isSystemInDarkTheme()) shadowColorDark else MaterialTheme.colors.mainBackground).padding(16.dp),
        Arrangement.Top, Alignment.Start
    ) {
        // Each row collects its own progress flow, independent of the other rows.
        val value = row.progress.collectAsStateWithLifecycle().value

        Row(
            modifier = Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically
        ) {
            Text(
                row.statsTypeString.asString(), color = materialColors.neutralPrimary, style = MaterialTheme.typography.bodyMedium
            )
            Text(
                "$value/${row.maxProgress}", color = materialColors.neutralPrimary, style = MaterialTheme.typography.labelLarge
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Box(Modifier.fillMaxWidth().height(8.dp).background(materialColors.alternativeBackground, RoundedCornerShape(50)), Alignment.TopStart) {
            // Width fraction is value / maxProgress, so 3/10 fills 30% of the track. The 8dp
            // minimum keeps a round dot, as tall as the bar, visible at zero.
            Spacer(
                modifier = Modifier.fillMaxHeight()
                    .widthIn(min = 8.dp).fillMaxWidth(value.toFloat() / row.maxProgress)
                    .background(materialColors.primaryVariant, RoundedCornerShape(50))
            )
        }
    }
}
