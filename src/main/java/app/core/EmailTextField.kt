/*
 * Wraps an OutlinedTextField in a Column so an optional error line can sit under it; the caller
 * fully controls the text through text and onValueChanged.
 */
package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A one-line text field with a [placeholderText]; a non-blank [errorText] outlines it in the error
 * colour and is shown under it.
 */
@Composable
fun EmailTextField(
    text: String,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholderText: String = "",
    errorText: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // Blank counts as no error: a null, empty or whitespace-only errorText gives neither the error
    // outline nor a message.
    val isError = !errorText.isNullOrBlank()
    Column(modifier = modifier) {
        // The caller's modifier sizes the Column, while the field itself gets a bare Modifier.
        OutlinedTextField(
            value = text,
            onValueChange = onValueChanged,
            modifier = Modifier,
            placeholder = { Text(placeholderText) },
            isError = isError,
            singleLine = true,
            keyboardOptions = keyboardOptions,
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = ThemeColors.neutralPrimary(MaterialTheme.colors),
            ),
        )
        // isError is true only for a non-null errorText, so the !! below cannot throw.
        if (isError) {
            Text(
                text = errorText!!,
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}
