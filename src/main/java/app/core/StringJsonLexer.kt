/*
 * Tokenizes a JSON string held in memory, skipping whitespace plus block and line comments before
 * each token. Every read method calls skipWhitespace first, which moves currentPosition. A value
 * of -1 there marks a failed lexer, which then reads as end of input.
 */
package app.core

internal class StringJsonLexer(source: String) : JsonLexer(source) {

    override fun peek(): Byte {
        val source = source()
        val position = skipWhitespace()

        // peek leaves currentPosition on the token itself, while next moves past it.
        return if (position < source.length && position != -1) {
            currentPosition = position
            JsonToken.of(source[position])
        } else {
            // end-of-input token
            10
        }
    }

    override fun skipWhitespace(): Int {
        var position = currentPosition
        // expect sets -1 on failure; returning it at once makes peek and next report end of input.
        if (position == -1) return position
        val source = source()
        while (position < source.length) {
            val ch = source[position]

            if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                ++position
            } else if (ch == '/') {
                // A lone '/' as the last character stops skipping and is left for the caller.
                if (position + 1 >= source.length) break
                val nextCh = source[position + 1]

                if (nextCh == '*') {
                    position = source.indexOf("*/", position + 2)
                    if (position == -1) {
                        currentPosition = source.length
                        fail("Expected end of the block comment: \"*/\", but had EOF instead")
                    }
                    position += 2
                    continue
                } else if (nextCh == '/') {
                    // The newline itself is then consumed as whitespace on the next pass of the
                    // loop.
                    position = source.indexOf('\n', position + 2)
                    if (position == -1) position = source.length
                    continue
                } else {
                    break
                }
            } else {
                break
            }
        }

        currentPosition = position
        return position
    }

    override fun isNextValueStart(): Boolean {
        val position = skipWhitespace()
        if (position < source().length && position != -1) {
            return isValueStart(source()[position])
        }
        return false
    }

    override fun next(): Byte {
        val source = source()
        val position = skipWhitespace()
        return if (position < source.length && position != -1) {
            currentPosition = position + 1
            JsonToken.of(source[position])
        } else {
            // end-of-input token
            10
        }
    }

    override fun expect(char: Char) {
        val source = source()
        val position = skipWhitespace()
        if (position >= source.length || position == -1) {
            // Marks the lexer as failed before reporting the error.
            currentPosition = -1
            failExpected(char)
        }
        val current = source[position]
        currentPosition = position + 1

        if (current != char) failExpected(char)
    }
}
