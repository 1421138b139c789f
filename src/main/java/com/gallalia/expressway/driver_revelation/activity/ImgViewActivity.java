/*
 * Shows one image full screen, entered through a transition from a source view in the calling
 * screen. start packs the image URL and, when present, the source view's bitmap into the intent,
 * then launches it through TransitionLauncher from that view. onCreate binds the layout, and
 * initImage shows the bitmap as a placeholder while Glide loads the URL into ivCover.
 * EnterTransition then runs from the same intent. The animHelper it returns is what onBackPressed
 * uses to leave, so it must exist before the back key is handled.
 */
package com.gallalia.expressway.driver_revelation.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import transition.EnterTransition;
import transition.ExitTransition;
import transition.TransitionLauncher;

import app.databinding.ActivityImgViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.application.ExApplication;

public class ImgViewActivity extends BaseActivity {
	private static final String EXTRA_ORIGIN_IMG = "origin_img";
	private static final String EXTRA_IMG_URL = "img_url";

	ActivityImgViewBinding binding;
	private ExitTransition animHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_img_view);
		initImage(getIntent(), savedInstanceState);
	}

	private void initImage(Intent intent, Bundle savedInstanceState) {
		String imgUrl = intent.getStringExtra(EXTRA_IMG_URL);
		Bitmap originImg = intent.getParcelableExtra(EXTRA_ORIGIN_IMG);
		// 先用来源页面的缩略图占位，没有则用默认图
		Drawable placeholder;
		// Without a passed bitmap, the default banner drawable stands in while the URL loads.
		if (originImg != null) {
			placeholder = new BitmapDrawable(originImg);
		} else {
			placeholder = getResources().getDrawable(R.drawable.ic_default_home_banner);
		}
		binding.ivCover.reset();
		// Loads through the application context, so the request follows the application's
		// lifecycle rather than this activity's, and every disk cache level is used.
		Glide.with(ExApplication.getInstance().getApplicationContext()).load(imgUrl).asBitmap()
				.placeholder(placeholder)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.animate(R.anim.fade_in_image)
				.into(binding.ivCover);

		// Runs after the Glide request is queued; both listener callbacks are empty.
		animHelper = EnterTransition.with(intent)
				.to(binding.ivCover)
				.enterListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
					}
				})
				.start(savedInstanceState);
	}

	public static void start(Activity activity, String imgUrl, View srcView) {
		Intent intent = new Intent(activity, ImgViewActivity.class);
		intent.putExtra(EXTRA_IMG_URL, imgUrl);
		// srcView must be an ImageView whose drawable, if any, is a BitmapDrawable; otherwise
		// these casts throw ClassCastException.
		Drawable drawable = ((ImageView) srcView).getDrawable();
		if (drawable != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			intent.putExtra(EXTRA_ORIGIN_IMG, bitmap);
		}
		TransitionLauncher.with(activity)
				.from(srcView)
				.launch(intent);
	}

	/**
	 * Takes the same exit path as the back key.
	 */
	public void onExitActivity(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so leaving the screen depends entirely on
		// animHelper.exit.
		animHelper.exit(this);
	}
}
