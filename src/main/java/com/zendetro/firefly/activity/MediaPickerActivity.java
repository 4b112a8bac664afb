/*
 * Shows a bottom action sheet for getting images, either from the camera or from the PhotoPicker
 * album, but it opens straight into the album by clicking that button itself. Each source first
 * checks its runtime permission; if the permission is missing it is requested, and a grant
 * reported to onRequestPermissionsResult retries the same action. onActivityResult turns either
 * source's result into a string list under the extra "result" and finishes; cancelled or unknown
 * results finish without data.
 */
package com.zendetro.firefly.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lling.photopicker.PhotoPickerActivity;
import com.lling.photopicker.utils.OtherUtils;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 多图选择
 */
@EActivity(R.layout.activity_media_picker)
public class MediaPickerActivity extends BaseActivity {

	/**
	 * Values above 1 switch the album picker to multi-select; the default of 1 gives
	 * single-select.
	 */
	@Extra
	int maxNum = 1; //最大图片数量

	@ViewById
	RelativeLayout rl_media_picker;
	@ViewById
	Button btn_select_in_album;
	@ViewById
	LinearLayout ll_action;

	@AfterViews
	void init() {
		// The header is hidden and the content made transparent so only the action sheet shows
		// over the previous screen.
		ll_head_bg.setVisibility(View.GONE);
		content_view.setBackgroundResource(R.color.transparent);
		showViews();
	}

	boolean isNotFirstResume = false;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@UiThread
	void showViews() {
		// Queued on the UI thread, so the album click runs after init returns rather than inside
		// view setup.
		btn_select_in_album.performClick();
	}

	@Click({ R.id.btn_take_photo, R.id.btn_select_in_album, R.id.btn_cancel, R.id.rl_media_picker })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_take_photo:
				int permissionCheck = PermissionChecker.checkSelfPermission(this,
						Manifest.permission.CAMERA);

				if (permissionCheck == PermissionChecker.PERMISSION_GRANTED) {
					takePhoto();
				} else {
					// The request code comes back to onRequestPermissionsResult, which calls
					// takePhoto only if the first result is granted. A denial leaves the sheet
					// open.
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							PERMISSION_CAMERA);
				}
				break;
			case R.id.btn_select_in_album:
				int readPermissionCheck = PermissionChecker.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE);

				if (readPermissionCheck == PermissionChecker.PERMISSION_GRANTED) {
					getPicFromAlbum();
				} else {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
							PERMISSION_READ);
				}
				break;
			case R.id.btn_cancel:
				finish();
				break;
			// A tap on the root layout, outside the buttons, closes the picker the same way as
			// cancel.
			case R.id.rl_media_picker:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		// The sheet is hidden before finishing, so it does not show during the closing transition.
		rl_media_picker.setVisibility(View.INVISIBLE);

		super.finish();
	}

	/**
	 * Request codes for startActivityForResult. onActivityResult uses them to tell album results
	 * (1) from camera results (2).
	 */
	private static final int PICK_PHOTO = 1;
	private int CAMERA = 2;
	private String photoPath;

	protected static final int PERMISSION_CAMERA = 11; //摄像头权限
	protected static final int PERMISSION_READ = 12; //读写卡权限


	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		File output = getOutputFile();
		if(output != null) {
			// photoPath is stored before the camera starts because the capture intent writes to
			// this file and returns no path; onActivityResult reads it back. A null file means the
			// camera is never launched.
			photoPath = output.getPath();
			Intent intent=new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(output));
			startActivityForResult(intent, CAMERA);
		}
	}

	/**
	 * 创建保存图片的文件
	 */
	private File getOutputFile() {
		return OtherUtils.createFile(this);
	}

	/**
	 * 从相册中取图片
	 */
	private void getPicFromAlbum() {
		Intent intent = new Intent(this, PhotoPickerActivity.class);
		// 是否显示拍摄图片
		intent.putExtra("is_show_camera", true);
		// 选择模式
		intent.putExtra("select_mode", maxNum > 1 ? PhotoPickerActivity.MODE_MULTI : PhotoPickerActivity.MODE_SINGLE);
		// 最大可选择图片数量
		intent.putExtra("max_num", maxNum);
		// 启动图片选择页面
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMISSION_CAMERA) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			}
		} else if (requestCode == PERMISSION_READ) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getPicFromAlbum();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			// 获取返回的图片列表
			ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
			for (String imagePath : paths) {
			MLog.i("album", "IMAGEPATH = " + imagePath);
			}

			Intent intent = new Intent();
			intent.putStringArrayListExtra("result", paths);
			setResult(RESULT_OK, intent);
			finish();
		} else if (requestCode == CAMERA && resultCode == RESULT_OK) {
			// The list holds the single captured file, or stays empty if no path was recorded. The
			// media scanner broadcast makes the new file show up in the gallery.
			ArrayList<String> paths = new ArrayList<>();
			if(!TextUtils.isEmpty(photoPath)) {
				paths.add(photoPath);
			}

			Intent intent = new Intent();
			intent.putStringArrayListExtra("result", paths);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+photoPath)));
			setResult(RESULT_OK, intent);
			finish();
		} else {
			finish();
		}
	}

}
