package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.a.a.d;

import java.io.InputStream;
import java.net.URL;

/** Stand-in for the image library's view: shows a drawable Uri at once and fetches any other off the main thread. */
public class SimpleDraweeView extends ImageView {
	private d controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public d getController() {
		return controller;
	}

	public void setController(d controller) {
		this.controller = controller;
		if ("res".equals(controller.uri.getScheme())) {
			setImageResource(Integer.parseInt(controller.uri.getLastPathSegment()));
			return;
		}
		new Thread(() -> {
			try (InputStream in = new URL(controller.uri.toString()).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				post(() -> setImageBitmap(bitmap));
			} catch (Exception e) {
				Log.w("SimpleDraweeView", e);
			}
		}).start();
	}
}
