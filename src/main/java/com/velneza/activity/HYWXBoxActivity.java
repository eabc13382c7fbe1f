/*
 * Shows a monthly-package screen: a list of thirty fixed songs, buttons that open a confirm dialog
 * to subscribe or unsubscribe, and a five-item bottom menu. onCreate inflates the layout, fills
 * the list through getData and the adapter, routes clicks to this activity, then highlights the
 * first menu item. Every click goes through the single onClick, which switches on the view id. The
 * order and unorder cases show a fresh dialog whose confirm button calls CommonBusiness, while the
 * menu cases move the highlight, and home also starts MainActivity and closes this screen.
 */
package com.velneza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvemex.bean.HWFSSongListInfo;
import com.norvemex.util.CommonBusiness;
import com.velneza.MainActivity;
import com.velneza.R;
import com.velneza.adapter.HYWXSongListInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 包月界面
 */
public class HYWXBoxActivity extends Activity implements View.OnClickListener {

	private ListView lv;
	private HYWXSongListInfoAdapter mHYWXSongListInfoAdapter;
	/**
	 * Static, and set to this activity in onCreate, so it refers to the most recently created
	 * instance.
	 */
	public static Context mContext;
	TextView[] menus;
	/**
	 * Order matters: position i here is index i for setMenuState, so 0 is home and 4 is the last
	 * item; menus is filled in this same order.
	 */
	int menusId[] = { R.id.menuHome, R.id.menuSearch, R.id.menuType, R.id.menuDianbo, R.id.menuVip };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hywxbox);
		// initView must run before initData, since initData hands the adapter to lv, which is only
		// looked up in initView.
		initView();
		initData();
		findViewById(R.id.btnOrder).setOnClickListener(this);
		findViewById(R.id.btnUnOrder).setOnClickListener(this);

		// menus is sized from menusId and filled before setMenuState(0) runs, because that method
		// walks every entry of menus.
		menus = new TextView[menusId.length];
		for (int i = 0; i < menusId.length; i++) {
			menus[i] = (TextView) findViewById(menusId[i]);
			menus[i].setOnClickListener(this);
		}
		setMenuState(0);
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
	}

	private void initData() {
		// getData builds a new list on each call, and the adapter shows its entries in insertion
		// order.
		mHYWXSongListInfoAdapter = new HYWXSongListInfoAdapter(this, getData());
		lv.setAdapter(mHYWXSongListInfoAdapter);
	}

	/**
	 * Returns thirty entries, each a new HWFSSongListInfo with an id, a title and a singer set;
	 * some titles keep trailing spaces, which pass unchanged to the adapter.
	 */
	private List<HWFSSongListInfo> getData() {
		List<HWFSSongListInfo> mHWFSSongListInfoLists = new ArrayList<HWFSSongListInfo>();

		HWFSSongListInfo mHWFSSongListInfo1 = new HWFSSongListInfo();
		mHWFSSongListInfo1.setMusicId("f6d9464f5fff0802d9400c8601690040");
		mHWFSSongListInfo1.setSongName("You Said");
		mHWFSSongListInfo1.setSinger("唐进");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo1);

		HWFSSongListInfo mHWFSSongListInfo2 = new HWFSSongListInfo();
		mHWFSSongListInfo2.setMusicId("f6d9464f5fff080264690137014d88f0");
		mHWFSSongListInfo2.setSongName("爱感动了世界 ");
		mHWFSSongListInfo2.setSinger("张皓 ");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo2);

		HWFSSongListInfo mHWFSSongListInfo3 = new HWFSSongListInfo();
		mHWFSSongListInfo3.setMusicId("f6d9464f5fff0802eff4274b42fb4306");
		mHWFSSongListInfo3.setSongName("爱你一千年  ");
		mHWFSSongListInfo3.setSinger("张皓");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo3);

		HWFSSongListInfo mHWFSSongListInfo4 = new HWFSSongListInfo();
		mHWFSSongListInfo4.setMusicId("f6d9464f5fff0802e1d5e43e0f2cb187");
		mHWFSSongListInfo4.setSongName("别说 ");
		mHWFSSongListInfo4.setSinger("张皓");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo4);

		HWFSSongListInfo mHWFSSongListInfo5 = new HWFSSongListInfo();
		mHWFSSongListInfo5.setMusicId("f6d9464f5fff0802a30025863ce73ded");
		mHWFSSongListInfo5.setSongName("不懂得选择爱 ");
		mHWFSSongListInfo5.setSinger("张皓");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo5);

		HWFSSongListInfo mHWFSSongListInfo6 = new HWFSSongListInfo();
		mHWFSSongListInfo6.setMusicId("f6d9464f5fff0802dff54acbc31172b3");
		mHWFSSongListInfo6.setSongName("当你忘记我以后");
		mHWFSSongListInfo6.setSinger("张皓");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo6);

		HWFSSongListInfo mHWFSSongListInfo7 = new HWFSSongListInfo();
		mHWFSSongListInfo7.setMusicId("f6d9464f5fff080254263f02c9673b36");
		mHWFSSongListInfo7.setSongName("到底是谁骗了谁");
		mHWFSSongListInfo7.setSinger("张皓");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo7);

		HWFSSongListInfo mHWFSSongListInfo8 = new HWFSSongListInfo();
		mHWFSSongListInfo8.setMusicId("f6d9464f5fff08024ae190d2cfe80217");
		mHWFSSongListInfo8.setSongName("分手以后");
		mHWFSSongListInfo8.setSinger("张皓");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo8);

		HWFSSongListInfo mHWFSSongListInfo9 = new HWFSSongListInfo();
		mHWFSSongListInfo9.setMusicId("f6d9464f5fff0802c4b92a69536fb180");
		mHWFSSongListInfo9.setSongName("告一段落");
		mHWFSSongListInfo9.setSinger("张皓");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo9);

		HWFSSongListInfo mHWFSSongListInfo10 = new HWFSSongListInfo();
		mHWFSSongListInfo10.setMusicId("f6d9464f5fff08025b02acf6bd07ef1d");
		mHWFSSongListInfo10.setSongName("寂寞烟蒂 ");
		mHWFSSongListInfo10.setSinger("张皓");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo10);

		HWFSSongListInfo mHWFSSongListInfo11 = new HWFSSongListInfo();
		mHWFSSongListInfo11.setMusicId("f6d9464f5fff0802d099eaa7af0e0676");
		mHWFSSongListInfo11.setSongName("自由自在");
		mHWFSSongListInfo11.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo11);

		HWFSSongListInfo mHWFSSongListInfo12 = new HWFSSongListInfo();
		mHWFSSongListInfo12.setMusicId("f6d9464f5fff0802fcad6fd56a1b7491");
		mHWFSSongListInfo12.setSongName("重逢");
		mHWFSSongListInfo12.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo12);

		HWFSSongListInfo mHWFSSongListInfo13 = new HWFSSongListInfo();
		mHWFSSongListInfo13.setMusicId("f6d9464f5fff0802868adad71b334ae7");
		mHWFSSongListInfo13.setSongName("纸帽子");
		mHWFSSongListInfo13.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo13);

		HWFSSongListInfo mHWFSSongListInfo14 = new HWFSSongListInfo();
		mHWFSSongListInfo14.setMusicId("f6d9464f5fff08027101668c7536bd97");
		mHWFSSongListInfo14.setSongName("之前");
		mHWFSSongListInfo14.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo14);

		HWFSSongListInfo mHWFSSongListInfo15 = new HWFSSongListInfo();
		mHWFSSongListInfo15.setMusicId("f6d9464f5fff0802e9373a49b5fbe305");
		mHWFSSongListInfo15.setSongName("这边那边 ");
		mHWFSSongListInfo15.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo15);

		HWFSSongListInfo mHWFSSongListInfo16 = new HWFSSongListInfo();
		mHWFSSongListInfo16.setMusicId("f6d9464f5fff080263c0816978dff130");
		mHWFSSongListInfo16.setSongName("早知别遇见");
		mHWFSSongListInfo16.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo16);

		HWFSSongListInfo mHWFSSongListInfo17 = new HWFSSongListInfo();
		mHWFSSongListInfo17.setMusicId("f6d9464f5fff08027a8245f6b0699b40");
		mHWFSSongListInfo17.setSongName("在我身旁");
		mHWFSSongListInfo17.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo17);

		HWFSSongListInfo mHWFSSongListInfo18 = new HWFSSongListInfo();
		mHWFSSongListInfo18.setMusicId("f6d9464f5fff0802c2a28ae0786c2726");
		mHWFSSongListInfo18.setSongName("云烟");
		mHWFSSongListInfo18.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo18);

		HWFSSongListInfo mHWFSSongListInfo19 = new HWFSSongListInfo();
		mHWFSSongListInfo19.setMusicId("f6d9464f5fff0802555a639c2aa2089b");
		mHWFSSongListInfo19.setSongName("愿望");
		mHWFSSongListInfo19.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo19);

		HWFSSongListInfo mHWFSSongListInfo20 = new HWFSSongListInfo();
		mHWFSSongListInfo20.setMusicId("f6d9464f5fff0802417a1e2b2d11f7f0");
		mHWFSSongListInfo20.setSongName("缘起缘灭");
		mHWFSSongListInfo20.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo20);

		HWFSSongListInfo mHWFSSongListInfo21 = new HWFSSongListInfo();
		mHWFSSongListInfo21.setMusicId("f6d9464f5fff08026215c7b09deb4913");
		mHWFSSongListInfo21.setSongName("友情难忘");
		mHWFSSongListInfo21.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo21);

		HWFSSongListInfo mHWFSSongListInfo22 = new HWFSSongListInfo();
		mHWFSSongListInfo22.setMusicId("f6d9464f5fff0802b8ce1cc01e137c06");
		mHWFSSongListInfo22.setSongName("忧郁的眼睛");
		mHWFSSongListInfo22.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo22);

		HWFSSongListInfo mHWFSSongListInfo23 = new HWFSSongListInfo();
		mHWFSSongListInfo23.setMusicId("f6d9464f5fff080213b2751fdcb60227");
		mHWFSSongListInfo23.setSongName("瘾");
		mHWFSSongListInfo23.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo23);

		HWFSSongListInfo mHWFSSongListInfo24 = new HWFSSongListInfo();
		mHWFSSongListInfo24.setMusicId("f6d9464f5fff08026ca39fa97cb10401");
		mHWFSSongListInfo24.setSongName("依赖");
		mHWFSSongListInfo24.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo24);

		HWFSSongListInfo mHWFSSongListInfo25 = new HWFSSongListInfo();
		mHWFSSongListInfo25.setMusicId("f6d9464f5fff080280b2b037249d32d4");
		mHWFSSongListInfo25.setSongName("一直在等你");
		mHWFSSongListInfo25.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo25);

		HWFSSongListInfo mHWFSSongListInfo26 = new HWFSSongListInfo();
		mHWFSSongListInfo26.setMusicId("f6d9464f5fff08026366cb2536b0ac53");
		mHWFSSongListInfo26.setSongName("一起面对");
		mHWFSSongListInfo26.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo26);

		HWFSSongListInfo mHWFSSongListInfo27 = new HWFSSongListInfo();
		mHWFSSongListInfo27.setMusicId("f6d9464f5fff0802200d0fc47ac3d7bf");
		mHWFSSongListInfo27.setSongName("血红衣裳");
		mHWFSSongListInfo27.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo27);

		HWFSSongListInfo mHWFSSongListInfo28 = new HWFSSongListInfo();
		mHWFSSongListInfo28.setMusicId("f6d9464f5fff08028bd3cc7ba368d654");
		mHWFSSongListInfo28.setSongName("选择离开");
		mHWFSSongListInfo28.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo28);

		HWFSSongListInfo mHWFSSongListInfo29 = new HWFSSongListInfo();
		mHWFSSongListInfo29.setMusicId("f6d9464f5fff080236171e9c724a5d29");
		mHWFSSongListInfo29.setSongName("笑欢颜");
		mHWFSSongListInfo29.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo29);

		HWFSSongListInfo mHWFSSongListInfo30 = new HWFSSongListInfo();
		mHWFSSongListInfo30.setMusicId("f6d9464f5fff0802b4e8d133873b1a06");
		mHWFSSongListInfo30.setSongName("下雨天 ");
		mHWFSSongListInfo30.setSinger("杨岩");
		mHWFSSongListInfoLists.add(mHWFSSongListInfo30);
		return mHWFSSongListInfoLists;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is inflated from hywx_order_confirm on every click, so text or listeners
		// set in one branch never carry over to the next dialog; for example the confirm label
		// changed in the unorder case is back to the layout's own text the next time the order
		// case runs.
		final Dialog dialog = new Dialog(this, R.style.MyDialog2);
		dialog.setContentView(R.layout.hywx_order_confirm);
		// Only btnOrder and btnUnOrder show the dialog; the menu cases never call show on it.
		switch (v.getId()) {
		case R.id.btnOrder:
			((TextView) dialog.findViewById(R.id.tvPrice)).setText("欢迎订购中国移动专属音乐包：30首");
			((TextView) dialog.findViewById(R.id.tvVIPPrice)).setText("资费：10元/月");
			// Confirm starts the monthly subscription with the application context and then closes
			// the dialog; the cancel listener below only closes it.
			dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 开通包月业务
					CommonBusiness.openCPMonth(HYWXBoxActivity.this.getApplicationContext(), "YOUR_CP_SERVICE_ID");
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		// Uses the same layout as the order case, but both labels are reworded and the confirm
		// button gets its own text before its listener is set.
		case R.id.btnUnOrder:
			((TextView) dialog.findViewById(R.id.tvPrice)).setText("取消订购中国移动专属音乐包");
			((TextView) dialog.findViewById(R.id.tvVIPPrice)).setText("资费：0元/月");
			((TextView) dialog.findViewById(R.id.btnConfirm)).setText("确认-退订");
			dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toast appears before cancelCPMonth is called, whatever that call does.
					Toast.makeText(getApplicationContext(), "退订成功", Toast.LENGTH_LONG).show();
					// Like the order case, this passes the application context rather than the
					// activity.
					CommonBusiness.cancelCPMonth(HYWXBoxActivity.this.getApplicationContext(), "YOUR_CP_SERVICE_ID");
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.menuHome:
			// The new activity is started first, then this one is finished so it does not stay on
			// the back stack.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			setMenuState(0);
			finish();
			break;
		case R.id.menuSearch:
			// 开通炫铃业务
			CommonBusiness.DredgeRing(this);
			setMenuState(1);
			break;
		case R.id.menuType:
			// These three items only move the highlight; they start no screen and make no call.
			setMenuState(2);
			break;
		case R.id.menuDianbo:
			setMenuState(3);
			break;
		case R.id.menuVip:
			setMenuState(4);
			break;
		}

	}

	/**
	 * Gives the item at index the bg_menu background and every other item bg_menu_unfocus; for
	 * example setMenuState(2) highlights menus[2] and unfocuses 0, 1, 3 and 4. An index outside 0
	 * to menus.length - 1 leaves every item unfocused.
	 */
	private void setMenuState(int index) {
		for (int i = 0; i < menus.length; i++) {
			if (index == i) {
				menus[i].setBackgroundResource(R.drawable.bg_menu);
			} else {
				menus[i].setBackgroundResource(R.drawable.bg_menu_unfocus);
			}
		}
	}
}
