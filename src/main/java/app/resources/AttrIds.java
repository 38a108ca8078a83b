/*
 * Holds int ids for attributes, with the font attributes grouped together. The fields are public
 * static final primitives, so each use is inlined as a constant at compile time, and changing a
 * value requires recompiling the code that reads it.
 */
package app.resources;

public final class AttrIds {

    public static final int alpha = 2130968630;

    public static final int lStar = 2130969415;

    /** Fonts **/
    public static final int font = 2130969282;
    public static final int fontProviderAuthority = 2130969284;
    public static final int fontProviderCerts = 2130969285;
    public static final int fontProviderFetchStrategy = 2130969286;
    public static final int fontProviderFetchTimeout = 2130969287;
    public static final int fontProviderPackage = 2130969288;
    public static final int fontProviderQuery = 2130969289;
    public static final int fontProviderSystemFontFamily = 2130969290;
    public static final int fontStyle = 2130969291;
    public static final int fontVariationSettings = 2130969292;
    public static final int fontWeight = 2130969293;

    public static final int nestedScrollViewStyle = 2130969740;

    /**
     * No two fields share a value, so code comparing an id against these constants can tell them
     * all apart.
     */
    public static final int queryPatterns = 2130969815;

    public static final int shortcutMatchRequired = 2130969896;

    public static final int ttcIndex = 2130970295;
}
