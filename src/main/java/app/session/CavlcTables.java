/*
 * Builds, once at class load, a fixed set of tables that map bit-string codes to integer values,
 * and publishes them through public static fields. Single-value tables are assembled with
 * ImageLoader.newBuilder, which is given two code strings before the add calls that start at value
 * 2; then come further add calls and ShareHelper.finishTable, which is given the last two
 * value/code pairs. Pair tables are assembled with CodeTableUtil.addThree, which adds three
 * (first, second) pairs per call. Four 16-entry arrays give block positions in a 4-by-4 grid.
 */
package app.session;

import app.coding.CodeTableUtil;
import app.loader.ImageLoader;
import app.share.ShareHelper;

/**
 * Holds only static data, filled in text order: first the coeffTokenTables initializer, then the
 * static block.
 */
public final class CavlcTables {
    /**
     * Created in its own initializer rather than in the static block. Static initializers run in
     * text order, so this array already exists when the static block writes slots 0 to 8. Several
     * slots share one table object.
     */
    public static final DownloadClickListener[] coeffTokenTables = new DownloadClickListener[10];
    /**
     * Fifteen tables. Counting newBuilder's two codes as values 0 and 1, as the explicit adds for
     * index 14 do, the table at index i holds values 0 through 15 - i. So index 0 has 16 entries
     * and index 14 has two.
     */
    public static final DownloadClickListener[] totalZerosTables;
    /**
     * Three tables, counted the same way; index i holds values 0 through 3 - i.
     */
    public static final DownloadClickListener[] chromaDcTotalZeros;
    /**
     * Seven tables; index i holds values 0 through 7 - i, so index 0 covers 0 to 7 and index 6
     * covers 0 and 1.
     */
    public static final DownloadClickListener[] chromaDcTotalZeros422;
    /**
     * Together with yOffsets, gives for each of 16 positions an offset that is a multiple of 4
     * inside a 16-by-16 area; xIndices and yIndices hold the same values divided by 4.
     */
    public static final int[] xOffsets;
    public static final int[] yOffsets;
    public static final int[] xIndices;
    public static final int[] yIndices;
    /**
     * Pair table whose first values run up to 4 and whose second values run up to 3.
     */
    public static final CodeTable chromaDcCoeffTokens;
    /**
     * Pair table whose first values run up to 8 and whose second values run up to 3, keyed the
     * same way as the coeffTokenTables pairs.
     */
    public static final CodeTable runBeforeCodes;
    /**
     * Seven tables; index i holds values 0 through i + 1 for i up to 5, while index 6 holds values
     * 0 through 14.
     */
    public static final DownloadClickListener[] runBeforeTables;

    // Builds the fixed variable-length code tables once when the class is loaded.
    static {
        // Filled slot by slot in a local array and stored in the final field only at the end, so
        // the field is assigned exactly once, as Java requires of a static final.
        DownloadClickListener[] downloadListenerArr = new DownloadClickListener[15];
        // Value 0 gets the one-bit code "1". After that, codes come two per length: values 1 and 2
        // use three bits, and so on up to 11 and 12 at eight bits, while 13, 14 and 15 all use
        // nine bits.
        CodeTableBuilder zeros1 = ImageLoader.newBuilder("1", "011");
        zeros1.add(2, "010");
        zeros1.add(3, "0011");
        zeros1.add(4, "0010");
        zeros1.add(5, "00011");
        zeros1.add(6, "00010");
        zeros1.add(7, "000011");
        zeros1.add(8, "000010");
        zeros1.add(9, "0000011");
        zeros1.add(10, "0000010");
        zeros1.add(11, "00000011");
        zeros1.add(12, "00000010");
        zeros1.add(13, "000000011");
        // The last two value/code pairs, here 14 and 15, go to finishTable, and the table it
        // returns is what the slot holds.
        downloadListenerArr[0] = ShareHelper.finishTable(zeros1, 14, "000000010", 15, "000000001");
        // Index 1 starts with three-bit codes for values 0 and 1; no code in this table is shorter
        // than three bits, and value 14 gets the all-zero code "000000".
        CodeTableBuilder zeros2 = ImageLoader.newBuilder("111", "110");
        zeros2.add(2, "101");
        zeros2.add(3, "100");
        zeros2.add(4, "011");
        zeros2.add(5, "0101");
        zeros2.add(6, "0100");
        zeros2.add(7, "0011");
        zeros2.add(8, "0010");
        zeros2.add(9, "00011");
        zeros2.add(10, "00010");
        zeros2.add(11, "000011");
        zeros2.add(12, "000010");
        downloadListenerArr[1] = ShareHelper.finishTable(zeros2, 13, "000001", 14, "000000");
        // Code length does not follow value order here: values 1, 2, 3, 6 and 7 take three bits
        // while value 0 takes four.
        CodeTableBuilder zeros3 = ImageLoader.newBuilder("0101", "111");
        zeros3.add(2, "110");
        zeros3.add(3, "101");
        zeros3.add(4, "0100");
        zeros3.add(5, "0011");
        zeros3.add(6, "100");
        zeros3.add(7, "011");
        zeros3.add(8, "0010");
        zeros3.add(9, "00011");
        zeros3.add(10, "00010");
        zeros3.add(11, "000001");
        downloadListenerArr[2] = ShareHelper.finishTable(zeros3, 12, "00001", 13, "000000");
        CodeTableBuilder zeros4 = ImageLoader.newBuilder("00011", "111");
        zeros4.add(2, "0101");
        zeros4.add(3, "0100");
        zeros4.add(4, "110");
        zeros4.add(5, "101");
        zeros4.add(6, "100");
        zeros4.add(7, "0011");
        zeros4.add(8, "011");
        zeros4.add(9, "0010");
        zeros4.add(10, "00010");
        downloadListenerArr[3] = ShareHelper.finishTable(zeros4, 11, "00001", 12, "00000");
        CodeTableBuilder zeros5 = ImageLoader.newBuilder("0101", "0100");
        zeros5.add(2, "0011");
        zeros5.add(3, "111");
        zeros5.add(4, "110");
        zeros5.add(5, "101");
        zeros5.add(6, "100");
        zeros5.add(7, "011");
        zeros5.add(8, "0010");
        zeros5.add(9, "00001");
        downloadListenerArr[4] = ShareHelper.finishTable(zeros5, 10, "0001", 11, "00000");
        CodeTableBuilder zeros6 = ImageLoader.newBuilder("000001", "00001");
        zeros6.add(2, "111");
        zeros6.add(3, "110");
        zeros6.add(4, "101");
        zeros6.add(5, "100");
        zeros6.add(6, "011");
        zeros6.add(7, "010");
        zeros6.add(8, "0001");
        downloadListenerArr[5] = ShareHelper.finishTable(zeros6, 9, "001", 10, "000000");
        CodeTableBuilder zeros7 = ImageLoader.newBuilder("000001", "00001");
        zeros7.add(2, "101");
        zeros7.add(3, "100");
        zeros7.add(4, "011");
        // Value 5 gets the two-bit code "11", the shortest in index 6.
        zeros7.add(5, "11");
        zeros7.add(6, "010");
        zeros7.add(7, "0001");
        downloadListenerArr[6] = ShareHelper.finishTable(zeros7, 8, "001", 9, "000000");
        CodeTableBuilder zeros8 = ImageLoader.newBuilder("000001", "0001");
        zeros8.add(2, "00001");
        zeros8.add(3, "011");
        zeros8.add(4, "11");
        zeros8.add(5, "10");
        zeros8.add(6, "010");
        downloadListenerArr[7] = ShareHelper.finishTable(zeros8, 7, "001", 8, "000000");
        CodeTableBuilder zeros9 = ImageLoader.newBuilder("000001", "000000");
        zeros9.add(2, "0001");
        zeros9.add(3, "11");
        zeros9.add(4, "10");
        zeros9.add(5, "001");
        downloadListenerArr[8] = ShareHelper.finishTable(zeros9, 6, "01", 7, "00001");
        CodeTableBuilder zeros10 = ImageLoader.newBuilder("00001", "00000");
        zeros10.add(2, "001");
        zeros10.add(3, "11");
        zeros10.add(4, "10");
        downloadListenerArr[9] = ShareHelper.finishTable(zeros10, 5, "01", 6, "0001");
        CodeTableBuilder zeros11 = ImageLoader.newBuilder("0000", "0001");
        zeros11.add(2, "001");
        zeros11.add(3, "010");
        // Index 10 gives value 4 the single bit "1", and the codes for 0, 1, 2, 3 and 5 all start
        // with 0.
        downloadListenerArr[10] = ShareHelper.finishTable(zeros11, 4, "1", 5, "011");
        CodeTableBuilder zeros12 = ImageLoader.newBuilder("0000", "0001");
        zeros12.add(2, "01");
        downloadListenerArr[11] = ShareHelper.finishTable(zeros12, 3, "1", 4, "001");
        // Index 12 has no add calls; its four values come from newBuilder (0 and 1) and
        // finishTable (2 and 3).
        downloadListenerArr[12] = ShareHelper.finishTable(ImageLoader.newBuilder("000", "001"), 2, "1", 3, "01");
        CodeTableBuilder zeros14 = ImageLoader.newBuilder("00", "01");
        zeros14.add(2, "1");
        // Indices 13 and 14 end with build() instead of finishTable. newBuilder plus finishTable
        // always gives at least four values, and these tables have only three and two.
        downloadListenerArr[13] = zeros14.build();
        // Index 14 skips newBuilder and adds values 0 and 1 directly, as the one-bit codes "0" and
        // "1".
        CodeTableBuilder codeTableBuilder = new CodeTableBuilder();
        codeTableBuilder.add(0, "0");
        codeTableBuilder.add(1, "1");
        downloadListenerArr[14] = codeTableBuilder.build();
        totalZerosTables = downloadListenerArr;
        DownloadClickListener[] downloadListenerArr2 = new DownloadClickListener[3];
        // Index 0 covers values 0 to 3: "1", "01", "001", "000".
        downloadListenerArr2[0] = ShareHelper.finishTable(ImageLoader.newBuilder("1", "01"), 2, "001", 3, "000");
        CodeTableBuilder chroma2 = ImageLoader.newBuilder("1", "01");
        chroma2.add(2, "00");
        downloadListenerArr2[1] = chroma2.build();
        CodeTableBuilder codeTableBuilder2 = new CodeTableBuilder();
        // Here value 0 maps to "1" and value 1 to "0". This is the reverse of totalZerosTables
        // index 14 and chromaDcTotalZeros422 index 6, so the one-bit tables are not
        // interchangeable.
        codeTableBuilder2.add(0, "1");
        codeTableBuilder2.add(1, "0");
        downloadListenerArr2[2] = codeTableBuilder2.build();
        chromaDcTotalZeros = downloadListenerArr2;
        DownloadClickListener[] downloadListenerArr3 = new DownloadClickListener[7];
        // Index 0 covers values 0 to 7; value 0 takes one bit, "1", and values 6 and 7 take five
        // bits.
        CodeTableBuilder chroma422First = ImageLoader.newBuilder("1", "010");
        chroma422First.add(2, "011");
        chroma422First.add(3, "0010");
        chroma422First.add(4, "0011");
        chroma422First.add(5, "0001");
        downloadListenerArr3[0] = ShareHelper.finishTable(chroma422First, 6, "00001", 7, "00000");
        CodeTableBuilder chroma422Second = ImageLoader.newBuilder("000", "01");
        chroma422Second.add(2, "001");
        chroma422Second.add(3, "100");
        chroma422Second.add(4, "101");
        downloadListenerArr3[1] = ShareHelper.finishTable(chroma422Second, 5, "110", 6, "111");
        CodeTableBuilder chroma422Third = ImageLoader.newBuilder("000", "001");
        chroma422Third.add(2, "01");
        chroma422Third.add(3, "10");
        downloadListenerArr3[2] = ShareHelper.finishTable(chroma422Third, 4, "110", 5, "111");
        // Index 3 gives value 0 three bits, "110", and value 1 two bits, "00", so here too code
        // length does not follow value order.
        CodeTableBuilder chroma422Fourth = ImageLoader.newBuilder("110", "00");
        chroma422Fourth.add(2, "01");
        downloadListenerArr3[3] = ShareHelper.finishTable(chroma422Fourth, 3, "10", 4, "111");
        downloadListenerArr3[4] = ShareHelper.finishTable(ImageLoader.newBuilder("00", "01"), 2, "10", 3, "11");
        CodeTableBuilder chroma422Sixth = ImageLoader.newBuilder("00", "01");
        chroma422Sixth.add(2, "1");
        downloadListenerArr3[5] = chroma422Sixth.build();
        CodeTableBuilder codeTableBuilder3 = new CodeTableBuilder();
        codeTableBuilder3.add(0, "0");
        codeTableBuilder3.add(1, "1");
        downloadListenerArr3[6] = codeTableBuilder3.build();
        chromaDcTotalZeros422 = downloadListenerArr3;
        // Position k maps to a 4-by-4 block in four groups of four. Positions 0-3 fill the
        // top-left 8-by-8 quarter, 4-7 the top-right, 8-11 the bottom-left and 12-15 the
        // bottom-right. Within each group the order is left-top, right-top, left-bottom,
        // right-bottom. For example, k = 6 gives offsets (8, 4).
        xOffsets = new int[]{0, 4, 0, 4, 8, 12, 8, 12, 0, 4, 0, 4, 8, 12, 8, 12};
        yOffsets = new int[]{0, 0, 4, 4, 0, 0, 4, 4, 8, 8, 12, 12, 8, 8, 12, 12};
        // Each entry is the offset at the same position divided by 4; for k = 6 that gives column
        // 2 and row 1.
        xIndices = new int[]{0, 1, 0, 1, 2, 3, 2, 3, 0, 1, 0, 1, 2, 3, 2, 3};
        yIndices = new int[]{0, 0, 1, 1, 0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 3, 3};
        // This table goes into coeffTokenTables slots 0 and 1. Its pairs have a first value from 0
        // to 16 and a second value from 0 to 3, and the second value is never larger than the
        // first.
        CodeTableBuilder codeTableBuilder4 = new CodeTableBuilder();
        // Key 0, which is the pair (0, 0) under the packing described at key 259, gets the
        // shortest code in the table, the single bit "1".
        codeTableBuilder4.add(0, "1");
        // The builder is the third argument. The first pair, (1, 0), comes before it and its code
        // "000101" right after it. Then follow (1, 1) with "01" and (2, 0) with "00000111".
        CodeTableUtil.addThree(1, 0, codeTableBuilder4, "000101", 1, 1, "01", 2, 0, "00000111");
        CodeTableUtil.addThree(2, 1, codeTableBuilder4, "000100", 2, 2, "001", 3, 0, "000000111");
        CodeTableUtil.addThree(3, 1, codeTableBuilder4, "00000110", 3, 2, "0000101", 3, 3, "00011");
        CodeTableUtil.addThree(4, 0, codeTableBuilder4, "0000000111", 4, 1, "000000110", 4, 2, "00000101");
        CodeTableUtil.addThree(4, 3, codeTableBuilder4, "000011", 5, 0, "00000000111", 5, 1, "0000000110");
        CodeTableUtil.addThree(5, 2, codeTableBuilder4, "000000101", 5, 3, "0000100", 6, 0, "0000000001111");
        CodeTableUtil.addThree(6, 1, codeTableBuilder4, "00000000110", 6, 2, "0000000101", 6, 3, "00000100");
        CodeTableUtil.addThree(7, 0, codeTableBuilder4, "0000000001011", 7, 1, "0000000001110", 7, 2, "00000000101");
        CodeTableUtil.addThree(7, 3, codeTableBuilder4, "000000100", 8, 0, "0000000001000", 8, 1, "0000000001010");
        CodeTableUtil.addThree(8, 2, codeTableBuilder4, "0000000001101", 8, 3, "0000000100", 9, 0, "00000000001111");
        CodeTableUtil.addThree(9, 1, codeTableBuilder4, "00000000001110", 9, 2, "0000000001001", 9, 3, "00000000100");
        CodeTableUtil.addThree(10, 0, codeTableBuilder4, "00000000001011", 10, 1, "00000000001010", 10, 2, "00000000001101");
        CodeTableUtil.addThree(10, 3, codeTableBuilder4, "0000000001100", 11, 0, "000000000001111", 11, 1, "000000000001110");
        CodeTableUtil.addThree(11, 2, codeTableBuilder4, "00000000001001", 11, 3, "00000000001100", 12, 0, "000000000001011");
        CodeTableUtil.addThree(12, 1, codeTableBuilder4, "000000000001010", 12, 2, "000000000001101", 12, 3, "00000000001000");
        CodeTableUtil.addThree(13, 0, codeTableBuilder4, "0000000000001111", 13, 1, "000000000000001", 13, 2, "000000000001001");
        CodeTableUtil.addThree(13, 3, codeTableBuilder4, "000000000001100", 14, 0, "0000000000001011", 14, 1, "0000000000001110");
        CodeTableUtil.addThree(14, 2, codeTableBuilder4, "0000000000001101", 14, 3, "000000000001000", 15, 0, "0000000000000111");
        CodeTableUtil.addThree(15, 1, codeTableBuilder4, "0000000000001010", 15, 2, "0000000000001001", 15, 3, "0000000000001100");
        CodeTableUtil.addThree(16, 0, codeTableBuilder4, "0000000000000100", 16, 1, "0000000000000110", 16, 2, "0000000000000101");
        // Key 259 equals 16 * 16 + 3. That is the pair (16, 3), the one pair with first value 16
        // not passed through addThree, so direct keys follow a first * 16 + second packing.
        codeTableBuilder4.add(259, "0000000000001000");
        // A single built table fills both slots 0 and 1, so either index selects the same codes.
        DownloadClickListener[] downloadListenerArr4 = coeffTokenTables;
        CodeTable coeffTable0 = codeTableBuilder4.build();
        downloadListenerArr4[1] = coeffTable0;
        downloadListenerArr4[0] = coeffTable0;
        // Compared with the slot 0 table, (0, 0) grows from one bit to two, "11", while the
        // longest codes shrink: (16, 0) takes fourteen bits instead of sixteen.
        CodeTableBuilder codeTableBuilder5 = new CodeTableBuilder();
        // Here (0, 0) goes through addThree instead of the direct add(0, ...) used for the slot 0
        // table.
        CodeTableUtil.addThree(0, 0, codeTableBuilder5, "11", 1, 0, "001011", 1, 1, "10");
        CodeTableUtil.addThree(2, 0, codeTableBuilder5, "000111", 2, 1, "00111", 2, 2, "011");
        CodeTableUtil.addThree(3, 0, codeTableBuilder5, "0000111", 3, 1, "001010", 3, 2, "001001");
        CodeTableUtil.addThree(3, 3, codeTableBuilder5, "0101", 4, 0, "00000111", 4, 1, "000110");
        CodeTableUtil.addThree(4, 2, codeTableBuilder5, "000101", 4, 3, "0100", 5, 0, "00000100");
        CodeTableUtil.addThree(5, 1, codeTableBuilder5, "0000110", 5, 2, "0000101", 5, 3, "00110");
        CodeTableUtil.addThree(6, 0, codeTableBuilder5, "000000111", 6, 1, "00000110", 6, 2, "00000101");
        CodeTableUtil.addThree(6, 3, codeTableBuilder5, "001000", 7, 0, "00000001111", 7, 1, "000000110");
        CodeTableUtil.addThree(7, 2, codeTableBuilder5, "000000101", 7, 3, "000100", 8, 0, "00000001011");
        CodeTableUtil.addThree(8, 1, codeTableBuilder5, "00000001110", 8, 2, "00000001101", 8, 3, "0000100");
        CodeTableUtil.addThree(9, 0, codeTableBuilder5, "000000001111", 9, 1, "00000001010", 9, 2, "00000001001");
        CodeTableUtil.addThree(9, 3, codeTableBuilder5, "000000100", 10, 0, "000000001011", 10, 1, "000000001110");
        CodeTableUtil.addThree(10, 2, codeTableBuilder5, "000000001101", 10, 3, "00000001100", 11, 0, "000000001000");
        CodeTableUtil.addThree(11, 1, codeTableBuilder5, "000000001010", 11, 2, "000000001001", 11, 3, "00000001000");
        CodeTableUtil.addThree(12, 0, codeTableBuilder5, "0000000001111", 12, 1, "0000000001110", 12, 2, "0000000001101");
        CodeTableUtil.addThree(12, 3, codeTableBuilder5, "000000001100", 13, 0, "0000000001011", 13, 1, "0000000001010");
        CodeTableUtil.addThree(13, 2, codeTableBuilder5, "0000000001001", 13, 3, "0000000001100", 14, 0, "0000000000111");
        CodeTableUtil.addThree(14, 1, codeTableBuilder5, "00000000001011", 14, 2, "0000000000110", 14, 3, "0000000001000");
        CodeTableUtil.addThree(15, 0, codeTableBuilder5, "00000000001001", 15, 1, "00000000001000", 15, 2, "00000000001010");
        CodeTableUtil.addThree(15, 3, codeTableBuilder5, "0000000000001", 16, 0, "00000000000111", 16, 1, "00000000000110");
        // Keys 258 and 259 are 16 * 16 + 2 and 16 * 16 + 3, the pairs (16, 2) and (16, 3).
        codeTableBuilder5.add(258, "00000000000101");
        codeTableBuilder5.add(259, "00000000000100");
        DownloadClickListener[] downloadListenerArr5 = coeffTokenTables;
        CodeTable coeffTable2 = codeTableBuilder5.build();
        downloadListenerArr5[3] = coeffTable2;
        downloadListenerArr5[2] = coeffTable2;
        CodeTableBuilder codeTableBuilder6 = new CodeTableBuilder();
        // (0, 0) and the pairs with second value 3 up to (7, 3) all get four-bit codes, and no
        // code in this table is longer than ten bits.
        CodeTableUtil.addThree(0, 0, codeTableBuilder6, "1111", 1, 0, "001111", 1, 1, "1110");
        CodeTableUtil.addThree(2, 0, codeTableBuilder6, "001011", 2, 1, "01111", 2, 2, "1101");
        CodeTableUtil.addThree(3, 0, codeTableBuilder6, "001000", 3, 1, "01100", 3, 2, "01110");
        CodeTableUtil.addThree(3, 3, codeTableBuilder6, "1100", 4, 0, "0001111", 4, 1, "01010");
        CodeTableUtil.addThree(4, 2, codeTableBuilder6, "01011", 4, 3, "1011", 5, 0, "0001011");
        CodeTableUtil.addThree(5, 1, codeTableBuilder6, "01000", 5, 2, "01001", 5, 3, "1010");
        CodeTableUtil.addThree(6, 0, codeTableBuilder6, "0001001", 6, 1, "001110", 6, 2, "001101");
        CodeTableUtil.addThree(6, 3, codeTableBuilder6, "1001", 7, 0, "0001000", 7, 1, "001010");
        CodeTableUtil.addThree(7, 2, codeTableBuilder6, "001001", 7, 3, "1000", 8, 0, "00001111");
        CodeTableUtil.addThree(8, 1, codeTableBuilder6, "0001110", 8, 2, "0001101", 8, 3, "01101");
        CodeTableUtil.addThree(9, 0, codeTableBuilder6, "00001011", 9, 1, "00001110", 9, 2, "0001010");
        CodeTableUtil.addThree(9, 3, codeTableBuilder6, "001100", 10, 0, "000001111", 10, 1, "00001010");
        CodeTableUtil.addThree(10, 2, codeTableBuilder6, "00001101", 10, 3, "0001100", 11, 0, "000001011");
        CodeTableUtil.addThree(11, 1, codeTableBuilder6, "000001110", 11, 2, "00001001", 11, 3, "00001100");
        CodeTableUtil.addThree(12, 0, codeTableBuilder6, "000001000", 12, 1, "000001010", 12, 2, "000001101");
        CodeTableUtil.addThree(12, 3, codeTableBuilder6, "00001000", 13, 0, "0000001101", 13, 1, "000000111");
        CodeTableUtil.addThree(13, 2, codeTableBuilder6, "000001001", 13, 3, "000001100", 14, 0, "0000001001");
        CodeTableUtil.addThree(14, 1, codeTableBuilder6, "0000001100", 14, 2, "0000001011", 14, 3, "0000001010");
        CodeTableUtil.addThree(15, 0, codeTableBuilder6, "0000000101", 15, 1, "0000001000", 15, 2, "0000000111");
        CodeTableUtil.addThree(15, 3, codeTableBuilder6, "0000000110", 16, 0, "0000000001", 16, 1, "0000000100");
        codeTableBuilder6.add(258, "0000000011");
        codeTableBuilder6.add(259, "0000000010");
        // The same table object is stored in the four slots 4 through 7.
        DownloadClickListener[] downloadListenerArr6 = coeffTokenTables;
        CodeTable coeffTable4 = codeTableBuilder6.build();
        downloadListenerArr6[7] = coeffTable4;
        downloadListenerArr6[6] = coeffTable4;
        downloadListenerArr6[5] = coeffTable4;
        downloadListenerArr6[4] = coeffTable4;
        // Every code in this table is six bits long. From (2, 0), coded "000100", onward the codes
        // rise in binary order as the pairs advance, ending with key 259 at "111111".
        CodeTableBuilder codeTableBuilder7 = new CodeTableBuilder();
        CodeTableUtil.addThree(0, 0, codeTableBuilder7, "000011", 1, 0, "000000", 1, 1, "000001");
        CodeTableUtil.addThree(2, 0, codeTableBuilder7, "000100", 2, 1, "000101", 2, 2, "000110");
        CodeTableUtil.addThree(3, 0, codeTableBuilder7, "001000", 3, 1, "001001", 3, 2, "001010");
        CodeTableUtil.addThree(3, 3, codeTableBuilder7, "001011", 4, 0, "001100", 4, 1, "001101");
        CodeTableUtil.addThree(4, 2, codeTableBuilder7, "001110", 4, 3, "001111", 5, 0, "010000");
        CodeTableUtil.addThree(5, 1, codeTableBuilder7, "010001", 5, 2, "010010", 5, 3, "010011");
        CodeTableUtil.addThree(6, 0, codeTableBuilder7, "010100", 6, 1, "010101", 6, 2, "010110");
        CodeTableUtil.addThree(6, 3, codeTableBuilder7, "010111", 7, 0, "011000", 7, 1, "011001");
        CodeTableUtil.addThree(7, 2, codeTableBuilder7, "011010", 7, 3, "011011", 8, 0, "011100");
        CodeTableUtil.addThree(8, 1, codeTableBuilder7, "011101", 8, 2, "011110", 8, 3, "011111");
        CodeTableUtil.addThree(9, 0, codeTableBuilder7, "100000", 9, 1, "100001", 9, 2, "100010");
        CodeTableUtil.addThree(9, 3, codeTableBuilder7, "100011", 10, 0, "100100", 10, 1, "100101");
        CodeTableUtil.addThree(10, 2, codeTableBuilder7, "100110", 10, 3, "100111", 11, 0, "101000");
        CodeTableUtil.addThree(11, 1, codeTableBuilder7, "101001", 11, 2, "101010", 11, 3, "101011");
        CodeTableUtil.addThree(12, 0, codeTableBuilder7, "101100", 12, 1, "101101", 12, 2, "101110");
        CodeTableUtil.addThree(12, 3, codeTableBuilder7, "101111", 13, 0, "110000", 13, 1, "110001");
        CodeTableUtil.addThree(13, 2, codeTableBuilder7, "110010", 13, 3, "110011", 14, 0, "110100");
        CodeTableUtil.addThree(14, 1, codeTableBuilder7, "110101", 14, 2, "110110", 14, 3, "110111");
        CodeTableUtil.addThree(15, 0, codeTableBuilder7, "111000", 15, 1, "111001", 15, 2, "111010");
        CodeTableUtil.addThree(15, 3, codeTableBuilder7, "111011", 16, 0, "111100", 16, 1, "111101");
        codeTableBuilder7.add(258, "111110");
        codeTableBuilder7.add(259, "111111");
        coeffTokenTables[8] = codeTableBuilder7.build();
        CodeTableBuilder codeTableBuilder8 = new CodeTableBuilder();
        // (1, 1) gets the single bit "1" and (0, 0) gets "01".
        CodeTableUtil.addThree(0, 0, codeTableBuilder8, "01", 1, 0, "000111", 1, 1, "1");
        CodeTableUtil.addThree(2, 0, codeTableBuilder8, "000100", 2, 1, "000110", 2, 2, "001");
        CodeTableUtil.addThree(3, 0, codeTableBuilder8, "000011", 3, 1, "0000011", 3, 2, "0000010");
        CodeTableUtil.addThree(3, 3, codeTableBuilder8, "000101", 4, 0, "000010", 4, 1, "00000011");
        // Keys 66 and 67 are 4 * 16 + 2 and 4 * 16 + 3, which complete the pairs (4, 2) and (4,
        // 3).
        codeTableBuilder8.add(66, "00000010");
        codeTableBuilder8.add(67, "0000000");
        chromaDcCoeffTokens = codeTableBuilder8.build();
        CodeTableBuilder codeTableBuilder9 = new CodeTableBuilder();
        CodeTableUtil.addThree(0, 0, codeTableBuilder9, "1", 1, 0, "0001111", 1, 1, "01");
        CodeTableUtil.addThree(2, 0, codeTableBuilder9, "0001110", 2, 1, "0001101", 2, 2, "001");
        CodeTableUtil.addThree(3, 0, codeTableBuilder9, "000000111", 3, 1, "0001100", 3, 2, "0001011");
        CodeTableUtil.addThree(3, 3, codeTableBuilder9, "00001", 4, 0, "000000110", 4, 1, "000000101");
        CodeTableUtil.addThree(4, 2, codeTableBuilder9, "0001010", 4, 3, "000001", 5, 0, "0000000111");
        CodeTableUtil.addThree(5, 1, codeTableBuilder9, "0000000110", 5, 2, "000000100", 5, 3, "0001001");
        CodeTableUtil.addThree(6, 0, codeTableBuilder9, "00000000111", 6, 1, "00000000110", 6, 2, "0000000101");
        CodeTableUtil.addThree(6, 3, codeTableBuilder9, "0001000", 7, 0, "000000000111", 7, 1, "000000000110");
        CodeTableUtil.addThree(7, 2, codeTableBuilder9, "00000000101", 7, 3, "0000000100", 8, 0, "0000000000111");
        // Keys 129 to 131 are 8 * 16 + 1 through 8 * 16 + 3, which complete the pairs for first
        // value 8.
        codeTableBuilder9.add(129, "000000000101");
        codeTableBuilder9.add(130, "000000000100");
        codeTableBuilder9.add(131, "00000000100");
        runBeforeCodes = codeTableBuilder9.build();
        DownloadClickListener[] downloadListenerArr7 = new DownloadClickListener[7];
        CodeTableBuilder codeTableBuilder10 = new CodeTableBuilder();
        // Index 0 maps value 0 to "1" and value 1 to "0".
        codeTableBuilder10.add(0, "1");
        codeTableBuilder10.add(1, "0");
        downloadListenerArr7[0] = codeTableBuilder10.build();
        CodeTableBuilder run2 = ImageLoader.newBuilder("1", "01");
        run2.add(2, "00");
        downloadListenerArr7[1] = run2.build();
        // Index 2 uses two-bit codes for all four values 0 to 3.
        downloadListenerArr7[2] = ShareHelper.finishTable(ImageLoader.newBuilder("11", "10"), 2, "01", 3, "00");
        CodeTableBuilder run4 = ImageLoader.newBuilder("11", "10");
        run4.add(2, "01");
        downloadListenerArr7[3] = ShareHelper.finishTable(run4, 3, "001", 4, "000");
        CodeTableBuilder run5 = ImageLoader.newBuilder("11", "10");
        run5.add(2, "011");
        run5.add(3, "010");
        downloadListenerArr7[4] = ShareHelper.finishTable(run5, 4, "001", 5, "000");
        // Index 5 gives value 0 two bits, "11", and every other value three bits.
        CodeTableBuilder run6 = ImageLoader.newBuilder("11", "000");
        run6.add(2, "001");
        run6.add(3, "011");
        run6.add(4, "010");
        downloadListenerArr7[5] = ShareHelper.finishTable(run6, 5, "101", 6, "100");
        // In index 6, values 0 to 6 take three bits. Each later value adds one more leading zero,
        // from 7 at "0001" up to 14 at "00000000001", which is eleven bits.
        CodeTableBuilder run7 = ImageLoader.newBuilder("111", "110");
        run7.add(2, "101");
        run7.add(3, "100");
        run7.add(4, "011");
        run7.add(5, "010");
        run7.add(6, "001");
        run7.add(7, "0001");
        run7.add(8, "00001");
        run7.add(9, "000001");
        run7.add(10, "0000001");
        run7.add(11, "00000001");
        run7.add(12, "000000001");
        downloadListenerArr7[6] = ShareHelper.finishTable(run7, 13, "0000000001", 14, "00000000001");
        runBeforeTables = downloadListenerArr7;
    }
}
