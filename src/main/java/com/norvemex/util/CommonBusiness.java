/*
 * Static helpers for a music app that orders, gifts and subscribes to ringback tones through an
 * SDK, queues song and ringtone downloads, and builds the popups and dialogs that start these
 * actions. A popup (showPopWindow, showRintoneDownPopup) or dialog turns a tap into a call such as
 * OrderRing, giveRingBack or downloadXML. downloadXML first writes a MyMusicInfo record to an XML
 * store and then starts DownLoadService with the URL chosen by the type string. Contact gifting
 * runs ShowGiveDlg, then the system contact picker, then AfterChooseResult, then GiveRing with the
 * picked number. Most SDK calls run on a new thread that calls Looper.prepare before showing
 * toasts. SELECT_ID and manageCallBack are static state shared across calls.
 */
package com.norvemex.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.UserManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.AlbumInfo;
import com.cmsc.cmmusic.common.data.AlbumListRsp;
import com.cmsc.cmmusic.common.data.ChartInfo;
import com.cmsc.cmmusic.common.data.ChartListRsp;
import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.GetUserInfoRsp;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;
import com.norvemex.bean.HWFSSongListInfo;
import com.norvemex.bean.MyAlbumInfo;
import com.norvemex.bean.MyMusicInfo;
import com.norvemex.manage.RintoneManager;
import com.norvemex.service.DownLoadService;
import com.norvemex.util.share.OnekeyShare;
import com.norvemex.util.share.ShareContentCustomizeCallback;
import com.norvemex.xmlutil.CollectXMLUtil;
import com.norvemex.xmlutil.DownXMLUtil;
import com.norvemex.xmlutil.RintoneSetXmlUtil;
import com.velneza.R;
import com.velneza.activity.index.RingManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 常用的业务操作方法，
 *
 */
public class CommonBusiness {

    /**
     * 应用供下载的文件存放在sd内的路径
     *
     * @return
     */
    public static String getSongDownloadPath () {
        // Returns the external storage root, a separator and "MusicDownloadAnt", with no trailing
        // separator; GetDownloadDir builds the same string.
        return Environment.getExternalStorageDirectory ().getAbsolutePath () + File.separator + "MusicDownloadAnt";
    }

    /**
     * @param ctx
     * @param songName
     * @return
     */
    public static String getSongPath (Context ctx, String songName) {
        // The file name is the song name plus ".mp3", so songName "abc" gives "<external
        // root>/MusicDownloadAnt/abc.mp3"; songName is not checked, so separators inside it become
        // extra path levels.
        return Environment.getExternalStorageDirectory ().getAbsolutePath () + File.separator + "MusicDownloadAnt" +
                File.separator + songName + ".mp3";
    }

    /**
     * 获取下载存放的目录
     *
     * @param ctx
     * @return
     */
    public static String GetDownloadDir (Context ctx) {
        // downloadXML uses this directory to find a file that is already downloaded when it sets a
        // ringtone without downloading again.
        return Environment.getExternalStorageDirectory ().getAbsolutePath () + File.separator + "MusicDownloadAnt";
    }

    /**
     * 获取rintone存放的目录
     *
     * @param ctx
     * @return
     */
    public static String GetRintoneDir (Context ctx) {
        // A sibling of the download directory under the same external storage root.
        return Environment.getExternalStorageDirectory ().getAbsolutePath () + File.separator + "Rintone";
    }

    /**
     * Static, so one listener is held for the whole process; each call to setRingManageInterface
     * replaces the one before.
     */
    private static RingManageCallBack manageCallBack;

    public static void setRingManageInterface (RingManageCallBack ringManageCallBack) {
        // Passing null clears the stored listener.
        manageCallBack = ringManageCallBack;
    }

    /**
     * 订购包月包
     *
     * @param ctx
     */
    public static void openCPMonth (final Context ctx, final String serviceId) {
        // The SDK call and its callback run on a new thread; Looper.prepare comes first because
        // Toast.makeText needs a Looper on the thread that calls it.
        new Thread () {
            public void run () {
                super.run ();
                Looper.prepare ();
                // The callback reports the outcome; a null result or null result code is shown as
                // a cancellation.
                CPManagerInterface.openCPMonth (ctx, serviceId, null, new CMMusicCallback<OrderResult> () {
                    @Override
                    public void operationResult (OrderResult result) {
                        // Result codes "000000" and "0" both count as success here, while
                        // toastResult accepts only "000000"; any other code shows the server's own
                        // message.
                        if (result != null && result.getResCode () != null) {
                            if (result != null) {
                                if (result != null && result.getResCode ().equals ("000000") || result.getResCode ().equals ("0")) {
                                    Toast.makeText (ctx, "订购包月包成功", Toast.LENGTH_LONG).show ();
                                } else {
                                    Toast.makeText (ctx, result.getResMsg (), Toast.LENGTH_LONG).show ();
                                }
                            }
                        } else {
                            Toast.makeText (ctx, "取消包月", Toast.LENGTH_LONG).show ();
                        }
                    }
                });
                // Looper.loop blocks this thread and processes its message queue, so the thread
                // stays alive after the SDK call returns.
                Looper.loop ();
            }
        }.start ();

    }

    /**
     * 退订包月包
     */
    public static void cancelCPMonth (final Context ctx, final String serviceId) {
        // cancelCPMonth returns its Result directly rather than through a callback, so this worker
        // thread waits for the call to finish before it shows a toast.
        new Thread () {

            public void run () {
                super.run ();
                Looper.prepare ();
                // A null result or null code takes the else branch and shows the cancel text.
                Result result = CPManagerInterface.cancelCPMonth (ctx, serviceId);
                if (result != null && result.getResCode () != null) {
                    if (result != null) {
                        if (result != null && result.getResCode ().equals ("000000") || result.getResCode ().equals ("0")) {
                            Toast.makeText (ctx, "退订包月包成功", Toast.LENGTH_LONG).show ();
                        } else {
                            Toast.makeText (ctx, result.getResMsg (), Toast.LENGTH_LONG).show ();
                        }
                    }
                    Looper.loop ();
                } else {
                    Toast.makeText (ctx, "取消操作", Toast.LENGTH_LONG).show ();
                }

            }
        }.start ();

    }

    /**
     * 查询铃音下载地址
     */
    public static void queryVibrateRingDownloadUrl (final Context ctx, final String musicType,
                                                    final MusicInfo musicInfoItem) {
        // Asks the SDK for the download URL on a worker thread; only code "000000" goes on to
        // downloadXML, which records the song and starts the download service.
        new Thread () {
            public void run () {
                super.run ();
                VibrateRingManagerInterface
                        .queryVibrateRingDownloadUrl (ctx, musicInfoItem.getMusicId (), new CMMusicCallback<OrderResult> () {
                            @Override
                            public void operationResult (OrderResult ret) {
                                if (ret != null && ret.getResCode () != null) {
                                    if (ret != null && ret.getResCode ().equals ("000000")) {
                                        Toast.makeText (ctx, "开始下载歌曲", Toast.LENGTH_LONG).show ();
                                        // musicType should be "彩铃", "全曲" or "振铃", the values
                                        // downloadXML maps to a listen URL; the three-argument
                                        // downloadXML passes -1, so no ringtone is set.
                                        downloadXML (ctx, musicType, musicInfoItem);
                                    } else {
                                        Toast.makeText (ctx, ret.getResMsg (), Toast.LENGTH_LONG).show ();
                                    }
                                } else {
                                    Toast.makeText (ctx, "取消歌曲下载", Toast.LENGTH_LONG).show ();
                                }
                            }
                        });
            }
        }.start ();

    }

    /**
     * @param ctx
     * @param id
     */
    public static void giveRingBack (final Context ctx, final String id) {

        // Gives the tone with a null phone number, the same call that the two-argument GiveRing
        // makes.
        new Thread () {
            public void run () {
                super.run ();
                Looper.prepare ();
                RingbackManagerInterface.giveCrbt (ctx, id, null, toastResult (ctx, "赠送彩铃成功", "取消赠送"));
                Looper.loop ();
            }
        }.start ();

    }

    // =============================== start 订购和赠送铃音 ===========================

    /**
     * 订购铃音
     *
     * @param ctx
     * @param musicInfo
     */
    public static void OrderRing (final Context ctx, final MusicInfo musicInfo) {
        // Only the first character of the price string is used; for example "2元" gives "2", and
        // Float.parseFloat("2") * 0.7 prints as "1.4". A price whose first character is not a
        // digit makes parseFloat throw NumberFormatException before the dialog opens.
        String price = musicInfo.getPrice ().substring (0, 1);
        String vipPrice = String.valueOf (Float.parseFloat (price) * 0.7);
        // A confirm dialog shows the validity date, the normal price and the member price before
        // any order is sent.
        final Dialog dialog = new Dialog (ctx, R.style.MyDialog2);
        dialog.setContentView (R.layout.dialog_fyorderring_confirm);
        TextView tv = (TextView) dialog.findViewById (R.id.tvEndTime);
        tv.setText ("有效期至：" + musicInfo.getCrbtValidity ());
        ((TextView) dialog.findViewById (R.id.tvPrice)).setText ("资费：¥ " + price + "元/首");
        ((TextView) dialog.findViewById (R.id.tvVIPPrice)).setText ("特级会员：¥" + vipPrice + "元/首");
        dialog.findViewById (R.id.btnConfirm).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // The order runs on its own thread with a prepared Looper, and the dialog closes
                // at once without waiting for the result; toastResult reports the outcome later.
                new Thread () {
                    public void run () {
                        super.run ();
                        Looper.prepare ();
                        RingbackManagerInterface.orderCrbt (ctx, musicInfo.getMusicId (), toastResult (ctx, "订购彩铃成功", "取消订购"));
                        Looper.loop ();
                    }

                }.start ();
                dialog.dismiss ();
            }
        });
        // Cancel only closes the dialog; nothing is sent to the SDK.
        dialog.findViewById (R.id.btnCancel).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                dialog.dismiss ();
            }
        });
        dialog.show ();
    }

    public static void GiveRing (final Context ctx, final String id) {
        // Delegates with a null phone number, the path used when the user gives without picking a
        // contact.
        GiveRing (ctx, id, null);
    }

    /**
     * 赠送铃音
     *
     * @param ctx
     * @param id
     */
    public static void GiveRing (final Context ctx, final String id, final String phoneNum) {

        // phoneNum is the number from AfterChooseResult, which can be "" when the contact has no
        // mobile number, or null from the two-argument overload.
        new Thread () {
            public void run () {
                super.run ();
                Looper.prepare ();
                RingbackManagerInterface.giveCrbt (ctx, id, phoneNum, toastResult (ctx, "赠送彩铃成功", "取消赠送"));
                Looper.loop ();
            }

        }.start ();
    }

    // ========================================end 订购和赠送铃音========================

    // =============================start 开通VIP=======================================

    /**
     * 开通业务
     */
    public static void DredgeRing (final Context ctx) {
        // Opens ringback membership on a worker thread; in this file it is reached through
        // CheckUserBeforeVIP when the user is not already at member level "3".
        new Thread () {
            @Override
            public void run () {
                super.run ();
                RingbackManagerInterface.openCrbtMember (ctx, toastResult (ctx, "开通彩铃会员成功", "取消开通"));
            }


        }.start ();

    }

    /**
     * 订购、赠送、开通的结果提示：成功提示 okMsg，失败提示服务器的信息，没有结果提示 cancelMsg
     */
    private static CMMusicCallback<OrderResult> toastResult (final Context ctx, final String okMsg, final String cancelMsg) {
        // A shared callback for order, gift and membership calls. Callers that create it on a
        // worker thread call Looper.prepare first, because the toasts it shows need a Looper on
        // the thread that runs them.
        return new CMMusicCallback<OrderResult> () {
            @Override
            public void operationResult (OrderResult result) {
                // A null result or missing code is read as the user cancelling, so cancelMsg is
                // shown, not an error.
                if (result == null || result.getResCode () == null) {
                    Toast.makeText (ctx, cancelMsg, Toast.LENGTH_LONG).show ();
                } else if (result.getResCode ().equals ("000000")) {
                    Toast.makeText (ctx, okMsg, Toast.LENGTH_LONG).show ();
                } else {
                    Toast.makeText (ctx, result.getResMsg (), Toast.LENGTH_LONG).show ();
                }
            }
        };
    }

    /**
     * 读取用户的彩铃：成功时填入 toneList 并发送消息 0，否则发送消息 1
     */
    public static void loadCrbtBox (final Context ctx, final Handler handler, final List<ToneInfo> toneList) {
        // The SDK query runs on a worker thread, and its result goes back through handler.post.
        // toneList is changed only on the handler's thread, and message 0 is sent only after the
        // list has been filled.
        new Thread () {
            @Override
            public void run () {
                final CrbtListRsp rsp = RingbackManagerInterface.getCrbtBox (ctx);
                handler.post (new Runnable () {
                    @Override
                    public void run () {
                        // The constant goes first in equals, so a null result code takes the
                        // failure branch instead of throwing; message 1 carries the whole response
                        // as its obj.
                        if ("000000".equals (rsp.getResCode ())) {
                            toneList.addAll (rsp.getToneInfos ());
                            handler.sendEmptyMessage (0);
                        } else {
                            handler.obtainMessage (1, rsp).sendToTarget ();
                        }
                    }
                });
            }
        }.start ();
    }

    /**
     * 铃音管理
     */
    public static void RingManage (final Context ctx) {
    }
    // =============================end 开通VIP=============================================

    /**
     * sdcard是否可用
     *
     * @return
     */
    public static boolean idSDCardAviable () {
        // Returns true only when external storage is mounted and has more than 10 MB free; the
        // default is false.
        boolean isaviable = false;
        //获取external存储设备的状态
        if (Environment.getExternalStorageState ().equals (Environment.MEDIA_MOUNTED)) {
            String SDCardPath = Environment.getExternalStorageDirectory ().getPath ();
            if (!SDCardPath.equals (null)) {
                // The block count is cast to long before the multiply so large cards do not
                // overflow int. For example, 5000 free blocks of 4096 bytes give 20,480,000 bytes,
                // which integer division by 1048576 turns into 19 MB, so the result is true;
                // exactly 10 MB gives false because the test is strict.
                StatFs statFs = new StatFs (SDCardPath);
                //可用的block数量*每块block字节数/1048576=可用的MB数
                if ((long) statFs.getAvailableBlocks () * statFs.getBlockSize () / 1048576 > 10) {
                    isaviable = true;
                } else {
                    isaviable = false;
                }
            }
        }
        return isaviable;
    }

    /**
     * 判断程序是否是第一次启动
     *
     * @param ctx
     * @return
     */
    public static boolean isFirstStart (Context ctx) {
        // The flag is stored under "first_start" in the private "default" preferences file, and a
        // missing key counts as first start.
        SharedPreferences sp = ctx.getSharedPreferences ("default", Context.MODE_PRIVATE);
        boolean rb = sp.getBoolean ("first_start", true);
        // false is written on every call with a synchronous commit, so only the very first call in
        // the app's data returns true; a second call in the same launch already returns false.
        sp.edit ().putBoolean ("first_start", false).commit ();
        return rb;
    }

    //获取联系人的手机号码
    public static String getContactPhone (Context ctx, Cursor cursor) {
        // The cursor must already sit on a contact row that has HAS_PHONE_NUMBER and _ID columns,
        // as AfterChooseResult provides. The result is "" when the contact has no number or no
        // mobile number.
        int phoneColumn = cursor.getColumnIndex (ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt (phoneColumn);
        String phoneResult = "";
        String phoneNumber = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex (ContactsContract.CommonDataKinds.Phone._ID);
            // The contact id is joined straight into the selection string to find every phone row
            // of that contact.
            String contactId = cursor.getString (idColumn);
            // 获得联系人的电话号码
            Cursor phones = ctx.getContentResolver ().query (ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            // When the query returns no rows, moveToFirst is false and the result stays "".
            if (phones.moveToFirst ()) {
                while (phones.isAfterLast () == false) {
                    int index = phones.getColumnIndex (ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones
                            .getColumnIndex (ContactsContract.CommonDataKinds.Phone.TYPE);
                    // Only mobile numbers are kept; other number types are read and skipped.
                    int phone_type = phones.getInt (typeindex);
                    // Every phone row is read in turn; each TYPE_MOBILE row overwrites
                    // phoneResult, so when a contact has several mobile numbers the last row wins.
                    phoneNumber = phones.getString (index);
                    switch (phone_type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phoneResult = phoneNumber;
                            break;
                    }
                    phones.moveToNext ();
                }
            }
            // The phone cursor is closed after the loop; the caller's cursor is left open.
            if (!phones.isClosed ()) {
                phones.close ();
            }
        }
        return phoneResult;
    }

    /**
     * 复制文件
     *
     * @param fromFile
     * @param toFile
     * @return
     */
    public static int CopyToSdcardFile (String fromFile, File toFile) {
        // Returns 0 on success and -1 when any exception is thrown. Only the parent directory
        // itself is created with mkdir, so the grandparent must already exist.
        File to = new File (toFile.getAbsolutePath ());
        try {
            if (!to.getParentFile ().exists ()) {
                to.getParentFile ().mkdir ();
            }
            //新建文件输入流
            FileInputStream input = new FileInputStream (fromFile);
            //新建文件输出流
            FileOutputStream output = new FileOutputStream (to);
            //新建临时存放数据的字节数组
            byte[] bt = new byte[1024];
            while (true) {
                // read returns the byte count, or -1 at end of file; the c > 0 test also stops on
                // a zero-byte read.
                int c = input.read (bt);
                if (c > 0) {
                    output.write (bt, 0, c);
                } else {
                    break;
                }
            }
            input.close ();
            //关闭输出流
            output.close ();

        } catch (Exception e) {
            //复制失败 拷贝出错
            return -1;
        }
        return 0;
    }

    /**
     * MusicInfo 到MyMusicInfo的转化
     *
     * @param musicInfo
     * @param myMusicInfo
     */
    public static void changeInfo (MusicInfo musicInfo, MyMusicInfo myMusicInfo) {
        // Copies every field of the SDK's MusicInfo into the app's MyMusicInfo and turns null
        // strings into "" so later readers of the record never see null. music_type is not set
        // here, which is why downloadXML sets it afterwards.
        if (musicInfo.getAlbumPicDir () != null) myMusicInfo.albumPicDir = musicInfo.getAlbumPicDir ();
        else myMusicInfo.albumPicDir = "";
        if (musicInfo.getCount () != null) myMusicInfo.count = musicInfo.getCount ();
        else myMusicInfo.count = "";
        if (musicInfo.getCrbtValidity () != null) myMusicInfo.crbtValidity = musicInfo.getCrbtValidity ();
        else myMusicInfo.crbtValidity = "";
        if (musicInfo.getLrcDir () != null) myMusicInfo.lrcDir = musicInfo.getLrcDir ();
        else myMusicInfo.lrcDir = "";
        if (musicInfo.getPrice () != null) myMusicInfo.price = musicInfo.getPrice ();
        else myMusicInfo.price = "";
        // setMusicId runs only for a non-null id, and the musicId field is then set again at the
        // end with a "" fallback.
        if (musicInfo.getMusicId () != null) myMusicInfo.setMusicId (musicInfo.getMusicId ());
        if (musicInfo.getRingListenDir () != null) myMusicInfo.ringListenDir = musicInfo.getRingListenDir ();
        else myMusicInfo.ringListenDir = "";
        if (musicInfo.getRingValidity () != null) myMusicInfo.ringValidity = musicInfo.getRingValidity ();
        else myMusicInfo.ringValidity = "";
        if (musicInfo.getSingerId () != null) myMusicInfo.singerId = musicInfo.getSingerId ();
        else myMusicInfo.singerId = "";
        if (musicInfo.getSingerName () != null) myMusicInfo.singerName = musicInfo.getSingerName ();
        else myMusicInfo.singerName = "";
        if (musicInfo.getSongListenDir () != null) myMusicInfo.songListenDir = musicInfo.getSongListenDir ();
        else myMusicInfo.songListenDir = "";
        if (musicInfo.getSongName () != null) myMusicInfo.songName = musicInfo.getSongName ();
        else myMusicInfo.songName = "";
        if (musicInfo.getSongValidity () != null) myMusicInfo.songValidity = musicInfo.getSongValidity ();
        else myMusicInfo.songValidity = "";
        if (musicInfo.getMusicId () != null) myMusicInfo.musicId = musicInfo.getMusicId ();
        else myMusicInfo.musicId = "";
    }

    /**
     * 收藏歌曲
     *
     * @param ctx
     * @param mList
     */
    public static void collectMusi (Context ctx, List<MusicInfo> mList, int position) {
        if (null != mList && mList.size () >= position) {
            // The item at position is turned into a MyMusicInfo and passed to the collection
            // store; the boolean from write2XML picks the success or failure toast.
            MusicInfo musicInfo = mList.get (position);
            MyMusicInfo myMusicInfo = new MyMusicInfo ();
            changeInfo (musicInfo, myMusicInfo);
            CollectXMLUtil util = CollectXMLUtil.getInstance (ctx);
            if (util.write2XML (myMusicInfo)) {
                Toast.makeText (ctx, "成功添加到我的铃声中", Toast.LENGTH_SHORT).show ();
            } else {
                Toast.makeText (ctx, "添加到我的铃声中失败！", Toast.LENGTH_SHORT).show ();
            }
        } else {
            Toast.makeText (ctx, "MusicInfo的值为空！", Toast.LENGTH_SHORT).show ();
        }

    }

    /**
     * 全局 的downloadXML
     *
     * @param ctx
     * @param type
     * @param musicInfo
     */
    public static void downloadXML (Context ctx, String type, MusicInfo musicInfo) {
        // -1 means no ringtone is set, so only the download record is written and the service
        // started.
        downloadXML (ctx, type, musicInfo, -1);
    }

    public static void downloadMusicInfo (Context ctx, MusicInfo musicInfo) {
        // Writes the download record only: no service is started, no toast is shown, and the
        // result of write2XML is ignored.
        DownXMLUtil util = DownXMLUtil.getInstance (ctx);
        MyMusicInfo myMusicInfo = new MyMusicInfo ();
        changeInfo (musicInfo, myMusicInfo);
        if (util.write2XML (myMusicInfo)) {
        }

    }

    /**
     * 华为市场 下载
     *
     * @param ctx
     * @param mHWFSSongListInfo
     */
    public static void downloadHWSC (Context ctx, HWFSSongListInfo mHWFSSongListInfo) {
        // Always downloads with type "全曲".
        downloadHWFCXML (ctx, "全曲", mHWFSSongListInfo);
    }

    /**
     * 华为全部下载
     *
     * @param ctx
     * @param type
     * @param mHWFSSongListInfo
     */
    public static void downloadHWFCXML (Context ctx, String type, HWFSSongListInfo mHWFSSongListInfo) {
        MyMusicInfo myMusicInfo = new MyMusicInfo ();
        // changeInfo takes a MusicInfo, so HWFSSongListInfo must be a MusicInfo or a subclass of
        // it.
        changeInfo (mHWFSSongListInfo, myMusicInfo);
        DownXMLUtil util = DownXMLUtil.getInstance (ctx);
        // A false return from write2XML is treated as the song already existing, and in that case
        // no download starts.
        if (util.write2XML (myMusicInfo)) {
            Toast.makeText (ctx, "成功添加到我的下载中", Toast.LENGTH_SHORT).show ();
            // 下载文件
            Intent mIntent = new Intent (ctx, DownLoadService.class);
            Bundle mBundle = new Bundle ();
            // Only the download URL is passed to the service, with no "musicinfo" or "set_rintone"
            // extras, unlike the other downloadXML.
            mBundle.putString ("downloadUrl", mHWFSSongListInfo.getDownloadURL ());
            mIntent.putExtras (mBundle);
            ctx.startService (mIntent);
        } else {
            Toast.makeText (ctx, "该歌曲已经存在了", Toast.LENGTH_SHORT).show ();
        }
    }

    /**
     * @param ctx        上下文
     * @param type       "彩铃"、"全曲"、"振铃"
     * @param musicInfo  歌曲信息
     * @param setRintone 是否设置铃声
     */
    public static void downloadXML (Context ctx, String type, MusicInfo musicInfo, int setRintone) {
        MyMusicInfo myMusicInfo = new MyMusicInfo ();
        changeInfo (musicInfo, myMusicInfo);
        // music_type must be set after changeInfo, which leaves that field untouched.
        myMusicInfo.music_type = type;
        // setRintone values come from the ringtone dialog: 0 from 来电, 1 from 短信, 2 from 通知; -1 sets
        // no ringtone. Only a ringtone type writes the ringtone record, or sets a ringtone from a file
        // that is already downloaded.
        if (setRintone >= 0) { // 如果设置铃声，将铃声信息存入xml中
            // The ringtone record is written before the download record and whether or not the
            // download record is new, so the ringtone store is updated even when the song is
            // already in the download list.
            RintoneSetXmlUtil.getInstance (ctx).write2XML (myMusicInfo);
        }

        DownXMLUtil util = DownXMLUtil.getInstance (ctx);
        // When write2XML accepts the record the download service starts; when it returns false,
        // the song is taken as already downloaded.
        if (util.write2XML (myMusicInfo)) {
            Toast.makeText (ctx, "成功添加到我的下载中", Toast.LENGTH_SHORT).show ();
            // 下载文件
            Intent mIntent = new Intent (ctx, DownLoadService.class);
            Bundle mBundle = new Bundle ();

            // The type string picks the URL; for example "振铃" sends getRingListenDir. Any other
            // type string leaves "downloadUrl" out of the bundle.
            if (type.equals ("彩铃")) {
                mBundle.putString ("downloadUrl", musicInfo.getCrbtListenDir ());
            } else if (type.equals ("全曲")) {
                mBundle.putString ("downloadUrl", musicInfo.getSongListenDir ());
            } else if (type.equals ("振铃")) {
                mBundle.putString ("downloadUrl", musicInfo.getRingListenDir ());
            }

            mBundle.putSerializable ("musicinfo", myMusicInfo);
            // The service receives the record and the ringtone target with the URL, with -1
            // meaning no ringtone.
            mBundle.putInt ("set_rintone", setRintone);

            mIntent.putExtras (mBundle);
            ctx.startService (mIntent);
        } else {
            if (setRintone >= 0) {
                // 已经存在，直接用已下载的文件设置铃声
                File downloadDir = new File (GetDownloadDir (ctx));
                // The local file name is the last path segment of the ring listen URL; for example
                // a URL ending in "/tone/123.mp3" gives "123.mp3", so the path becomes "<download
                // dir>/123.mp3", and setRintone passes on the target picked in the dialog.
                Uri uri = Uri.parse (musicInfo.getRingListenDir ());
                String fileName = uri.getLastPathSegment ();

                RintoneManager.setRintone (ctx, new File (downloadDir, fileName).getAbsolutePath (), fileName, setRintone);
            }
        }
    }

    /**
     * 振铃下载 显示设置铃声的对话框
     *
     * @param ctx
     * @param musicInfo
     */
    public static void showRintoneSetDlg (Context ctx, MusicInfo musicInfo) {
        // In this file, only this dialog calls downloadXML with a ringtone target of 0 or more,
        // always with type "振铃".
        final Dialog dialog = new Dialog (ctx, R.style.MyDialog2);
        dialog.setContentView (R.layout.dialog_set_ring);

        View.OnClickListener clickListener = new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                switch (v.getId ()) {
                    // 设置来电铃声
                    case R.id.tvComing:
                        downloadXML (ctx, "振铃", musicInfo, 0);
                        break;
                    // 设置短信铃声
                    case R.id.tvMsg:
                        downloadXML (ctx, "振铃", musicInfo, 1);
                        break;
                    // 设置通知铃声
                    case R.id.tvNotification:
                        downloadXML (ctx, "振铃", musicInfo, 2);
                        break;
                }
                // The dialog closes after any tap, including a tap on a view that has no matching
                // case.
                dialog.dismiss ();
            }
        };
        dialog.findViewById (R.id.tvComing).setOnClickListener (clickListener);
        dialog.findViewById (R.id.tvMsg).setOnClickListener (clickListener);
        dialog.findViewById (R.id.tvNotification).setOnClickListener (clickListener);

        dialog.show ();

    }

    /**
     * Passed to startActivityForResult by ShowGiveDlg; the activity's onActivityResult must check
     * for this code before calling AfterChooseResult.
     */
    public static final int REQUEST_CODE_SELECT_CONTACT = 0x1200;
    /**
     * Static and overwritten by each showPopWindow call, so it holds the music id of the last
     * popup opened until a later call replaces it.
     */
    public static String SELECT_ID;

    /**
     * 显示弹出对话框
     *
     * @param ctx
     * @param v
     */
    public static void showPopWindow (final Context ctx, View v, int sw,
                                      final MusicInfo musicInfoItem, final Class ringManageActivity) {
        // The id is stored before the popup is built, so it is already set by the time any menu
        // action or contact pick can happen.
        SELECT_ID = musicInfoItem.getMusicId ();
        final String[] title = new String[]{"订购彩铃", "赠送彩铃", "我的彩铃", "开通彩铃会员"};

        LinearLayout layout = (LinearLayout) LayoutInflater.from (ctx)
                .inflate (R.layout.pop_ring, null);
        ListView listView = (ListView) layout.findViewById (R.id.lv_ring);
        // The rows match the title order, and onItemClick relies on that order in its switch.
        listView.setAdapter (new ArrayAdapter (ctx, R.layout.ring_text, R.id.tv_ring_text, title));

        PopupWindow popupWindow = new PopupWindow (ctx);
        // A background drawable is set because older platforms only close a PopupWindow on an
        // outside touch when it has one.
        popupWindow.setBackgroundDrawable (new BitmapDrawable ());
        popupWindow.setWidth (sw / 3);
        // The height is four rows of 32 dp, one per title entry.
        popupWindow.setHeight (Utils.dip2px (ctx, 32.0F) * 4);
        popupWindow.setOutsideTouchable (true);
        popupWindow.setFocusable (true);
        popupWindow.setContentView (layout);
        int[] location = new int[2];
        v.getLocationInWindow (location);
        int xPos = location[0];
        // The popup is placed just left of the anchor. For example sw 1080 gives a width of 360,
        // and an anchor at x 900 puts the popup at x 540, top-aligned with the anchor.
        xPos = xPos - sw / 3;

        popupWindow.showAtLocation (v, Gravity.LEFT | Gravity.TOP, xPos, location[1]);
        listView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> arg0, View arg1, int position,
                                     long arg3) {
                switch (position) {
                    case 0:
                        OrderRing (ctx, musicInfoItem);
                        break;

                    case 1:

                        // Gives without a phone number, like the two-argument GiveRing.
                        giveRingBack (ctx, musicInfoItem.getMusicId ());
                        break;

                    case 2:
                        // 打开铃音管理
                        Intent intent = new Intent (ctx, RingManage.class);
                        ctx.startActivity (intent);

                        break;
                    case 3:
                        // 开通铃音会员
                        new CheckUserBeforeVIP (ctx).execute ();
                        break;
                }
                // The popup closes after every choice, whatever the position.
                popupWindow.dismiss ();
            }
        });
    }

    /**
     * 显示 对话框，询问是否现在赠送
     * <p>
     * 调用系统的联系人
     *
     * @param ctx
     * @param musicInfoItem
     */
    public static void ShowGiveDlg (final Context ctx, final MusicInfo musicInfoItem) {
        // ctx must be an Activity, because the confirm path casts it to call
        // startActivityForResult; any other Context makes that cast throw ClassCastException.
        final Dialog dialog = new Dialog (ctx, R.style.MyDialog);
        dialog.setContentView (R.layout.give_choose_dialog);
        dialog.findViewById (R.id.btnCancel).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // The cancel button gives the tone at once with no phone number; only confirm goes
                // through the contact picker.
                GiveRing (ctx, musicInfoItem.getMusicId ());
                dialog.dismiss ();
            }
        });

        dialog.findViewById (R.id.btnConfirm).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // 跳转系统联系人列表
                Intent contactIntent =
                        new Intent (Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                ((Activity) ctx).startActivityForResult (contactIntent, REQUEST_CODE_SELECT_CONTACT);

                dialog.dismiss ();
            }
        });

        dialog.show ();
    }

    public static void showRintoneDownPopup (final Context ctx, View v, int sw,
                                             final MusicInfo musicInfoItem) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from (ctx)
                .inflate (R.layout.pop_ring, null);
        ListView listView = (ListView) layout.findViewById (R.id.lv_ring);
        // Two rows, so the height below is two rows of 32 dp; both choices go to downloadXML with
        // -1, so neither sets a ringtone.
        listView.setAdapter (new ArrayAdapter (ctx, R.layout.ring_text, R.id.tv_ring_text, new String[]{"彩铃下载", "振铃下载"}));

        final PopupWindow popupWindow = new PopupWindow (ctx);
        popupWindow.setBackgroundDrawable (new BitmapDrawable ());
        popupWindow.setWidth (sw / 3);
        popupWindow.setHeight (Utils.dip2px (ctx, 32.0F) * 2);
        popupWindow.setOutsideTouchable (true);
        popupWindow.setFocusable (true);
        popupWindow.setContentView (layout);
        int[] location = new int[2];
        v.getLocationInWindow (location);
        int xPos = location[0];
        // Uses the same placement as showPopWindow: the popup is sw / 3 wide and sits directly
        // left of the anchor view.
        xPos = xPos - sw / 3;

        popupWindow.showAtLocation (v, Gravity.LEFT | Gravity.TOP, xPos, location[1]);
        listView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> arg0, View arg1, int position,
                                     long arg3) {
                switch (position) {
                    case 0:
                        // 彩铃
                        downloadXML (ctx, "彩铃", musicInfoItem);
                        break;

                    case 1:
                        downloadXML (ctx, "振铃", musicInfoItem);
                        break;

                    case 2:
                        downloadXML (ctx, "振铃", musicInfoItem);
                        break;
                }
                popupWindow.dismiss ();
            }
        });

    }

    /**
     * 选择之后的结果
     *
     * @param resultCode
     * @param data
     */
    public static void AfterChooseResult (Activity aty, int resultCode, Intent data, String selectId) {
        // Does nothing unless the picker returned RESULT_OK; data then holds the URI of the chosen
        // contact.
        if (resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData ();

            @SuppressWarnings("deprecation")
            Cursor c =
                    aty.managedQuery (contactData, null, null, null, null);
            // The cursor is moved to the chosen contact's row before getContactPhone reads its
            // columns.
            c.moveToFirst ();

            // selectId is the music id to give; the number may be "" when the contact has no
            // mobile number.
            GiveRing (aty, selectId, getContactPhone (aty, c));

        }
    }

    public static void showShare (Context ctx, MusicInfo musicInfo, int logoDrawable,
                                  String appName) {
        // Only the song name is taken from musicInfo; the rest of the share content is fixed.
        showShare (ctx, musicInfo.getSongName (), logoDrawable, appName);
    }

    /**
     * @param ctx
     * @param songName
     * @param logoDrawable
     * @param appName
     */
    public static void showShare (final Context ctx, String songName, int logoDrawable,
                                  String appName) {

        // Builds the share sheet. The text puts the song name in double quotes, and
        // setSilent(false) makes the sharing UI appear instead of posting directly.
        OnekeyShare oks = new OnekeyShare ();
        // 分享时Notification的图标和文字
        oks.setNotification (logoDrawable, appName);
        // title标题
        oks.setTitle ("分享");
        // titleUrl是标题的网络链接
        oks.setTitleUrl ("http://share.example/link");
        // text是分享文本
        oks.setText ("分享手机铃声" + '"' + songName + '"' + "来自蚂蚁音乐，下载链接:http://share.example/link");
        // url
        oks.setUrl ("http://share.example/link");
        // comment是我对这条分享的评论
        oks.setComment ("分享");
        // site是分享此内容的网站名称
        oks.setSite ("飞扬铃音");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl ("http://share.example/link");
        // venueName是分享的地址
        oks.setVenueName ("Southeast in China");
        // 显示分享GUI
        oks.setSilent (false);
        // The callback leaves paramsToShare unchanged, so every platform gets the same content set
        // above.
        oks.setShareContentCustomizeCallback (new ShareContentCustomizeCallback () {
            @Override
            public void onShare (Platform platform, Platform.ShareParams paramsToShare) {

            }
        });
        oks.show (ctx);
    }

    /**
     * 加载 专辑列表
     *
     * @param aList
     * @param pageNum
     */
    public static void GetAlbumList (Context ctx, List<MyAlbumInfo> aList, int pageNum) {
        // Runs several SDK queries one after another on the calling thread. It takes the first
        // chart from page 1 of up to 20 charts, and an empty chart list makes get(0) throw
        // IndexOutOfBoundsException.
        ChartListRsp chartListRsp =
                MusicQueryInterface.getChartInfo (ctx, 1, 20); // 根据页码与页记录数量查询音乐排行榜列表
        List<ChartInfo> chartInfoList = chartListRsp.getChartInfos (); // 获得音乐排行榜列表信息
        ChartInfo c = chartInfoList.get (0); // 获得某个音乐排行榜信息
        // pageNum pages through that chart's songs, 20 per page, so each call adds albums for one
        // page of songs.
        MusicListRsp musicListRsp = MusicQueryInterface.getMusicsByChartId (ctx,
                c.getChartCode (), pageNum, 20); // 根据音乐排行榜ID查询该排行榜对应的音乐
        List<MusicInfo> musicList = musicListRsp.getMusics (); // 获得音乐排行榜对应的音乐列表信息
        int isize = musicList.size ();
        for (int i = 0; i < isize; i++) {
            MusicInfo m = musicList.get (i); // 获得某个音乐信息
            String id = m.getMusicId (); // 获得该音乐ID
            // Only the first page of up to 20 albums is fetched for each song.
            AlbumListRsp albumListRsp = MusicQueryInterface.getAlbumsByMusicId (ctx, id, 1,
                    20); // 根据音乐ID与页码与页记录数量查询专辑基本信息
            List<AlbumInfo> albumInfos = albumListRsp.getAlbumInfos (); // 查询专辑基本信息
            if (albumInfos != null) {
                for (AlbumInfo a : albumInfos) {
                    boolean flag = false;
                    // Albums are matched by id against everything already in aList, including
                    // results from earlier pages. For example, if aList holds album "A1" and a
                    // song returns "A1" and "A2", only "A2" is added.
                    for (MyAlbumInfo a2 : aList) {
                        if (a2.getId ().equals (a.getAlbumId ())) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        MyAlbumInfo ma = new MyAlbumInfo (a);
                        aList.add (ma);
                    }
                }
            }
        }
    }

    /**
     * 铃音管理的回调接口
     *
     */
    public interface RingManageCallBack {
        /**
         * Callback with no arguments; its one registered instance is stored by
         * setRingManageInterface.
         */
        void ringManage ();
    }

    /**
     * 列表底部的 正在加载布局
     *
     * @return
     */
    public static LinearLayout buildFooterView (Context ctx) {
        // 底部加载更多
        final LinearLayout.LayoutParams WClayoutParams = new LinearLayout.LayoutParams (
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text fills the row so its vertical centering lines up with the small spinner.
        final LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams (
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        LinearLayout layout = new LinearLayout (ctx);
        layout.setOrientation (LinearLayout.HORIZONTAL);

        ProgressBar progressBar = new ProgressBar (ctx, null, android.R.attr.progressBarStyleSmall);
        // Padding values are raw pixels, not dp, so the 15 px gap next to the spinner looks
        // different on different screen densities.
        progressBar.setPadding (0, 0, 15, 0);
        layout.addView (progressBar, WClayoutParams);

        TextView textView = new TextView (ctx);
        textView.setText ("加载中...");
        textView.setGravity (Gravity.CENTER_VERTICAL);
        layout.addView (textView, FFlayoutParams);
        layout.setGravity (Gravity.CENTER);

        LinearLayout mLoadingLayout = new LinearLayout (ctx);
        // The outer layout adds 20 px above and below and centers the spinner-and-text row.
        mLoadingLayout.setPadding (0, 20, 0, 20);
        mLoadingLayout.addView (layout, WClayoutParams);
        mLoadingLayout.setGravity (Gravity.CENTER);
        return mLoadingLayout;
    }

    // ================== VIP 铃音 start =========================
    public static class CheckUserBeforeVIP extends AsyncTask<Void, Void, GetUserInfoRsp> {
        /**
         * An AsyncTask: onPreExecute shows a progress dialog on the UI thread, doInBackground
         * fetches user info, and onPostExecute closes the dialog and either shows a toast or
         * starts membership. An instance can be executed only once, and it should be created and
         * run from the main thread.
         */
        private Context ctx;
        private ProgressDialog mPd;

        public CheckUserBeforeVIP (Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected GetUserInfoRsp doInBackground (Void... voids) {
            System.out.println ("doInBackground##############");
            // A null response is passed to onPostExecute unchanged and leads to the membership
            // path.
            return UserManagerInterface.getUserInfo (ctx);
        }

        @Override
        protected void onPostExecute (GetUserInfoRsp rsp) {
            System.out.println ("onPostExecute##############判断特会");
            // mPd is created and shown in onPreExecute, which always runs before onPostExecute, so
            // it is non-null here.
            mPd.dismiss ();
            // Level "3" is the only value that skips DredgeRing; any other level, or a missing
            // response or user info, opens membership.
            if (rsp != null && rsp.getUserInfo () != null && rsp.getUserInfo ().getMemLevel ().equals ("3")) {
                // 是特级会员
                Toast.makeText (ctx, "您已经是特级会员了!", Toast.LENGTH_LONG).show ();
            } else {
                showOpenVIP ();
            }
        }

        @Override
        protected void onPreExecute () {
            System.out.println ("onPreExecute##############");
            super.onPreExecute ();
            // A new progress dialog is made on each run, and the Context must be able to show
            // dialogs, so an Activity is needed.
            mPd = new ProgressDialog (ctx);
            mPd.setMessage ("正在获取信息,请稍后...");
            mPd.show ();
        }

        private void showOpenVIP () {
            // Delegates to DredgeRing, which opens membership on its own worker thread.
            DredgeRing (ctx);
        }
    }

    // ============================== 开通 会员=== start  ========================

    public static class CheckUserAndOpen extends AsyncTask<Void, Void, GetUserInfoRsp> {
        /**
         * Follows the same check as CheckUserBeforeVIP, but a level "3" user gets no feedback, and
         * anyone else sees the membership dialog instead of an SDK call.
         */
        private Context ctx;
        private ProgressDialog mPd;

        public CheckUserAndOpen (Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected GetUserInfoRsp doInBackground (Void... voids) {
            System.out.println ("doInBackground##############");
            return UserManagerInterface.getUserInfo (ctx);
        }

        @Override
        protected void onPostExecute (GetUserInfoRsp rsp) {
            System.out.println ("onPostExecute##############判断特会");
            mPd.dismiss ();
            // As in CheckUserBeforeVIP, any response other than level "3" goes to showOpenVIP.
            if (rsp != null && rsp.getUserInfo () != null && rsp.getUserInfo ().getMemLevel ().equals ("3")) {
                // 已是特级会员，不做处理
            } else {
                showOpenVIP ();
            }
        }

        @Override
        protected void onPreExecute () {
            System.out.println ("onPreExecute##############");
            super.onPreExecute ();
            mPd = new ProgressDialog (ctx);
            mPd.setMessage ("正在获取信息,请稍后...");
            mPd.show ();
        }

        private void showOpenVIP () {
            // Runs on the UI thread from onPostExecute, so the dialog can be built and shown
            // directly.
            final Dialog dialog = new Dialog (ctx, R.style.MyDialog2);
            dialog.setContentView (R.layout.dialog_open_migu_member);

            dialog.findViewById (R.id.open_migu_member).setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    // This button only closes the dialog; no SDK call is made here.
                    dialog.dismiss ();
                }
            });

            dialog.findViewById (R.id.open_migu_close).setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    dialog.dismiss ();
                }
            });

            dialog.show ();
        }

    }
    // =============== 开通 会员==== end =============================
}
