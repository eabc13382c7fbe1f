/*
 * Home screen that shows a paged drag-and-drop grid of tiles: six fixed entries that open other
 * screens or actions, followed by albums stored with FinalDb. onCreate builds the fixed tiles and
 * wires the views. onResume rebuilds the album tiles in stored position order and attaches a fresh
 * adapter, and onPause writes each album's current grid order back, so a drag reorder survives the
 * next resume. A background thread runs the music SDK initialization and reports to the UI thread
 * through UIHandler, which dismisses the progress dialog it showed. A control button animates a
 * wrapper of extra buttons in and out.
 */
package com.velneza;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.utils.apkupdate.ApkVersionUpdateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.norvemex.bean.MyAlbumInfo;
import com.norvemex.view.SelectPicPopupWindow;
import com.velneza.activity.AlbumChooseAty;
import com.velneza.activity.DownloadAty;
import com.velneza.activity.HWFCBoxActivity;
import com.velneza.activity.HYWXBoxActivity;
import com.velneza.activity.HomeActivity;
import com.velneza.activity.MusicListAty;
import com.velneza.activity.SearchAty;
import com.velneza.activity.TypeListAty;
import com.velneza.view.ExamplePagedDragDropGridAdapter;
import com.velneza.view.InOutImageButton;
import com.velneza.view.InOutRelativeLayout;
import com.velneza.view.Item;
import com.velneza.view.Page;
import com.velneza.view.animation.AbstractInOutAnimationSet;
import com.velneza.view.animation.AnimationControlUtils;
import com.velneza.view.animation.ClickAnimationSet;
import com.velneza.view.animation.NotClickAnimationSet;
import com.velneza.view.animation.ResetAnimationSet;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Screen width in pixels, set in onCreate; public static, so it can be read without an
	 * instance, and 0 until onCreate runs.
	 */
	public static int SW = 0; // 屏幕宽度
	private ExamplePagedDragDropGridAdapter mAdapter;
	/**
	 * Indices 0-5 are the fixed tiles from initData; later entries are album tiles appended in
	 * onResume.
	 */
	ArrayList<Item> data;
	private PagedDragDropGrid dataGrid;

	private static TextView mynum;

	private long exitTime;

	/**
	 * True while the extra buttons are shown; toggleButton flips it and a button click clears it.
	 */
	private boolean mAreButtonsShowins;

	// 首页添加的动画部分
	private InOutRelativeLayout mButtonsWrapper;
	private View mControlButton;
	private View mButtonControlIcon;
	private Animation mRotateInAnimation;
	private Animation mRotateOutAniamtion;

	SelectPicPopupWindow menuWindow;

	/**
	 * 初始化数据库，用来在首页持久化显示数据
	 */
	FinalDb mFinalDb;

	/**
	 * 处理咪咕初始化结果的Handler
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 arrives after initCmmEnv with its result in obj, what 1 when initCheck
			// returned null. Case 0 has no break, so it falls through and both cases reach the
			// dismissal.
			switch (msg.what) {
			case 0:
				// 初始化完成
				if (msg.obj == null) {
					Toast.makeText(MainActivity.this, "结果 = null", Toast.LENGTH_SHORT).show();
				}
			default:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		}
	}

	/**
	 * Progress dialog shown by CmmInitThread; it stays null when initCheck returned null, and the
	 * handler then skips dismissal.
	 */
	private Dialog dialog;

	/**
	 * Created during construction on the UI thread, so it is bound to the main looper and its
	 * posts and messages run there even when sent from CmmInitThread.
	 */
	private UIHandler mUIHandler = new UIHandler();

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is dismissed before either box screen opens, whichever button was pressed.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent intent1 = new Intent();
				intent1.setClass(MainActivity.this, HYWXBoxActivity.class);
				startActivity(intent1);
				break;
			case R.id.btn_pick_photo:
				Intent intent2 = new Intent();
				intent2.setClass(MainActivity.this, HWFCBoxActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDK initialization runs before the layout is set and before CmmInitThread queries the
		// SDK.
		InitCmmInterface.initSDK(this); // 初始化！！

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		mFinalDb = FinalDb.create(this);
		SW = this.getResources().getDisplayMetrics().widthPixels;

		// mynum must be found before initData, which writes the page number into it.
		mynum = (TextView) findViewById(R.id.mynum);

		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_search2).setOnClickListener(this);
		findViewById(R.id.btn_vip2).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);

		initData();
		dataGrid = (PagedDragDropGrid) findViewById(R.id.vPager);

		// 初始化添加按钮相关的路径
		initPath();

		// 启动咪咕连接的线程
		new CmmInitThread().start();
	}

	/**
	 * 点击添加按钮消失的功能
	 */
	private void initPath() {
		// Control button.
		mControlButton = findViewById(R.id.button_control_show_hide);
		mControlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleButton();
			}
		});
		mButtonControlIcon = findViewById(R.id.button_control_show_hide_icon);

		mRotateInAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_story_add_button_in);
		mRotateOutAniamtion = AnimationUtils.loadAnimation(this, R.anim.rotate_story_add_button_out);

		// Buttons.
		mButtonsWrapper = (InOutRelativeLayout) findViewById(R.id.buttons_wrapper);
		final int count = mButtonsWrapper.getChildCount();

		// Only InOutImageButton children get the click animation; other children of the wrapper
		// are left alone.
		for (int i = 0; i < count; i++) {
			if (mButtonsWrapper.getChildAt(i) instanceof InOutImageButton) {
				View view = mButtonsWrapper.getChildAt(i);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View subject) {
						startButtonClickAnimations(subject);
					}
				});
			}
		}
	}

	/**
	 * 
	 * 定制首页展示的数据
	 */
	private void initData() {
		data = new ArrayList<Item>();
		// The page indicator is one-based, matching the page-change listener set in onResume.
		mynum.setText("1");
		/** 固定的项目：6个，除了增加效果 其他不能动 */
		data.add(new Item(null, 1, "排行榜", R.drawable.icon1, R.drawable.icon_bg01, new Item.OnClick() {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		}));
		data.add(new Item(null, 2, "搜索", R.drawable.icon6, R.drawable.icon_bg01, new Item.OnClick() {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SearchAty.class);
				startActivity(intent);
			}
		}));

		data.add(new Item(null, 3, "分类查看", R.drawable.icon_category, R.drawable.icon_bg01, new Item.OnClick() {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, TypeListAty.class);
				startActivity(intent);
			}
		}));

		data.add(new Item(null, 4, "咪咕客户端", R.drawable.icon_favor, R.drawable.icon_bg01, new Item.OnClick() {
			@Override
			public void onClick() {
				Toast.makeText(MainActivity.this, "开始下载并安装咪咕客户端", Toast.LENGTH_SHORT).show();
				// Starts a download and install of the client APK; btn_vip2 in onClick makes the
				// same call.
				ApkVersionUpdateUtils.downAndInstalllService(MainActivity.this,
						"https://203.0.113.10/app/migu_my_v1.0.apk", "migu_my_v1.0.apk");
			}
		}));

		data.add(new Item(null, 5, "会员服务", R.drawable.icon_cailing, R.drawable.icon_bg01, new Item.OnClick() {
			@Override
			public void onClick() {
				// A new popup is built on each click; itemsOnClick dismisses it and opens one of
				// two box screens.
				menuWindow = new SelectPicPopupWindow(MainActivity.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View) MainActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						0); // 设置layout在PopupWindow中显示的位置
			}
		}));
		data.add(new Item(null, 6, "我的下载", R.drawable.icon_download, R.drawable.icon_bg01, new Item.OnClick() {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, DownloadAty.class);
				startActivity(intent);
			}
		}));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 恢复添加按钮的状态
		reshowButton();

		// 下面是获取收藏夹中的专辑，放到首页数据中
		for (int i = data.size() - 1; i > 5; i--) {
			data.remove(i);
		}
		// Sorted by the position field that onPause writes, so album tiles return in the last
		// saved grid order.
		List<MyAlbumInfo> list = mFinalDb.findAll(MyAlbumInfo.class, "position asc");
		int i = 0;
		for (final MyAlbumInfo album : list) {
			// Album tiles get ids from 7 upward: the first album gets 7, the third gets 9.
			data.add(new Item(album, i + 7, album.getName(), R.drawable.icon1, new Item.OnClick() {
				@Override
				public void onClick() {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, MusicListAty.class);
					intent.putExtra("album_id", album.getId());
					intent.putExtra("album_name", album.getName());
					startActivity(intent);
				}
			}));
			i++;
		}

		// A new adapter and a rebuilt grid on each resume make the grid match the freshly rebuilt
		// data list; onPause reads its pages through this mAdapter.
		mAdapter = new ExamplePagedDragDropGridAdapter(this, dataGrid);
		mAdapter.setData(data);

		dataGrid.removeAllViews();
		dataGrid.initGrid();
		dataGrid.setAdapter(mAdapter);

		// Each grid cell's tag carries its Item, whose OnClick runs that tile's action.
		dataGrid.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Item) v.getTag()).OnClick();
			}
		});
		dataGrid.setOnPageChangedListener(new OnPageChangedListener() {

			@Override
			public void onPageChanged(PagedDragDropGrid sender, int newPageNumber) {
				// Page numbers are zero-based, so page 0 shows "1".
				mynum.setText((newPageNumber + 1) + "");
			}

		});

	}

	/* 以下为添加按钮的动画部分 */
	private void toggleButton() {
		// When shown, plays the OUT set and the rotate-out icon; otherwise the IN set and
		// rotate-in; the flag is flipped afterwards.
		if (mAreButtonsShowins) {
			AnimationControlUtils.startAnimations(mButtonsWrapper, AbstractInOutAnimationSet.Direction.OUT);
			mButtonControlIcon.startAnimation(mRotateOutAniamtion);
		} else {
			AnimationControlUtils.startAnimations(mButtonsWrapper, AbstractInOutAnimationSet.Direction.IN);
			mButtonControlIcon.startAnimation(mRotateInAnimation);
		}
		mAreButtonsShowins = !mAreButtonsShowins;
	}

	private void startButtonClickAnimations(View subject) {
		// Clearing the flag makes the next toggle play IN again after the buttons have been
		// animated away.
		mAreButtonsShowins = false;
		AnimationSet shrinkAnimationSet = new NotClickAnimationSet(600L);
		shrinkAnimationSet.setInterpolator(new AnticipateInterpolator(2.0F));
		shrinkAnimationSet.setAnimationListener(new CustomAnimationListener());
		mControlButton.startAnimation(shrinkAnimationSet);

		int count = mButtonsWrapper.getChildCount();
		for (int i = 0; i < count; i++) {
			if (mButtonsWrapper.getChildAt(i) instanceof InOutImageButton) {
				View view = mButtonsWrapper.getChildAt(i);
				// Matches by view id: the clicked button gets ClickAnimationSet and every other
				// InOutImageButton gets NotClickAnimationSet, each lasting 600 ms.
				if (view.getId() == subject.getId()) {
					view.startAnimation(new ClickAnimationSet(600L));
				} else {
					view.startAnimation(new NotClickAnimationSet(600L));
				}
			}
		}
	}

	private void reshowButton() {
		// Called from onResume: brings the control button back over 300 ms with an overshoot and
		// turns the icon to its rotated-out state.
		AnimationSet appearAnimationSet = new ResetAnimationSet(300L);
		appearAnimationSet.setInterpolator(new OvershootInterpolator(2.0F));
		mControlButton.startAnimation(appearAnimationSet);
		mButtonControlIcon.startAnimation(mRotateOutAniamtion);
	}

	/**
	 * All three callbacks are empty, so the shrink animation it is attached to triggers nothing on
	 * start, end or repeat.
	 */
	private class CustomAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.add:
			Intent intent = new Intent(this, AlbumChooseAty.class);
			startActivity(intent);
			break;
		case R.id.btn_exit:
			exitConfirm();
			break;
		case R.id.btn_search2:
			Intent searchIntent = new Intent(this, SearchAty.class);
			startActivity(searchIntent);
			break;
		case R.id.btn_vip2:
			Toast.makeText(this, "开始下载并安装咪咕客户端", Toast.LENGTH_SHORT).show();
			ApkVersionUpdateUtils.downAndInstalllService(this, "https://203.0.113.10/app/migu_my_v1.0.apk", "migu_my_v1.0.apk");
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Walks pages and their items in display order, giving album items consecutive positions
		// from 0 and skipping fixed tiles, which have no album. If the six fixed tiles fill page
		// one and two albums sit on page two, those albums get positions 0 and 1. Each album is
		// saved with its own update call.
		List<Page> pages = mAdapter.getPages();
		int index = 0;
		int count = pages.size();
		for (int i = 0; i < count; i++) {
			Page page = pages.get(i);
			List<Item> items = page.getItems();
			for (int j = 0; j < items.size(); j++) {
				Item item = items.get(j);
				MyAlbumInfo albumInfo = item.getAlbum();
				if (albumInfo != null) {
					albumInfo.setPosition(index);
					index++;
					mFinalDb.update(albumInfo);
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放初始化资源
		InitCmmInterface.exitApp(this);
		// isFinishing tells a real exit apart from a destroy for a configuration change; only a
		// real exit ends the process.
		if (isFinishing()) {
			System.exit(0);
		}
	}

	public void exitConfirm() {
		// A local dialog, separate from the progress-dialog field used by UIHandler.
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.exit_dialog);
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm ends the whole process, not just this activity.
				System.exit(0);
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back always opens the exit confirmation instead of finishing the activity directly.
		exitConfirm();
	}

	class CmmInitThread extends Thread {

		@Override
		public void run() {
			super.run();
			// Gives this worker thread its own looper; Looper.loop at the end blocks the thread
			// processing its queue until that looper quits.
			Looper.prepare();

			/**
			 * 进行初始化检测
			 */
			if (InitCmmInterface.initCheck(MainActivity.this.getApplicationContext()) != null) {
				// The post is queued on the UI thread before the what 0 message, so the dialog
				// exists by the time the handler dismisses it.
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						dialog = ProgressDialog.show(MainActivity.this, null, "请稍候……", true, false);
					}
				});
				// Runs on the worker thread, off the UI thread; its result travels to the handler
				// in msg.obj.
				Hashtable<String, String> infos = InitCmmInterface.initCmmEnv(MainActivity.this);

				Message msg = new Message();
				msg.obj = infos;
				msg.what = 0;
				System.out.println("初始化咪咕接口Hashtable====" + infos);
				mUIHandler.sendMessage(msg);
			} else {
				// initCheck returned null, so no dialog was shown and the handler finds dialog
				// null.
				mUIHandler.sendEmptyMessage(1);
			}
			Looper.loop();
		}
	}
}
