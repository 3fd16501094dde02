/*
 * Declares int identifiers for dimension entries; the eleven mbridge_ fields fill the unbroken run
 * 2131165435 to 2131165445, and baseDimen sits 53 below that run.
 */
package app.res;

public final class Dimens {

    /**
     * Because this is not a constant expression, it cannot be a switch case label and is read from
     * this class at run time. The mbridge_ values, by contrast, are copied into callers when those
     * callers compile, so changing one means recompiling them.
     */
    public static final int baseDimen;

    public static final int mbridge_video_common_alertview_button_margintop = 2131165437;

    public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165444;

    public static final int mbridge_video_common_alertview_button_width = 2131165440;

    public static final int mbridge_video_common_alertview_button_textsize = 2131165439;

    public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165443;

    public static final int mbridge_video_common_alertview_button_height = 2131165436;

    public static final int mbridge_video_common_alertview_bg_padding = 2131165435;

    public static final int mbridge_video_common_alertview_title_size = 2131165445;

    public static final int mbridge_video_common_alertview_button_radius = 2131165438;

    public static final int mbridge_video_common_alertview_content_size = 2131165442;

    public static final int mbridge_video_common_alertview_content_margintop = 2131165441;

    // Assigned here rather than inline so the value is not a compile-time constant
    static {
        baseDimen = 2131165382;
    }
}
