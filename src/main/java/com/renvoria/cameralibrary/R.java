package com.renvoria.cameralibrary;

public final class R {
    public static final class anim {
    	public static final int focusview_show=0x7f040012;
    	public static final int tempview_show=0x7f04002a;
    }
	public static final class attr {
		public static final int focus_success_id=0x7f0100d2;
		public static final int focus_focusing_id=0x7f0100d1;
		public static final int focus_fail_id=0x7f0100d3;
		public static final int animat_id=0x7f010126;
	}
	public static final class color {
		//录像灰色背景
		public static final int video_playter_bg=0x7f0c00fc;
		public static final int primary_title_text_color=0x7f0c0085;
		public static final int main_menu_bg=0x7f0c006d;
		public static final int common_text_yellow=0x7f0c0040;
		public static final int album_item_bg=0x7f0c0015;
		public static final int common_title_bg=0x7f0c0041;
		public static final int common_title_text=0x7f0c0042;
	}

	public static final class drawable {
		public static final int progressbar_bg=0x7f0202fb;
		public static final int video_player_bg=0x7f0205e0;
		//开始播放暂停
		public static final int video_detail_player_start=0x7f0205dd;
		public static final int video_detail_player_pause=0x7f0205dc;
		
		public static final int focus_focusing=0x7f0201be;
		public static final int focus_focused=0x7f0201bd;
		public static final int focus_focus_failed=0x7f0201bc;
		public static final int progressbar_thumb_record_mix=0x7f0202fe;
		public static final int video_pause_bg=0x7f0205df;
		public static final int ic_launcher=0x7f020209;
		public static final int ic_stub=0x7f020212;
		public static final int ic_error=0x7f020205;
		public static final int btn_play_vedio_b=0x7f0200d2;
		public static final int btn_play_vedio=0x7f0200d1;
		public static final int icon_rec=0x7f020221;
		public static final int thumb_guide_tips_new=0x7f0204bd;
		public static final int picture_setting_album_checkbox=0x7f0202de;
		public static final int albumset_selected=0x7f02007b;
		//相册点击效果
		public static final int albumset_preselected=0x7f02007a;
		//点破PLAY图片
		public static final int gg_ic_video_play_on=0x7f0201c9;
		public static final int gg_ic_video_play=0x7f0201c8;
	}

	public static final class string {
		public static final int Image=0x7f07013c;
		public static final int Video=0x7f07014c;
		public static final int Thumbnail=0x7f07013d;
		public static final int Files=0x7f07013b;
		public static final int common_cut=0x7f070181;
		public static final int common_edit=0x7f070183;
		public static final int common_delete=0x7f070182;
		//分享
		public static final int pgcommon_share=0x7f0701ae;
		//取消对话框
		public static final int api_cancel=0x7f070159;
		//相册标题
		public static final int album_title=0x7f070156;
		public static final int album_enter_select=0x7f070151;
		public static final int album_message=0x7f070152;
		//未选中全选
		public static final int album_phoot_select_all=0x7f070153;
		//全选中为全不选
		public static final int album_phoot_unselect_all=0x7f070154;
		public static final int album_photo_select_tip=0x7f070155;
	}

	public static final class dimen {
		public static final int thumbnail_imageview_size=0x7f090083;
		public static final int video_bottom_bar_height=0x7f0900a3;
		public static final int bottom_bar_height=0x7f090052;
		//播放时间字体大小
		public static final int videodetails_textsize_time=0x7f0900a4;
		public static final int activity_horizontal_margin=0x7f090010;
		public static final int activity_vertical_margin=0x7f09004c;
		public static final int top_menu_bar_height=0x7f090086;
		public static final int title_view_left_back_padding_right=0x7f090085;
		public static final int title_view_left_back_padding_left=0x7f090084;
		public static final int shutter_bottom_size=0x7f090082;
		public static final int album_rooter_bar_text_size=0x7f090050;
		public static final int album_rooter_bar_height=0x7f09004f;
		public static final int album_header_btn_width=0x7f09004e;
		public static final int album_header_bar_height=0x7f09004d;
	}

	public static final class id {
	    public static final int tempImageView=0x7f0e0248;
		public static final int llVideoDetailPlayerBottom=0x7f0e070f;
		public static final int btnVideoPlayOrPause=0x7f0e0710;
		public static final int tvVideoPlayTime=0x7f0e0711;
		public static final int tvVideoPlayRemainTime=0x7f0e0712;
		public static final int sbVideoDetailPlayer=0x7f0e0713;
		public static final int videoPlayerView=0x7f0e070e;
		public static final int cameraView=0x7f0e0247;
		public static final int recordInfo=0x7f0e024a;
		public static final int waterMark=0x7f0e024b;
		public static final int zoomSeekBar=0x7f0e024c;
		public static final int focusImageView=0x7f0e0249;
		public static final int loading=0x7f0e0392;
		public static final int iv_pre_pager=0x7f0e0500;
		
		public static final int imgThumbnail=0x7f0e038f;
		public static final int videoicon=0x7f0e0390;
		
		//选中标识
		public static final int checkbox=0x7f0e00a3;
		public static final int image=0x7f0e0091;
	}

	public static final class layout {
		//相册点击页
		public static final int item_album_pager=0x7f0300a2;
		//照相界面
		public static final int cameracontainer=0x7f030057;
		public static final int video_bottom_bar=0x7f0301b6;
		public static final int activity_main=0x7f03002f;
		public static final int item_album_grid=0x7f0300a1;
		public static final int preview_pager=0x7f030101;
	}

	public static final class menu {
		public static final int main=0x7f0f0000;
	}

	public static final class style {
		public static final int CheckBoxStyle=0x7f0a00c4;
		public static final int video_detail_player_bottom_btn=0x7f0a0191;
		public static final int video_detail_player=0x7f0a0190;
		public static final int AppBaseTheme=0x7f0a000b;
		public static final int AppTheme=0x7f0a0097;
	}
	

	 public static final class styleable {
		//  动画
		public static final int[] TempImageView={ 
		     0x7f010126};
		
		public static final int TempImageView_animat_id=0;
		
		 //聚焦 
		 public static final int[] FocusImageView={ 
		     0x7f0100d1, 0x7f0100d2 ,0x7f0100d3};
		 
		 public static final int FocusImageView_focus_focusing_id=0;
		 
		 public static final int FocusImageView_focus_success_id=1;
		 public static final int FocusImageView_focus_fail_id=2;
		  
		 
	 }

}
