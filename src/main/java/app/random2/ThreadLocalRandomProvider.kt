/*
 * Gives RandomProvider the calling thread's own ThreadLocalRandom, looked up on each read.
 */
package app.random2

import app.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

public class ThreadLocalRandomProvider : RandomProvider() {
    override val random: Random
            get() = ThreadLocalRandom.current()
}
