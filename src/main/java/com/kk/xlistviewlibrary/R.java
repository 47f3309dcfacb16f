package com.kk.xlistviewlibrary;

public final class R {
	public static final class attr {
		public static final int roundColor = 0x7f010103;
		public static final int roundProgressColor = 0x7f010104;
		public static final int roundWidth = 0x7f010105;
		public static final int textColor = 0x7f010106;
		public static final int textSize = 0x7f010107;
		public static final int max = 0x7f010108;
		public static final int textIsDisplayable = 0x7f010109;
		public static final int show_mode = 0x7f01011e;
		public static final int drag_edge = 0x7f01011d;
	}
	public static final class dimen {
		public static final int activity_vertical_margin = 0x7f09004c;
		public static final int activity_horizontal_margin = 0x7f090010;
	}
	public static final class drawable {
		public static final int pull_to_refresh_arrow = 0x7f020303;
		public static final int xlistview_arrow = 0x7f02060e;
	}
	public static final class id {
		public static final int xlistview_header_content = 0x7f0e0757;
		public static final int xlistview_header_text = 0x7f0e0758;
		public static final int xlistview_header_hint_textview = 0x7f0e0759;
		public static final int xlistview_header_time = 0x7f0e075a;
		public static final int xlistview_header_arrow = 0x7f0e075b;
		public static final int xlistview_header_progressbar = 0x7f0e075c;
		
		public static final int xlistview_footer_content = 0x7f0e0754;
		public static final int xlistview_footer_hint_textview = 0x7f0e0756;
		public static final int xlistview_footer_progressbar = 0x7f0e0755;
		
		public static final int lay_down=0x7f0e0089;
		public static final int pull_out=0x7f0e008a;
		public static final int top=0x7f0e0088;
		public static final int bottom=0x7f0e0085;
		public static final int left=0x7f0e0086;
		public static final int right=0x7f0e0087;
	}
	public static final class layout {
		public static final int xlistview_header = 0x7f0301ca;
		public static final int xlistview_footer = 0x7f0301c9;
	}
	public static final class string {
		public static final int app_name = 0x7f07015a;

		public static final int xlistview_header_hint_loading = 0x7f07026b;
		public static final int xlistview_header_hint_normal = 0x7f07026c;
		public static final int xlistview_header_hint_ready = 0x7f07026d;
		public static final int xlistview_header_last_time = 0x7f07026e;
		
		public static final int xlistview_footer_hint_normal = 0x7f070269;
		public static final int xlistview_footer_hint_ready = 0x7f07026a;
	}
	public static final class style {
		public static final int AppTheme = 0x7f0a0097;
	}
	
	public static final class styleable {
		public static final int[] RoundProgressBar = { 
			0x7f010103, 0x7f010104, 0x7f010105, 0x7f010106,
			0x7f010107, 0x7f010108, 0x7f010109 };

		public static final int RoundProgressBar_roundColor = 0;

		public static final int RoundProgressBar_roundProgressColor = 1;

		public static final int RoundProgressBar_roundWidth = 2;

		public static final int RoundProgressBar_textColor = 3;

		public static final int RoundProgressBar_textSize = 4;

		public static final int RoundProgressBar_max = 5;

		public static final int RoundProgressBar_textIsDisplayable = 6;
		
		public static final int SwipeLayout_drag_edge = 0;
		
		public static final int SwipeLayout_show_mode = 1;
		
		public static final int[] SwipeLayout = { 0x7f01011d, 0x7f01011e };

		
	}
}
