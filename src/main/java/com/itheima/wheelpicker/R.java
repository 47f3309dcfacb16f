package com.itheima.wheelpicker;

public final class R
{

    public static final class array
    {

        public static final int WheelArrayDefault = 0x7f0d0000;
        public static final int WheelArrayWeek = 0x7f0d0001;

    }


    public static final class attr
    {

        public static final int wheel_atmospheric = 0x7f01014b;
        public static final int wheel_curtain = 0x7f010149;
        public static final int wheel_curtain_color = 0x7f01014a;
        public static final int wheel_curved = 0x7f01014c;
        public static final int wheel_cyclic = 0x7f010145;
        public static final int wheel_data = 0x7f01013b;
        public static final int wheel_indicator = 0x7f010146;
        public static final int wheel_indicator_color = 0x7f010147;
        public static final int wheel_indicator_size = 0x7f010148;
        public static final int wheel_item_align = 0x7f01014d;
        public static final int wheel_item_space = 0x7f010144;
        public static final int wheel_item_text_color = 0x7f01013e;
        public static final int wheel_item_text_size = 0x7f01013d;
        public static final int wheel_maximum_width_text = 0x7f010141;
        public static final int wheel_maximum_width_text_position = 0x7f010142;
        public static final int wheel_same_width = 0x7f010140;
        public static final int wheel_selected_item_position = 0x7f01013c;
        public static final int wheel_selected_item_text_color = 0x7f01013f;
        public static final int wheel_visible_item_count = 0x7f010143;

    }


    public static final class dimen
    {

        public static final int WheelIndicatorSize = 0x7f090016;
        public static final int WheelItemSpace = 0x7f090017;
        public static final int WheelItemTextSize = 0x7f090018;
        public static final int WheelMargins = 0x7f090019;

    }


    public static final class id
    {

        public static final int center = 0x7f0e008b;
        public static final int left = 0x7f0e0086;
        public static final int right = 0x7f0e0087;
        public static final int wheel_date_picker_day = 0x7f0e072f;
        public static final int wheel_date_picker_day_tv = 0x7f0e0730;
        public static final int wheel_date_picker_month = 0x7f0e072d;
        public static final int wheel_date_picker_month_tv = 0x7f0e072e;
        public static final int wheel_date_picker_year = 0x7f0e072b;
        public static final int wheel_date_picker_year_tv = 0x7f0e072c;

    }


    public static final class layout
    {

        public static final int view_wheel_date_picker = 0x7f0301bf;

    }


    public static final class string
    {

        public static final int Day = 0x7f070132;
        public static final int Month = 0x7f070133;
        public static final int Year = 0x7f070134;

    }


    public static final class styleable
    {

        public static final int WheelPicker_wheel_atmospheric = 0x10;
        public static final int WheelPicker_wheel_curtain = 14;
        public static final int WheelPicker_wheel_curtain_color = 15;
        public static final int WheelPicker_wheel_curved = 17;
        public static final int WheelPicker_wheel_cyclic = 10;
        public static final int WheelPicker_wheel_data = 0;
        public static final int WheelPicker_wheel_indicator = 11;
        public static final int WheelPicker_wheel_indicator_color = 12;
        public static final int WheelPicker_wheel_indicator_size = 13;
        public static final int WheelPicker_wheel_item_align = 18;
        public static final int WheelPicker_wheel_item_space = 9;
        public static final int WheelPicker_wheel_item_text_color = 3;
        public static final int WheelPicker_wheel_item_text_size = 2;
        public static final int WheelPicker_wheel_maximum_width_text = 6;
        public static final int WheelPicker_wheel_maximum_width_text_position = 7;
        public static final int WheelPicker_wheel_same_width = 5;
        public static final int WheelPicker_wheel_selected_item_position = 1;
        public static final int WheelPicker_wheel_selected_item_text_color = 4;
        public static final int WheelPicker_wheel_visible_item_count = 8;
        public static final int WheelPicker[] = {
            0x7f01013b, 0x7f01013c, 0x7f01013d, 0x7f01013e, 0x7f01013f, 0x7f010140, 0x7f010141, 0x7f010142, 
            0x7f010143, 0x7f010144, 0x7f010145, 0x7f010146, 0x7f010147, 0x7f010148, 0x7f010149, 0x7f01014a, 
            0x7f01014b, 0x7f01014c, 0x7f01014d
        };

        public styleable()
        {
        }
    }

}
