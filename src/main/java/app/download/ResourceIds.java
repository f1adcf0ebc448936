/*
 * Int resource identifiers grouped into nested classes by kind: strings, layouts, views and
 * animations. SplashActivity passes them to setContentView, findViewById and
 * AnimationUtils.loadAnimation. Each value must equal the identifier of the matching packaged
 * resource. A mismatch makes those lookups return a different resource or none at all, and
 * findViewById then yields null. The constants are compile-time values, so they are inlined
 * wherever they are used.
 */
package app.download;

public final class ResourceIds {

	/**
	 * String identifiers; none of them is used by the screens shown here.
	 */
	public static final class StringIds {

		public static final int _ffffff = 0x7f090006;
		public static final int action_settings = 0x7f090001;
		public static final int app_name = 0x7f090000;
		public static final int bee = 0x7f09000d;
		public static final int chipmunk = 0x7f09000b;
		public static final int elephent = 0x7f09000e;
		public static final int funny = 0x7f09000c;
		public static final int hello_world = 0x7f090002;
		public static final int normal = 0x7f09000a;
		public static final int play_back = 0x7f090005;
		public static final int recording_stop = 0x7f090003;
		public static final int record_your_voice_first = 0x7f09000f;
		public static final int robot = 0x7f090009;
		public static final int slow_motion = 0x7f090008;
		public static final int start_recording = 0x7f090004;
		public static final int vamp = 0x7f090007;

	}

	/**
	 * Layout identifiers; SplashActivity inflates record.
	 */
	public static final class LayoutIds {

		public static final int act_main = 0x7f040026;
		public static final int play = 0x7f040027;
		public static final int record = 0x7f040028;
		public static final int splesh = 0x7f040029;

	}

	/**
	 * View identifiers inside those layouts; SplashActivity looks up btncancel and imgLogo.
	 */
	public static final class ViewIds {

		public static final int action_settings = 0x7f0d00e1;
		public static final int btncancel = 0x7f0d00ad;
		public static final int btncancel2 = 0x7f0d00aa;
		public static final int editText1 = 0x7f0d00ab;
		public static final int frequency = 0x7f0d00a3;
		public static final int imageView1 = 0x7f0d0087;
		public static final int imageView3 = 0x7f0d00a7;
		public static final int imgLogo = 0x7f0d00ac;
		public static final int imgLogo1 = 0x7f0d00a9;
		public static final int linearLayout1 = 0x7f0d00a2;
		public static final int playback = 0x7f0d00a6;
		public static final int relativeLayout1 = 0x7f0d00a4;
		public static final int startrec = 0x7f0d00a5;
		public static final int textView1 = 0x7f0d00a8;

	}

	/**
	 * Animation identifiers; SplashActivity loads zoom_out.
	 */
	public static final class AnimationIds {

		public static final int blink = 0x7f05000a;
		public static final int bounce = 0x7f05000b;
		public static final int fade_in = 0x7f05000d;
		public static final int fade_out = 0x7f05000e;
		public static final int flip = 0x7f05000f;
		public static final int move = 0x7f050010;
		public static final int rotate = 0x7f050013;
		public static final int sequential = 0x7f050014;
		public static final int slide_down = 0x7f050015;
		public static final int slide_up = 0x7f050016;
		public static final int together = 0x7f050017;
		public static final int zoom_in = 0x7f050018;
		public static final int zoom_out = 0x7f050019;

	}

}
