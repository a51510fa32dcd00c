package us.zendevo.Zendevo;

public final class R {
    public static final class anim {
        public static final int activity_close_scale=0x7f040000;
        public static final int activity_close_translate=0x7f040001;
        public static final int activity_open_scale=0x7f040002;
        public static final int activity_open_translate=0x7f040003;
        public static final int fade_in=0x7f040004;
        public static final int fade_out=0x7f040005;
        public static final int zoomin=0x7f040006;
        public static final int zoomout=0x7f040007;
    }
    public static final class array {
        public static final int camera_types=0x7f080000;
        public static final int indoorCameraType=0x7f080002;
        public static final int indoorCameraVideoType=0x7f080003;
        public static final int indoorCameras=0x7f080001;
        public static final int outdoorCameraType=0x7f080005;
        public static final int outdoorCameraVideoType=0x7f080006;
        public static final int outdoorCameras=0x7f080004;
        public static final int presetRow=0x7f080008;
        public static final int scrollContents=0x7f080007;
    }
    public static final class attr {
        public static final int angleOffset=0x7f010006;
        public static final int buttonBarButtonStyle=0x7f010001;
        public static final int buttonBarStyle=0x7f010000;
        public static final int dividerWidth=0x7f010008;
        public static final int font=0x7f010002;
        public static final int innerCircle=0x7f010005;
        public static final int innerRadius=0x7f010003;
        public static final int layoutMode=0x7f010007;
        public static final int sliceDivider=0x7f010004;
    }
    public static final class color {
        public static final int black_overlay=0x7f050000;
        public static final int red=0x7f050004;
        public static final int scrollTextBg=0x7f050002;
        public static final int scrollTextColor=0x7f050001;
        public static final int sub_content_txt_color=0x7f050003;
    }
    public static final class dimen {
        public static final int live_camera_height=0x7f060000;
    }
    public static final class drawable {
        public static final int add_icon=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int brightness=0x7f020003;
        public static final int btn_back=0x7f020004;
        public static final int close=0x7f020005;
        public static final int contrast=0x7f020006;
        public static final int ctrl_bottom_left=0x7f020007;
        public static final int ctrl_bottom_right=0x7f020008;
        public static final int ctrl_center=0x7f020009;
        public static final int ctrl_down=0x7f02000a;
        public static final int ctrl_left=0x7f02000b;
        public static final int ctrl_right=0x7f02000c;
        public static final int ctrl_top_left=0x7f02000d;
        public static final int ctrl_top_right=0x7f02000e;
        public static final int ctrl_up=0x7f02000f;
        public static final int darkdenim3=0x7f020010;
        public static final int dismiss_btn_bg_normal=0x7f020011;
        public static final int dismiss_btn_bg_pressed=0x7f020012;
        public static final int dismiss_btn_bg_selector=0x7f020013;
        public static final int done=0x7f020014;
        public static final int dropdown=0x7f020015;
        public static final int f19826w=0x7f020016;
        public static final int fi8601w=0x7f020017;
        public static final int fi8602w=0x7f020018;
        public static final int fi8608w=0x7f020019;
        public static final int fi8620=0x7f02001a;
        public static final int fi8904w=0x7f02001b;
        public static final int fi8905w_e=0x7f02001c;
        public static final int fi8906w=0x7f02001d;
        public static final int fi8908w=0x7f02001e;
        public static final int fi8909w_na=0x7f02001f;
        public static final int fi8910w_e=0x7f020020;
        public static final int fi8916w=0x7f020021;
        public static final int fi8918w_e=0x7f020022;
        public static final int fi8919w=0x7f020023;
        public static final int fi9801w=0x7f020024;
        public static final int fi9802w=0x7f020025;
        public static final int fi9818w=0x7f020026;
        public static final int fi9820w=0x7f020027;
        public static final int fi9821w=0x7f020028;
        public static final int fi9826w=0x7f020029;
        public static final int fi9828w=0x7f02002a;
        public static final int fi9831w=0x7f02002b;
        public static final int zendevo_logo=0x7f02002c;
        public static final int gallery_bg=0x7f02002d;
        public static final int ic_launcher=0x7f02002e;
        public static final int img=0x7f02002f;
        public static final int img_bg=0x7f020030;
        public static final int large_scroll=0x7f020031;
        public static final int live_cam_bg=0x7f020032;
        public static final int logo=0x7f020033;
        public static final int menu_icon=0x7f020034;
        public static final int menu_over=0x7f020035;
        public static final int minus=0x7f020036;
        public static final int nightvision=0x7f020037;
        public static final int over_brightness=0x7f020038;
        public static final int over_contrast=0x7f020039;
        public static final int over_img_bg=0x7f02003a;
        public static final int over_nightvision=0x7f02003b;
        public static final int over_pantilt=0x7f02003c;
        public static final int over_presets=0x7f02003d;
        public static final int over_snapshots=0x7f02003e;
        public static final int over_talklisten=0x7f02003f;
        public static final int pantilt=0x7f020040;
        public static final int plus=0x7f020041;
        public static final int presets=0x7f020042;
        public static final int retry=0x7f020043;
        public static final int round=0x7f020044;
        public static final int round_over=0x7f020045;
        public static final int scroll=0x7f020046;
        public static final int seek_dot=0x7f020047;
        public static final int selected_state=0x7f020048;
        public static final int selector_color_filter=0x7f020049;
        public static final int setting_icon=0x7f02004a;
        public static final int snapshots=0x7f02004b;
        public static final int spin=0x7f02004c;
        public static final int swipe_hand=0x7f02004d;
        public static final int tab_bg=0x7f02004e;
        public static final int take_snap_bg=0x7f02004f;
        public static final int talklisten=0x7f020050;
        public static final int tick=0x7f020051;
        public static final int tiled_background=0x7f020052;
        public static final int top_nav=0x7f020053;
    }
    public static final class id {
        public static final int btnAdd=0x7f090006;
        public static final int btnAddCamera=0x7f09001a;
        public static final int btnClose=0x7f090028;
        public static final int btnDismiss=0x7f090021;
        public static final int btnDone=0x7f090029;
        public static final int btnGallery=0x7f090037;
        public static final int btnListen=0x7f090038;
        public static final int btnMenu=0x7f090011;
        public static final int btnSetting=0x7f090012;
        public static final int btnSnapshot=0x7f090034;
        public static final int btnTalk=0x7f090033;
        public static final int btnZoomin=0x7f090022;
        public static final int btnZoomout=0x7f090023;
        public static final int cameraFrameLayout=0x7f090009;
        public static final int cameraIcons=0x7f09000f;
        public static final int cameraLayout=0x7f090014;
        public static final int cameraNames=0x7f090010;
        public static final int camera_grid=0x7f090007;
        public static final int circularButtons=0x7f090024;
        public static final int commonLayout=0x7f090017;
        public static final int eTxtCamName=0x7f09002e;
        public static final int eTxtIp=0x7f09002f;
        public static final int eTxtPort=0x7f090030;
        public static final int eTxtPwd=0x7f090032;
        public static final int eTxtUsrNam=0x7f090031;
        public static final int footerLayout=0x7f090018;
        public static final int galleryLayout=0x7f090035;
        public static final int headerLayout=0x7f090005;
        public static final int horizontalPreset1=0x7f090025;
        public static final int horizontalPreset2=0x7f090026;
        public static final int image=0x7f090039;
        public static final int imageView=0x7f09000d;
        public static final int imgAdd=0x7f09001e;
        public static final int imgGallery=0x7f090036;
        public static final int imgRetry=0x7f09000b;
        public static final int imgSwipe=0x7f09001f;
        public static final int incBright=0x7f090003;
        public static final int incContrast=0x7f090004;
        public static final int layoutCamera=0x7f09002c;
        public static final int layoutEntries=0x7f09002d;
        public static final int layoutHeader=0x7f090027;
        public static final int mSpinner=0x7f09002b;
        public static final int normal=0x7f090000;
        public static final int outerCameraLayout=0x7f090013;
        public static final int overlayLayout=0x7f09001d;
        public static final int pie=0x7f090001;
        public static final int progressBar=0x7f09000a;
        public static final int scrollView=0x7f09002a;
        public static final int scrollableLayout=0x7f090019;
        public static final int slider=0x7f090002;
        public static final int slider_preset=0x7f09001c;
        public static final int spinnerText=0x7f09001b;
        public static final int swipe_right=0x7f090020;
        public static final int title=0x7f09003a;
        public static final int txtCamStatus=0x7f090016;
        public static final int txtCameraName=0x7f09000e;
        public static final int txtCameraStatus=0x7f09000c;
        public static final int txtNoCamera=0x7f090008;
        public static final int view=0x7f090015;
    }
    public static final class layout {
        public static final int activity_spash=0x7f030000;
        public static final int brightness=0x7f030001;
        public static final int camera_grid=0x7f030002;
        public static final int camera_grid_item=0x7f030003;
        public static final int contrast=0x7f030004;
        public static final int demo_cam_list=0x7f030005;
        public static final int live_demo=0x7f030006;
        public static final int menu=0x7f030007;
        public static final int my_spinner_item=0x7f030008;
        public static final int night_vision=0x7f030009;
        public static final int overlay_view=0x7f03000a;
        public static final int pan_tilt=0x7f03000b;
        public static final int presets=0x7f03000c;
        public static final int selected_camera_item=0x7f03000d;
        public static final int set_camera_new=0x7f03000e;
        public static final int single_text=0x7f03000f;
        public static final int snapshot=0x7f030010;
        public static final int talk_listen=0x7f030011;
        public static final int viewitem=0x7f030012;
        public static final int wifi_alert=0x7f030013;
    }
    public static final class string {
        public static final int add_new_camera=0x7f07001e;
        public static final int added_successfully=0x7f070018;
        public static final int alert=0x7f070017;
        public static final int app_name=0x7f070000;
        public static final int camera_name=0x7f070004;
        public static final int confirm_delete_msg=0x7f070021;
        public static final int confirm_delete_title=0x7f070020;
        public static final int connecting=0x7f070023;
        public static final int dismiss_tutorial=0x7f07001f;
        public static final int dummy_button=0x7f070001;
        public static final int dummy_content=0x7f070002;
        public static final int eight=0x7f070010;
        public static final int exceeds_maximum_camera=0x7f070026;
        public static final int five=0x7f07000d;
        public static final int four=0x7f07000c;
        public static final int ip=0x7f070005;
        public static final int listen=0x7f070014;
        public static final int listening=0x7f070016;
        public static final int loading=0x7f070022;
        public static final int no_camera=0x7f070024;
        public static final int no_snapshot=0x7f07001c;
        public static final int one=0x7f070009;
        public static final int open_gallery=0x7f070012;
        public static final int password=0x7f070008;
        public static final int port=0x7f070006;
        public static final int recording=0x7f070015;
        public static final int seven=0x7f07000f;
        public static final int six=0x7f07000e;
        public static final int snapshot_alert=0x7f07001a;
        public static final int snapshot_error_alert=0x7f07001b;
        public static final int spinner_name=0x7f070003;
        public static final int swipe_right=0x7f07001d;
        public static final int take_snapshot=0x7f070011;
        public static final int talk=0x7f070013;
        public static final int three=0x7f07000b;
        public static final int two=0x7f07000a;
        public static final int updated_successfully=0x7f070019;
        public static final int username=0x7f070007;
        public static final int wifi_alert=0x7f070025;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int ButtonBar=0x7f0a0003;
        public static final int ButtonBarButton=0x7f0a0004;
        public static final int FullscreenActionBarStyle=0x7f0a0006;
        public static final int FullscreenTheme=0x7f0a0002;
        public static final int spinnerStyleView=0x7f0a0005;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme={
            0x7f010000, 0x7f010001
        };
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle=1;
        public static final int ButtonBarContainerTheme_buttonBarStyle=0;
        public static final int[] CircleLayout={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008
        };
        public static final int CircleLayout_angleOffset=3;
        public static final int CircleLayout_dividerWidth=5;
        public static final int CircleLayout_innerCircle=2;
        public static final int CircleLayout_innerRadius=0;
        public static final int CircleLayout_layoutMode=4;
        public static final int CircleLayout_sliceDivider=1;
        public static final int[] fontTypefaceButton={
            0x7f010002
        };
        public static final int fontTypefaceButton_font=0;
        public static final int[] fontTypefaceTextView={
            0x7f010002
        };
        public static final int fontTypefaceTextView_font=0;
    }
}
