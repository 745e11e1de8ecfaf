/*
 * Box holding two float offsets that write serializes after a flags word; the no-argument
 * constructor tags it with box type "clef".
 */
package app.session;

import app.media.BoxType;

import java.nio.ByteBuffer;

public class ClefBox extends Box {
    public float horizontalOffset;
    public float verticalOffset;

    public ClefBox(BoxType boxType) {
        super(boxType);
    }

    @Override
    public final void write(ByteBuffer byteBuffer) {
        // Only the low 24 flag bits survive the mask, so the top byte is always written as zero.
        byteBuffer.putInt((this.flags & 16777215) | 0);
        // Stored as 16.16 fixed point, e.g. 1.5 becomes 98304; the int cast drops anything finer.
        byteBuffer.putInt((int) (this.horizontalOffset * 65536.0f));
        byteBuffer.putInt((int) (this.verticalOffset * 65536.0f));
    }

    public ClefBox() {
        super(new BoxType("clef"));
    }

    public ClefBox(BoxType boxType, int horizontalOffset, int verticalOffset) {
        super(boxType);
        this.horizontalOffset = (float) horizontalOffset;
        this.verticalOffset = (float) verticalOffset;
    }
}
