/*
 * Hosts a four-page ViewPager of child fragments under a row of four radio buttons, with a thin
 * selector bar image that slides beneath the chosen button. Tapping a button sets mFlagAct, slides
 * the bar and moves the pager. Swiping fires onPageSelected, which recolours the buttons and
 * slides the bar. mFlagTemp holds where the bar last stopped, so each slide starts from there.
 * onActivityCreated depends on mView having been inflated by onCreateView, because every lookup
 * goes through findViewById on that view; it also wires the back label and the search button.
 */
package com.velneza.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.activity.index.IndexHotAct;
import com.velneza.activity.index.IndexMusicAct;
import com.velneza.activity.index.IndexNewAct;
import com.velneza.activity.index.IndexTopAct;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Page index (0..3) where the selector bar currently rests; AnimationShow starts each slide
	 * here and then copies mFlagAct into it, so consecutive slides chain without jumping.
	 */
	private int mFlagTemp = 0;
	/**
	 * Target page index (0..3), written by button taps in onClick and by swipes in onPageSelected.
	 */
	private int mFlagAct;

	/**
	 * Screen width and height in pixels, overwritten on every onActivityCreated; public static so
	 * other classes can read them.
	 */
	public static int SW;
	public static int SH;

	private static ImageView mImgSelector = null;

	private RadioButton mHotRBtn;
	private RadioButton mNewRBtn;
	private RadioButton mTopRBtn;
	private RadioButton mMusicRBtn;

	private ViewPager mViewPager;

	private AdapterAct mAdapterAct;

	private List<View> mlistActViews;
	private View mView;

	TextView titleTxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view kept from an earlier call is detached from its old parent before a new one is
		// inflated.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}

		// If inflation throws InflateException, mView keeps its earlier value, which is null on
		// the first call.
		try {
			mView = inflater.inflate(R.layout.fragment_home, container, false);
		} catch (InflateException e) {
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
		titleTxt = (TextView) findViewById(R.id.txt_title);
		titleTxt.setText("首页");

		TextView txt_return = (TextView) findViewById(R.id.txt_type_return);
		txt_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back label closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});

		// 将控件搜索跳转到搜索界面
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchAty.class);
				startActivity(intent);
				// Opening search also finishes the current activity, so back from search does not
				// return here.
				getActivity().finish();
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.v4_pager);

		// The child fragment manager ties the four page fragments to this fragment's lifecycle
		// instead of the activity's.
		mAdapterAct = new AdapterAct(getChildFragmentManager());
		mViewPager.setAdapter(mAdapterAct);
		mViewPager.setOnPageChangeListener(new ViewPageChangeListener());

		mImgSelector = (ImageView) findViewById(R.id.top_menu_img);
		mHotRBtn = (RadioButton) findViewById(R.id.btn_hot);
		mNewRBtn = (RadioButton) findViewById(R.id.btn_new);
		mTopRBtn = (RadioButton) findViewById(R.id.btn_top);
		mMusicRBtn = (RadioButton) findViewById(R.id.btn_music);

		mHotRBtn.setOnClickListener(this);
		mNewRBtn.setOnClickListener(this);
		mTopRBtn.setOnClickListener(this);
		mMusicRBtn.setOnClickListener(this);

		// 设置底标宽度
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		SW = display.getWidth();
		SH = display.getHeight();

		ViewGroup.LayoutParams para = mImgSelector.getLayoutParams();
		// The bar is 2 px tall and a quarter of the screen wide, one slot per button: SW 1080
		// gives 270 px.
		para.height = 2;
		para.width = SW / 4;
		mImgSelector.setLayoutParams(para);

		// Highlights the first button at start; the bar needs no slide because mFlagTemp and
		// mFlagAct are both 0.
		setSelectItem(0);
	}

	/**
	 * Reads from mView, so it only works after onCreateView has returned a non-null view.
	 */
	private View findViewById(int id) {
		return mView.findViewById(id);
	}

	/**
	 * Resets all four buttons to the normal colour, then colours the one at id; an id outside 0..3
	 * leaves every button in the normal colour.
	 */
	private void setSelectItem(int id) {
		Resources res = getResources();
		int res_color_white = res.getColor(R.color.top_menu_normal);
		int res_color_secelt = res.getColor(R.color.top_menu_pressed);

		mHotRBtn.setTextColor(res_color_white);
		mNewRBtn.setTextColor(res_color_white);
		mTopRBtn.setTextColor(res_color_white);
		mMusicRBtn.setTextColor(res_color_white);

		switch (id) {
		case 0:
			mHotRBtn.setTextColor(res_color_secelt);
			break;
		case 1:
			mNewRBtn.setTextColor(res_color_secelt);
			break;
		case 2:
			mTopRBtn.setTextColor(res_color_secelt);
			break;
		case 3:
			mMusicRBtn.setTextColor(res_color_secelt);
			break;
		}
	}

	public void AnimationShow() {
		AnimationSet aSet = new AnimationSet(true);
		// X offsets are fractions of the parent width: going from page 1 to page 3 slides from
		// 0.25 to 0.75, i.e. 270 px to 810 px when the parent is 1080 px wide.
		TranslateAnimation tAni = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, mFlagTemp / 4f,
				Animation.RELATIVE_TO_PARENT, mFlagAct / 4f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f);
		tAni.setDuration(250);
		// fillAfter keeps the bar at the end position; without it the bar would snap back to its
		// layout position after 250 ms.
		aSet.setFillAfter(true);
		aSet.addAnimation(tAni);

		mImgSelector.startAnimation(aSet);
		// Records the new rest position for the next slide.
		mFlagTemp = mFlagAct;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hot:
			mFlagAct = 0;
			break;
		case R.id.btn_new:
			mFlagAct = 1;
			break;
		case R.id.btn_top:
			mFlagAct = 2;
			break;
		case R.id.btn_music:
			mFlagAct = 3;
			break;
		}

		selectFlag(mFlagAct);
	}

	private void selectFlag(int flag) {
		// The slide runs first and updates mFlagTemp, so when the pager then reports the page as
		// selected, the second AnimationShow goes from the target to the same target.
		AnimationShow();
		mViewPager.setCurrentItem(flag);
	}

	/**
	 * 隐藏首页的标题栏
	 */
	public void setTitleHide() {
		// Called by SearchFragment on an embedded instance to drop the title bar.
		mView.findViewById(R.id.title).setVisibility(View.GONE);
	}

	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swipe path: syncs mFlagAct with the pager, then recolours the buttons and slides the
			// bar.
			mFlagAct = position;
			setSelectItem(mFlagAct);
			AnimationShow();
		}

	}

	class AdapterAct extends FragmentStatePagerAdapter {

		public AdapterAct(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
			// so all pages are rebuilt.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment on each call; any position other than 0, 1 or 2 yields the
			// music page, and getCount limits positions to 0..3.
			return position == 0 ? new IndexHotAct()
					: position == 1 ? new IndexNewAct() : position == 2 ? new IndexTopAct() : new IndexMusicAct();
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
}
