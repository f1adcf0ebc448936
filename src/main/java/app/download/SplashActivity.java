/*
 * A screen that inflates the record layout and runs the zoom_out animation on the logo in an
 * endless loop. It closes on the cancel button or a back press, and both paths clear
 * MainActivity.recording first.
 */
package app.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.L2.changemyvoice.MainActivity;

public class SplashActivity extends Activity implements Animation.AnimationListener {
@Override
public void onBackPressed(){
	super.onBackPressed();
	// Clears the shared recording flag so it does not stay set after this screen closes.
	MainActivity.recording=false;
	finish();
	}
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(ResourceIds.LayoutIds.record);
	TextView cancel = (TextView) findViewById(ResourceIds.ViewIds.btncancel);
	logoView = (ImageView) findViewById(ResourceIds.ViewIds.imgLogo);
	zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), ResourceIds.AnimationIds.zoom_out);
	// This activity is the listener, which is how onAnimationEnd gets the chance to restart the
	// animation.
	zoomAnimation.setAnimationListener(this);
	
	
	logoView.setVisibility(View.VISIBLE);
	logoView.startAnimation(zoomAnimation); 
	
	
	cancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Same cleanup as a back press, so both exits leave the recording flag false.
			MainActivity.recording=false;
			finish();
			
		}
	});
}
/**
 * Both fields are assigned in onCreate before the animation starts, so they are set by the time
 * onAnimationEnd reads them.
 */
Animation zoomAnimation;
ImageView logoView;
@Override
public void onAnimationEnd(Animation arg0) {
	// restart the animation so it loops
	logoView.startAnimation(zoomAnimation);
}
@Override
public void onAnimationRepeat(Animation arg0) {
	
}
@Override
public void onAnimationStart(Animation arg0) {
	
}
}
