package com.pritavan.android.unityplugin.alps;

public final class R
{
	private R() {}
	
	public static final class styleable
	{
		public static final int[] ColorPreferenceAttributes =
		{
			R.attr.has_alpha
		};
		
		public static final int[] SpinnerPreference =
		{
			android.R.attr.entries
		};
		
		public static final int[] SupportPreferenceAttributes =
		{
			R.attr.email, R.attr.facebook_id, R.attr.googleplus_id, R.attr.twitter_id
		};
		
		private styleable() {}
		
		public static final int ColorPreferenceAttributes_has_alpha = 0;
		
		public static final int SpinnerPreference_android_entries = 0;
		
		public static final int SupportPreferenceAttributes_email = 0;
		public static final int SupportPreferenceAttributes_facebook_id = 1;
		public static final int SupportPreferenceAttributes_googleplus_id = 2;
		public static final int SupportPreferenceAttributes_twitter_id = 3;
	}
	
	public final static class drawable
	{
		private drawable() {}
		
		public static final int alps_button_background = 0x7F070056;
		public static final int alps_checker = 0x7F070057;
		public static final int alps_colorpicker_line = 0x7F070058;
		public static final int alps_colorpicker_ring = 0x7F070059;
		public static final int alps_fb_icon = 0x7F07005A;
		public static final int alps_google_play = 0x7F07005B;
		public static final int alps_gp_icon = 0x7F07005C;
		public static final int alps_mail_icon = 0x7F07005D;
		public static final int alps_twr_icon = 0x7F07005E;
		public static final int app_icon = 0x7F07005F;
		public static final int thumbnail = 0x7F070088;
	}
	
	public final static class xml
	{
		private xml() {}
		
		public static final int alps_wallpaper = 0x7F100002;
	}
	
	public final static class string
	{
		private string() {}
		
		public static final int not_ready = 0x7F0D001F;
	}
	
	public final static class layout
	{
		private layout() {}
		
		public static final int alps_dialog_colorpicker = 0x7F0B001D;
		public static final int alps_preference_checkbox = 0x7F0B0020;
		public static final int alps_preference_color = 0x7F0B0021;
		public static final int alps_preference_connect = 0x7F0B0022;
		public static final int alps_preference_otherapps = 0x7F0B0023;
		public static final int alps_preference_slider = 0x7F0B0024;
		public static final int alps_preference_spinner = 0x7F0B0025;
		public static final int alps_preference_text = 0x7F0B0026;
	}
	
	public final static class id
	{
		private id() {}
		
		public static final int checkbox_pref_checkbox = 0x7F080048;
		public static final int color_pref_colorView = 0x7F080050;
		public static final int fb_iconview = 0x7F08005E;
		public static final int gp_iconview = 0x7F080065;
		public static final int iconslist = 0x7F08006D;
		public static final int id_settings_dialog_color_alpha = 0x7F08006E;
		public static final int id_settings_dialog_color_button_cancel = 0x7F08006F;
		public static final int id_settings_dialog_color_button_ok = 0x7F080070;
		public static final int id_settings_dialog_color_hex = 0x7F080071;
		public static final int id_settings_dialog_color_hex_prefix = 0x7F080072;
		public static final int id_settings_dialog_color_hue = 0x7F080073;
		public static final int id_settings_dialog_color_preview = 0x7F080074;
		public static final int id_settings_dialog_color_root = 0x7F080075;
		public static final int id_settings_dialog_color_saturation = 0x7F080076;
		public static final int id_settings_dialog_filepicker_path = 0x7F080077;
		public static final int image_appicon = 0x7F08007A;
		public static final int mail_iconview = 0x7F080082;
		public static final int slider_pref_seekBar = 0x7F0800AB;
		public static final int spinner_pref_spinner = 0x7F0800AD;
		public static final int store_iconview = 0x7F0800B2;
		public static final int text_description = 0x7F0800C2;
		public static final int text_pref_editText = 0x7F0800C3;
		public static final int widget_frame = 0x7F0800D2;
		public static final int wtr_iconview = 0x7F0800D5;
	}
	
	public final static class color
	{
		private color() {}
		
		public static final int holo_blue_bright = 0x7F050030;
	}
	
	public final static class attr
	{
		private attr() {}
		
		public static final int email = 0x7F030087;
		public static final int facebook_id = 0x7F030089;
		public static final int googleplus_id = 0x7F030098;
		public static final int has_alpha = 0x7F030099;
		public static final int twitter_id = 0x7F03011C;
	}
}
