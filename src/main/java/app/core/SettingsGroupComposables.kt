/*
 * Renders settings rows and groups. Setting draws one clickable row with a circled icon, a title
 * that takes the spare width and a trailing arrow. SettingsGroupSection draws a headline above one
 * Setting row for each item of its settings flow and redraws as the flow emits.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun Setting(info: SettingInfo) {
	// clickable comes before padding, so the padded area also reacts to taps.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.clickable { info.onClick() }
			.padding(horizontal = 16.dp, vertical = 8.dp),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start
	) {
		val icon = painterResource(info.iconRes)
		// accentPrimaryIcon picks the accent tint, and otherwise the icon is grey.
		val iconColor = if (info.accentPrimaryIcon) MaterialTheme.colors.accentPrimary else MaterialTheme.colors.greyPointColor
		// The background is drawn at the full 44dp before the 12dp padding, which leaves a 20dp
		// icon inside the circle.
		Icon(
			painter = icon,
			contentDescription = null,
			modifier = Modifier
				.size(44.dp)
				.background(MaterialTheme.colors.alternativeBG, CircleShape)
				.padding(12.dp),
			tint = iconColor
		)
		
		Spacer(modifier = Modifier.width(12.dp))
		
		// weight(1f) gives the title all width left after the icons and spacers, which pushes the
		// arrow to the end.
		Text(
			text = info.title.asString(),
			modifier = Modifier.weight(1f),
			color = MaterialTheme.colors.neutralPrimary,
			style = MaterialTheme.typography.subtitleMedium
		)
		
		Spacer(modifier = Modifier.width(12.dp))
		
		// The auto-mirrored arrow flips to point left in right-to-left layouts.
		Icon(
			imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
			contentDescription = null,
			modifier = Modifier.size(20.dp),
			tint = MaterialTheme.colors.neutralSecondary
		)
	}
}

@Composable
fun SettingsGroupSection(
	info: SettingsGroupSectionInfo
) {
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		Text(
			text = info.title.asString(),
			modifier = Modifier
				.padding(start = 16.dp),
			color = MaterialTheme.colors.neutralPrimary,
			style = MaterialTheme.typography.headlineSmall
		)
		Spacer(modifier = Modifier.height(20.dp))
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// Shows no rows until the flow first emits; collection stops while the lifecycle is
			// below STARTED and resumes after.
			info.settings.collectAsStateWithLifecycle(
				initialValue = emptyList()
			).value.forEach { item ->
				Setting(item)
			}
		}
	}
}
