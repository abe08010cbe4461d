/*
 * A first-run guide of four swiped pages that ends by opening AutoLoginActivity. onCreate sets
 * "show_guide" in preferences, fills the pager, takes the pager's right edge effect by reflection,
 * and ties the dot indicators to page changes. Tapping the start image or over-scrolling past the
 * last page both call gotoLogin, which also finishes the guide.
 */
package com.cmcc.andmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EdgeEffect;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.adapter.ViewPagerAdapter;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.login.AutoLoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {	
	private ViewPager viewPager;	
	private List<View> pageViews;
	private ImageView[] dotViews;
	private int currentPage;
	private EdgeEffect rightEdge;
	private ViewPagerAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Transparent); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//無狀態欄
		setContentView(R.layout.guide);
		
		// The flag is written as soon as the guide opens, not when it is completed.
		PreferenceUtil.putPreference(this, "show_guide", true);
		
		LayoutInflater inflater = LayoutInflater.from(this);	
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.what_new_one, null));
		pageViews.add(inflater.inflate(R.layout.what_new_two, null));
		pageViews.add(inflater.inflate(R.layout.what_new_three, null));
		pageViews.add(inflater.inflate(R.layout.what_new_four, null));
			
		adapter = new ViewPagerAdapter(pageViews, this);		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);

		try {
			// Reads ViewPager's private field; if it is missing or inaccessible, the exception is
			// printed, rightEdge stays null, and only the start image leads on.
			Field leftEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
			if(leftEdgeField!=null) {
				leftEdgeField.setAccessible(true);
				rightEdge = (EdgeEffect) leftEdgeField.get(viewPager);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		viewPager.setOnPageChangeListener(this);	
		
		ImageView imageView = (ImageView) findViewById(R.id.iv_start_weibo);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoLogin();
			}
		});
		initDots();
	}
	
	/**
	 * Finishing the guide keeps Back from returning to it after login opens.
	 */
	public final void gotoLogin(){
		Intent intent = new Intent();
		intent.setClass(GuideActivity.this,AutoLoginActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);		
		// The layout's ll must hold at least one child per page; dot i belongs to page i, and the
		// disabled dot marks the current page.
		dotViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {			
			dotViews[i] = (ImageView) ll.getChildAt(i);
			dotViews[i].setEnabled(true);
		}
		currentPage = 0;
		dotViews[currentPage].setEnabled(false);
	}	
	
	@Override
	public void onPageScrollStateChanged(int state) {		
		// An unfinished right edge effect means the user is pulling past the last page, so any
		// scroll-state change then opens login.
		if(null!=rightEdge && !rightEdge.isFinished()){
			gotoLogin();
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int page) {		
		// Ignores out-of-range pages and repeated selection; for example, moving from page 0 to 2
		// re-enables dot 0 and disables dot 2.
		if(page>=0 && page<=pageViews.size()-1 && currentPage!=page){
			dotViews[page].setEnabled(false);
			dotViews[currentPage].setEnabled(true);
			currentPage = page;
		}
	}

}
