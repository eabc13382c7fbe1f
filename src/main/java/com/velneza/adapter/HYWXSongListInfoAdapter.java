/*
 * Shows song records as rows with the name, the singer and a download button whose click triggers
 * a subscription check and then a download. The click handler starts a thread that runs a blocking
 * query for a hard-coded identifier and gives its result to processClick. processClick requests a
 * download URL either for the subscription, when the code is "000000", or per time otherwise, and
 * on a success code records the song info and saves the file from its listen URL. Messages reach
 * the user as toasts sent through UIHandler, and update appends to the same list object the
 * constructor received.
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

public class HYWXSongListInfoAdapter extends BaseAdapter {

    private static final String TAG = HYWXSongListInfoAdapter.class
            .getSimpleName();
    /**
     * Values of msg.what handled by UIHandler: 0 gives a short toast, 1 a long one, and others are
     * dropped.
     */
    private static final int WHAT_SHOW_TOAST_SHORT = 0;
    private static final int WHAT_SHOW_TOAST_LONG = 1;
    /**
     * Stored as given, so entries appended by update also appear in the caller's list; getCount
     * treats null as empty.
     */
    private List<HWFSSongListInfo> listHWFSSongListInfoLists;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared by the two progress methods: non-null means a dialog is currently shown.
     */
    private ProgressDialog mProgress = null;


    public HYWXSongListInfoAdapter(Context context, List<HWFSSongListInfo> listHWFSSongListInfoLists) {
        this.mInflater = LayoutInflater.from(context);
        this.listHWFSSongListInfoLists = listHWFSSongListInfoLists;
        this.mContext = context;
        // A Handler created this way uses the current thread's Looper. Constructing the adapter on
        // the main thread is what makes the posted dialogs and toasts run on the UI thread.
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
                // Dismissing and then nulling makes later hide calls no-ops and allows a new
                // dialog on the next show.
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
                // A show while a dialog is up keeps the existing one and its message.
                // setCancelable(false) means the back key cannot close it.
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
        // Ids equal positions; appending in update leaves earlier ids unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only if there is no view to reuse, and the holder in the tag gives
        // reused rows their views directly.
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

        // For a null entry, a reused row keeps its old text and its old click listener.
        if (mHWFSSongListInfo != null) {
            viewHolder.tvSongName.setText(mHWFSSongListInfo.getSongName());
            viewHolder.tvSinger.setText(mHWFSSongListInfo.getSinger());
            // Setting the listener on each bind ties the button to the song currently at this
            // position.
            viewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The month query runs on this new thread, and processClick, with its blocking
                    // lookup, runs on the same thread afterwards.
                    new Thread() {
                        public void run() {
                            QueryResult t = CPManagerInterface.queryCPMonth(mContext,
                                    "600967020000006334");
                            processClick(t, mHWFSSongListInfo);
                        }

                    }.start();
                }
            });

        }

        return convertView;
    }


    /**
     * Looks up MusicInfo first, then chooses a request by the query code. For instance, "000000"
     * takes the subscription download-URL call with the fixed identifier and "1", while any other
     * code, null included, takes the per-time call. Results come back through callbacks and are
     * reported by toast.
     */
    void processClick(QueryResult result, final HWFSSongListInfo hWFSSongListInfo) {
        final String musicId = hWFSSongListInfo.getMusicId();

        // The listen URL and song name used for saving the file come from this lookup in both
        // branches.
        final MusicInfo musicInfo = MusicQueryInterface.getMusicInfoByMusicId(mContext, musicId).getMusicInfo();


        // With equals called on the literal, a null code falls to the else branch.
        if ("000000".equals(result.getResCode())) {
            /*包月包用户下载*/
            CPManagerInterface.queryCPVibrateRingDownloadUrl(mContext, "600967020000006334", musicId,
                    "1", new CMMusicCallback<OrderResult>() {
                        @Override
                        public void operationResult(OrderResult downloadResult) {
                            // A null result or code is reported as a short cancel toast; only
                            // "000000" proceeds to download.
                            if (downloadResult != null
                                    && downloadResult.getResCode() != null) {
                                if (downloadResult != null && downloadResult.getResCode().equals("000000")) {
                                    // Recording and download run inside the callback, and only
                                    // after them is the success toast sent.
                                    CommonBusiness.downloadMusicInfo(mContext, MusicQueryInterface.getMusicInfoByMusicId(mContext, musicId).getMusicInfo());
                                    MP3Downloader.downLoadFile(musicInfo.getRingListenDir(), CommonBusiness.getSongDownloadPath(), musicInfo.getSongName());

                                    Log.d("cg", "包月包用户下载成功");
                                    mUIHandler.obtainMessage(
                                            WHAT_SHOW_TOAST_LONG,
                                            "包月包用户下载成功:").sendToTarget();
                                } else {
                                    // The message shows the label, then the server message and
                                    // code separated by colons.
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
            // This request takes only musicId, not the fixed identifier.
            CPManagerInterface.queryCPVibrateRingTimeDownloadUrl(mContext, musicId,
                    new CMMusicCallback<OrderResult>() {
                        @Override
                        public void operationResult(OrderResult ret) {
                            if (ret != null
                                    && ret.getResCode() != null) {
                                if (ret != null && ret.getResCode().equals("000000")) {
                                    Log.d("cg", "普通用户下载成功");
                                    // The success toast goes out before the download thread
                                    // starts, so it shows even while the file is still being
                                    // fetched.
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
                                // This branch reports a missing result with a long toast.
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

        // A null argument changes nothing. Otherwise items are added to the end, and the stored
        // list must not be null because addAll is called on it.
        if (hWFSSongListInfoLists != null) {
            listHWFSSongListInfoLists.addAll(hWFSSongListInfoLists);
            // Tells the list view to re-read the count and rebind rows after the append.
            this.notifyDataSetChanged();
        }
    }


    /**
     * The route for all UI work started from worker threads and callbacks.
     */
    private UIHandler mUIHandler;

    /**
     * UI线程操作Handler
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // toString is called on msg.obj, so it must be non-null; all senders here pass String
            // text.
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
     * Keeps the row's three views so a recycled row is rebound without searching its view tree
     * again.
     */
    private static class ViewHolder {
        TextView tvSongName;
        TextView tvSinger;
        Button btnDownload;
    }


}
