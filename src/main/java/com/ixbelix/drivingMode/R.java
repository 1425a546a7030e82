package com.ixbelix.drivingMode;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int buttons=0x7f020000;
        public static final int fb=0x7f020001;
        public static final int fb2=0x7f020002;
        public static final int gm=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int ic_stat_not_icon=0x7f020005;
        public static final int main_header_selector=0x7f020006;
        public static final int seperator=0x7f020007;
        public static final int the_car=0x7f020008;
        public static final int the_car_black=0x7f020009;
        public static final int tw=0x7f02000a;
        public static final int wb=0x7f02000b;
    }
    public static final class id {
        public static final int bottom=0x7f060004;
        public static final int image_switcher=0x7f06000a;
        public static final int img_fb=0x7f060005;
        public static final int img_tw=0x7f060006;
        public static final int img_wb=0x7f060007;
        public static final int mainLayout=0x7f060009;
        public static final int s_desc=0x7f060002;
        public static final int s_icon=0x7f060000;
        public static final int s_title=0x7f060001;
        public static final int theListView=0x7f060003;
        public static final int the_ads=0x7f060008;
        public static final int the_button=0x7f06000b;
    }
    public static final class layout {
        public static final int app_row=0x7f030000;
        public static final int dave=0x7f030001;
        public static final int dave_ads=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int default_message=0x7f050002;
        public static final int hello=0x7f050000;
        public static final int message=0x7f050003;
        public static final int not_running=0x7f050007;
        public static final int notification_start=0x7f050005;
        public static final int notification_text=0x7f050004;
        public static final int running=0x7f050006;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
