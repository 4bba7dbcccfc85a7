/*
 * Shows a looping series of text messages in one TextView, with Back and Next buttons. The
 * slide-in and slide-out animations chain through their end listeners. When slide-in ends,
 * slide-out starts after `time` ms, and when slide-out ends the next slide-in starts and the
 * message advances. Next opens a store page with an ACTION_VIEW intent, pauses music and finishes
 * the activity. Back only finishes. Both buttons act only after the click animation ends.
 */
package com.veltavan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class BuyFullVersionActivity extends GenericActivity {
    
	private TextView messageTextView;
    /**
     * Index passed to getMessage. cycleMessage keeps it between 1 and 3 once it has advanced past
     * 0.
     */
    int messageNum = 0;
    /**
     * Start offset in ms before slide-out, which is how long each message stays on screen.
     */
    int time=2000;
    public boolean skipFirstMsg=false;
    
    private String getMessage(int msgnum){   
    	int idRes=0;
    	switch (msgnum)
    	{
    	  case 0: 
    		 idRes = R.string.buyfullversion_msg_1;
    		  break;
    	  
    	  case 1: 
    		  idRes = R.string.buyfullversion_msg_2;
    		  break;
     	  
    	  case 2: 
    		  idRes = R.string.buyfullversion_msg_3;
    		  break; 
    		  
    	  case 3: 
    		  idRes = R.string.buyfullversion_msg_4;
    		  break;
    	}
	  	return getResources().getString(idRes);
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.buyfullversion);
		messageTextView = findViewById(R.id.buyfullvers_text);  
		// The launching intent must carry extras. getBoolean returns false when the "skipFirstMsg"
		// key is absent.
		skipFirstMsg = getIntent().getExtras().getBoolean("skipFirstMsg");
    }
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Starts the animation loop. updateText below sets the first message in the same frame, so
		// that is the text that slides in.
		startAnimationSlideIn();
		messageTextView.setTypeface(GlobalResources.font);
		if (skipFirstMsg)
			messageNum=1;
		updateText();
		// Both buttons share this one animation. Each click replaces its listener, so only the
		// most recently clicked button's action runs when it ends.
		mButtonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

		mBackButton = findViewById(R.id.buyfullvers_buttonBack);
		mBackButton.setOnClickListener(sButtonBackClickListener);
		
		mNextButton = findViewById(R.id.buyfullvers_buttonNext);
		mNextButton.setOnClickListener(sButtonNextClickListener);
	}
	
	private View.OnClickListener sButtonNextClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Global.sfxManager.playSound(5);
			v.startAnimation(mButtonClickAnimation);
			// The listener is attached right after startAnimation, which is still before the end
			// callback can fire on a later frame.
			mButtonClickAnimation.setAnimationListener(new Animation.AnimationListener(){
				public void onAnimationEnd(Animation animation) {		
					
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pzoasx.frames.delfts"));
				     startActivity(intent);
					
					Global.sfxManager.pauseMusic();
					finish();
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}
			});

		}
	};
	
	private View.OnClickListener sButtonBackClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Global.sfxManager.playSound(5);
			v.startAnimation(mButtonClickAnimation);
			mButtonClickAnimation.setAnimationListener(new Animation.AnimationListener(){
				public void onAnimationEnd(Animation animation) 
				{
					finish();
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}
			});

		}
	};
	
	private Animation mButtonClickAnimation;
	
	private View mBackButton;
	private View mNextButton;
	
	private void cycleMessage(){ 
  		messageNum++;
  		// From 0 the order is 0,1,2,3,1,2,3,… Message 0 is shown only on the first pass, and later
  		// passes hold each message 4000 ms instead of 2000.
  		if (messageNum>3){
	  		messageNum=1;
	  		time =4000;
  		}
  		updateText();
  	}
	
	private void updateText(){
		messageTextView.setText(getMessage(messageNum));
	}
	
	private void startAnimationSlideOut()
	{
		Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slideout);
		slideOutAnimation.setStartOffset(time);
		slideOutAnimation.setDuration(500);
		messageTextView.setAnimation(slideOutAnimation); 
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Slide-in is started before the text changes, so the new message is the one
				// sliding in.
				startAnimationSlideIn();
				cycleMessage();
			}
		});
	}
	private void startAnimationSlideIn()
	{
		Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slidein);
		slideInAnimation.setDuration(400);
		messageTextView.setAnimation(slideInAnimation);
		slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				startAnimationSlideOut();
			}
		});
	}
	
	
}
