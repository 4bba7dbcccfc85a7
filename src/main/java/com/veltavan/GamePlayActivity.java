/*
 * Hosts GamePlayView for one level, whose number, pack and last level in the pack come from the
 * launching intent's extras. The view reports back through a Handler with two message types, level
 * complete and star blaster unlocked. The pause, retry and cheat buttons, the back key and the
 * menu key lead either to the view or to child activities started for result. Result codes from
 * the pause and completion screens choose between menu, retry and next level. This activity then
 * finishes with result 2, 4 or 5 to its own caller. Cheat state lives in Global.cheatedOnLevel and
 * is saved through Settings, with -1 meaning none.
 */
package com.veltavan;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltavan.handlerUI.LevelCompleteMsgData;

public class GamePlayActivity extends GenericActivity {
	
	private GamePlayView gamePlayView;
	private int currentLevelNum;
	private int lastlevelOnPack;
	private int levelpack;
	private Settings settings;
	private Handler mHandler;
	/**
	 * Stays true until the first onResume launches the level intro, so the intro appears once per
	 * activity instance.
	 */
	private boolean loadLevelIntro = true;
	
	/**
	 * msg.what codes the view sends. For LEVEL_COMPLETE, msg.obj must be a LevelCompleteMsgData.
	 */
	public static final int HANDLER_MSG_LEVEL_COMPLETE = 0;
	public static final int HANDLER_MSG_STAR_BLASTER_UNLOCKED = 1;
	private Animation levelRetryAnimation;
	private View levelRetryView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    setContentView(R.layout.gameplay);
	    gamePlayView = findViewById(R.id.gamePlayView);
	    Bundle extras = getIntent().getExtras();
	    currentLevelNum = extras.getInt("level");
	    lastlevelOnPack = extras.getInt("lastlevelOnPack");
	    levelpack = extras.getInt("levelpack");
	    levelRetryConfigure();
	    gamePlayView.setLevel(currentLevelNum);
	    settings = new Settings(this);
	    CreateActivityHandler();
	    setMusicType(1);
	}
	
	/**
	 * When the retry animation starts, it shows the blank overlay and restarts the level 300 ms
	 * later without resetting time, so the board changes under the cover. When it ends, the
	 * overlay is hidden and the pause and retry buttons come back.
	 */
	private void levelRetryConfigure(){
	    levelRetryView = findViewById(R.id.gameplay_levelretryblank);
		levelRetryAnimation = AnimationUtils.loadAnimation(this, R.anim.levelretry);
		levelRetryAnimation.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation animation) 
			{	
				restoreButtonsVisible();
				levelRetryView.setVisibility(View.GONE);
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) 
			{
				levelRetryView.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						retryLevel(false);
					}
				}, 300);
				
			}
		});
	}
	
	private void CreateActivityHandler(){
		// The Handler is made after gamePlayView is found and then handed to it. The view's events
		// are handled in handleMessage.
		mHandler  = new Handler(){
	    	public void handleMessage(Message msg) {
	    		switch(msg.what){
	    		case HANDLER_MSG_LEVEL_COMPLETE: 
	    				LevelCompleteMsgData msgData = (LevelCompleteMsgData)msg.obj;
	    				LevelCompleted(msgData.levelNumber,msgData.moves,msgData.elapsedSeconds,msgData.cheated);
	    			break;
	    		case HANDLER_MSG_STAR_BLASTER_UNLOCKED:
	    			starBlasterUnlocked();
	    			break;
	    		}
	    	}
		};
		gamePlayView.setParentActivityHandler(mHandler);
	}
	private void cleanCheatedOnThisLevel(){
		Global.cheatedOnLevel = -1;
		settings.setCheatedOnLevel(-1);
	}
	private void starBlasterUnlocked(){
		//If already scored or already cheated - return
		if (GlobalResources.scores[currentLevelNum-1]>0 || Global.cheatedOnLevel == currentLevelNum)
			return;
		
		// A cheat recorded on some other level only opens the CheatUnlockedActivity screen. The
		// cheat button stays hidden in that case.
		if (Global.cheatedOnLevel >-1)
		{
			 Intent i = new Intent(this, CheatUnlockedActivity.class);
			 startActivity(i);
		}
		else{
			// The info screen appears only the first time, and the flag is saved. It is started
			// for result so onActivityResult can stop the button's flicker animation when it
			// returns.
			if (Global.isStarBlasterInfoDone==false)
			{
				Global.isStarBlasterInfoDone = true;
				settings.setStarBlasterInfoDone();
				Intent i = new Intent(this, CheatUnlockedActivity.class);
				startActivityForResult(i, CHEAT_UNLOCKED_INFO_REQUEST);
				overridePendingTransition(R.anim.cheatdialog_bounce, R.anim.cheatdialog_bounce);
			}
			mCheatButton.setVisibility(View.VISIBLE);
			Global.sfxManager.playSound(12);
			mCheatButton.startAnimation(mCheatButtonAnimation);
		}
	}

    private Animation mButtonClickAnimation;
    private Animation mCheatButtonAnimation;
    private static final int CHEAT_UNLOCKED_INFO_REQUEST = 105;
    
    @Override
	protected void onPostCreate(Bundle savedInstanceState) {	    	
	    	mButtonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
	    	mCheatButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_flicker);
	    	
	        mPauseButton = findViewById(R.id.gameplay_pause_button);
	        mPauseButton.setOnClickListener(sPauseButtonClickListener);
	        mPauseButton.setVisibility(View.VISIBLE);
	        mRetryButton = findViewById(R.id.gameplay_retry_button);
	        mRetryButton.setOnClickListener(sRetryButtonClickListener);
	        mRetryButton.setVisibility(View.VISIBLE);
	        
	        mCheatButton = findViewById(R.id.gameplay_cheat_button);
	        mCheatButton.setOnClickListener(sCheatButtonClickListener);
	        mCheatButton.setVisibility(View.GONE);
	        
	    	// super.onPostCreate is called only after the buttons and animations are set up.
	    	super.onPostCreate(savedInstanceState);
	}
    
    private View.OnClickListener sCheatButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// All three buttons share mButtonClickAnimation, and each click swaps in its own
			// listener before starting it. Cheating skips the level through the view, and the view
			// is expected to report completion with cheated set.
			mButtonClickAnimation.setAnimationListener(new Animation.AnimationListener(){
				public void onAnimationEnd(Animation animation) 
				{
					cheatStarBlaster();
					mCheatButton.setVisibility(View.INVISIBLE);
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}
			});
			v.startAnimation(mButtonClickAnimation);
			Global.sfxManager.playSound(5);
		}
	};

    private View.OnClickListener sRetryButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mButtonClickAnimation.setAnimationListener(new Animation.AnimationListener(){
				public void onAnimationEnd(Animation animation) 
				{
					
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) 
				{
					// Retry starts with the click animation rather than waiting for it to end.
					levelRetryView.startAnimation(levelRetryAnimation);
				}
			});
			v.startAnimation(mButtonClickAnimation);
			Global.sfxManager.playSound(5);
		}
	};	
	private View.OnClickListener sPauseButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mButtonClickAnimation.setAnimationListener(new Animation.AnimationListener(){
				public void onAnimationEnd(Animation animation) 
				{
					PauseGame();
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}
			});
			v.startAnimation(mButtonClickAnimation);
			Global.sfxManager.playSound(5);
		}
	};
	
	private View mPauseButton;
	private View mRetryButton;
	private View mCheatButton;

	private static final int PAUSE_REQUEST = 101;
	private static final int COMPLETE_REQUEST = 102;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pause code 2 goes to the menu. Completion codes are 2 for menu, 3 for retry with time
		// reset and 4 for next level. Any other code is ignored, so play simply resumes.
		if (requestCode == PAUSE_REQUEST) {
			switch (resultCode) {
			case 2:
				gotoMenu();
				break;
			}
		} else if (requestCode == COMPLETE_REQUEST) {
			switch (resultCode) {
			case 2:
				gotoMenu();
				break;
			case 3:
				retryLevel(true);
				break;
			case 4:
				gotoNextLevel();
				break;
			}
		}
		else if (requestCode==CHEAT_UNLOCKED_INFO_REQUEST){
				mCheatButton.clearAnimation();
		}
	}
	
	private void gotoMenu(){
		gamePlayView.onStop();
		// Result 2 tells the caller to return to the menu.
		setResult(2);
		finish();
	}
	private void retryLevel(boolean resetTime){
		gamePlayView.RetryLevel(resetTime);
	}
	private void gotoNextLevel(){
		gamePlayView.onStop();
        // Finishing the pack's last level returns 5 through levelPackFinished, and any other level
        // returns 4 so the caller can open the next one.
        if (currentLevelNum==lastlevelOnPack) levelPackFinished(); else 
        {
        	setResult(4);
        	finish();
        }
	}
	
	private void ShowLevelIntro(){
        Intent i = new Intent(this, LevelIntroActivity.class);
        i.putExtra("level",currentLevelNum);  
        startActivity(i);
	}
	
    private void cheatStarBlaster() {
    	gamePlayView.cheatSkipLevel();
    }
	
	@Override
	protected void onDestroy() {
		gamePlayView.onStop();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		 super.onRestart();
		 // If the view reports no thread after a restart, the activity finishes instead of showing
		 // a board that is not running.
		 if (gamePlayView.isThreadCreated()==false) finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
	      // The view is paused before super.onPause runs.
	      gamePlayView.onPause();
	      super.onPause();
	}
	
	private void restoreButtonsVisible(){
        mPauseButton .setVisibility(View.VISIBLE);
        mRetryButton .setVisibility(View.VISIBLE);
	}
		
	@Override
	protected void onResume() {
	      // Buttons are made visible again here because LevelCompleted hides them before the
	      // completion screen opens.
	      restoreButtonsVisible();
	      gamePlayView.onResume();
	      
	      if (loadLevelIntro) {
		      ShowLevelIntro();
		      loadLevelIntro=false;
	      }
	      
	      super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	  // Back is consumed and opens the pause screen. Other keys return false and pass through.
	  if(keyCode == KeyEvent.KEYCODE_BACK){
			  PauseGame();		    
	    	  return true;
	  }
	  return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu, so the menu key only pauses.
		PauseGame();
		return false;
	}
	
	private void LevelCompleted (int level , int moves, long secondsElapsed, boolean cheated){
		
		// Finishing without cheating on the level stored as cheated clears that record. Cheating
		// stores this level and replaces any earlier one, since only one level number is kept.
		if (!cheated)
		{
			if (Global.cheatedOnLevel== level){
				cleanCheatedOnThisLevel();
			}
		}
		else
		{
			Global.cheatedOnLevel = level;
			settings.setCheatedOnLevel(level);
		}
        // The buttons are hidden while the completion screen is up, and onResume shows pause and
        // retry again.
        mPauseButton.setVisibility(View.INVISIBLE);
        mCheatButton.setVisibility(View.INVISIBLE);
        mRetryButton.setVisibility(View.INVISIBLE);
        
		Intent i = new Intent(this, LevelCompleteActivity.class);
		
        i.putExtra("level",level);
        i.putExtra("moves",moves);
        i.putExtra("secondsElapsed",secondsElapsed);
        i.putExtra("cheated",cheated);
        i.putExtra("levelpack",levelpack);
        
        startActivityForResult(i, COMPLETE_REQUEST);
	}
	
	private void PauseGame()
	{
		   Intent i = new Intent(this, PauseActivity.class);
	       startActivityForResult(i, PAUSE_REQUEST);
	}
	
	private void levelPackFinished()
	{
	        // Result 5 tells the caller that the whole pack is done.
	        setResult(5);
	        finish();  
	}


}
