/*
 * Hands out and takes back 16384-char buffers through the inherited pool; recycle rejects any
 * other size.
 */
package app.core

// Pool of fixed-size char buffers
object CharArrayPool :
    AbstractCharPool() {

    fun recycle(array: CharArray) {
        require(array.size == 16384) { "Inconsistent internal invariant: unexpected array size ${array.size}" }
        releaseArray(array)
    }

    fun obtain(): CharArray =
        super.takeArray(16384)
}
