package com.android.volley;

public final class R {
    private R() {}

    public static final class string {
        public static final int auth_failed = 2131755045;
        public static final int generic_error = 2131755155;
        public static final int generic_server_down = 2131755156;
        public static final int generic_server_timeout = 2131755157;
        public static final int no_internet = 2131755260;
        public static final int no_network_connection = 2131755262;
        public static final int parsing_failed = 2131755270;

        private string() {}
    }

    public static final class color {
        public static final int photo_crop_dim_color = 2131034458;
        public static final int photo_crop_highlight_color = 2131034459;
        public static final int solid_black = 2131034489;

        private color() {}
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131100110;
        public static final int photo_crop_width = 2131100111;
        public static final int photo_preview_size = 2131100112;

        private dimen() {}
    }
}
