/*
 * Previews the image file named by the "path" extra. It scales the image to fit the screen and
 * applies the EXIF rotation. The original-size checkbox label shows the file size. A click on the
 * right title button returns the path and the checkbox state with RESULT_OK and closes the screen.
 */
package com.pelnelia.szr.module.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BackTitleBarActivity {



	private String imagePath;
	private CheckBox isOriginalCheckBox;
	
	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		setContentView(R.layout.activity_image_preview);

		// loadPreview calls equals on this value, so the extra must be present; an empty path
		// shows no image.
		imagePath = getIntent().getStringExtra("path");
		isOriginalCheckBox = (CheckBox) findViewById(R.id.isOri);
		BaseTitleBar titleBar = (BaseTitleBar)findViewById(R.id.titleBar);
		
		loadPreview();

	}

	@Override
	public void onTitleRightClick(View rightButton) {
		Intent intent=new Intent();
		intent.putExtra("path", imagePath);
		intent.putExtra("isOri", isOriginalCheckBox.isChecked());
		setResult(RESULT_OK,intent);
		finish();
	}

	private void loadPreview() {

		// 第一次不压缩取高宽
		if (!imagePath.equals("")) {

			// 验证文件是否损坏
			File file = new File(imagePath);
			// A missing or zero-length file closes the screen at once.
			if (!file.exists() || file.length() <= 0) {
				finish();
				return;
			}

			isOriginalCheckBox.setText(
					getString(R.string.chat_image_preview_ori) +
							"(" + formatFileSize(file.length()) + ")");

			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the decode only fills outWidth and outHeight and keeps
			// no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);

			int w = options.outWidth;
			int h = options.outHeight;

			int screenWidth = 0;
			int screenHeight = 0;

			/**
			 * 宽度 > 高度
			 * 1. 宽度为屏幕宽度
			 * 2. 缩放比例为宽度除以原图
			 * 3. 得到缩放后高度
			 */
			if (w > h) {
				// For a 4000x3000 landscape image on a screen 1080 wide, the target is 1080x810. A
				// square image takes the else branch and is fitted to the screen height.
				screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				screenHeight = screenWidth * h / w;
			} else {
				screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				screenWidth = screenHeight * w / h;
			}

			// For the 4000x3000 image and a 1080x810 target the halves are 2000x1500. At scale 1
			// both exceed the target, so scale becomes 2. At scale 2 the halved height is 750,
			// which is not above 810, so the loop stops with scale 2.
			int scale = 1;
			// 需要下采样
			if (h > screenHeight || w > screenWidth) {
				int halfHeight = h / 2;
				int halfWidth = w / 2;

				// Calculate the largest inSampleSize value that is a power of 2 and keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / scale) > screenHeight
						&& (halfWidth / scale) > screenWidth) {
					scale *= 2;
				}
			}


			try {
					/*生成缩略图*/
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;

				// 原图到缩略图的高度和宽度比例
				float hScale = (float) screenHeight / (float) (h / scale);
				float wScale = (float) screenWidth / (float) (w / scale);
				Matrix matrix = new Matrix();
				matrix.postScale(wScale, hScale);
				Bitmap bbm = BitmapFactory.decodeFile(imagePath, options);
				// A failed full decode takes the same toast path as an EXIF read error.
				if (bbm == null) throw new IOException();
				ExifInterface exif = new ExifInterface(imagePath);
				// Only the 90, 180 and 270 degree tags rotate. Every other orientation is shown as
				// stored.
				switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.postRotate(180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.postRotate(270);
						break;
					default:
						break;
				}
				// Passing filter true and the matrix applies both the scale and any rotation in
				// one copy.
				bbm = Bitmap.createBitmap(bbm, 0, 0,
						bbm.getWidth(), bbm.getHeight(), matrix, true);
				ImageView imageView = (ImageView)findViewById(R.id.image);
				imageView.setImageBitmap(bbm);
			} catch (IOException e) {
				Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Integer division truncates, so 1536 bytes gives "1K" and 5,500,000 bytes gives "5M".
	 */
	private String formatFileSize(long size) {
		StringBuilder sb = new StringBuilder();
		if (size < 1024) {
			sb.append(size).append("B");
		} else if (size < 1024 * 1024) {
			sb.append(size / 1024).append("K");
		} else {
			sb.append(size / 1024 / 1024).append("M");
		}
		return sb.toString();
	}

}
