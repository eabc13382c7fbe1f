/*
 * Binds a list of song records to rows that show the song name and singer, each with a download
 * button. Pressing the button starts a worker thread that runs a blocking subscription query for a
 * hard-coded identifier and passes the result to processClick. processClick picks one of two
 * download-URL requests depending on whether the result code is "000000". On a success code it
 * records the song info and downloads the file from the listen URL into the song download path.
 * All user feedback goes out as toasts through UIHandler, and the list given to the constructor is
 * shared and grown in place by update.
 */
package com.velneza.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.QueryResult;
import com.norvemex.bean.HWFSSongListInfo;
import com.norvemex.util.CommonBusiness;
import com.norvemex.util.MP3Downloader;
import com.velneza.R;

import java.util.List;

/**
 * 歌曲列表数据适配器
 */

public class HWFSSongListInfoAdapter extends BaseAdapter {

    private static final String TAG = HWFSSongListInfoAdapter.class
            .getSimpleName();
    /**
     * Message codes read by UIHandler: 0 shows the text in msg.obj as a short toast, 1 as a long
     * toast, and any other value is ignored.
     */
    private static final int WHAT_SHOW_TOAST_SHORT = 0;
    private static final int WHAT_SHOW_TOAST_LONG = 1;
    /**
     * Held by reference, not copied: update appends into this same list object, so the caller that
     * passed it sees the added entries too. May be null, in which case getCount reports 0.
     */
    private List<HWFSSongListInfo> listHWFSSongListInfoLists;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * At most one dialog exists at a time: showProgressBar creates it only when this is null, and
     * hideProgressBar dismisses it and resets it to null.
     */
    private ProgressDialog mProgress = null;


    public HWFSSongListInfoAdapter(Context context, List<HWFSSongListInfo> listHWFSSongListInfoLists) {
        this.mInflater = LayoutInflater.from(context);
        this.listHWFSSongListInfoLists = listHWFSSongListInfoLists;
        this.mContext = context;
        // Handler() binds to the Looper of the constructing thread. The adapter therefore has to
        // be built on a thread with a Looper, normally the main thread, so that the toasts and
        // dialogs posted from worker threads and callbacks run there.
        this.mUIHandler = new UIHandler();
    }

    /**
     * 隐藏进度条
     */
    void hideProgressBar() {
        // 使用主线程Handler进行UI操作
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Repeated hide calls do nothing once the field is null, and clearing it lets the
                // next showProgressBar build a fresh dialog.
                if (mProgress != null) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });
    }

    /**
     * 显示进度条
     */
    void showProgressBar(final String msg) {
        // 使用主线程Handler进行UI操作
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // When a dialog is already shown, a second call keeps the first message instead of
                // stacking dialogs. The dialog cannot be cancelled by the user, so only
                // hideProgressBar removes it.
                if (mProgress == null) {
                    mProgress = new ProgressDialog(mContext);
                    mProgress.setMessage(msg);
                    mProgress.setIndeterminate(false);
                    mProgress.setCancelable(false);
                    mProgress.show();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return listHWFSSongListInfoLists == null ? 0 : listHWFSSongListInfoLists.size();
    }

    @Override
    public Object getItem(int position) {
        return listHWFSSongListInfoLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; because update only appends, existing rows keep their
        // ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered, and the ViewHolder cached in
        // its tag spares reused rows the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_hwfcsong, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSongName = (TextView) convertView.findViewById(R.id.tvSongName);
            viewHolder.tvSinger = (TextView) convertView.findViewById(R.id.tvSinger);
            viewHolder.btnDownload = (Button) convertView.findViewById(R.id.btnDownload);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HWFSSongListInfo mHWFSSongListInfo = listHWFSSongListInfoLists.get(position);

        // A null entry leaves a recycled row showing whatever text and click listener it had
        // before.
        if (mHWFSSongListInfo != null) {
            viewHolder.tvSongName.setText(mHWFSSongListInfo.getSongName());
            viewHolder.tvSinger.setText(mHWFSSongListInfo.getSinger());
            // The listener is replaced on every bind, so a recycled row downloads the song now at
            // this position, captured in the final local.
            viewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // queryCPMonth blocks, so it runs off the UI thread, and processClick then
                    // also runs on this worker thread, including its synchronous music-info
                    // lookup.
                    new Thread() {
                        public void run() {
                            QueryResult t = CPManagerInterface.queryCPMonth(mContext,
                                    "600927020000005116");
                            processClick(t, mHWFSSongListInfo);
                        }

                    }.start();
                }
            });

        }

        return convertView;
    }


    /**
     * Fetches the MusicInfo once, then branches on the query result. For example, a result code of
     * "000000" goes to the download-URL request with the fixed identifier and "1", while "999002"
     * or a null code goes to the per-time request. Callbacks report through mUIHandler.
     */
    void processClick(QueryResult result, final HWFSSongListInfo hWFSSongListInfo) {
        final String musicId = hWFSSongListInfo.getMusicId();

        // This musicInfo supplies the listen URL and file name for the download in both branches.
        final MusicInfo musicInfo = MusicQueryInterface.getMusicInfoByMusicId(mContext, musicId).getMusicInfo();

        if ("000000".equals(result.getResCode())) {
            /*包月包用户下载*/
            CPManagerInterface.queryCPVibrateRingDownloadUrl(mContext, "600927020000005116", musicId,
                    "1", new CMMusicCallback<OrderResult>() {
                        @Override
                        public void operationResult(OrderResult downloadResult) {
                            // A null result or null code counts as no result and gets the short
                            // cancel toast; otherwise only "000000" is treated as success.
                            if (downloadResult != null
                                    && downloadResult.getResCode() != null) {
                                if (downloadResult != null && downloadResult.getResCode().equals("000000")) {
                                    // The info is fetched again here for recording, while the
                                    // download uses the earlier musicInfo. Both run inline in the
                                    // callback before the success toast is sent.
                                    CommonBusiness.downloadMusicInfo(mContext, MusicQueryInterface.getMusicInfoByMusicId(mContext, musicId).getMusicInfo());
                                    MP3Downloader.downLoadFile(musicInfo.getRingListenDir(), CommonBusiness.getSongDownloadPath(), musicInfo.getSongName());

                                    Log.d("cg", "包月包用户下载成功");
                                    mUIHandler.obtainMessage(
                                            WHAT_SHOW_TOAST_LONG,
                                            "包月包用户下载成功:").sendToTarget();
                                } else {
                                    // The toast text joins the label, the message and the code
                                    // with colons.
                                    mUIHandler.obtainMessage(
                                            WHAT_SHOW_TOAST_LONG,
                                            "包月包用户:" + downloadResult.getResMsg()
                                                    + ":" + downloadResult.getResCode())
                                            .sendToTarget();
                                }
                            } else {// 无返回结果
                                Log.d("cg", "包月包用户取消歌曲下载");
                                mUIHandler.obtainMessage(
                                        WHAT_SHOW_TOAST_SHORT,
                                        "包月包用户取消歌曲下载")
                                        .sendToTarget();
                            }
                        }

                    });
        } else {
            // Only musicId is passed here, without the fixed identifier used in the first branch.
            CPManagerInterface.queryCPVibrateRingTimeDownloadUrl(mContext, musicId,
                    new CMMusicCallback<OrderResult>() {
                        @Override
                        public void operationResult(OrderResult ret) {
                            if (ret != null
                                    && ret.getResCode() != null) {
                                if (ret != null && ret.getResCode().equals("000000")) {
                                    Log.d("cg", "普通用户下载成功");
                                    // Here the success toast is sent first, and the recording and
                                    // download run on a new thread, so the toast comes before the
                                    // file is fetched.
                                    mUIHandler.obtainMessage(
                                            WHAT_SHOW_TOAST_LONG,
                                            "普通用户下载成功:").sendToTarget();

                                    new Thread() {
                                        public void run() {
                                            CommonBusiness.downloadMusicInfo(mContext, MusicQueryInterface.getMusicInfoByMusicId(mContext, musicId).getMusicInfo());
                                            MP3Downloader.downLoadFile(musicInfo.getRingListenDir(), CommonBusiness.getSongDownloadPath(), musicInfo.getSongName());
                                        }
                                    }.start();

                                } else {
                                    mUIHandler.obtainMessage(
                                            WHAT_SHOW_TOAST_LONG,
                                            "普通用户:" + ret.getResMsg()
                                                    + ":" + ret.getResCode())
                                            .sendToTarget();
                                }
                            } else {// 无返回结果
                                // A missing result in this branch gets a long toast, not the short
                                // one used in the first branch.
                                mUIHandler.obtainMessage(
                                        WHAT_SHOW_TOAST_LONG,
                                        "普通用户取消歌曲下载")
                                        .sendToTarget();
                                Log.d("cg", "普通用户取消歌曲下载");
                            }
                        }

                    });
        }
    }


    /**
     * 更新适配器数据
     *
     * @param hWFSSongListInfoLists
     */
    public void update(List<HWFSSongListInfo> hWFSSongListInfoLists) {

        // Null input is ignored. Otherwise rows are appended, never replaced, and the stored list
        // must be non-null because addAll is called on it.
        if (hWFSSongListInfoLists != null) {
            listHWFSSongListInfoLists.addAll(hWFSSongListInfoLists);
            // The list view re-reads getCount and rebinds rows only after this notification.
            this.notifyDataSetChanged();
        }
    }


    /**
     * Every UI action from worker threads and callbacks goes through this handler.
     */
    private UIHandler mUIHandler;

    /**
     * UI线程操作Handler
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be non-null because toString is called on it; each sender in this class
            // passes a String.
            switch (msg.what) {
                case WHAT_SHOW_TOAST_SHORT:
                    Toast.makeText(mContext, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_SHOW_TOAST_LONG:
                    Toast.makeText(mContext, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Caches the three row views so getView can rebind a recycled row without searching its view
     * tree.
     */
    private static class ViewHolder {
        TextView tvSongName;
        TextView tvSinger;
        Button btnDownload;
    }


}
