package com.selrero.SoccerGameClient.uc;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int download_progress=0x7f050002;
        public static final int download_progress_bar_bg=0x7f050001;
        public static final int transparency=0x7f050000;
    }
    public static final class drawable {
        public static final int alipay_install_info=0x7f020000;
        public static final int alipay_install_infoicon=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int style_download_seek_bar=0x7f020003;
    }
    public static final class id {
        public static final int SecondaryProgress=0x01010000;
        public static final int manager_downlaod_size=0x7f060000;
        public static final int manager_download_progress_tv=0x7f060002;
        public static final int manager_progress_bar=0x7f060001;
    }
    public static final class layout {
        public static final int asdd=0x7f030000;
        public static final int version_download=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040004;
        public static final int check_sign_failed=0x7f040003;
        public static final int choice_pay_mode_title=0x7f040006;
        public static final int confirm_install=0x7f040002;
        public static final int confirm_install_hint=0x7f040001;
        public static final int enter=0x7f040005;
        public static final int remote_call_failed=0x7f040000;
    }
}
