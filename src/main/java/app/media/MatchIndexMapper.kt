package app.media

import u8.c

/**
 * Stateless singleton; returns field a of what input.a() gives.
 */
object MatchIndexMapper : (c) -> Any? {
    override fun invoke(input: c): Any? {
        return input.a().a
    }
}
