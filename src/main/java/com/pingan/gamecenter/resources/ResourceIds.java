/*
 * Fixed integer ids for views and layouts, grouped into two nested holder classes. Constants with
 * initializers are compile-time constants and are copied into the classes that use them. Those
 * assigned in static blocks are not, so they are read at run time.
 */
package com.pingan.gamecenter.resources;

public final class ResourceIds {
    
    public static final class ViewIds {
        
        public static final int download_btn = 2131165231;
        public static final int download_content = 2131165232;
        public static final int download_progress_bar = 2131165234;
        public static final int download_progress_rate = 2131165235;
        public static final int download_status = 2131165236;
        public static final int download_time = 2131165237;
        

        /**
         * Blank finals: each must be assigned exactly once in the static block below, or the class
         * fails to compile.
         */
        public static final int loading_anim;
        public static final int loading_text;
        public static final int left = 2131165291;
        public static final int top = 2131165339;
        public static final int right = 2131165321;
        public static final int bottom = 2131165192;

        static {
            loading_anim = 2131165303;
            loading_text = 2131165304;
        }
    }
    
    public static final class LayoutIds {
        /**
         * Like loading_anim and loading_text, this is set in the static block, so other classes
         * read it at run time instead of inlining it.
         */
        public static final int loading_layout;
        public static final int layout_notification = 2131230756;

        static {
            loading_layout = 2131230757;
        }
    }

}
