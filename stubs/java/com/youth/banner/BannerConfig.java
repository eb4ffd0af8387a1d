// Stand-in for the youth Banner 1.x library (only the AndroidX 2.x is served): banner settings.
package com.youth.banner;

public class BannerConfig {
    /** 指示器居中 */
    public static final int CENTER = 6;
}
