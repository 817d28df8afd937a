package app.core

import com.selnodex.errors.SelnodexError

/**
 * Lets an SelnodexError travel wherever an AppError is expected.
 */
data class SelnodexErrorHolder(val error: SelnodexError) : AppError
