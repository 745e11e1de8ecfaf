/*
 * Copies every element of a sequence into an ArrayList, in order, and returns what
 * ErrorMessageParser.parse makes of that list; an empty sequence passes an empty list.
 */
package app.iterable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import text.ErrorMessageParser;

public final class IterablesKt extends IterableBase {
    public static final List toList(Sequence query) {
        ArrayList dst;
        dst = new ArrayList();
        Iterator iterator = query.iterator();

        for(Iterator it = iterator; it.hasNext(); dst.add(it.next())) {
        }

        return ErrorMessageParser.parse(dst);
    }
}
