/*
 * Loads one native stream ad for a slot, builds its view from the returned template type, and then
 * tracks visibility, clicks and video sound. loadAd posts fetchAd to the UI thread, which makes a
 * request id and, when ads are enabled, calls requestAd. The response callback either fills the
 * caller's custom layout or inflates a built-in template, then notifies the listener, reports the
 * receive and installs a click handler. Attaching to a window registers activity lifecycle
 * callbacks and starts the polling runnables, and detaching stops them, unregisters the volume
 * receiver and restores the saved music volume. The playing, pinged, savedVolume and userMuted
 * fields are shared by the pollers, the volume broadcast receiver and the sound button.
 */
package com.talsarel.ads.view;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.ads.R;
import com.talsarel.ads.config.AdConfigManager;
import com.talsarel.ads.data.AdData;
import com.talsarel.ads.data.AdRequester;
import com.talsarel.ads.net.AdRequestListener;
import com.talsarel.ads.net.ImageLoader2;
import com.talsarel.ads.report.AdReporter;
import com.talsarel.ads.util.AdConfig;
import com.talsarel.ads.util.AdConstants;
import com.talsarel.ads.util.AdLog;
import com.talsarel.ads.util.AdUtils;
import com.talsarel.ads.util.DeviceInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 原生信息流广告
 */
public class StreamAdView extends FrameLayout implements AdLoadable {
	private static final String TAG = "StreamAdView";
	// view.post 延迟时间,控制暂停视频
	private final int CHECK_INTERVAL_MS = 300;
	StreamAdListener adListener;
	// Stops the playback check loop once detached
	private boolean destroyed = false;

	/**
	 * Set by the response callback and read later by the click handler and the show report, so
	 * both assume a response has arrived.
	 */
	AdData adData;
	int adCount;

	private String userTag;
	private JSONObject targetJson;
	private VideoPlayer videoPlayer;
	private boolean visible;
	/**
	 * Guards pauseVideoPlayback and resumeVideoPlayback so each acts once per state change instead
	 * of on every 300 ms tick.
	 */
	private boolean playing;
	private boolean visibilityCheckActive;
	/**
	 * Once true, the show report and onAdPresent are not sent again for this view.
	 */
	private boolean pinged;
	private boolean released;
	private Activity activity;
	/**
	 * Music volume to restore on detach and when the sound button unmutes.
	 */
	int savedVolume;
	/**
	 * While true, volume broadcasts no longer overwrite savedVolume, so the level from before
	 * muting survives.
	 */
	boolean userMuted;
	private int loadType;
	/**
	 * Polls the video surface: it plays only when the surface is fully on screen and pauses only
	 * when no part is visible. A partly visible surface keeps its current state, so a video
	 * scrolled halfway out keeps playing. It is posted only from startPlayback, and only when
	 * videoView is non-null.
	 */
	private Runnable volumeCheckTask = new Runnable() {
		@Override
		public void run() {

			if (destroyed) {
				return;
			}
			visible = isViewVisible(videoView);

			if (visible && isFullyVisible(videoView)) {
				resumeVideoPlayback();
			} else if(!visible){
				pauseVideoPlayback();
			}
			// Reschedules itself; the loop ends through the destroyed flag or the removeCallbacks
			// call in onDetachedFromWindow.
			videoView.postDelayed(this, CHECK_INTERVAL_MS);
		}
	};

	ViewGroup customLayout;
	Context context;

	String adSlotId;
	String requestId;
	String videoUrl;

	SurfaceView videoView;
	ImageView coverImage;
	ImageView soundButton;

	private VolumeReceiver volumeReceiver;

	/**
	 * Registered once in startPlayback and unregistered in onDetachedFromWindow; it keeps the
	 * sound button and savedVolume in step with hardware volume changes.
	 */
	private class VolumeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent == null) {
				return;
			}

			//  媒体音量改变通知
			int streamType =
				intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
			// Only the music stream matters here; a missing extra yields -1, which never matches,
			// so the broadcast is ignored.
			if (streamType == AudioManager.STREAM_MUSIC) {

				int streamValue = intent.getIntExtra(
					"android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
				AdLog.v(TAG, "VolumeReceiver volume:" + streamValue);

				// No change from the saved level means nothing to update; for example, saved 7 and
				// broadcast 7 returns here.
				if (streamValue == savedVolume) {
					return;
				}

				//Not need update when user change sound
				if (!userMuted) {
					savedVolume = streamValue;
				}

				if (soundButton != null) {
					// Selected means muted, so a level of 0 selects the button and any level above
					// 0 clears it.
					soundButton.setSelected(streamValue <= 0);
				}

			}

		}

	}

	/**
	 * Leaves activity, context and adSlotId null, so the other constructors are the ones that set
	 * them.
	 */
	public StreamAdView(Activity activity) {
		super(activity);
	}

	public StreamAdView(Activity activity, String adSlotId) {
		this(activity);

		this.adSlotId = adSlotId;
		this.activity = activity;
		this.context = activity;
	}

	//自定义信息流
	public StreamAdView(Activity activity, String adSlotId, float titleTextSize, int titleTextColor, ViewGroup customView) {
		// The title size and color are applied only to built-in template titles, and customView is
		// stacked under the ad.
		this(activity);
		this.adSlotId = adSlotId;
		this.activity = activity;
		this.context = activity;
		this.titleTextSize = titleTextSize;
		this.titleTextColor = titleTextColor;
		this.extraView = customView;
	}

	ImageView customImage;
	TextView customTitle;
	TextView customOwner;
	ViewGroup extraView;
	float titleTextSize;
	int titleTextColor;

	/**
	 * When customLayout is given, built-in templates are skipped and only these three views are
	 * filled from the ad data.
	 */
	public StreamAdView(Activity activity, String adSlotId, ViewGroup customLayout, ImageView img, TextView title, TextView owner) {
		this(activity);

		this.adSlotId = adSlotId;
		this.activity = activity;
		this.context = activity;
		this.customLayout = customLayout;
		this.customImage = img;
		this.customTitle = title;
		this.customOwner = owner;
	}

	/**
	 * Application-wide callbacks, so each handler compares against this view's own activity before
	 * acting.
	 */
	Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (StreamAdView.this.activity != null) {
				if (StreamAdView.this.activity == activity) {
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (StreamAdView.this.activity != null) {
				if (StreamAdView.this.activity == activity) {
					AdLog.v(TAG, "onActivityPaused");
					pauseVideo();
				}
			}

		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (StreamAdView.this.activity != null) {
				if (StreamAdView.this.activity == activity) {
					AdLog.v(TAG, "onActivityDestroyed");
					releaseVideo();
				}
			}
		}
	};

	/**
	 * Paired with unregisterLifecycleCallback in onDetachedFromWindow; each attach registers once
	 * and each detach removes it.
	 */
	private void registerLifecycleCallback() {
		AdLog.v(TAG, "addCallback");
		activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	/**
	 * Reports first, then calls onNoAd on the UI thread, because this runs from network callbacks.
	 */
	private void notifyNoAd(int requestType, final String msg) {
		AdReporter.reportNoAd(3, requestType, adSlotId, requestId);

		if (adListener != null) {
			runOnUiThread2(new Runnable() {
				@Override
				public void run() {
					adListener.onNoAd(msg);
				}
			});
		}
	}

	/**
	 * With an empty AdConfig.appId, no request is made and the listener gets no callback at all.
	 */
	private void requestAd(final Context context, final int requestType) {
		AdLog.i(TAG, "initStreamAd");
		loadType = requestType;

		if(!TextUtils.isEmpty(AdConfig.appId)){
			AdRequester.request(AdConfig.appId, adSlotId, userTag, targetJson, 2000, new AdRequestListener() {
				@Override
				public void onResponse(Object response) {
					AdLog.i(TAG, "onResponse");
					// A response of any other type is dropped without a callback.
					if (response instanceof AdData) {
						AdLog.i(TAG, "instanceof AdData");

						adData = (AdData) response;
						// The show poll starts here, before the view is built; it only reports
						// once this view is on screen. A count of 0 goes to notifyNoAd.
						if (adData.count > 0) {
							startVisibilityCheck();
							runOnUiThread2(new Runnable() {
								@Override
								public void run() {

									// Custom layout path: templates 1, 3 and 4 fill image, title
									// and owner; template 5 fills only the title. Any other type
									// calls onNoAd and returns, which skips the receive report and
									// the click handler.
									if (customLayout != null) {
										//Require customized layout
										if (adData.templateType == 3 || adData.templateType == 4
											|| adData.templateType == 1) {

											addView(customLayout);

											if (customImage != null) {
												loadImage(adData.imageUrl, customImage);
											}

											if (customTitle != null) {
												customTitle.setText(adData.title);
											}

											if (customOwner != null) {
												customOwner.setText(adData.adTitle);
											}

										} else {
											if (adData.templateType == 5) {

												addView(customLayout);

												if (customTitle != null) {
													customTitle.setText(adData.title);
												}

											} else {
												AdLog.v(TAG, "customized layout not supported");
												if (adListener != null) {
													adListener.onNoAd("customized layout not supported");
												}
												return;
											}

										}

									} else {
										// Built-in path: the template type picks the layout to
										// inflate; every type not handled below ends with onNoAd.
										final RelativeLayout layout;
										TextView titleView = null;
										if (adData.templateType == 3
											|| adData.templateType == 4) {

											if (customLayout != null) {
												addView(customLayout);

												if (customImage != null) {
													loadImage(adData.imageUrl, customImage);
												}
												if (customTitle != null) {
													customTitle.setText(adData.title);
												}
												if (customOwner != null) {
													customOwner.setText(adData.adTitle);
												}
											}

											// Template 3 and template 4 differ only in which
											// layout is inflated; both fill the same title and
											// image ids.
											if (adData.templateType == 3) {
												layout = (RelativeLayout) LayoutInflater.from(StreamAdView.this.context).inflate(R.layout.djt_stream_native_lp, null);

											} else {
												layout = (RelativeLayout) LayoutInflater.from(StreamAdView.this.context).inflate(R.layout.djt_stream_native_lt, null);
											}

											titleView = (TextView) layout.findViewById(R.id.stream_title);
											AdLog.v("title:" + adData.title);
											titleView.setText(adData.title);

											ImageView iv = (ImageView) layout.findViewById(R.id.stream_img);
											loadImage(adData.imageUrl, iv);

										} else if (adData.templateType == 2 || adData.templateType == 1) {

											layout = (RelativeLayout) LayoutInflater.from(StreamAdView.this.context).inflate(R.layout.djt_stream_ad, null);
											titleView = (TextView) layout.findViewById(R.id.stream_title);
											titleView.setText(adData.title);

											// Fills up to three slots in order; extra URLs are
											// ignored and missing ones leave slots empty, so two
											// URLs leave the third image blank.
											if (adData.templateType == 2) {
												//多图信息流
												LinearLayout imageLayout = (LinearLayout) layout.findViewById(R.id.stream_img_list);
												imageLayout.setVisibility(VISIBLE);
												ImageView iv1 = (ImageView) layout.findViewById(R.id.stream_img1);
												ImageView iv2 = (ImageView) layout.findViewById(R.id.stream_img2);
												ImageView iv3 = (ImageView) layout.findViewById(R.id.stream_img3);
												for (int i = 0; i < adData.imageUrls.size(); i++) {
													String url = adData.imageUrls.get(i);
													if (i == 0) {
														loadImage(url, iv1);
													} else if (i == 1) {
														loadImage(url, iv2);
													} else if (i == 2) {
														loadImage(url, iv3);
													}
												}

												//单图信息流
											} else if (adData.templateType == 1) {
												ImageView iv = (ImageView) layout.findViewById(R.id.stream_bigimg);
												iv.setVisibility(VISIBLE);
												String url = adData.imageUrl;
												loadImage(url, iv);
											}

										} else if (adData.templateType == 5) {
											layout = (RelativeLayout) LayoutInflater.from(StreamAdView.this.context).inflate(R.layout.djt_stream_txt, null);
											titleView = (TextView) layout.findViewById(R.id.stream_title);
											titleView.setText(adData.title);

										} else if (adData.templateType == 6) {

											// Video template: the cover comes from coverUrl, while
											// the video URL is taken from imageUrl.
											layout = (RelativeLayout) LayoutInflater.from(StreamAdView.this.context).inflate(R.layout.djt_stream_video, null);
											titleView = (TextView) layout.findViewById(R.id.stream_title);

											titleView.setText(adData.title);

											coverImage = (ImageView) layout.findViewById(R.id.stream_img);
											String url = adData.coverUrl;
											loadImage(url, coverImage);

											videoView = (SurfaceView) layout.findViewById(R.id.stream_video);

											videoUrl = adData.imageUrl;

											soundButton = (ImageView) layout.findViewById(R.id.video_sound);

											// Starts in the muted state, matching
											// resumeVideoPlayback, which sets the music volume to
											// 0.
											soundButton.setSelected(true);
											// Toggle based on the live volume: at 5 it mutes to 0
											// and sets userMuted; on the next tap at 0 it restores
											// savedVolume and clears userMuted.
											soundButton.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													soundButton.setSelected(!soundButton.isSelected());
													int volume = getVolume();
													if (volume > 0) {
														setAdVolume(0);
														userMuted = true;
													} else {
														setAdVolume(savedVolume);
														userMuted = false;
													}
												}
											});
											// Video ads are never closable.
											adData.closable = false;

										} else {
											if (adListener != null) {
												adListener.onNoAd("no ad!");
											}
											return;
										}

										// Text and video templates have no ad label, close button,
										// ad title or owner rows, so those ids are only looked up
										// for the other templates.
										if(adData.templateType != 5
											&& adData.templateType != 6) {

											TextView tvAdDes = (TextView) layout.findViewById(R.id.stream_ad_des);

											// Closable ads get a blue bordered label and a close
											// button that removes this whole view from its parent;
											// other ads get a grey label.
											if (adData.closable) {
												tvAdDes.setBackgroundResource(R.drawable.djt_textview_border);
												tvAdDes.setTextColor(0xFF1E90FF);

												ImageView closeBtn = (ImageView) layout.findViewById(R.id.stream_ad_close);
												closeBtn.setVisibility(VISIBLE);
												closeBtn.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														removeFromParent();
													}
												});
											} else {
												tvAdDes.setTextColor(0xffD3D3D3);
											}

											if (adData.hideAdLabel) {
												tvAdDes.setVisibility(View.GONE);
											}

											((TextView) layout.findViewById(R.id.stream_ad_title)).setText(adData.adTitle);
											((TextView) layout.findViewById(R.id.stream_ad_owner)).setText(adData.adOwner);

										}

										if (titleView != null) {

											//Apply title font style
											if (titleTextSize > 0) {
												titleView.setTextSize(titleTextSize);
											}

											if (titleTextColor != 0) {
												titleView.setTextColor(titleTextColor);
											}
										}

										if (layout != null) {
											// extraView goes below the ad inside a vertical
											// LinearLayout; without it the template is added
											// directly.
											if (extraView != null) {
												LinearLayout adviewContainer = new LinearLayout(StreamAdView.this.context);
												adviewContainer.setOrientation(LinearLayout.VERTICAL);
												adviewContainer.addView(layout);
												adviewContainer.addView(extraView);
												StreamAdView.this.addView(adviewContainer);
											} else {
												StreamAdView.this.addView(layout);
											}
										}
									}

									// Reached by both the custom and the built-in path after a
									// supported template.
									if (adListener != null) {
										adListener.onAdReceive(adData);
									}
									adCount = adData.count;

									AdReporter.reportReceive(3, requestType, adSlotId, requestId, adData);

									// The click covers the whole view. A listener returning true
									// handles the click itself and the URL is not opened, but the
									// click is reported either way.
									setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String target = adData.clickUrl;

											boolean continueClick = true;
											if (adListener != null) {
												continueClick = !adListener.onAdClicked(target);
											}

											if (continueClick) {
												AdUtils.openUrl(context, target);
											}

											AdReporter.reportClick(3, requestType, adSlotId, requestId, adData);
										}
									});

								}

							});
						} else {
							notifyNoAd(requestType, "No Ad.");
						}
					}
				}

				@Override
				public void onFail(String msg) {
					AdLog.i(TAG, "onFail AdHandler " + msg);
					notifyNoAd(requestType, msg);
				}
			});
		}

	}


	/**
	 * Needs context to be an Activity; with a null context the runnable is silently dropped.
	 */
	private void runOnUiThread2(Runnable runnable) {

		if (context != null) {
			((Activity) context).runOnUiThread(runnable);
		}

	}

	/**
	 * The bitmap is set on the UI thread; a failed load is only logged, and the view keeps
	 * whatever it showed before.
	 */
	private void loadImage(String url, final ImageView iv) {
		new ImageLoader2(url, new ImageLoader2.ImageLoadCallback() {

			@Override
			public void onLoaded(final Bitmap bitmap) {

				runOnUiThread2(new Runnable() {

					@Override
					public void run() {
						iv.setImageBitmap(bitmap);
					}
				});


			}

			@Override
			public void onFail() {
				AdLog.i(TAG, "onFail ImageLoader");
			}
		});
	}

	/**
	 * Checks the vertical extent only: with height 400, a local rect of 0..400 is true, while
	 * 50..400 (top clipped) is false.
	 */
	private boolean isFullyVisible(View view) {
		Rect visibleViewArea = new Rect();
		view.getLocalVisibleRect(visibleViewArea);
		return visibleViewArea.top == 0 && visibleViewArea.bottom == view.getHeight();
	}

	final void removeFromParent() {

		ViewGroup vg = (ViewGroup) getParent();
		if (vg != null) {
			vg.removeView(this);
		}
	}

	/**
	 * Requires the view to be shown and its on-screen rectangle to overlap the screen size in
	 * AdUtils; a rect starting at y 2000 on a 1920-high screen gives false.
	 */
	private boolean isViewVisible(View view) {

		if (view == null) {
			return false;
		}
		if (!view.isShown()) {
			return false;
		}
		AdLog.v(TAG, "view width:" + view.getWidth() + ", height:" + view.getHeight());
		Rect rect1 = new Rect();
		view.getGlobalVisibleRect(rect1);
		AdLog.v(TAG, "rect1:" + rect1.left + "," + rect1.top + "," + rect1.right + "," + rect1.bottom);
		return rect1.intersect(new Rect(0, 0, AdUtils.screenWidth, AdUtils.screenHeight));
	}

	/**
	 * The flag lets startPlayback restart the poll after the view is detached and attached again.
	 */
	final void startVisibilityCheck() {
		visibilityCheckActive = true;
		postDelayed(visibilityCheckTask, CHECK_INTERVAL_MS);
	}

	private Runnable visibilityCheckTask = new Runnable() {
		@Override
		public void run() {
			AdLog.v(TAG, "checkVisible");

			if (isViewShown() && !pinged) {
				AdLog.v(TAG, "Visible and ping");

				pinged = true;
				// Drops any other pending copy, so the task stops after the first report.
				removeCallbacks(visibilityCheckTask);

				AdReporter.reportShow(adData);

				if (adListener != null) {
					adListener.onAdPresent();
				}

			} else {
				postDelayed(this, CHECK_INTERVAL_MS);
			}
		}
	};

	private void fetchAd() {
		AdLog.i(TAG, "init");

		try {
			// Falls back to a time, device id and random string if UUID generation throws.
			requestId = UUID.randomUUID().toString();
		} catch (Throwable e) {
			requestId = System.currentTimeMillis() + "_" + DeviceInfo.getDeviceId() + "_" + String.valueOf(Math.random());
		}

		// When ads are turned off in the config, an error is reported and onNoAd sent without any
		// network request.
		if (!AdConfigManager.getInstance().adEnabled) {
			AdReporter.reportError(AdConstants.CODE_AD_CLOSED, 3, 0, "", requestId);
			if (adListener != null) {
				runOnUiThread2(new Runnable() {
					@Override
					public void run() {
						adListener.onNoAd("AD closed.");
					}
				});
			}
		} else {
			requestAd(context, 3);
		}
	}

	/**
	 * Called on every attach: it restarts the show poll if it had begun and clears destroyed so
	 * the playback loop runs again.
	 */
	private void startPlayback() {

		if (visibilityCheckActive) {
			removeCallbacks(visibilityCheckTask);
			postDelayed(visibilityCheckTask, CHECK_INTERVAL_MS);
		}

		if (videoView != null) {
			destroyed = false;

			// Removing before posting keeps a single playback loop even after repeated attaches.
			videoView.removeCallbacks(volumeCheckTask);
			videoView.postDelayed(volumeCheckTask, CHECK_INTERVAL_MS);
			if (volumeReceiver == null) {
				volumeReceiver = new VolumeReceiver();
				// Captured before any muting, so the value restored on detach is the user's own
				// level.
				savedVolume = getVolume();
				try {
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.media.VOLUME_CHANGED_ACTION");
					context.registerReceiver(volumeReceiver, filter);
					AdLog.d(TAG, "registerVolumeReceiver:");
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}

		} else {
			AdLog.v(TAG, "mVideoView null");
		}
	}

	private boolean isViewShown() {
		return isViewVisible(this);
	}

	private void pauseVideoPlayback() {
		if (!playing) {
			return;
		}
		AdLog.v(TAG, "pause is playing");
		AdLog.v(TAG, "start pause");

		if (videoPlayer != null) {
			videoPlayer.pause();
			playing = false;
		}
	}

	/**
	 * Returns 0 when the audio service is missing, which the sound button treats as muted.
	 */
	final int getVolume() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		} else {
			return 0;
		}
	}

	/**
	 * Starting playback also mutes the device music stream and marks userMuted, so the receiver
	 * keeps the pre-mute level in savedVolume.
	 */
	private void resumeVideoPlayback() {

		if (playing) {
			return;
		}

		AdLog.v(TAG, "is not playing");
		AdLog.v(TAG, "start play");
		if (videoPlayer != null) {
			playing = true;

			setAdVolume(0);
			userMuted = true;
			soundButton.setSelected(true);

			videoPlayer.start();
			if (coverImage != null) {
				coverImage.setVisibility(GONE);
			}

		}
	}

	private void unregisterLifecycleCallback() {
		AdLog.v(TAG, "removeCallback");
		activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	/**
	 * Changes the device-wide music stream volume; flags 0 means no system volume UI is shown.
	 */
	final void setAdVolume(int volume) {
		AdLog.d("setAdVolume:" + volume);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}
	}

	/**
	 * Needs a constructor that set the activity; otherwise runOnUiThread2 drops the request.
	 */
	@Override
	public void loadAd() {
		AdLog.i(TAG, "loadAd");

		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				fetchAd();
			}
		});

	}

	@Override
	protected void onAttachedToWindow() {

		AdLog.v(TAG, "onAttachedToWindow");
		super.onAttachedToWindow();

		registerLifecycleCallback();

		startPlayback();
	}

	/**
	 * Order: pause playback, mark destroyed, drop callbacks, stop both pollers, then unregister
	 * the receiver and restore the volume.
	 */
	@Override
	protected void onDetachedFromWindow() {

		AdLog.v(TAG, "onDetachedFromWindow");
		super.onDetachedFromWindow();

		pauseVideoPlayback();
		destroyed = true;
		playing = false;

		unregisterLifecycleCallback();

		removeCallbacks(visibilityCheckTask);

		if (videoView != null) {
			videoView.removeCallbacks(volumeCheckTask);
		}
		if (volumeReceiver != null) {
			try {
				// An unregister failure is swallowed, and the volume below is restored even then.
				context.unregisterReceiver(volumeReceiver);
				volumeReceiver = null;
				AdLog.v(TAG, "unregister VolumeReceiver");
			} catch (Throwable e) {
			}

			//Recovery volume
			setAdVolume(savedVolume);
		}

	}

	/**
	 * Safe to call from any thread because the pause is posted to the UI thread.
	 */
	public void pauseVideo() {
		AdLog.v(TAG, "pauseVideo");
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				pauseVideoPlayback();
			}
		});

	}

	/**
	 * Runs on the calling thread; the lifecycle callback invokes it when this view's activity is
	 * destroyed.
	 */
	public void releaseVideo() {
		AdLog.v(TAG, "releaseVideo");

		if (videoPlayer != null) {
			videoPlayer.release();
		}
	}

	@Override
	public void setAdListener(AdCallback adListener) {
		// Listeners of any other callback type are ignored, leaving the previous listener in
		// place.
		if (adListener instanceof StreamAdListener) {
			this.adListener = (StreamAdListener) adListener;
		}
	}

	@Override
	public void setTarget(JSONObject targetJson) {
		// Sent with the next ad request made by requestAd.
		this.targetJson = targetJson;
	}

	@Override
	public void setUserTag(String userTag) {
		// Also passed to AdRequester in the next requestAd call.
		this.userTag = userTag;
	}

}
