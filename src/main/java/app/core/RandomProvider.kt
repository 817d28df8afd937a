/*
 * Hands out a Random per calling thread through RandomThreadLocal.
 */
package app.core

import java.util.Random

class RandomProvider : RandomSourceBase() {

    private val randomHolder = RandomThreadLocal()

    override fun getRandom(): Random = randomHolder.get()

}
