package app.core

import com.selnodex.errors.SelnodexError

/**
 * Lets an SelnodexError travel wherever an ErrorHolder is expected.
 */
data class SelnodexErrorHolder(val error: SelnodexError) : ErrorHolder
