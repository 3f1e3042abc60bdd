/*
 * Builds, without showing it, a full-screen dialog whose only content is the first file in the
 * banner folder, decoded as a bitmap; tapping the image dismisses it. The show and dismiss
 * listeners keep CustomPDFViewerActivity.isAddDisplayed in step with whether the dialog is on
 * screen, so other screens can tell that an ad is up.
 */
package com.galdario.africanaero.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.galdario.africanaero.activity.CustomPDFViewerActivity;
import com.galdario.africanaero.constants.Constants;

import java.io.File;

/**
 * Full-screen ad showing the first banner image; a tap closes it.
 */
public class FullScreenDialog {

	public static Dialog displayFullScreenAdvertisement(Activity activity) {
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// listFiles returns entries in no fixed order, so which banner counts as first depends on
		// the file system; the caller must make sure the folder exists and holds at least one
		// file.
		File image = new File(Constants.BIG_IMAGE_PATH).listFiles()[0];
		ImageView imageView = new ImageView(activity);
		imageView.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(imageView);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				CustomPDFViewerActivity.isAddDisplayed = true;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				CustomPDFViewerActivity.isAddDisplayed = false;
			}
		});
		return dialog;
	}

}
