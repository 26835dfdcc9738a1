package cn.ralrinor.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.ralrinor.android.util.FileUtils;

/**
 * Picks the image source: 0 takes a photo into the cache file photoFile, 1 picks one from the
 * gallery. AdActionActivity.onActivityResult reads the result by the same request codes.
 */
class SourceChooserListener implements DialogInterface.OnClickListener {
	final InstallHelper owner;
	private final String photoFile;
	private final Context context;

	SourceChooserListener(InstallHelper owner, String photoFile, Context ctx) {
		this.owner = owner;
		this.photoFile = photoFile;
		this.context = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast needs context to be an Activity. Otherwise the exception is swallowed and
		// nothing is started.
		try {
			// which is the position of the chosen dialog item. Any position other than 0 or 1 does
			// nothing.
			if (which == 0) {
				// With EXTRA_OUTPUT the camera writes the full image to that file, and the result
				// intent may carry no data.
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getCacheFile(context, photoFile)));
				((Activity) context).startActivityForResult(i, 0);
			} else if (which == 1) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				((Activity) context).startActivityForResult(i, 1);
			}
		} catch (Exception e) {
		}
	}
}
