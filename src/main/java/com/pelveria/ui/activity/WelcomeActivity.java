/*
 * Drives the splash screen through a chain of callbacks. onCreate starts the ad-rule request, and
 * WelRuleSubscrber picks the welcome-position rule. It either fetches the welcome image through
 * WelAdSubscriber or goes straight to navigatorTo. WelAdSubscriber stores the image and link URLs
 * in the static fields and may clear ifShow before calling navigatorTo. navigatorTo waits two
 * seconds and calls startActivity, which reads ifShow, picks the next screen and finishes. A click
 * on the skip view calls startActivity directly. The static fields outlive this instance and can
 * be read outside it.
 */
package com.pelveria.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AdImageEntity;
import com.pelveria.entity.AdRuleResEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.enums.AdPostionEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.AdService;
import com.pelveria.ui.activity.ad.WelcomeAdActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.utils.AdRuleUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Splash screen. It fetches the ad rules and decides whether a welcome ad is due. After a short
 * delay it opens the guide on the first run, else the ad screen, the main screen or login.
 */
public class WelcomeActivity extends BaseActivity {
    @ViewInject(R.id.activity_welcome_img)
    ImageView activity_welcome_img;
    @ViewInject(R.id.ad_video)
	VideoView ad_video;
    @ViewInject(R.id.videoLL)
	RelativeLayout videoLL;
    /**
     * Default display time, replaced by the time of the welcome-position rule entry when one is
     * returned.
     */
    public static String showTime = "5";
    /**
     * Set to true before the image fetch, and cleared when the rule or image check says no ad is
     * due.
     */
    public static boolean ifShow = false;
    public static String welPicUrl = "";
    public static String welPicLinkUrl = "";
    /**
     * Created with the activity on the main thread; navigatorTo uses it for the two-second delay.
     */
    Handler _handler = new Handler();
    AdRuleUtil adRuleUtil = new AdRuleUtil();
    /**
     * Stays null until a rule response contains a welcome-position entry. WelAdSubscriber compares
     * it against Rule3.
     */
    String adRule = null;

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

    @SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ViewUtils.inject(this);
    	AdService.startRuleService(new WelRuleSubscrber());
    }
    
    /**
     * 循环播放引导视频
     */
	private void initVideo() {
		// Builds an android.resource URI from the package name and the raw resource id, so the
		// video plays from inside the app package.
		String path = "android.resource://"+getPackageName()+"/"+R.raw.intro00;//路径

		ad_video.setVideoURI(Uri.parse(path));
		ad_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				// Looping restarts the intro without a completion listener.
				mp.setLooping(true);
				//根据播放情况设置状态
				mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						boolean ifShow=false;
						// Only the first-frame event hides the placeholder image and returns true.
						// Every other info event returns false.
						if(what== MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){ //播放状态
							activity_welcome_img.setVisibility(View.GONE);
							ifShow=true;
						}
						return ifShow;
					}
				});
			}
		});
	}
  @OnClick(R.id.activity_welcome_slip)
  	private void onStartClick(View view){

	  // Bypasses the two-second delay. startActivity finishes this activity, so the delayed run in
	  // navigatorTo later finds isFinishing true and does nothing.
	  startActivity();
  }

	//获取系统时间
	private String getToday() {
		Date dt = new Date();
		// Formats the current date as year-month-day with dashes, in the default locale and time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(dt);
		return today;
	}


	private void navigatorTo(){

		// This Handler binds to the looper of the thread that calls navigatorTo. A background
		// thread sends it message 1, and it then posts the delayed run onto _handler.
		Handler _mHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						_handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								_handler.removeCallbacks(this);
								// 进入 may have started the next screen already.
								if (!isFinishing()) {
									startActivity();
								}
							}
						}, 2000);
						break;
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				_mHandler.sendEmptyMessage(1);
			}
		}).start();
	}


  /**
   * The guide comes first until it has been swiped through once (it clears SHOW_GUID_FIRST). Then
   * ifShow takes priority over login state: when it is set, the ad screen opens whatever the
   * login. Otherwise the main screen needs both a stored login and its user info. Anything missing
   * leads to login.
   */
  private void startActivity() {
		// 直接跳转到页面
		if(SharePreferenceHelper.GetBooleanValue(this, CommonVariables.SHOW_GUID_FIRST, true)){
			startActivity(new Intent(WelcomeActivity.this, GuidViewPageActivity.class));
		}else if(ifShow){
			Intent intent = new Intent(WelcomeActivity.this, WelcomeAdActivity.class);
			startActivity(intent);
			
		}else{
			//如果已经登录过,显示主界面
	 		LoginResultEntity.ResultEntity loginEntity=SharePreferenceHelper.GetLoginUserInfo(this);
	 		if(loginEntity!=null){
				UserInfoEntity userInfoEntity=loginEntity.getUserInfo();
	 			if(userInfoEntity!=null){
                    Intent intent1 = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent1);
	 				}else{
                        Intent intent1 = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent1);
	 			}
	 		}else{
                Intent intent1 = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent1);
	 		}
		}

        // Runs after every branch, so Back from the next screen never returns to the splash.
        finish();


	}
 

 private class WelAdSubscriber extends DefaultSubscriber<AdImageEntity>{

	 @Override
	 public void error() {
		 // No image, no ad: the rule check set ifShow before the fetch.
		 ifShow = false;
		 // Every path in this subscriber ends in navigatorTo, so the splash always moves on.
		 navigatorTo();
	 }

	 @Override
	 public void next(AdImageEntity ents) {
		 if(SuccessHelper.success(ents)){
			 // An empty result list skips the URL setup but still navigates.
			 if(ents.getResult().size()>0){
				 // The URL is a fixed upload prefix plus the path that AdRuleUtil.getImgSize
				 // chooses for the first entry and this device.
				 welPicUrl = "http://app.sample-host.example/upload_files/"+AdRuleUtil.getImgSize(ents.getResult().get(0),WelcomeActivity.this);
				 welPicLinkUrl = ents.getResult().get(0).getLinkurl();
				 Picasso.with(WelcomeActivity.this).load(welPicUrl);

					String imgUrl="";
					// Concatenates every entry's image URL in order. For example, "a.png" and
					// "b.png" give "a.pngb.png".
					for(AdImageEntity.ResultEntity adEntity:ents.getResult()) {
						imgUrl +=adEntity.getImgurl();
					}
				 // Only Rule3 waits for the image list before deciding. The concatenated URLs go
				 // to setRule, and a false from ifShowAd clears ifShow.
				 if(adRule.equals(AdRuleUtil.RuleType.Rule3.getType())) {
					 adRuleUtil.setRule(AdRuleUtil.RuleType.valueOf("Rule"+ adRule),WelcomeActivity.this, AdRuleUtil.WhereAd.WELCOME.getWhere(), imgUrl);
					 if(!adRuleUtil.ifShowAd(WelcomeActivity.this, AdRuleUtil.WhereAd.WELCOME.getWhere())) {
						 ifShow = false;
					 }

				 }
			 }
			 navigatorTo();
		 }else{
			 navigatorTo();
		 }
	 }
 }
 
 private class WelRuleSubscrber extends DefaultSubscriber<AdRuleResEntity>{

	@Override
	public void error() {
		navigatorTo();
	}

	 @Override
	 public void next(AdRuleResEntity ents) {
		 if(SuccessHelper.success(ents)){
			 // A fresh AdRuleUtil is created for each response, so rule state from an earlier
			 // response is not reused.
			 adRuleUtil =new  AdRuleUtil();
			 for (AdRuleResEntity.ResultEntity resultEntity : ents.getResult()){
				 // When several entries match the welcome position, the last one wins because each
				 // match overwrites adRule and showTime.
				 if (resultEntity.getPosition().equals(AdPostionEnum.WELCOME.getType())){
					 adRule=resultEntity.getRule();
					 showTime=resultEntity.getTime();
				 }
			 }
			 if(!TextUtils.isEmpty(adRule)){
				 // Rule3 sets ifShow and fetches the image at once, and the real showing decision
				 // happens in WelAdSubscriber. Other rules decide now with an empty image string.
				 if(adRule.equals(AdRuleUtil.RuleType.Rule3.getType())){
					 ifShow = true;
					 AdService.startWelcomeImgService(new WelAdSubscriber());
				 }else{
					 // The rule string must name a RuleType constant after the "Rule" prefix. For
					 // example, "1" selects Rule1.
					 adRuleUtil.setRule(AdRuleUtil.RuleType.valueOf("Rule"+ adRule),WelcomeActivity.this, AdRuleUtil.WhereAd.WELCOME.getWhere(), "");
					 if(adRuleUtil.ifShowAd(WelcomeActivity.this, AdRuleUtil.WhereAd.WELCOME.getWhere())){
						 ifShow = true;
						 AdService.startWelcomeImgService( new WelAdSubscriber());
					 }else{
						 ifShow = false;
						 navigatorTo();
					 }
				 }
			 }else{
				 navigatorTo();
			 }
		 }else{
			 navigatorTo();
		 }
	 }
 }
}
