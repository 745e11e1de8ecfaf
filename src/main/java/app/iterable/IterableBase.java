/*
 * Adds nothing to ImageLoader; IterablesKt extends it and so inherits from ImageLoader.
 */
package app.iterable;

import image.ImageLoader;

public class IterableBase extends ImageLoader {
}
