package cn.com.solsaria.livewallpaper.lmxuejing;

public final class R {
    public static final class array {
        public static final int list_bg_entries=0x7f050002;
        public static final int list_bg_value=0x7f050003;
        public static final int list_time_entries=0x7f050000;
        public static final int list_time_value=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg0=0x7f020001;
        public static final int bg1=0x7f020002;
        public static final int bg2=0x7f020003;
        public static final int bg3=0x7f020004;
        public static final int bg4=0x7f020005;
        public static final int bg5=0x7f020006;
        public static final int bg6=0x7f020007;
        public static final int bg7=0x7f020008;
        public static final int btm_common=0x7f020009;
        public static final int btm_pressed=0x7f02000a;
        public static final int bu_three=0x7f02000b;
        public static final int icon=0x7f02000c;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f070005;
        public static final int LinearLayout01=0x7f070006;
        public static final int OfferProgressBar=0x7f070009;
        public static final int RelativeLayout01=0x7f070007;
        public static final int ScrollView=0x7f07000f;
        public static final int bu_dayi=0x7f070003;
        public static final int bu_fankui=0x7f070004;
        public static final int bu_setup=0x7f070002;
        public static final int content_text=0x7f07000e;
        public static final int feedback_age_spinner=0x7f070015;
        public static final int feedback_content=0x7f070014;
        public static final int feedback_gender_spinner=0x7f070016;
        public static final int feedback_submit=0x7f070017;
        public static final int feedback_title=0x7f070013;
        public static final int feedback_umeng_title=0x7f070012;
        public static final int note=0x7f070000;
        public static final int notify_image=0x7f07000c;
        public static final int notify_layout=0x7f07000a;
        public static final int notify_text=0x7f07000d;
        public static final int offersWebView=0x7f070008;
        public static final int relative=0x7f07000b;
        public static final int rootId=0x7f070010;
        public static final int shiyong=0x7f070001;
        public static final int umengBannerTop=0x7f070011;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int offers_web_view=0x7f030001;
        public static final int push_layout=0x7f030002;
        public static final int umeng_feedback=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f060002;
        public static final int description=0x7f060000;
        public static final int note=0x7f060001;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
