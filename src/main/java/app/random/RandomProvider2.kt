/*
 * Supplies random by reading storage.get() afresh on each property access.
 */
package app.random

import java.util.Random

class RandomProvider2(

    ) : RandomProvider() {
    override val random: Random
            get() = storage.get()
    val storage = RandomStorage()
}
