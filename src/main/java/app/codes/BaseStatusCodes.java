/*
 * Holds twenty-five named int constants, one for each integer from 0 to 24 with no gaps or
 * repeats; each name ends in its own value, and the class has no methods or state.
 */
package app.codes;

/**
 * Fields are compile-time constants, so javac copies their values into any class that reads them,
 * and changing one needs those classes recompiled too. Declaration order is unsorted and carries
 * no meaning.
 */
public class BaseStatusCodes {
    public static final int CODE_8 =  8;
public static final int CODE_5 =  5;
public static final int CODE_16 =  16;
public static final int CODE_12 =  12;
public static final int CODE_1 =  1;
public static final int CODE_0 =  0;
public static final int CODE_6 =  6;
public static final int CODE_11 =  11;
public static final int CODE_9 =  9;
public static final int CODE_17 =  17;
public static final int CODE_19 =  19;
public static final int CODE_23 =  23;
public static final int CODE_22 =  22;
public static final int CODE_4 =  4;
public static final int CODE_18 =  18;
public static final int CODE_14 =  14;
public static final int CODE_24 =  24;
public static final int CODE_10 =  10;
public static final int CODE_13 =  13;
public static final int CODE_15 =  15;
public static final int CODE_7 =  7;
public static final int CODE_21 =  21;
public static final int CODE_2 =  2;
public static final int CODE_3 =  3;
public static final int CODE_20 =  20;
}
