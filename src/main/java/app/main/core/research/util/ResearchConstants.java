/*
 * Holds shared integer codes and string action names for the research feature as public static
 * constants; the class has no behaviour of its own.
 */
package app.main.core.research.util;

public class ResearchConstants {


    /**
     * Each code's name repeats its own value, so callers comparing against these ints get exactly
     * the literal number in the name.
     */
    public static final int RESEARCH_CODE_503 = 503;
    public static final int RESEARCH_CODE_502 = 502;
    public static final int RESEARCH_CODE_501 = 501;

    public static final int RESEARCH_CODE_11106 = 11106;
    public static final int RESEARCH_CODE_11117 = 11117;
    public static final int RESEARCH_CODE_11118 = 11118;
    public static final int RESEARCH_CODE_11119 = 11119;
    public static final int RESEARCH_CODE_11120 = 11120;
    public static final int RESEARCH_CODE_11121 = 11121;
    public static final int RESEARCH_CODE_111221 = 111221;

    public static final int RESEARCH_CODE_52 = 52;

    public static final int RESEARCH_CODE_53 = 53;
    public static final int RESEARCH_CODE_54 = 54;
    public static final int RESEARCH_CODE_55 = 55;
    public static final int RESEARCH_CODE_56 = 56;
    public static final int RESEARCH_CODE_57 = 57;


    public static final int RESEARCH_CODE_64 = 64;
    public static final int RESEARCH_CODE_65 = 65;
    public static final int RESEARCH_CODE_67 = 67;

    public static final int RESEARCH_CODE_69 = 69;





    /**
     * The three action strings share the research_action_ prefix and must match character for
     * character wherever they are sent and received.
     */
    public static final String ACTION_LIKE_WEIBO = "research_action_linke_weibo";
    public static final String ACTION_COLLECTION_WEIBO = "research_action_collection_weibo";
    public static final String ACTION_REFRESH_WEIBO_COUNT = "research_action_refresh_weibo_count";


}
