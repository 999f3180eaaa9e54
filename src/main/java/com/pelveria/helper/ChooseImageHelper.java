/*
 * Lets the user pick an image from the camera or the gallery through a full-screen popup. showPop
 * inflates the popup and wires its three buttons to one shared listener. The camera path writes to
 * a timestamped file and stores that path in the static imagePath, and the gallery path opens a
 * picker. Both start activities with the request codes below, so the hosting Activity must handle
 * the results in onActivityResult. copyToCache turns a returned content Uri into a readable file
 * path.
 */
package com.pelveria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelveria.R;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ChooseImageHelper {
	/**
	 * Static, so every instance shares it; the constructor and each camera launch overwrite it,
	 * and the caller reads it after the camera returns.
	 */
	public static String imagePath;// 照相后文件保存路径
	private PopupWindow popWindow;
	private Activity context;
	private OnClickListener cameraListener;
	private View popView;
	/**
	 * The hosting Activity's onActivityResult has to match these request codes to tell a camera
	 * result from a gallery result.
	 */
	public static final int OPEN_CAMERA_CODE = 10;
	public static final int OPEN_GALLERY_CODE = 11;
	
	public ChooseImageHelper(Activity context, String imagePath) {
		this.context = context;
		ChooseImageHelper.imagePath = imagePath;
		// One listener serves the camera, album and cancel buttons, and it is told apart by view
		// id.
		this.cameraListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.user_camera:
					getImageFromCamera();
					break;
				case R.id.user_xiangce:
					openGallery();
					break;
				case R.id.user_cancle:
					if(popView!=null&&popView.isShown()){
						popWindow.dismiss();
					}
					break;
				default:
					break;
				}
				// Runs after every button, so picking camera or album also closes the popup.
				if(popView!=null&&popView.isShown()){
					popWindow.dismiss();
				}
			}
		};
	}
	
	public void showPop(View showViewId){
		// A new view and PopupWindow are built on each call; popView and popWindow always refer to
		// the latest ones.
		popView = LayoutInflater.from(context).inflate(R.layout.img_camera_pop, null, false);
		Button cameraBtn = (Button) popView.findViewById(R.id.user_camera);
		Button xiangceBtn = (Button) popView.findViewById(R.id.user_xiangce);
		Button cancleBtn = (Button) popView.findViewById(R.id.user_cancle);
		popWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT,false);
		popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// A non-null background is what lets PopupWindow close on an outside touch.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.update();
		popWindow.showAtLocation(showViewId, Gravity.CENTER, 0, 0); // 显示popview
		// The popup fills the screen, so a tap on the area around the buttons dismisses it.
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popView.isShown()) {
					popWindow.dismiss();
				}
			}
		});

		cameraBtn.setOnClickListener(cameraListener);
		xiangceBtn.setOnClickListener(cameraListener);
		cancleBtn.setOnClickListener(cameraListener);
	}

	/**
	 * 通过相机获取图片
	 */
	protected  void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// Without mounted external storage the camera is not launched, and only a toast is shown.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String fileName="";

			String path=Environment.getExternalStorageDirectory()+File.separator+"CMP"+File.separator;
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			File file = new File(path);
			if(!file.exists()){
				file.mkdirs();
			}
			// Example: with currentTimeMillis 12345 the target is <external>/CMP/12345.png.
			fileName=path+System.currentTimeMillis()+".png";

			// Set before the launch so the result handler knows where the camera wrote the photo.
			imagePath=fileName;
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(fileName)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			context.startActivityForResult(getImageByCamera,OPEN_CAMERA_CODE);
		} else {
			Toast.makeText(context,"请确认已经插入SD卡",Toast.LENGTH_LONG).show();
		}
	}

	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        /* 设置要看到的影像資料格式  */
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        /* 取得相片后返回本画面  */
		context.startActivityForResult(Intent.createChooser(intent, "选择图片"), OPEN_GALLERY_CODE);
	}

	/**
	 * 相册图片查不到文件路径时复制到缓存目录; 非content的Uri用其路径
	 */
	public static String copyToCache(Context context, Uri uri) {
		if (!"content".equals(uri.getScheme())) {
			return uri.getPath();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// The extension comes from the provider's MIME type, for example image/jpeg gives jpg;
			// when it can't be mapped, the file has no extension.
			String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
			File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + (ext != null ? "." + ext : ""));
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Reached only after the whole stream is copied; any exception on the way returns null
			// instead.
			return file.getAbsolutePath();
		} catch (Exception e) {
			LogUtils.d("相册图片路径:" + e.toString());
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
