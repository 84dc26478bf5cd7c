/*
 * Declares 224 public int constants whose names end in their own values, with no methods, state or
 * initialization order to respect. The values fall into eight unbroken runs: 0–27, 44–70, 103–109,
 * 132–185, the single value 255, 49153–49211, 49308–49323 and 65280–65311. Fields CODE_0 to
 * CODE_24 match BaseStatusCodes in both name and value, but the two classes are unrelated by
 * inheritance, so each is a separate field that only compares equal by value.
 */
package app.codes;

/**
 * Every field is a static final int set from a literal, which makes it a compile-time constant
 * usable as a switch case label. javac inlines the value into callers, so edits here need
 * dependent classes rebuilt. Declarations follow no numeric order, so a value is found by name,
 * not by position.
 */
public class StatusCodes {
    /**
     * Belongs to the top run, 65280 to 65311, which has all 32 values. Like the two 49000-range
     * runs, these exceed 32767, so a cast to short goes negative: (short) 65302 is 65302 - 65536 =
     * -234.
     */
    public static final int CODE_65302 =  65302;
/**
 * Belongs to the run 44 to 70, whose 27 values all appear, scattered through the list rather than
 * grouped together.
 */
public static final int CODE_47 =  47;
/**
 * Belongs to the run 49153 to 49211, 59 consecutive values; a cast to short gives (short) 49187 =
 * 49187 - 65536 = -16349.
 */
public static final int CODE_49187 =  49187;
/**
 * Part of the longest low run, 132 to 185, which holds 54 values; 131 and 186 are both absent.
 */
public static final int CODE_133 =  133;
public static final int CODE_49154 =  49154;
public static final int CODE_8 =  8;
public static final int CODE_49205 =  49205;
public static final int CODE_65299 =  65299;
public static final int CODE_171 =  171;
public static final int CODE_49181 =  49181;
public static final int CODE_153 =  153;
public static final int CODE_49178 =  49178;
/**
 * Part of the separate run 49308 to 49323, 16 values. A single range check from 49153 to 49323
 * would also admit the 96 absent values from 49212 to 49307.
 */
public static final int CODE_49318 =  49318;
public static final int CODE_5 =  5;
public static final int CODE_49157 =  49157;
public static final int CODE_49176 =  49176;
public static final int CODE_134 =  134;
public static final int CODE_65295 =  65295;
public static final int CODE_65304 =  65304;
public static final int CODE_49161 =  49161;
public static final int CODE_55 =  55;
public static final int CODE_45 =  45;
public static final int CODE_16 =  16;
public static final int CODE_59 =  59;
public static final int CODE_65287 =  65287;
public static final int CODE_166 =  166;
public static final int CODE_49313 =  49313;
public static final int CODE_161 =  161;
public static final int CODE_172 =  172;
public static final int CODE_49165 =  49165;
public static final int CODE_65290 =  65290;
public static final int CODE_67 =  67;
public static final int CODE_49319 =  49319;
public static final int CODE_54 =  54;
public static final int CODE_49192 =  49192;
public static final int CODE_49167 =  49167;
public static final int CODE_49208 =  49208;
public static final int CODE_49163 =  49163;
public static final int CODE_169 =  169;
/**
 * The run 103 to 109 holds only seven values, bounded by the absent 102 and 110.
 */
public static final int CODE_106 =  106;
public static final int CODE_12 =  12;
public static final int CODE_49199 =  49199;
public static final int CODE_65300 =  65300;
public static final int CODE_1 =  1;
public static final int CODE_108 =  108;
public static final int CODE_65308 =  65308;
public static final int CODE_177 =  177;
public static final int CODE_49162 =  49162;
public static final int CODE_53 =  53;
public static final int CODE_49191 =  49191;
public static final int CODE_61 =  61;
/**
 * Zero is a member here, so an int field left at its default of 0 equals CODE_0 and cannot be told
 * apart from it by value alone.
 */
public static final int CODE_0 =  0;
public static final int CODE_66 =  66;
public static final int CODE_144 =  144;
public static final int CODE_104 =  104;
public static final int CODE_65285 =  65285;
public static final int CODE_168 =  168;
public static final int CODE_49158 =  49158;
public static final int CODE_49322 =  49322;
public static final int CODE_49179 =  49179;
public static final int CODE_173 =  173;
public static final int CODE_181 =  181;
public static final int CODE_154 =  154;
public static final int CODE_6 =  6;
public static final int CODE_65297 =  65297;
public static final int CODE_176 =  176;
public static final int CODE_49185 =  49185;
public static final int CODE_49206 =  49206;
public static final int CODE_49209 =  49209;
public static final int CODE_49200 =  49200;
public static final int CODE_11 =  11;
public static final int CODE_49171 =  49171;
public static final int CODE_49198 =  49198;
public static final int CODE_148 =  148;
public static final int CODE_143 =  143;
public static final int CODE_9 =  9;
public static final int CODE_49202 =  49202;
public static final int CODE_17 =  17;
public static final int CODE_48 =  48;
public static final int CODE_65309 =  65309;
public static final int CODE_170 =  170;
public static final int CODE_49173 =  49173;
public static final int CODE_19 =  19;
public static final int CODE_63 =  63;
public static final int CODE_157 =  157;
public static final int CODE_23 =  23;
public static final int CODE_65291 =  65291;
public static final int CODE_49203 =  49203;
public static final int CODE_22 =  22;
public static final int CODE_132 =  132;
public static final int CODE_155 =  155;
/**
 * The low run continues past BaseStatusCodes: 25, 26 and 27 exist only in this class, so code
 * switching between the two classes loses these three.
 */
public static final int CODE_27 =  27;
public static final int CODE_26 =  26;
public static final int CODE_183 =  183;
public static final int CODE_49309 =  49309;
public static final int CODE_49153 =  49153;
public static final int CODE_167 =  167;
public static final int CODE_4 =  4;
public static final int CODE_65298 =  65298;
public static final int CODE_49156 =  49156;
public static final int CODE_49183 =  49183;
public static final int CODE_49175 =  49175;
public static final int CODE_49196 =  49196;
public static final int CODE_139 =  139;
public static final int CODE_49182 =  49182;
public static final int CODE_65306 =  65306;
public static final int CODE_49310 =  49310;
public static final int CODE_49159 =  49159;
public static final int CODE_49166 =  49166;
public static final int CODE_150 =  150;
public static final int CODE_164 =  164;
public static final int CODE_152 =  152;
public static final int CODE_18 =  18;
public static final int CODE_14 =  14;
public static final int CODE_65294 =  65294;
public static final int CODE_49189 =  49189;
public static final int CODE_109 =  109;
public static final int CODE_49317 =  49317;
public static final int CODE_65286 =  65286;
public static final int CODE_49204 =  49204;
public static final int CODE_65292 =  65292;
public static final int CODE_49320 =  49320;
public static final int CODE_65296 =  65296;
/**
 * Stands alone, with 186 to 254 and 256 to 49152 all absent. It is the largest value an unsigned
 * byte can hold, so (byte) 255 reads back as -1 unless masked with 0xFF.
 */
public static final int CODE_255 =  255;
public static final int CODE_140 =  140;
public static final int CODE_57 =  57;
public static final int CODE_68 =  68;
public static final int CODE_49188 =  49188;
public static final int CODE_24 =  24;
public static final int CODE_137 =  137;
public static final int CODE_105 =  105;
public static final int CODE_49174 =  49174;
public static final int CODE_156 =  156;
public static final int CODE_49160 =  49160;
public static final int CODE_184 =  184;
public static final int CODE_151 =  151;
public static final int CODE_159 =  159;
public static final int CODE_107 =  107;
public static final int CODE_149 =  149;
public static final int CODE_142 =  142;
public static final int CODE_49 =  49;
public static final int CODE_10 =  10;
public static final int CODE_49155 =  49155;
public static final int CODE_138 =  138;
public static final int CODE_49186 =  49186;
public static final int CODE_178 =  178;
public static final int CODE_13 =  13;
public static final int CODE_49169 =  49169;
public static final int CODE_175 =  175;
public static final int CODE_60 =  60;
public static final int CODE_185 =  185;
public static final int CODE_49210 =  49210;
public static final int CODE_15 =  15;
public static final int CODE_51 =  51;
public static final int CODE_135 =  135;
public static final int CODE_160 =  160;
public static final int CODE_103 =  103;
public static final int CODE_165 =  165;
public static final int CODE_49315 =  49315;
public static final int CODE_7 =  7;
public static final int CODE_65283 =  65283;
public static final int CODE_49190 =  49190;
public static final int CODE_65305 =  65305;
public static final int CODE_49211 =  49211;
/**
 * Lowest value of the top run. The highest declared value overall, 65311, still fits in a 16-bit
 * char, so every constant here converts to char without loss.
 */
public static final int CODE_65280 =  65280;
public static final int CODE_50 =  50;
public static final int CODE_64 =  64;
public static final int CODE_65293 =  65293;
public static final int CODE_179 =  179;
public static final int CODE_49193 =  49193;
public static final int CODE_49321 =  49321;
public static final int CODE_49164 =  49164;
public static final int CODE_49201 =  49201;
public static final int CODE_44 =  44;
public static final int CODE_62 =  62;
public static final int CODE_141 =  141;
public static final int CODE_158 =  158;
public static final int CODE_65303 =  65303;
public static final int CODE_49177 =  49177;
public static final int CODE_21 =  21;
public static final int CODE_49311 =  49311;
public static final int CODE_49180 =  49180;
public static final int CODE_174 =  174;
public static final int CODE_2 =  2;
public static final int CODE_65311 =  65311;
public static final int CODE_56 =  56;
public static final int CODE_49197 =  49197;
public static final int CODE_49207 =  49207;
public static final int CODE_180 =  180;
public static final int CODE_25 =  25;
public static final int CODE_49195 =  49195;
public static final int CODE_146 =  146;
public static final int CODE_65289 =  65289;
public static final int CODE_162 =  162;
public static final int CODE_65281 =  65281;
public static final int CODE_65307 =  65307;
public static final int CODE_3 =  3;
public static final int CODE_147 =  147;
public static final int CODE_49323 =  49323;
public static final int CODE_46 =  46;
public static final int CODE_49168 =  49168;
public static final int CODE_49308 =  49308;
public static final int CODE_145 =  145;
public static final int CODE_58 =  58;
public static final int CODE_49194 =  49194;
public static final int CODE_69 =  69;
public static final int CODE_70 =  70;
public static final int CODE_65282 =  65282;
public static final int CODE_65 =  65;
public static final int CODE_65288 =  65288;
public static final int CODE_49172 =  49172;
public static final int CODE_52 =  52;
public static final int CODE_49170 =  49170;
public static final int CODE_163 =  163;
public static final int CODE_49316 =  49316;
public static final int CODE_182 =  182;
public static final int CODE_136 =  136;
public static final int CODE_49184 =  49184;
public static final int CODE_49314 =  49314;
public static final int CODE_65284 =  65284;
public static final int CODE_49312 =  49312;
public static final int CODE_65310 =  65310;
public static final int CODE_20 =  20;
/**
 * Last declaration. Adding a constant is order-free, but each name must be unique within the class
 * or compilation fails, and a value outside the eight runs would add a new gap to any range check.
 */
public static final int CODE_65301 =  65301;
}
