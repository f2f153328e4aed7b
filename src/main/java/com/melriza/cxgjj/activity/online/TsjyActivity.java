/*
 * Collects a message form (xm, lxfs and a content box counted against 80 characters) and posts it
 * with api.doSugession, optionally attaching one image uploaded beforehand. The image goes from
 * the picker or camera to the system crop activity, then to UploadFileTask, which sends the
 * cropped file through UploadUtils.uploadFile and stores the returned server address in imgurl.
 * img_upload_url holds the cropped file's local path between cropping and upload and is cleared
 * after a successful upload, so the same button first picks an image and later uploads it. The
 * commit sends whatever imgurl holds, which is the empty string if nothing was uploaded.
 */
package com.melriza.cxgjj.activity.online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.cxgjj.R;
import com.melriza.cxgjj.common.Base.BaseActivity;
import com.melriza.cxgjj.common.Base.BaseApp;
import com.melriza.cxgjj.common.Net.NetCommonCallBack;
import com.melriza.cxgjj.common.Util.FileUtils;
import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.common.Util.ToastUtils;
import com.melriza.cxgjj.view.ActionSheet;
import com.melriza.cxgjj.view.EditTextLayout;
import com.melriza.cxgjj.view.ProgressHUD;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;

public class TsjyActivity extends BaseActivity implements View.OnClickListener {

	private EditText content;
	private EditTextLayout xm;
	private EditTextLayout lxfs;
	private TextView charnum;
	private Button img_upload;
	private Button img_review;
	private Button commit;
	private TextView wdly;

	private String sname;
	private String slxfs;
	private String scontent;
	private static String TAG = "TsjyActivity";
	/**
	 * Local path of the cropped image waiting for upload; null or empty means none is ready, which
	 * makes the upload button open the picker and the preview button refuse.
	 */
	private String img_upload_url;
	// 拍照所得的相片的地址
	private String cameraPicPath;
	/**
	 * Destination path built for each picker or camera result and handed to the crop helpers,
	 * while the crop output itself goes to uritempFile.
	 */
	private String lastuploadurl;
	private File tempFile;
	private File file;
	/**
	 * Crop output URI set by startPhotoZoom just before launching the crop; onActivityResult reads
	 * it back on IMAGE_CUT_BACK, so it must still hold that value when the result arrives.
	 */
	private Uri uritempFile;
	private ImageUtil imageUtil;
	private Bitmap photoTmp;
	/**
	 * Server address of the uploaded image taken from UploadUtils; it stays empty until an upload
	 * succeeds and is sent as is with the message.
	 */
	private String imgurl = "";
	private String picPath = null;
	/**
	 * File name of the last camera shot in the external storage root; passed to UploadFileTask so
	 * that file can be deleted after upload.
	 */
	private String photographname="";

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.tsjy);
		imageUtil = new ImageUtil(this);
		getIdentity();
	}

	@Override
	protected void findView() {
		xm = (EditTextLayout) findViewById(R.id.activity_tsjy_name);
		lxfs = (EditTextLayout) findViewById(R.id.activity_tsjy_lxfs);
		content = (EditText) findViewById(R.id.activity_tsjy_lynr);
		charnum = (TextView) findViewById(R.id.activity_tsjy_num);
		wdly = (TextView) findViewById(R.id.activity_tsjy_wdly);
		img_review = (Button) findViewById(R.id.activity_tsjy_tpyl);
		img_upload = (Button) findViewById(R.id.activity_tsjy_tpsc);
		commit = (Button) findViewById(R.id.activity_tsjy_tj);
		commit.setOnClickListener(this);
		wdly.setOnClickListener(this);
		img_upload.setOnClickListener(this);
		img_review.setOnClickListener(this);
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Remaining count against the 80-character limit: with 75 characters typed, size
				// is 5 and the label reports five left; at exactly 80 the label switches to the
				// limit message.
				int size = 80 - arg0.length();// 计算剩余可输入字体
				if (size == 0) {
					// The colour is swapped only when it is currently the other one, so repeated
					// edits leave it alone.
					if (charnum.getCurrentTextColor() == getResources().getColor(
							R.color.main_gray)) {
						charnum.setTextColor(getResources().getColor(
								R.color.main_red));
					}
					charnum.setText("您输入的字数已达上限!");
				} else {
					charnum.setText("*您还能输入" + String.valueOf(size) + "个字");
					if (charnum.getCurrentTextColor() == getResources().getColor(
							R.color.main_red)) {
						charnum.setTextColor(getResources().getColor(
								R.color.main_gray));
					}
				}
			}
		};
		content.addTextChangedListener(watcher);

	}

	/**
	 * 检查上传数据
	 */
	private void checkParamAndCommit() {
		// Values are trimmed and kept in fields because commitSugession reads them from there; a
		// field of only spaces counts as empty and stops the commit with a toast.
		sname = xm.getText().trim();
		slxfs = lxfs.getText().trim();
		scontent = content.getText().toString().trim();
		if ("".equals(sname)) {
			ToastUtils.showShort(TsjyActivity.this, "请填写您的姓名！");
			return;
		}
		if ("".equals(slxfs)) {
			ToastUtils.showShort(TsjyActivity.this, "请填写您的联系方式！");
			return;
		}

		if ("".equals(scontent)) {
			ToastUtils.showShort(TsjyActivity.this, "请填写留言内容！");
			return;
		}

		commitSugession();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_tsjy_tj:
				checkParamAndCommit();
				break;
			case R.id.activity_tsjy_tpsc:
				// First press opens the picker; once a cropped image path is set, the same button
				// uploads it instead.
				if (img_upload_url == null || "".equals(img_upload_url)) {
					setTheme(R.style.ActionSheetStyleIOS7);
					showActionSheet();
				} else {
					uploadImg(img_upload_url);
				}

				break;
			case R.id.activity_tsjy_tpyl:
				if (img_upload_url == null || "".equals(img_upload_url)) {
					ToastUtils.showShort(TsjyActivity.this, "请选择要上传的图片后进行预览!");
				} else {
					Intent intent = new Intent(TsjyActivity.this, ShowImageActivity.class);
					// Passes the single local path, not a list, and starts the viewer at position
					// 0.
					intent.putExtra("image_urls", img_upload_url);
					intent.putExtra("position", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				break;
			case R.id.activity_tsjy_wdly:
				startActivity(new Intent(this, ZxlyActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			default:
				break;
		}
	}

	/**
	 * 选择图片来源：拍照或相册
	 */
	public void showActionSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "选取照片")
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
												   int index) {
						// Index 0 is the camera and 1 the gallery; the action starts only if the
						// permission is already held, otherwise only a permission request is made
						// here.
						if (index == 0) {
							if (hasPermission(GlobalParams.HARDWEAR_CAMERA_PERMISSION)) {
								takeCameraPhoto();
							}else {
								requestPermission(GlobalParams.HARDWEAR_CAMERA_CODE, GlobalParams.HARDWEAR_CAMERA_PERMISSION);
							}
						} else if (1 == index) {
							if (hasPermission(GlobalParams.WRITE_READ_EXTERNAL_PERMISSION)) {
								selectPicture();
							} else {
								requestPermission(GlobalParams.WRITE_READ_EXTERNAL_CODE, GlobalParams.WRITE_READ_EXTERNAL_PERMISSION);
							}
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet,
										  boolean isCancel) {

					}
				}).show();
	}

	/**
	 * 打开相册
	 */
	@Override
	public void selectPicture() {
		try {
			Intent select = new Intent(Intent.ACTION_GET_CONTENT);
			select.addCategory(Intent.CATEGORY_OPENABLE);
			select.setType("image/*");
			startActivityForResult(select, LOCAL_FILE_BACK);
		} catch (Exception e) {
			Log.e("main", "====打开相册异常====" + e.toString());
		}
	}

	/**
	 * 拍照
	 */
	@Override
	public void takeCameraPhoto() {
		try {
			// The millisecond timestamp keeps each shot name distinct; any existing file with that
			// name is removed and an empty one created for the camera to fill.
			photographname = "image" + (new Date()).getTime() + ".jpg";
			cameraPicPath = Environment.getExternalStorageDirectory() + "/" + photographname;
			file = new File(cameraPicPath);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri contentUri = FileProvider.getUriForFile(TsjyActivity.this, "com.melriza.cxgjj.fileProvider", file);
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setAction("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", contentUri);
				startActivityForResult(intent, CAMERA_IMAGE_BACK);
			} else {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", Uri.fromFile(file));
				intent.putExtra("android.intent.extra.videoQuality", 1);
				startActivityForResult(intent, CAMERA_IMAGE_BACK);
			}
		} catch (Exception e) {
			ToastUtils.showShort(TsjyActivity.this, "获取失败，请稍后重试！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		// Every result except a cancel is processed.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case LOCAL_FILE_BACK: // 相册返回
					lastuploadurl = Environment.getExternalStorageDirectory() + "/cxgjj/" + System.currentTimeMillis() + ".jpg";
					cutImageLocal(intent, lastuploadurl);
					break;
				case CAMERA_IMAGE_BACK: // 相机返回
					lastuploadurl = Environment.getExternalStorageDirectory() + "/cxgjj/" + System.currentTimeMillis() + ".jpg";
					// Camera results are read from cameraPicPath rather than the returned intent,
					// because the camera wrote to the output file given earlier.
					cutImage(cameraPicPath, lastuploadurl);
					break;
				case IMAGE_CUT_BACK: // 裁剪之后回调
					if (uritempFile != null) {
						// FileUtils turns the crop output URI into a file path; once set, preview
						// and upload become available.
						img_upload_url = FileUtils.getPath(this, uritempFile);
					} else {
						ToastUtils.showShort(TsjyActivity.this, "获取失败，请稍后重试！");
					}
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The suffix check is case-sensitive, so a path ending in "JPG" is refused; a crop result such
	 * as ".../123small.jpg" passes and starts the task with the path and the camera file name.
	 */
	private void uploadImg(String picPaths) {
		if (picPaths == null)
			return;
		if (picPaths.endsWith("jpg")||picPaths.endsWith("png")) {
			picPath=picPaths;
			if (picPath.length() > 0) {
				new UploadFileTask(TsjyActivity.this).execute(picPath,photographname);
			}
		}else{
			ToastUtils.showShort(TsjyActivity.this,
					"仅支持jpg和png格式的图片文件,谢谢！");
		}
	}

	/**
	 * The callbacks only dismiss the progress dialog and defer to the base callback; the result is
	 * not read here.
	 */
	private void getIdentity() {
		api.getTsykSf(new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				dialogdismiss();
				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});
	}

	/**
	 * 意见反馈容的提交
	 */
	private void commitSugession() {
		// The HUD is dismissed in every callback, so whichever fires first closes it. On success
		// the reply must be a JSON object with a "msg" string, which is shown as a toast.
		mprogressHUD = ProgressHUD.show(TsjyActivity.this, "提交中...", false, false,
				null);
		api.doSugession(imgurl, sname, slxfs, scontent, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				dialogdismiss();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result).getAsJsonObject();
				ToastUtils.showShort(TsjyActivity.this, obj.get("msg").getAsString());
				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});
	}

	/**
	 * Runs the multipart upload off the main thread; onPreExecute shows the HUD and onPostExecute
	 * maps the returned code to toasts and file cleanup.
	 */
	class UploadFileTask extends AsyncTask<String, Void, String> {

		private Activity context = null;
		private File tempFileTmp;
		private File compressFile;

		private UploadFileTask(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPostExecute(String result) {

			// On SUCCESS the static UploadUtils.imgurl is copied into imgurl, both temporary files
			// are deleted, and img_upload_url is cleared so the next press of the upload button
			// reopens the picker.
			if (UploadUtils.SUCCESS.equalsIgnoreCase(result)) {
				imgurl = UploadUtils.imgurl;
				Toast.makeText(TsjyActivity.this,
						"上传成功！", Toast.LENGTH_SHORT)
						.show();
				if (tempFileTmp != null) {
					boolean tempFiledelete = tempFileTmp.delete();
					Log.e(TAG, "tempFiledelete = " + tempFiledelete);
				}
				if (compressFile != null) {
					boolean compressDelete = compressFile.delete();
					Log.e(TAG, "compressDelete = " + compressDelete);
				}
				img_upload_url = "";
				dialogdismiss();
			} else if (UploadUtils.SUCCESS_NO_REFRESH
					.equalsIgnoreCase(result)) {
				// Same file cleanup as SUCCESS, without taking the address or clearing the local
				// path.
				if (tempFileTmp != null) {
					boolean tempFiledelete = tempFileTmp.delete();
					Log.e(TAG, "tempFiledelete = " + tempFiledelete);
				}
				if (compressFile != null) {
					boolean compressDelete = compressFile.delete();
					Log.e(TAG, "compressDelete = " + compressDelete);
				}
				dialogdismiss();
			} else if (UploadUtils.FAILURE_1.equalsIgnoreCase(result)) {
				dialogdismiss();
				Toast.makeText(TsjyActivity.this,
						"上传失败，请稍后重新上传！", Toast.LENGTH_SHORT).show();
			} else if (UploadUtils.FAILURE_2.equalsIgnoreCase(result)) {
				dialogdismiss();
				Toast.makeText(context, "FAILURE_2上传失败!", Toast.LENGTH_LONG)
						.show();
			} else {
				// uploadFile as shown returns only SUCCESS or FAILURE, so its failures end up in
				// this branch.
				dialogdismiss();
				Toast.makeText(context, "上传失败!", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			mprogressHUD = ProgressHUD.show(context, "正在上传...", false, false,
					null);
		}

		@Override
		protected void onCancelled() {
			dialogdismiss();
			super.onCancelled();
		}

		@Override
		protected String doInBackground(String... params) {
			// Only a non-empty camera file name yields a file to delete after a successful upload;
			// otherwise tempFileTmp stays null.
			if (params[1] != null && params[1].length() > 0) {
				tempFileTmp = new File(Environment.getExternalStorageDirectory(),
						params[1]);
			}
			// Reads img_upload_url directly rather than params[0]; both hold the same path when
			// the task is started from uploadImg.
			compressFile = new File(img_upload_url);// 裁剪之后的文件
			// The encrypted user id is URL-encoded before going into the query, which joins
			// HTTP_UPLOAD_IMG, the public fields and a fixed userIdType.
			String id = URLEncoder.encode(BaseApp.getInstance()
					.getEncryptedUserId());
			String reqStr =HTTP_UPLOAD_IMG+"?"
					+ BaseApp.getInstance().getPublicFields("5751", id)
					+ "&userIdType=10";

			return UploadUtils.uploadFile(compressFile, reqStr);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

	/**
	 * Crops the gallery image straight from the content URI in the returned intent; any failure,
	 * such as a null intent, only shows a toast.
	 */
	public void cutImageLocal(Intent select, String lastuploadurl) {
		try {
			Uri uri = select.getData();
			startPhotoZoom(uri, Uri.fromFile(new File(lastuploadurl)));
		} catch (Exception e) {
			ToastUtils.showShort(TsjyActivity.this, "获取失败，请稍后重试！");
		}
	}

	/**
	 * Wraps the camera file in a URI the crop app can read: a FileProvider content URI from
	 * Android N, a file URI before.
	 */
	public void cutImage(String picPaths, String lastuploadurl) {
		try {
			File f = new File(picPaths);
			Uri uriForFile = null;
			Uri nouri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uriForFile = FileProvider.getUriForFile(TsjyActivity.this, "com.melriza.cxgjj.fileProvider", f);
				nouri = Uri.fromFile(new File(lastuploadurl));
			} else {
				uriForFile = Uri.fromFile(f);
				nouri = Uri.fromFile(new File(lastuploadurl));
			}
			startPhotoZoom(uriForFile, nouri);
		} catch (Exception e) {
			ToastUtils.showShort(TsjyActivity.this, "获取失败，请稍后重试！");
		}
	}

	/**
	 * Asks the system crop activity for a 2:1 crop scaled to a 200 by 100 JPEG, written to a new
	 * file in the external storage root named by the current milliseconds plus "small.jpg". That
	 * URI is kept in uritempFile for the IMAGE_CUT_BACK result, and the read and write grants let
	 * the crop app use content URIs.
	 */
	public void startPhotoZoom(Uri uriForFile, Uri nouri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uriForFile, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 添加权限
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 100);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "small.jpg");
		intent.putExtra("output", uritempFile);
		startActivityForResult(intent, IMAGE_CUT_BACK);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_tsjy;
	}
}
