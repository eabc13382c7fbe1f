/*
 * Runs keyword searches. The button handler trims the input and URL-encodes it when it is made up
 * only of CJK ideographs, then calls toSearch. toSearch resets paging, the list and the shared
 * player, and fetches page 1 on a background thread, posting what=0 to the base class's mHandler.
 * getMusicList fetches later pages and posts what=1. An optional embedded HomeFragment has its
 * title hidden, is hidden after loading, and is removed when the view is destroyed.
 */
package com.velneza.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.norvemex.adapter.BasePlayAdapter;
import com.velneza.R;
import com.velneza.activity.index.BaseNetFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseNetFragment {
    public static final String PARAM_SEARCH_CONTENT = "PARAM_SEARCH_CONTENT";
    private String mKey;
    private ListView mListView;
    private Button mSearchBtn;
    private EditText mInputEdit;
    private HomeFragment mHomeFragment;

    @Override
    protected int getType() {
        // Returns 0 as this fragment's type for the base class.
        return 0;
    }

    @Override
    protected List<MusicInfo> getList() {
        // Starts the base class with a fresh empty list; results arrive only through searches.
        return new ArrayList<MusicInfo>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The home fragment is looked up in the child manager and may be absent, which is why each
        // use is null-checked.
        mHomeFragment = (HomeFragment) getChildFragmentManager().findFragmentById(R.id.fragment_search_home);
        if (mHomeFragment != null) {
            mHomeFragment.setTitleHide();
        }

        ((TextView) view.findViewById(R.id.txt_title)).setText("铃声搜索");
        mListView = (ListView) view.findViewById(R.id.lv_hot);
        mListView.setOnItemClickListener(this);

        mSearchBtn = (Button) view.findViewById(R.id.search_button);
        mInputEdit = (EditText) view.findViewById(R.id.search_input);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String key = mInputEdit.getText().toString().trim();

                // Empty or whitespace-only input starts no search.
                if (key == null || key.equals("")) {
                    return;
                }
                System.out.println("KEY:" + key);
                // Only input made up entirely of characters in U+4E00..U+9FA5 is encoded, using
                // the platform default charset. Mixed input such as "abc" followed by one
                // ideograph is sent as typed.
                if (key.matches("[\\u4E00-\\u9FA5]+")) {
                    key = URLEncoder.encode(key);
                    System.out.println("URLEncoder:" + key);
                }
                toSearch(key);
            }
        });
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    protected void initData() {
        // Removes the loading footer so that none shows before the first search.
        mListView.removeFooterView(mLoadingLayout);
    }

    @Override
    protected void getMusicList() {
        new Thread() {
            public void run() {
                super.run();
                // Increments before the query: after toSearch sets pageNum to 1, the first call
                // here requests page 2. The increment runs on the worker thread.
                pageNum++;
                // A null response posts no message.
                MusicListRsp musicList = MusicQueryInterface.getMusicsByKey(getActivity(), mKey, mKey, pageNum, NUMBERPER);
                if (musicList != null) {
                    Message msg = mHandler.obtainMessage(1);
                    msg.obj = musicList.getMusics();
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void toSearch(String key) {
        mKey = key;
        // Starts a new result set: page 1, an empty list, and playIndex reset to -1.
        pageNum = 1;
        mArrayList.clear();
        mAdapter.playIndex = -1;
        mAdapter.notifyDataSetChanged();
        // Removes the footer before adding it, so repeated searches never attach it twice.
        mListView.removeFooterView(mLoadingLayout);
        mListView.addFooterView(mLoadingLayout);
        // Pauses and resets the player shared through BasePlayAdapter, and clears PlayInfo, so
        // audio from the previous results stops.
        if (BasePlayAdapter.player != null) {
            if (BasePlayAdapter.player.isPlaying()) {
                BasePlayAdapter.player.pause();
            }
            BasePlayAdapter.player.reset();
            BasePlayAdapter.PlayInfo = null;
        }

        new Thread() {
            public void run() {
                super.run();
                MusicListRsp musicList = MusicQueryInterface.getMusicsByKey(getActivity(), mKey, mKey, pageNum, NUMBERPER);
                System.out.println("SEARCH:" + musicList);
                if (musicList != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = musicList.getMusics();
                    // what=0 marks a first-page result, unlike the what=1 posted by getMusicList.
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, null);
    }

    @Override
    protected void doAfterLoading() {
        super.doAfterLoading();
        if (mHomeFragment != null) {
            // Once results have loaded, the embedded home view is hidden so the list takes its
            // place.
            mHomeFragment.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Any exception from the removal transaction is ignored so that view teardown still
        // reaches super.onDestroyView.
        try {
            if (mHomeFragment != null) {
                getFragmentManager().beginTransaction().remove(mHomeFragment).commit();
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
    }
}
