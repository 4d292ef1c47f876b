package com.valrevio.or_dvir.easysettings;

public final class R {

	// should not be instanced
	private R() {}

	public static final class dimen {
		public static int settings_container_padding = 2131100720;
		public static int settings_divider_height = 2131100721;
		public static int settings_icon_end_margin = 2131100722;
		public static int settings_icon_width_and_height = 2131100723;

		// should not be instanced
		private dimen() {}
	}

	public static final class layout {
		public static int basic_settings_object = 2131427365;
		public static int checkbox_settings_object = 2131427366;
		public static int header_settings_object = 2131427389;
		public static int seekbar_settings_object = 2131427484;
		public static int switch_settings_object = 2131427489;

		// should not be instanced
		private layout() {}
	}

	public static final class id {
		public static int checkbox_checkboxSettingsObject = 2131230859;

		public static int imageView_basicSettingsObject_icon = 2131230986;
		public static int imageView_checkBoxSettingsObject_icon = 2131230987;
		public static int imageView_seekBarSettingsObject_icon = 2131230988;
		public static int imageView_switchSettingsObject_icon = 2131230989;

		public static int seekBar_seekBarSettingsObject = 2131231216;

		public static int switch_switchSettingsObject = 2131231261;

		public static int textView_basicSettingsObject_summary = 2131231289;
		public static int textView_basicSettingsObject_title = 2131231290;
		public static int textView_checkboxSettingsObject_summary = 2131231291;
		public static int textView_checkboxSettingsObject_title = 2131231292;
		public static int textView_headerSettingsObject_title = 2131231293;
		public static int textView_seekBarSettingsObject_summary = 2131231294;
		public static int textView_seekBarSettingsObject_title = 2131231295;
		public static int textView_switchSettingsObject_summary = 2131231296;
		public static int textView_switchSettingsObject_title = 2131231297;

		// should not be instanced
		private id() {}
	}

	public static final class style {

		public static int easySettings_imageView_icon = 2131887337;
		public static int easySettings_settingContainer = 2131887338;
		public static int easySettings_textView_summary = 2131887339;
		public static int easySettings_textView_title = 2131887340;

		// should not be instanced
		private style() {}
	}

	public static final class string {
		public static int app_name = 2131820636;
		public static int sharedPreferencesSettingsName = 2131820836;

		// should not be instanced
		private string() {}
	}
}
