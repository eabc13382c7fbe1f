/*
 * Keeps a list of music entries saved as XML in one file under the download directory, and each
 * subclass supplies the file name. The constructor creates the directory and file if they are
 * missing, then loads the file into mList. Two lists are kept: mList holds MyMusicInfo entries for
 * write2XML, readFromXML, update2XML and removeFromXML, while listMusicInfo is used by the
 * MusicInfo methods and is loaded only when readFromXMLMusicInfo is called. Every write builds a
 * fresh XStream and rewrites the whole file from the matching list, so whichever list was written
 * last sets the file's content.
 */
package com.norvemex.xmlutil;

import android.content.Context;
import android.widget.Toast;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.norvemex.bean.MyMusicInfo;
import com.norvemex.util.CommonBusiness;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 铃声操作基类
 */
public abstract class BaseXMLUtil {

	protected File mDownloadDir;
	protected File mDownloadFile;
	protected Context mContext;
	protected XStream xStream;
	/**
	 * Loaded from the file at construction. isRepeat appends new entries to it before write2XML
	 * saves, and removeData deletes from it.
	 */
	public List<MusicInfo> mList = new ArrayList<MusicInfo>();
	/**
	 * Stays empty until readFromXMLMusicInfo runs, so isRepeatMusicInfo only sees entries loaded
	 * by that call or added since.
	 */
	public List<MusicInfo> listMusicInfo = new ArrayList<MusicInfo>();

	protected BaseXMLUtil(Context context) {
		mContext = context;
		initFile();
		readFromXML();
	}

	private void initFile() {
		mDownloadDir = new File(CommonBusiness.GetDownloadDir(mContext));
		if (null != mDownloadDir && !mDownloadDir.exists()) {
			mDownloadDir.mkdirs();
		}
		// getFileName runs inside the base constructor, so a subclass must return its name without
		// relying on its own fields.
		mDownloadFile = new File(mDownloadDir, getFileName());
		if (null != mDownloadFile && !mDownloadFile.exists()) {
			try {
				mDownloadFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deny-all base: only null, primitives, String, List (the saved "list" root), ArrayList and
	 * classes under these two package trees deserialize.
	 */
	private XStream createXStream() {
		XStream x = new XStream();
		x.addPermission(NoTypePermission.NONE);
		x.addPermission(NullPermission.NULL);
		x.addPermission(PrimitiveTypePermission.PRIMITIVES);
		x.allowTypes(new Class[] { String.class, List.class, ArrayList.class });
		x.allowTypesByWildcard(new String[] { "com.norvemex.**",
				"com.cmsc.cmmusic.common.data.**" });
		return x;
	}

	public boolean write2XML(MyMusicInfo entity) {
		xStream = createXStream();
		// The alias writes each entry as a MusicInfo element. readFromXML and update2XML set the
		// same alias, so the file reads back as MyMusicInfo.
		xStream.alias("MusicInfo", MyMusicInfo.class);
		boolean b = false;
		// On a new entry, isRepeat has already appended it to mList, so the list written below
		// includes it. A duplicate writes nothing and returns false.
		if (isRepeat(entity)) {
			Toast.makeText(mContext, "该数据已存在", Toast.LENGTH_SHORT).show();
			return b;

		} else {
			FileOutputStream out = null;
			try {
				// Opening with append set to false replaces the file, so the complete list is
				// rewritten each time.
				out = new FileOutputStream(mDownloadFile, false);
				xStream.toXML(mList, out);
				b = true;

				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != out) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return b;
	}
	
	
	/**
	 * Matches by music id rather than equals. If no match is found, the entry is appended to
	 * listMusicInfo as a side effect.
	 */
	private boolean isRepeatMusicInfo(MusicInfo musicInfo) {
		boolean repeat = false;
		if (listMusicInfo != null && listMusicInfo.size() > 0) {
			for (int i = 0; i < listMusicInfo.size(); i++) {
				if (listMusicInfo.get(i).getMusicId()
						.equals(musicInfo.getMusicId())) {
					repeat = true;
					return repeat;
				}
			}
		}
		listMusicInfo.add(musicInfo);
		return repeat;
	}


	public boolean write2XMLMusicInfo(MusicInfo musicInfo) {
		xStream = createXStream();
		xStream.alias("MusicInfo", MusicInfo.class);
		boolean b = false;
		if (isRepeatMusicInfo(musicInfo)) {
			Toast.makeText(mContext, "该数据已存在", Toast.LENGTH_SHORT).show();
			return b;

		} else {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(mDownloadFile, false);
				xStream.toXML(listMusicInfo, out);
				b = true;

				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != out) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return b;
	}
	
	public void readFromXMLMusicInfo() {
		xStream = createXStream();
		xStream.alias("MusicInfo", MusicInfo.class);
		FileInputStream in = null;
		try {
			in = new FileInputStream(mDownloadFile);
			// On any failure the exception is printed and listMusicInfo keeps its previous value.
			listMusicInfo = (List<MusicInfo>) xStream.fromXML(in);
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean isRepeat(MyMusicInfo myMusicInfo) {
		boolean repeat = false;
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				// Whether an entry counts as a duplicate depends on the entry class's equals.
				if (mList.get(i).equals(myMusicInfo)) {
					repeat = true;
					return repeat;
				}
			}
		}
		mList.add(myMusicInfo);
		return repeat;
	}

	public void readFromXML() {
		xStream = createXStream();
		xStream.alias("MusicInfo", MyMusicInfo.class);
		FileInputStream in = null;
		try {
			in = new FileInputStream(mDownloadFile);
			// Also runs from the constructor. On any failure the exception is printed and mList
			// keeps its earlier value, which starts as an empty list.
			mList = (List<MusicInfo>) xStream.fromXML(in);
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The file is rewritten only when an entry was actually removed. Otherwise false is returned
	 * and the file is left unchanged.
	 */
	public boolean removeFromXML(MusicInfo xMusicInfo) {
		boolean removed = removeData(xMusicInfo);
		if (removed) {
			update2XML();
		}
		return removed;
	}

	/**
	 * 更新文件
	 */
	public void update2XML() {
		xStream = createXStream();
		xStream.alias("MusicInfo", MyMusicInfo.class);
		// try-with-resources closes the stream even when toXML throws. Errors are only printed, so
		// callers get no signal of failure.
		try (FileOutputStream out = new FileOutputStream(mDownloadFile, false)) {
			xStream.toXML(mList, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean removeData(MusicInfo myMusicInfo) {
		boolean removed = false;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).equals(myMusicInfo)) {
				// Returns right after the first match, so only one equal entry is removed per call
				// even if duplicates exist.
				mList.remove(i);
				removed = true;
				return removed;
			}
		}

		return removed;
	}

	protected abstract String getFileName();
}
