/*
 * Shows a fixed catalogue of songs in a list, with a bottom menu bar and two buttons that open a
 * subscribe or unsubscribe confirmation dialog. onCreate inflates the layout, fills the ListView
 * from the list built in getData, then wires the order buttons and the menu TextViews to this
 * activity's single onClick. onClick dispatches on the clicked view id: menu taps move the
 * highlight through setMenuState, and the two order buttons fill in and show a dialog whose
 * confirm button calls CommonBusiness. The menus array is shared state that onCreate must fill
 * before setMenuState runs, because setMenuState walks every element of it.
 */
package com.velneza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvemex.bean.HWFSSongListInfo;
import com.norvemex.util.CommonBusiness;
import com.velneza.MainActivity;
import com.velneza.R;
import com.velneza.adapter.HWFSSongListInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity acts as the click listener for every button and menu item, so all click handling
 * goes through the switch in onClick.
 */
public class HWFCBoxActivity extends Activity implements OnClickListener {

    /**
     * The song ListView, assigned in initView; initData reads it, so initView has to run first.
     */
    private ListView lv;
    /**
     * Adapter over the list from getData, created once in initData and never replaced.
     */
    private HWFSSongListInfoAdapter mHWFSSongListInfoAdapter;
    /**
     * Static handle to the most recently created instance of this activity, reassigned on each
     * onCreate so other classes can reach it without a reference passed in.
     */
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The title bar has to be turned off before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hwfcbox);
        // initView fills lv and initData then binds the adapter to it; swapping these two calls
        // would dereference a null lv.
        initView();
        initData();

        // The order and unorder buttons report to onClick, which tells them apart by view id.
        findViewById(R.id.btnOrder).setOnClickListener(this);
        findViewById(R.id.btnUnOrder).setOnClickListener(this);

        // menusId is an instance field initializer, so it is already filled when onCreate runs
        // even though it is declared at the end of the class; each id must exist in
        // activity_hwfcbox, otherwise findViewById returns null and the setOnClickListener call on
        // the next line fails.
        menus = new TextView[menusId.length];
        for (int i = 0; i < menusId.length; i++) {
            menus[i] = (TextView) findViewById(menusId[i]);
            menus[i].setOnClickListener(this);
        }
        // Highlights the first menu entry as the starting state; this is only valid after the loop
        // above has filled every slot of menus.
        setMenuState(0);
    }

    /**
     * Only looks up the ListView; the menu views are looked up later in onCreate.
     */
    private void initView() {
        lv = (ListView) findViewById(R.id.lv);

    }

    /**
     * Builds the song list and binds it to the ListView through the adapter.
     */
    private void initData() {
        mHWFSSongListInfoAdapter = new HWFSSongListInfoAdapter(this, getData());
        lv.setAdapter(mHWFSSongListInfoAdapter);
    }

    /**
     * Builds a new list on every call from hard-coded entries, in the order they are added, each
     * setting a music id, a song name and a singer. Forty-two entries are added, and nothing is
     * read from storage or the network.
     */
    private List<HWFSSongListInfo> getData() {
        List<HWFSSongListInfo> mHWFSSongListInfoLists = new ArrayList<HWFSSongListInfo>();

        HWFSSongListInfo mHWFSSongListInfo4 = new HWFSSongListInfo();
        mHWFSSongListInfo4.setMusicId("ef305f89bea4fab06ce4263b764d94f6");
        mHWFSSongListInfo4.setSongName("阳光下");
        mHWFSSongListInfo4.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo4);

        HWFSSongListInfo mHWFSSongListInfo5 = new HWFSSongListInfo();
        mHWFSSongListInfo5.setMusicId("ef305f89bea4fab0cff9617c4e94d190");
        mHWFSSongListInfo5.setSongName("寻找");
        mHWFSSongListInfo5.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo5);

        HWFSSongListInfo mHWFSSongListInfo11 = new HWFSSongListInfo();
        mHWFSSongListInfo11.setMusicId("ef305f89bea4fab0db1badb12777fe86");
        mHWFSSongListInfo11.setSongName("心被灼热");
        mHWFSSongListInfo11.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo11);

        HWFSSongListInfo mHWFSSongListInfo12 = new HWFSSongListInfo();
        mHWFSSongListInfo12.setMusicId("ef305f89bea4fab0d87e4a45cd6ffbf1");
        mHWFSSongListInfo12.setSongName("释放");
        mHWFSSongListInfo12.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo12);

        HWFSSongListInfo mHWFSSongListInfo13 = new HWFSSongListInfo();
        mHWFSSongListInfo13.setMusicId("ef305f89bea4fab0349d34e01ac7ae86");
        mHWFSSongListInfo13.setSongName("任何的理由");
        mHWFSSongListInfo13.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo13);

        HWFSSongListInfo mHWFSSongListInfo14 = new HWFSSongListInfo();
        mHWFSSongListInfo14.setMusicId("ef305f89bea4fab073d676b05463c27a");
        mHWFSSongListInfo14.setSongName("悄悄的走");
        mHWFSSongListInfo14.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo14);

        HWFSSongListInfo mHWFSSongListInfo15 = new HWFSSongListInfo();
        mHWFSSongListInfo15.setMusicId("ef305f89bea4fab0e5f0546629753627");
        mHWFSSongListInfo15.setSongName("牵挂");
        mHWFSSongListInfo15.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo15);

        HWFSSongListInfo mHWFSSongListInfo16 = new HWFSSongListInfo();
        mHWFSSongListInfo16.setMusicId("ef305f89bea4fab0515bdc708b37b98d");
        mHWFSSongListInfo16.setSongName("期待");
        mHWFSSongListInfo16.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo16);

        HWFSSongListInfo mHWFSSongListInfo17 = new HWFSSongListInfo();
        mHWFSSongListInfo17.setMusicId("ef305f89bea4fab0a1430935dffc3ade");
        mHWFSSongListInfo17.setSongName("内心的孤独");
        mHWFSSongListInfo17.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo17);

        HWFSSongListInfo mHWFSSongListInfo18 = new HWFSSongListInfo();
        mHWFSSongListInfo18.setMusicId("ef305f89bea4fab0e886099e3c722ec5");
        mHWFSSongListInfo18.setSongName("那该有多好");
        mHWFSSongListInfo18.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo18);

        HWFSSongListInfo mHWFSSongListInfo19 = new HWFSSongListInfo();
        mHWFSSongListInfo19.setMusicId("ef305f89bea4fab0636e92808989231a");
        mHWFSSongListInfo19.setSongName("美好生活");
        mHWFSSongListInfo19.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo19);

        HWFSSongListInfo mHWFSSongListInfo20 = new HWFSSongListInfo();
        mHWFSSongListInfo20.setMusicId("ef305f89bea4fab0b6c75e75f13ece25");
        mHWFSSongListInfo20.setSongName("美好的将来");
        mHWFSSongListInfo20.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo20);

        HWFSSongListInfo mHWFSSongListInfo21 = new HWFSSongListInfo();
        mHWFSSongListInfo21.setMusicId("ef305f89bea4fab0634d036094b0a7fc");
        mHWFSSongListInfo21.setSongName("诉缘");
        mHWFSSongListInfo21.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo21);

        HWFSSongListInfo mHWFSSongListInfo22 = new HWFSSongListInfo();
        mHWFSSongListInfo22.setMusicId("ef305f89bea4fab0baecd7dd5e75c376");
        mHWFSSongListInfo22.setSongName("了解");
        mHWFSSongListInfo22.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo22);

        HWFSSongListInfo mHWFSSongListInfo23 = new HWFSSongListInfo();
        mHWFSSongListInfo23.setMusicId("ef305f89bea4fab033f5e44dcf0388d9");
        mHWFSSongListInfo23.setSongName("快乐的时候");
        mHWFSSongListInfo23.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo23);

        HWFSSongListInfo mHWFSSongListInfo24 = new HWFSSongListInfo();
        mHWFSSongListInfo24.setMusicId("ef305f89bea4fab0c57d5132d8449e72");
        mHWFSSongListInfo24.setSongName("砍不断的象");
        mHWFSSongListInfo24.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo24);

        HWFSSongListInfo mHWFSSongListInfo25 = new HWFSSongListInfo();
        mHWFSSongListInfo25.setMusicId("ef305f89bea4fab045b382a7daa5d5fa");
        mHWFSSongListInfo25.setSongName("就这样吧");
        mHWFSSongListInfo25.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo25);

        HWFSSongListInfo mHWFSSongListInfo26 = new HWFSSongListInfo();
        mHWFSSongListInfo26.setMusicId("ef305f89bea4fab0639d891a3b55dea2");
        mHWFSSongListInfo26.setSongName("简简单单");
        mHWFSSongListInfo26.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo26);

        HWFSSongListInfo mHWFSSongListInfo27 = new HWFSSongListInfo();
        mHWFSSongListInfo27.setMusicId("ef305f89bea4fab040be39ec0146933b");
        mHWFSSongListInfo27.setSongName("寄托");
        mHWFSSongListInfo27.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo27);

        HWFSSongListInfo mHWFSSongListInfo28 = new HWFSSongListInfo();
        mHWFSSongListInfo28.setMusicId("ef305f89bea4fab009465c78a6ff3292");
        mHWFSSongListInfo28.setSongName("纪念");
        mHWFSSongListInfo28.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo28);

        HWFSSongListInfo mHWFSSongListInfo29 = new HWFSSongListInfo();
        mHWFSSongListInfo29.setMusicId("ef305f89bea4fab071afad1d068cc18d");
        mHWFSSongListInfo29.setSongName("城堡");
        mHWFSSongListInfo29.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo29);

        HWFSSongListInfo mHWFSSongListInfo30 = new HWFSSongListInfo();
        mHWFSSongListInfo30.setMusicId("ef305f89bea4fab02c203a295f78eea4");
        mHWFSSongListInfo30.setSongName("承受");
        mHWFSSongListInfo30.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo30);

        HWFSSongListInfo mHWFSSongListInfo31 = new HWFSSongListInfo();
        mHWFSSongListInfo31.setMusicId("ef305f89bea4fab08a4cd6edfa9a5a7e");
        mHWFSSongListInfo31.setSongName("唱一首幸福的歌");
        mHWFSSongListInfo31.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo31);

        HWFSSongListInfo mHWFSSongListInfo32 = new HWFSSongListInfo();
        mHWFSSongListInfo32.setMusicId("ef305f89bea4fab0f22845fec8ab0784");
        mHWFSSongListInfo32.setSongName("不知道");
        mHWFSSongListInfo32.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo32);

        HWFSSongListInfo mHWFSSongListInfo33 = new HWFSSongListInfo();
        mHWFSSongListInfo33.setMusicId("ef305f89bea4fab07e19f53fb20da403");
        mHWFSSongListInfo33.setSongName("不肯放开手");
        mHWFSSongListInfo33.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo33);

        HWFSSongListInfo mHWFSSongListInfo34 = new HWFSSongListInfo();
        mHWFSSongListInfo34.setMusicId("ef305f89bea4fab0c8845286d5120d6f");
        mHWFSSongListInfo34.setSongName("海");
        mHWFSSongListInfo34.setSinger("敖陈");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo34);

        HWFSSongListInfo mHWFSSongListInfo35 = new HWFSSongListInfo();
        mHWFSSongListInfo35.setMusicId("ef305f89bea4fab054cb4ef403f767e0");
        mHWFSSongListInfo35.setSongName("我们的梦想");
        mHWFSSongListInfo35.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo35);

        HWFSSongListInfo mHWFSSongListInfo36 = new HWFSSongListInfo();
        mHWFSSongListInfo36.setMusicId("ef305f89bea4fab0661880e81368fd24");
        mHWFSSongListInfo36.setSongName("忘记了");
        mHWFSSongListInfo36.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo36);

        HWFSSongListInfo mHWFSSongListInfo37 = new HWFSSongListInfo();
        mHWFSSongListInfo37.setMusicId("ef305f89bea4fab0e1d0dcd9a11105af");
        mHWFSSongListInfo37.setSongName("同病相怜");
        mHWFSSongListInfo37.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo37);

        HWFSSongListInfo mHWFSSongListInfo38 = new HWFSSongListInfo();
        mHWFSSongListInfo38.setMusicId("ef305f89bea4fab0c7f8702200c3983a");
        mHWFSSongListInfo38.setSongName("曙光");
        mHWFSSongListInfo38.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo38);

        HWFSSongListInfo mHWFSSongListInfo39 = new HWFSSongListInfo();
        mHWFSSongListInfo39.setMusicId("ef305f89bea4fab02293d297323a5f01");
        mHWFSSongListInfo39.setSongName("雨天");
        mHWFSSongListInfo39.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo39);

        HWFSSongListInfo mHWFSSongListInfo40 = new HWFSSongListInfo();
        mHWFSSongListInfo40.setMusicId("ef305f89bea4fab0279c9bd36b33b1a5");
        mHWFSSongListInfo40.setSongName("雨夜");
        mHWFSSongListInfo40.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo40);

        HWFSSongListInfo mHWFSSongListInfo41 = new HWFSSongListInfo();
        mHWFSSongListInfo41.setMusicId("ef305f89bea4fab014e0cb1061eee166");
        mHWFSSongListInfo41.setSongName("枝头的麻雀");
        mHWFSSongListInfo41.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo41);

        HWFSSongListInfo mHWFSSongListInfo42 = new HWFSSongListInfo();
        mHWFSSongListInfo42.setMusicId("ef305f89bea4fab031bf9b3e3a8dd3ff");
        mHWFSSongListInfo42.setSongName("自由的心");
        mHWFSSongListInfo42.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo42);

        HWFSSongListInfo mHWFSSongListInfo43 = new HWFSSongListInfo();
        mHWFSSongListInfo43.setMusicId("ef305f89bea4fab036bc149a0ca2daa3");
        mHWFSSongListInfo43.setSongName("最后的冬季");
        mHWFSSongListInfo43.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo43);

        HWFSSongListInfo mHWFSSongListInfo44 = new HWFSSongListInfo();
        mHWFSSongListInfo44.setMusicId("ef305f89bea4fab044847b84e298391a");
        mHWFSSongListInfo44.setSongName("昨天");
        mHWFSSongListInfo44.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo44);

        HWFSSongListInfo mHWFSSongListInfo45 = new HWFSSongListInfo();
        mHWFSSongListInfo45.setMusicId("ef305f89bea4fab0b53900ee4899d65a");
        mHWFSSongListInfo45.setSongName("当时");
        mHWFSSongListInfo45.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo45);

        HWFSSongListInfo mHWFSSongListInfo46 = new HWFSSongListInfo();
        mHWFSSongListInfo46.setMusicId("ef305f89bea4fab0aa07331264308e81");
        mHWFSSongListInfo46.setSongName("都是因为我");
        mHWFSSongListInfo46.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo46);

        HWFSSongListInfo mHWFSSongListInfo47 = new HWFSSongListInfo();
        mHWFSSongListInfo47.setMusicId("ef305f89bea4fab032556ebfb325a35e");
        mHWFSSongListInfo47.setSongName("独舞");
        mHWFSSongListInfo47.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo47);

        HWFSSongListInfo mHWFSSongListInfo48 = new HWFSSongListInfo();
        mHWFSSongListInfo48.setMusicId("ef305f89bea4fab07bde6f1615c31a4b");
        mHWFSSongListInfo48.setSongName("走到最后");
        mHWFSSongListInfo48.setSinger("葛赞");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo48);

        HWFSSongListInfo mHWFSSongListInfo49 = new HWFSSongListInfo();
        mHWFSSongListInfo49.setMusicId("ef305f89bea4fab0c014752c8f60a229");
        mHWFSSongListInfo49.setSongName("飞沙");
        mHWFSSongListInfo49.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo49);

        HWFSSongListInfo mHWFSSongListInfo50 = new HWFSSongListInfo();
        mHWFSSongListInfo50.setMusicId("ef305f89bea4fab09b2a6428fb127bdd");
        mHWFSSongListInfo50.setSongName("芬芳");
        mHWFSSongListInfo50.setSinger("杨惞睿");
        mHWFSSongListInfoLists.add(mHWFSSongListInfo50);

        // The caller receives this list directly and no copy is kept here.
        return mHWFSSongListInfoLists;
    }

    /**
     * Single handler for menu items and order buttons. A dialog with the order_confirm layout is
     * built at the top of every call, but only the two order cases fill it in and show it. Menu
     * cases change the highlight, and an unmatched id leaves the dialog unshown.
     */
    @Override
    public void onClick(View v) {
        // A new Dialog is inflated on every click, so text and listeners set for one case never
        // carry over into a later click.
        final Dialog dialog = new Dialog(this, R.style.MyDialog2);
        dialog.setContentView(R.layout.order_confirm);
        switch (v.getId()) {
            // Home opens MainActivity and finishes this activity. The highlight is set to 0 just
            // before finish, so it only shows while the activity is closing.
            case R.id.menuHome:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                setMenuState(0);
                finish();
                break;
            // Calls CommonBusiness.DredgeRing with this activity as the context, then moves the
            // highlight to index 1.
            case R.id.menuSearch:
                CommonBusiness.DredgeRing(this);
                setMenuState(1);
                break;
            // The remaining menu items only move the highlight, to indices 2, 3 and 4 of menusId,
            // and start nothing else.
            case R.id.menuType:
                setMenuState(2);
                break;
            case R.id.menuDianbo:
                setMenuState(3);
                break;
            case R.id.menuVip:
                setMenuState(4);
                break;

            // Sets the offer text and the monthly fee text in tvPrice and tvVIPPrice, then wires
            // the confirm and cancel buttons; the menu highlight does not change.
            case R.id.btnOrder:
                ((TextView) dialog.findViewById(R.id.tvPrice)).setText("欢迎订购中国移动专属音乐包：50首");
                ((TextView) dialog.findViewById(R.id.tvVIPPrice)).setText("资费：11元/月");
                // Confirming passes the application context, not the activity, to
                // CommonBusiness.openCPMonth along with the service id string, then closes the
                // dialog.
                dialog.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 开通包月
                        CommonBusiness.openCPMonth(HWFCBoxActivity.this.getApplicationContext(), "YOUR_SERVICE_ID");
                        // The dialog is dismissed right after openCPMonth returns; nothing here
                        // waits for or checks a result.
                        dialog.dismiss();
                    }
                });
                // Cancel only closes the dialog and calls nothing in CommonBusiness.
                dialog.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // Reuses the same layout for unsubscribing and relabels the confirm button. This
            // dialog is freshly inflated, so the subscribe dialog from the order case keeps its
            // own button text.
            case R.id.btnUnOrder:
                ((TextView) dialog.findViewById(R.id.tvPrice)).setText("取消订购中国移动专属音乐包");
                ((TextView) dialog.findViewById(R.id.tvVIPPrice)).setText("资费：0元/月");
                ((TextView) dialog.findViewById(R.id.btnConfirm)).setText("确认-退订");
                // Confirming shows a long toast, calls CommonBusiness.cancelCPMonth with the
                // application context and the same service id string as the subscribe path, then
                // closes the dialog.
                dialog.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 取消订购
                        Toast.makeText(getApplicationContext(), "退订成功", Toast.LENGTH_LONG).show();
                        // The toast text is fixed and is shown before this call, so it does not
                        // depend on what cancelCPMonth does.
                        CommonBusiness.cancelCPMonth(HWFCBoxActivity.this.getApplicationContext(), "YOUR_SERVICE_ID");
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Shown only after both listeners are attached, so neither button can be pressed
                // before it has a handler.
                dialog.show();
                break;
        }
    }

    /**
     * Gives exactly one menu entry the focused background and all the others the unfocused one.
     * For example, index 2 sets menus[2] to bg_menu and menus[0], [1], [3] and [4] to
     * bg_menu_unfocus. An index outside 0 to 4, such as 5 or -1, matches no element, so every
     * entry becomes unfocused. Calling this before onCreate fills menus throws a
     * NullPointerException.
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

    /**
     * Position in this array is the index passed to setMenuState, and onClick hard-codes indices 0
     * to 4 in the same order, so reordering these ids would highlight the wrong entries.
     */
    int[] menusId = new int[]{R.id.menuHome, R.id.menuSearch, R.id.menuType, R.id.menuDianbo, R.id.menuVip,};
    /**
     * Filled in onCreate in the same order as menusId, with one TextView per id.
     */
    TextView[] menus;
}
