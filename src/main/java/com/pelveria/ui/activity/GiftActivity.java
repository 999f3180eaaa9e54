/*
 * Plays a one-off gift animation, then closes itself. onCreate measures the screen and both
 * images, places the title a third of the way down, and sets the gift's landing offset just below
 * the title. After 500 ms the title slides in from the left. When it stops, the gift falls and
 * bounces: giftfall starts each leg and calls itself again from that leg's end callback. The
 * fields fromY, toY, down, upcount and n carry state from one leg to the next. After the last
 * landing, nameHide shrinks and drops the gift, slides the title off to the right, and finishes
 * 500 ms after that.
 */
package com.pelveria.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelveria.R;

public class GiftActivity extends Activity{
	private final String Tag = "FreeFallActivity";
	private ImageView titleImg;
	private ImageView giftImg;

	private float fromX = 0;
	private float fromY = 0;
	private float toX = 0;
	private float toY = 0;
	private int width = 0;
	private int height = 0;
	/**
	 * giftfall raises n once per leg and stops after the leg that leaves it at 9. Starting from 2,
	 * that is seven legs: four drops and three rebounds, ending on a landing.
	 */
	private int n = 2;//下落动画的计数
	/**
	 * The exponent of the rebound factor. The n-th rebound rises half as high as the one before
	 * it.
	 */
	private int upcount = 1; //控制向上跳的高度
	private boolean down = true;  //控制上下运动
	
	private ObjectAnimator objectAnimator;//缓动对象
	/**
	 * nameShow and nameHide both reuse this animator for the title.
	 */
	ObjectAnimator objectAnimator1;//缓动对象
	private ObjectAnimator objectAnimator2;//缓动对象
	private ObjectAnimator objectAnimator3;//缓动对象
	private ObjectAnimator scaleAnim;//宽高缩放
	private ObjectAnimator  scaleAnim1;
	private int titleHeight;
	private int titleWidth;
	private int titleYposition = 0;//标题动态位置
	private int giftHeight;
	private int giftWidth;
	private int giftYposition = 0;//礼物动态位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.gift_layout);
		
		giftImg = (ImageView) findViewById(R.id.free_fall_imageview);
		titleImg = (ImageView) findViewById(R.id.nameTV);
		giftImg.setBackgroundResource(R.drawable.gift);	
		titleImg.setBackgroundResource(R.drawable.gift_title);	
		getWindowWidthAndHeight(); //获得分辨率
		
		
		getWidgetWidthAndHeight();//获得控件的宽和高
		setTitlePosition();//设置标题动态位置
		// The gift starts one image height above its layout position.
		fromY = -giftHeight;//礼物开始位置
		// For example, on a 1920 px tall screen the title sits at 640. With a 200 px title, the
		// gift lands at offset 640 + 200 + 80 = 920.
		giftYposition = titleYposition + titleHeight + 80;//礼物落地位置
		toY = giftYposition;
		//延时500ms
		_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				nameShow();

			}
		}, 500);

	}
	private void nameShow(){
		titleImg.setVisibility(View.VISIBLE);
		// For example, with width 1080 and a 600 px title, the title moves from -600 to an offset
		// of 240.
		objectAnimator1 = ObjectAnimator.ofFloat(titleImg, "translationX", -titleWidth, width/2 - titleWidth/2);
		
		objectAnimator1.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			
			/**
			 * 当此标题动画结束后，开始礼物下落的过程
			 *
			 * */
			@Override
			public void onAnimationEnd(Animator arg0) {
				//开始礼物下落的动画
				giftImg.setVisibility(View.VISIBLE);
				giftfall();
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});

		AnimatorSet set = new AnimatorSet();  
		set.play(objectAnimator1);  
		set.setInterpolator(new AccelerateDecelerateInterpolator());  
		// The set's duration and interpolator apply to its single child.
		set.setDuration(500);  
		set.start();  
	}
	private void nameHide(){
		// The title moves from its centred offset out to the full screen width.
		objectAnimator1 = ObjectAnimator.ofFloat(titleImg, "translationX",width/2 - titleWidth/2, width); 
		objectAnimator1.setInterpolator(new AccelerateInterpolator());
		
		scaleAnim = ObjectAnimator.ofFloat(giftImg,"scaleX",1f,0f);
		scaleAnim1 = ObjectAnimator.ofFloat(giftImg,"scaleY",1f,0f);
		
		// fromY still holds the last landing offset, so the gift drops from there to 100 px above
		// the screen height while it shrinks to nothing.
		objectAnimator2 = ObjectAnimator.ofFloat(giftImg, "translationY", fromY, height -100);
		// The gift slides left by half the screen width minus half its own width.
		objectAnimator3 = ObjectAnimator.ofFloat(giftImg, "translationX", 0, -(width/2 - giftWidth/2));

		objectAnimator1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			
			/**
			 * 礼物滑出
			 *
			 * */
			@Override
			public void onAnimationEnd(Animator arg0) {
				
				// The 500 ms pause keeps the screen up briefly after the last animation before it
				// closes.
				_handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				}, 500);
			}
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
		AnimatorSet set = new AnimatorSet();
		// The shrink, drop and left slide run together for 500 ms, and the title slides out only
		// after they end.
		set.play(scaleAnim).with(scaleAnim1).with(objectAnimator2).with(objectAnimator3).before(objectAnimator1);
		set.setDuration(500);  
		set.start();
	}
	/**
	 * 礼物下落
	 *
	 * */
	private void giftfall(){
		//控制下落动画
		if (down){			
			Log.i(Tag,"down 从("+fromX+" , "+fromY + ")" +"到("+toX+" , "+toY + ")" );
			objectAnimator = ObjectAnimator.ofFloat(giftImg, "translationY", fromY, toY);
			objectAnimator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}
				
				
				/**
				 * 当此次动画结束回调，继续下一轮下落
				 *
				 * */
				@Override
				public void onAnimationEnd(Animator arg0) {
					Log.i(Tag,"down-end");
					// n was already raised when this leg started, so a leg that leaves n at 9 is
					// the last one.
					if(n > 8){
						Log.i(Tag,"over");
						_handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								nameHide();

							}
						}, 500);
					}else{
						giftfall();
					}
					
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
					
				}
			});
			
			AnimatorSet set = new AnimatorSet();  
			set.play(objectAnimator);  
			// The drop speeds up like a fall, and the rebound at the other branch slows down like
			// a rise.
			set.setInterpolator(new AccelerateInterpolator());  
			set.setDuration(200);  
			set.start();
			// The state for the next leg is set right after starting, because the end callback
			// calls giftfall again and reads it.
			down = false;
			
			// fromX and toX are only logged. Both stay 0.
			fromX = toX;
			fromY = toY;
			// With landing offset 920, the rebounds rise to 920 * 0.5 = 460, then 920 * 0.75 =
			// 690, then 920 * 0.875 = 805.
			toY = toY * (float)(1 - Math.pow(0.5, upcount));
			upcount ++;
		}else{
			Log.i(Tag,"up 从("+fromX+" , "+fromY + ")" +"到("+toX+" , "+toY + ")" );
			objectAnimator =  ObjectAnimator.ofFloat(giftImg, "translationY", fromY, toY);		
			objectAnimator.setInterpolator(new DecelerateInterpolator());  
			objectAnimator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}
				@Override
				public void onAnimationEnd(Animator arg0) {
					Log.i(Tag,"down-end");
					if(n > 8){
						Log.i(Tag,"over");
						
						_handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								nameHide();

							}
						}, 500);
					}else{
						giftfall();
					}
					
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
					
				}
			});

			AnimatorSet set = new AnimatorSet();  
			set.play(objectAnimator);  
			set.setDuration(200);  
			set.start();
			down = true;
			fromX = toX;
			fromY = toY;
			// Every rebound is followed by a fall back to the same landing offset.
			toY = giftYposition;
		}
		// n is raised when a leg starts, not when it ends.
		n++;

		
			
		
	}
	/**  
	 * 获得屏幕宽度和高度  
	 */    
	private void getWindowWidthAndHeight() {     
	      
	    DisplayMetrics mDisplayMetrics = new DisplayMetrics();       getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);       
	    width = mDisplayMetrics.widthPixels;
	    height = mDisplayMetrics.heightPixels;     
	    
	    Log.i(Tag,"分辨率为"+width+"X"+height);
	       
	  }
	
	private void getWidgetWidthAndHeight(){
		// UNSPECIFIED specs give each image its natural size. In onCreate no layout pass has run
		// yet, so getWidth and getHeight would still return 0.
		int w = View.MeasureSpec.makeMeasureSpec(0,    
                View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,    
                View.MeasureSpec.UNSPECIFIED);  
		titleImg.measure(w, h);
		titleHeight = titleImg.getMeasuredHeight(); 
		titleWidth = titleImg.getMeasuredWidth();  
		
		giftImg.measure(w, h);
		giftHeight = giftImg.getMeasuredHeight();
		giftWidth = giftImg.getMeasuredWidth();	

	}
	/**设置标题居中偏上*/
	private void setTitlePosition(){
		// titleYposition is the title's top margin, which also feeds the gift's landing offset.
		titleYposition = height/3;
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) titleImg.getLayoutParams();
		params.setMargins(titleImg.getPaddingLeft(), titleYposition,
				titleImg.getPaddingLeft(), titleImg.getPaddingBottom());
		titleImg.setLayoutParams(params);
	}
	
	/**
	 * The Handler is created as the activity is built, so the delayed steps posted to it run on
	 * the main thread.
	 */
	Handler _handler = new Handler(); 
}
