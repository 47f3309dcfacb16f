package com.kk.mycalendar;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296272;
        public static final int activity_vertical_margin = 2131296332;
    }

    public static final class drawable {
        public static final int dot_select;
        public static final int flower_seled = 2130837946;
        public static final int flower_seled_s = 2130837947;
        public static final int ic_launcher = 2130838025;

        static {
            dot_select = 2130837897;
        }
    }

    public static final class color {
        public static final int colorAccent = 2131492917;
        public static final int colorPrimary = 2131492918;
        public static final int colorPrimaryDark = 2131492919;
    }

    public static final class id {
        public static final int calendarViewPager;

        static {
            calendarViewPager = 2131623942;
        }
    }

    public static final class menu {
        public static final int main = 2131689472;
    }
}
