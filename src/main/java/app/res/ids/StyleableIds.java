/*
 * Declares thirty-four int arrays of ids, each followed by int constants where styleableNIndexK
 * always equals K and addresses element K of styleableN. Each array is in strictly ascending order
 * with no repeated id, so the smaller values near 16.8 million come before those near 2.13
 * billion, and inserting an id shifts every later position. Not every position has a constant, and
 * the same id can sit at different positions in different arrays. Class initialization builds the
 * arrays, while the index constants are plain numbers with no link to them.
 */
package app.res.ids;

/**
 * Generated constants: each array lists attribute ids, and the int constants that
 * follow it are positions of single attributes inside that array.
 */
public final class StyleableIds {
    /**
     * Eight ids, so positions 0 to 7 are valid, and each has a constant below. Its first id,
     * 16842964, also opens styleable14 and styleable24. Even so, a position constant from this
     * group should only be paired with styleable1, since the other arrays hold different contents
     * in a different order.
     */
    public static final int[] styleable1 = new int[]{16842964, 16843919, 16844096, 2130968955, 2130968978,
            2130969263, 2130969264, 2130969606};
    /**
     * Each constant equals the position it names: styleable1Index3 is 3 and selects 2130968955. As
     * compile-time constants, javac copies them into every class that reads them, so changing one
     * without recompiling those classes leaves them using the old number.
     */
    public static final int styleable1Index0 = 0;
    public static final int styleable1Index1 = 1;
    public static final int styleable1Index2 = 2;
    public static final int styleable1Index3 = 3;
    public static final int styleable1Index4 = 4;
    public static final int styleable1Index5 = 5;
    public static final int styleable1Index6 = 6;
    public static final int styleable1Index7 = 7;

    /**
     * As with every array here, only the reference is final: its elements can still be assigned at
     * run time, and such a write is seen by all readers of styleable2. Valid positions are 0 and
     * 1, and reading index 2 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleable2 = new int[]{2130969261, 2130969262};
    public static final int styleable2Index0 = 0;
    public static final int styleable2Index1 = 1;

    /**
     * Seven ids with every position 0 to 6 named, so styleable3Index6 equals styleable3.length -
     * 1.
     */
    public static final int[] styleable3 = new int[]{2130968649, 2130968660, 2130968662, 2130969110, 2130969324,
            2130969401, 2130969790};
    public static final int styleable3Index0 = 0;
    public static final int styleable3Index1 = 1;
    public static final int styleable3Index2 = 2;
    public static final int styleable3Index3 = 3;
    public static final int styleable3Index4 = 4;
    public static final int styleable3Index5 = 5;
    public static final int styleable3Index6 = 6;

    /**
     * Seventeen ids at positions 0 to 16, with one smaller id first. The constants stop at
     * styleable4Index15, leaving the last element, 2130969539 at position 16, without a named
     * position, so reading it means using styleable4.length - 1 or the literal 16.
     */
    public static final int[] styleable4 = new int[]{16843840, 2130968657, 2130968672, 2130968673, 2130968674,
            2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130969068, 2130969415, 2130969417,
            2130969418, 2130969421, 2130969536, 2130969539};
    public static final int styleable4Index0 = 0;
    public static final int styleable4Index1 = 1;
    public static final int styleable4Index2 = 2;
    public static final int styleable4Index3 = 3;
    public static final int styleable4Index4 = 4;
    public static final int styleable4Index5 = 5;
    public static final int styleable4Index6 = 6;
    public static final int styleable4Index7 = 7;
    public static final int styleable4Index8 = 8;
    public static final int styleable4Index9 = 9;
    public static final int styleable4Index10 = 10;
    public static final int styleable4Index11 = 11;
    public static final int styleable4Index12 = 12;
    public static final int styleable4Index13 = 13;
    public static final int styleable4Index14 = 14;
    public static final int styleable4Index15 = 15;

    /**
     * Forty-two ids at positions 0 to 41, the longest array after styleable33. Seven smaller ids
     * fill positions 0 to 6, so the first larger id, 2130968731, lands at 7, and styleable5Index7
     * selects it.
     */
    public static final int[] styleable5 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968731, 2130968732, 2130968735, 2130968736, 2130968738, 2130968739, 2130968740,
            2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968753,
            2130968754, 2130968755, 2130968757, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775,
            2130968776, 2130968777, 2130968969, 2130969080, 2130969131, 2130969135, 2130969479, 2130969536,
            2130969539, 2130969549, 2130969683, 2130969687};
    public static final int styleable5Index0 = 0;
    public static final int styleable5Index1 = 1;
    public static final int styleable5Index2 = 2;
    public static final int styleable5Index3 = 3;
    public static final int styleable5Index4 = 4;
    public static final int styleable5Index5 = 5;
    public static final int styleable5Index6 = 6;
    public static final int styleable5Index7 = 7;
    public static final int styleable5Index8 = 8;
    public static final int styleable5Index9 = 9;
    public static final int styleable5Index10 = 10;
    public static final int styleable5Index11 = 11;
    public static final int styleable5Index12 = 12;
    public static final int styleable5Index13 = 13;
    public static final int styleable5Index14 = 14;
    public static final int styleable5Index15 = 15;
    public static final int styleable5Index16 = 16;
    public static final int styleable5Index17 = 17;
    public static final int styleable5Index18 = 18;
    public static final int styleable5Index19 = 19;
    public static final int styleable5Index20 = 20;
    public static final int styleable5Index21 = 21;
    public static final int styleable5Index22 = 22;
    public static final int styleable5Index23 = 23;
    public static final int styleable5Index24 = 24;
    public static final int styleable5Index25 = 25;
    public static final int styleable5Index26 = 26;
    public static final int styleable5Index27 = 27;
    public static final int styleable5Index28 = 28;
    public static final int styleable5Index29 = 29;
    public static final int styleable5Index30 = 30;
    public static final int styleable5Index31 = 31;
    public static final int styleable5Index32 = 32;
    public static final int styleable5Index33 = 33;
    public static final int styleable5Index34 = 34;
    public static final int styleable5Index35 = 35;
    public static final int styleable5Index36 = 36;
    public static final int styleable5Index37 = 37;
    /**
     * Numbering skips 38: position 37 holds 2130969536, position 38 holds 2130969539 with no
     * constant of its own, and 39 resumes with 2130969549.
     */
    public static final int styleable5Index39 = 39;
    public static final int styleable5Index40 = 40;
    public static final int styleable5Index41 = 41;

    /**
     * Seven ids. 2130969534 and 2130969570 sit at positions 4 and 6 here but at 1 and 2 in
     * styleable15, so an index from one of these arrays picks a different id in the other.
     */
    public static final int[] styleable6 = new int[]{2130968730, 2130968749, 2130968750, 2130968751, 2130969534,
            2130969569, 2130969570};
    public static final int styleable6Index0 = 0;
    public static final int styleable6Index1 = 1;
    public static final int styleable6Index2 = 2;
    public static final int styleable6Index3 = 3;
    public static final int styleable6Index4 = 4;
    public static final int styleable6Index5 = 5;
    public static final int styleable6Index6 = 6;

    /**
     * Two ids, and styleable7Index1 is the last valid position.
     */
    public static final int[] styleable7 = new int[]{2130968767, 2130968770};
    public static final int styleable7Index0 = 0;
    public static final int styleable7Index1 = 1;

    /**
     * Three ids, and 2130969315 at position 1 here is the sole element of styleable25, where it is
     * at position 0.
     */
    public static final int[] styleable8 = new int[]{2130968768, 2130969315, 2130969535};
    public static final int styleable8Index0 = 0;
    public static final int styleable8Index1 = 1;
    public static final int styleable8Index2 = 2;

    /**
     * Its first id, 2130968670, is the only element of styleable10, so position 0 selects the same
     * id in both arrays while position 1 exists only here.
     */
    public static final int[] styleable9 = new int[]{2130968670, 2130968671};
    public static final int styleable9Index0 = 0;
    public static final int styleable9Index1 = 1;

    /**
     * One element, so the length is 1 and styleable10Index0 is the only valid position.
     */
    public static final int[] styleable10 = new int[]{2130968670};
    public static final int styleable10Index0 = 0;

    /**
     * Two ids, with valid positions 0 and 1.
     */
    public static final int[] styleable11 = new int[]{2130969180, 2130969269};
    public static final int styleable11Index0 = 0;
    public static final int styleable11Index1 = 1;

    /**
     * Two smaller ids followed by one larger, so styleable12Index2 picks 2130969034.
     */
    public static final int[] styleable12 = new int[]{16843017, 16843264, 2130969034};
    public static final int styleable12Index0 = 0;
    public static final int styleable12Index1 = 1;
    public static final int styleable12Index2 = 2;

    /**
     * One smaller id only, so position 0 is the sole valid index.
     */
    public static final int[] styleable13 = new int[]{16843296};
    public static final int styleable13Index0 = 0;

    /**
     * Twenty-one ids, with six smaller ones first. Positions 17 and 18 hold 2130969536 and
     * 2130969539 and get no constants, so the list below jumps from 16 to 19.
     */
    public static final int[] styleable14 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968657, 2130968658, 2130968853, 2130968955, 2130969130, 2130969132, 2130969133, 2130969134,
            2130969136, 2130969137, 2130969479, 2130969536, 2130969539, 2130969608, 2130969609};
    public static final int styleable14Index0 = 0;
    public static final int styleable14Index1 = 1;
    public static final int styleable14Index2 = 2;
    public static final int styleable14Index3 = 3;
    public static final int styleable14Index4 = 4;
    public static final int styleable14Index5 = 5;
    public static final int styleable14Index6 = 6;
    public static final int styleable14Index7 = 7;
    public static final int styleable14Index8 = 8;
    public static final int styleable14Index9 = 9;
    public static final int styleable14Index10 = 10;
    public static final int styleable14Index11 = 11;
    public static final int styleable14Index12 = 12;
    public static final int styleable14Index13 = 13;
    public static final int styleable14Index14 = 14;
    public static final int styleable14Index15 = 15;
    public static final int styleable14Index16 = 16;
    /**
     * After the gap, 19 and 20 address 2130969608 and 2130969609, the last two elements.
     */
    public static final int styleable14Index19 = 19;
    public static final int styleable14Index20 = 20;

    /**
     * Three ids. 2130969534 and 2130969570 are at 1 and 2 here, unlike in styleable6.
     */
    public static final int[] styleable15 = new int[]{2130968729, 2130969534, 2130969570};
    public static final int styleable15Index0 = 0;
    public static final int styleable15Index1 = 1;
    public static final int styleable15Index2 = 2;

    /**
     * Ten ids. No constant names position 0, which holds 16843277, the only smaller id, or
     * position 5, which holds 2130969378, so the named positions are 1 to 4 and 6 to 9.
     */
    public static final int[] styleable16 = new int[]{16843277, 2130968913, 2130968914, 2130968915, 2130968916,
            2130969378, 2130969469, 2130969812, 2130969813, 2130969814};
    /**
     * The first named position of styleable16 is 1, which selects 2130968913.
     */
    public static final int styleable16Index1 = 1;
    public static final int styleable16Index2 = 2;
    public static final int styleable16Index3 = 3;
    public static final int styleable16Index4 = 4;
    /**
     * Resumes after the gap at 5 and selects 2130969469.
     */
    public static final int styleable16Index6 = 6;
    public static final int styleable16Index7 = 7;
    public static final int styleable16Index8 = 8;
    public static final int styleable16Index9 = 9;

    /**
     * Ten ids with every position 0 to 9 named. 16843191 to 16843194 fill positions 0 to 3 here
     * but 1 to 4 in styleable14, one place later because that array begins with 16842964.
     */
    public static final int[] styleable17 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969164,
            2130969173, 2130969174, 2130969181, 2130969182, 2130969186};
    public static final int styleable17Index0 = 0;
    public static final int styleable17Index1 = 1;
    public static final int styleable17Index2 = 2;
    public static final int styleable17Index3 = 3;
    public static final int styleable17Index4 = 4;
    public static final int styleable17Index5 = 5;
    public static final int styleable17Index6 = 6;
    public static final int styleable17Index7 = 7;
    public static final int styleable17Index8 = 8;
    public static final int styleable17Index9 = 9;

    /**
     * The same two ids in the same order as styleable19, yet each array creation yields its own
     * object: a write into one is not visible through the other, and comparing the two references
     * with == gives false.
     */
    public static final int[] styleable18 = new int[]{2130968717, 2130969788};
    public static final int styleable18Index0 = 0;
    public static final int styleable18Index1 = 1;

    /**
     * Positions 0 and 1 select 2130968717 and 2130969788, exactly as in styleable18.
     */
    public static final int[] styleable19 = new int[]{2130968717, 2130969788};
    public static final int styleable19Index0 = 0;
    public static final int styleable19Index1 = 1;

    /**
     * Holds only 2130969536 and 2130969539. The same pair also appears, in that order, inside
     * styleable4, styleable5, styleable14, styleable24 and styleable33 at higher positions, such
     * as 21 and 22 in styleable24.
     */
    public static final int[] styleable20 = new int[]{2130969536, 2130969539};
    public static final int styleable20Index0 = 0;
    public static final int styleable20Index1 = 1;

    /**
     * Differs from styleable22 only in its first id, so positions 1 and 2 select 16844159 and
     * 2130969268 in both arrays while position 0 differs.
     */
    public static final int[] styleable21 = new int[]{16843958, 16844159, 2130969268};
    public static final int styleable21Index0 = 0;
    public static final int styleable21Index1 = 1;
    public static final int styleable21Index2 = 2;

    public static final int[] styleable22 = new int[]{16842804, 16844159, 2130969268};
    public static final int styleable22Index0 = 0;
    public static final int styleable22Index1 = 1;
    public static final int styleable22Index2 = 2;

    /**
     * Three larger ids at positions 0 to 2.
     */
    public static final int[] styleable23 = new int[]{2130969373, 2130969613, 2130969715};
    public static final int styleable23Index0 = 0;
    public static final int styleable23Index1 = 1;
    public static final int styleable23Index2 = 2;

    /**
     * Twenty-three ids at positions 0 to 22, with three smaller ones first. The constants cover 0
     * to 20, leaving the trailing 2130969536 and 2130969539 at 21 and 22 unnamed.
     */
    public static final int[] styleable24 = new int[]{16842964, 16842973, 16843039, 2130968955, 2130969073,
            2130969163, 2130969165, 2130969167, 2130969168, 2130969169, 2130969170, 2130969173, 2130969174,
            2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969183, 2130969186, 2130969333,
            2130969536, 2130969539};
    public static final int styleable24Index0 = 0;
    public static final int styleable24Index1 = 1;
    public static final int styleable24Index2 = 2;
    public static final int styleable24Index3 = 3;
    public static final int styleable24Index4 = 4;
    public static final int styleable24Index5 = 5;
    public static final int styleable24Index6 = 6;
    public static final int styleable24Index7 = 7;
    public static final int styleable24Index8 = 8;
    public static final int styleable24Index9 = 9;
    public static final int styleable24Index10 = 10;
    public static final int styleable24Index11 = 11;
    public static final int styleable24Index12 = 12;
    public static final int styleable24Index13 = 13;
    public static final int styleable24Index14 = 14;
    public static final int styleable24Index15 = 15;
    public static final int styleable24Index16 = 16;
    public static final int styleable24Index17 = 17;
    public static final int styleable24Index18 = 18;
    public static final int styleable24Index19 = 19;
    public static final int styleable24Index20 = 20;

    /**
     * This array and the next two each hold a single id, so 0 is their only valid position.
     */
    public static final int[] styleable25 = new int[]{2130969315};
    public static final int styleable25Index0 = 0;

    public static final int[] styleable26 = new int[]{2130969157};
    public static final int styleable26Index0 = 0;

    public static final int[] styleable27 = new int[]{2130968677};
    public static final int styleable27Index0 = 0;

    /**
     * Ten ids rising by one, except that 2130968853 is absent, so 2130968854 sits at position 5
     * right after 2130968852 at 4. 2130968853 appears instead at position 8 of styleable14.
     */
    public static final int[] styleable28 = new int[]{2130968848, 2130968849, 2130968850, 2130968851, 2130968852,
            2130968854, 2130968855, 2130968856, 2130968857, 2130968858};
    public static final int styleable28Index0 = 0;
    public static final int styleable28Index1 = 1;
    public static final int styleable28Index2 = 2;
    public static final int styleable28Index3 = 3;
    public static final int styleable28Index4 = 4;
    public static final int styleable28Index5 = 5;
    public static final int styleable28Index6 = 6;
    public static final int styleable28Index7 = 7;
    public static final int styleable28Index8 = 8;
    public static final int styleable28Index9 = 9;

    /**
     * Eight ids, with one smaller first. 2130968657 and 2130968658 are at positions 4 and 5 here
     * but at 6 and 7 in styleable14.
     */
    public static final int[] styleable29 = new int[]{16843039, 2130968612, 2130968631, 2130968654, 2130968657,
            2130968658, 2130968955, 2130969322};
    public static final int styleable29Index0 = 0;
    public static final int styleable29Index1 = 1;
    public static final int styleable29Index2 = 2;
    public static final int styleable29Index3 = 3;
    public static final int styleable29Index4 = 4;
    public static final int styleable29Index5 = 5;
    public static final int styleable29Index6 = 6;
    public static final int styleable29Index7 = 7;

    /**
     * Twenty-six larger ids with every position 0 to 25 named. Values rise by one from 2130969627
     * at 0 to 2130969649 at 22, then by two to 2130969651 at 23, ending with 2130969653 at 25.
     */
    public static final int[] styleable30 = new int[]{2130969627, 2130969628, 2130969629, 2130969630, 2130969631,
            2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
            2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647,
            2130969648, 2130969649, 2130969651, 2130969652, 2130969653};
    public static final int styleable30Index0 = 0;
    public static final int styleable30Index1 = 1;
    public static final int styleable30Index2 = 2;
    public static final int styleable30Index3 = 3;
    public static final int styleable30Index4 = 4;
    public static final int styleable30Index5 = 5;
    public static final int styleable30Index6 = 6;
    public static final int styleable30Index7 = 7;
    public static final int styleable30Index8 = 8;
    public static final int styleable30Index9 = 9;
    public static final int styleable30Index10 = 10;
    public static final int styleable30Index11 = 11;
    public static final int styleable30Index12 = 12;
    public static final int styleable30Index13 = 13;
    public static final int styleable30Index14 = 14;
    public static final int styleable30Index15 = 15;
    public static final int styleable30Index16 = 16;
    public static final int styleable30Index17 = 17;
    public static final int styleable30Index18 = 18;
    public static final int styleable30Index19 = 19;
    public static final int styleable30Index20 = 20;
    public static final int styleable30Index21 = 21;
    public static final int styleable30Index22 = 22;
    public static final int styleable30Index23 = 23;
    public static final int styleable30Index24 = 24;
    public static final int styleable30Index25 = 25;

    /**
     * Sixteen ids at positions 0 to 15, with twelve smaller ones first. Constants name 0 to 10, 12
     * and 14, so positions 11 (16844165), 13 (2130969032) and 15 (2130969686) have none.
     */
    public static final int[] styleable31 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969023, 2130969032, 2130969658,
            2130969686};
    public static final int styleable31Index0 = 0;
    public static final int styleable31Index1 = 1;
    public static final int styleable31Index2 = 2;
    public static final int styleable31Index3 = 3;
    public static final int styleable31Index4 = 4;
    public static final int styleable31Index5 = 5;
    public static final int styleable31Index6 = 6;
    public static final int styleable31Index7 = 7;
    public static final int styleable31Index8 = 8;
    public static final int styleable31Index9 = 9;
    public static final int styleable31Index10 = 10;
    /**
     * Past 10, only 12 and 14 are named, selecting 2130969023 and 2130969658.
     */
    public static final int styleable31Index12 = 12;
    public static final int styleable31Index14 = 14;

    /**
     * One id, at position 0 only.
     */
    public static final int[] styleable32 = new int[]{2130969684};
    public static final int styleable32Index0 = 0;

    /**
     * Sixty-five ids at positions 0 to 64, the longest array here. Five smaller ids fill 0 to 4,
     * so the first larger id, 2130968692, is at 5, and styleable33Index5 selects it.
     */
    public static final int[] styleable33 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088,
            2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699,
            2130968700, 2130968701, 2130968702, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863,
            2130968864, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968970,
            2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968979, 2130969075,
            2130969076, 2130969077, 2130969078, 2130969083, 2130969084, 2130969085, 2130969086, 2130969425,
            2130969426, 2130969427, 2130969428, 2130969429, 2130969443, 2130969444, 2130969445, 2130969451,
            2130969452, 2130969453, 2130969536, 2130969539, 2130969593, 2130969594, 2130969595, 2130969596,
            2130969597, 2130969617, 2130969618, 2130969619};
    /**
     * Selects 16842766, the smallest id in any array here.
     */
    public static final int styleable33Index0 = 0;
    public static final int styleable33Index1 = 1;
    public static final int styleable33Index2 = 2;
    public static final int styleable33Index3 = 3;
    public static final int styleable33Index4 = 4;
    public static final int styleable33Index5 = 5;
    public static final int styleable33Index6 = 6;
    public static final int styleable33Index7 = 7;
    public static final int styleable33Index8 = 8;
    public static final int styleable33Index9 = 9;
    public static final int styleable33Index10 = 10;
    public static final int styleable33Index11 = 11;
    public static final int styleable33Index12 = 12;
    public static final int styleable33Index13 = 13;
    public static final int styleable33Index14 = 14;
    public static final int styleable33Index15 = 15;
    public static final int styleable33Index16 = 16;
    public static final int styleable33Index17 = 17;
    public static final int styleable33Index18 = 18;
    public static final int styleable33Index19 = 19;
    public static final int styleable33Index20 = 20;
    public static final int styleable33Index21 = 21;
    public static final int styleable33Index22 = 22;
    public static final int styleable33Index23 = 23;
    public static final int styleable33Index24 = 24;
    public static final int styleable33Index25 = 25;
    public static final int styleable33Index26 = 26;
    public static final int styleable33Index27 = 27;
    public static final int styleable33Index28 = 28;
    public static final int styleable33Index29 = 29;
    public static final int styleable33Index30 = 30;
    public static final int styleable33Index31 = 31;
    public static final int styleable33Index32 = 32;
    public static final int styleable33Index33 = 33;
    public static final int styleable33Index34 = 34;
    public static final int styleable33Index35 = 35;
    public static final int styleable33Index36 = 36;
    public static final int styleable33Index37 = 37;
    public static final int styleable33Index38 = 38;
    public static final int styleable33Index39 = 39;
    public static final int styleable33Index40 = 40;
    public static final int styleable33Index41 = 41;
    public static final int styleable33Index42 = 42;
    public static final int styleable33Index43 = 43;
    public static final int styleable33Index44 = 44;
    public static final int styleable33Index45 = 45;
    public static final int styleable33Index46 = 46;
    public static final int styleable33Index47 = 47;
    public static final int styleable33Index48 = 48;
    public static final int styleable33Index49 = 49;
    public static final int styleable33Index50 = 50;
    public static final int styleable33Index51 = 51;
    public static final int styleable33Index52 = 52;
    public static final int styleable33Index53 = 53;
    public static final int styleable33Index54 = 54;
    /**
     * Numbering skips 55 and 56, which hold 2130969536 and 2130969539, and 57 resumes with
     * 2130969593.
     */
    public static final int styleable33Index57 = 57;
    public static final int styleable33Index58 = 58;
    public static final int styleable33Index59 = 59;
    public static final int styleable33Index60 = 60;
    public static final int styleable33Index61 = 61;
    public static final int styleable33Index62 = 62;
    public static final int styleable33Index63 = 63;
    public static final int styleable33Index64 = 64;

    /**
     * Three ids, and 16842804 at position 0 here also starts styleable5 and styleable22.
     */
    public static final int[] styleable34 = new int[]{16842804, 2130968967, 2130968968};
    public static final int styleable34Index0 = 0;
    public static final int styleable34Index1 = 1;
    public static final int styleable34Index2 = 2;
}
