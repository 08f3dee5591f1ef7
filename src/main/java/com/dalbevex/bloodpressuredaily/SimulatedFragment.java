/*
 * Runs a blood-pressure scan screen: holding a finger on the scanner area plays animations, sounds
 * and vibration for about five seconds, then shows a systolic, diastolic and pulse reading picked
 * at random from three fixed tables. A touch listener starts the scan. A Handler loop counts up
 * the digits every 40 ms while the scan runs. A repeating TranslateAnimation decides success or
 * interruption when it ends, and a release or drag-out cancels it. A successful reading can be
 * previewed and saved through a dialog to DatabaseHandler. Interstitial and rewarded ads run
 * alongside, switched on or off by an "isdisabled" flag in the "mypref" preferences.
 */
package com.dalbevex.bloodpressuredaily;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Implements RewardedVideoAdListener so a completed rewarded video can turn ads off for half a
 * day.
 */
public class SimulatedFragment extends Fragment implements RewardedVideoAdListener {

	/******************* No Ads******************************/

	ImageView noads;
	private AdView adView;

	AdRequest adRequest2;
	InterstitialAd mInterstitialAd;

	private RewardedVideoAd mRewardedVideoAd;

	/**
	 * Preferences file "mypref", which holds the "isdisabled" ad flag and the WEIGHT/HEIGHT values
	 * and units read when saving.
	 */
	SharedPreferences sharedPreferences;

	private ImageView ivPrint;
	private boolean isAnalRun;
	/**
	 * Delay in milliseconds between counter ticks in handleEvent, so the digits advance about 25
	 * times per second.
	 */
	private long period = 40;
	/**
	 * Static, so the scanning state is shared by every instance of this fragment. Set on touch
	 * down and cleared on release or drag-out.
	 */
	public static boolean isScanning;
	/**
	 * True from touch down until the scan animation ends. handleEvent keeps ticking only while
	 * this and isScanning are both true.
	 */
	private static boolean isProcRun;
	/**
	 * Value shown in all three digit fields while scanning. Reset to 0 at each touch down and
	 * whenever the tick loop stops.
	 */
	private static int sysCounter;
	private Handler handler;
	private Runnable timerTask;
	private Rect rect;
	/**
	 * Number of animation repeats seen in the current scan. onAnimationStart resets it, and
	 * onAnimationEnd treats a value below 5 as an interrupted scan.
	 */
	private static int count = 0;
	/**
	 * Becomes true only once a scan has completed. It keeps the release handler from wiping the
	 * displayed reading with zeros.
	 */
	private boolean compChk = false;
	/**
	 * Static count of finger releases since the last interstitial was shown. Once it passes 2,
	 * each release tries to show an ad.
	 */
	private static int countadds = 0;
	/**
	 * Preferences file for the "sound", "vibrate" and "likeus" settings, separate from "mypref".
	 */
	final String MyPREFERENCES = "BepPrefs";
	private SharedPreferences prefs;
	private ImageView ivWave, ivHeartBeat;
	private ImageView ivScanner;
	private FrameLayout scannerLayout;
	private TranslateAnimation anim;
	private AnimationDrawable animationDrawable;
	AnimationDrawable bAnim, bAnimHB;
	private TextView tvSys, tvDiaSys, tvHb;
	private TextView infotv;
	private TextView tvStr11, tvStr12, tvStr21, tvStr22, tvStr31, tvStr32;
	private TextView tvSYSBg, tvDIABg, tvPULBg;
	/**
	 * sys, dia and hb are parallel tables: one index picks one complete reading. For example,
	 * index 6 gives 156/87 with pulse 70. All three must keep the same length, because nextInt is
	 * drawn from sys.length.
	 */
	private int[] sys = { 105, 112, 115, 118, 120, 122, 156, 135, 136, 140, 140 };
	private int[] dia = { 75, 76, 82, 80, 83, 70, 87, 78, 90, 85, 90 };
	private int[] hb = { 74, 73, 76, 72, 82, 86, 70, 79, 71, 85, 75 };

	private ImageView ivSound, ivVibrate;
	private ImageView ivShare, ivRate, ivMore;
	/**
	 * Index of the last reading shown. Both save dialogs read it. It stays 0 until the first
	 * successful scan.
	 */
	int nextInt = 0;
	ImageView btnSave, barLeft;

	AnimationDrawable frameAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_simulated, container, false);

		// The save button stays hidden until a scan succeeds. It is hidden again on a new touch or
		// after saving.
		btnSave = view.findViewById(R.id.btnSave);
		btnSave.setVisibility(View.INVISIBLE);
		barLeft = view.findViewById(R.id.imageView1);
		// The bar starts with the animation-list drawable. The touch handler reloads it on each
		// scan, and SetValuesForReading replaces it with a static frame.
		barLeft.setBackgroundResource(R.drawable.animation_list);
		frameAnimation = (AnimationDrawable) barLeft.getBackground();

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				viewDialogSaveEntry1();

			}
		});

		/********************** No Ads**************************/

		sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);

		mInterstitialAd = new InterstitialAd(getContext());
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter)); // interstitial

		noads = view.findViewById(R.id.noads);
		ivMore = view.findViewById(R.id.ivMore);
		// "isdisabled" defaults to true, and while it is true both ad types are loaded. onRewarded
		// sets it to false.
		if (sharedPreferences.getBoolean("isdisabled", true)) {

			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
		mInterstitialAd.setAdListener(new InterstitialCloseListener());

		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
		mRewardedVideoAd.setRewardedVideoAdListener(this);

		if (sharedPreferences.getBoolean("isdisabled", true)) {
			mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());
		}

		// With the flag false, the no-ads button gives way to the more-apps button.
		if (!sharedPreferences.getBoolean("isdisabled", true)) {
			noads.setVisibility(View.GONE);
			ivMore.setVisibility(View.VISIBLE);
		}

		noads.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final AlertDialog create = new AlertDialog.Builder(getContext()).create();
				create.requestWindowFeature(Window.FEATURE_NO_TITLE);
				create.setCancelable(true);
				create.setTitle("Remove ads for 12 hours?");
				create.setButton(Dialog.BUTTON_POSITIVE, "Watch Video Ad", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mRewardedVideoAd.show();
					}
				});
				create.setButton(Dialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						create.dismiss();
					}
				});

				create.show();

			}

		});

		// Sound and vibration preferences default to on when the key is absent.
		this.prefs = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		this.scannerLayout = view.findViewById(R.id.scannerLayout);
		ivShare = view.findViewById(R.id.ivShare);
		ivRate = view.findViewById(R.id.ivRate);
		this.ivScanner = view.findViewById(R.id.ivScanner);
		ivPrint = view.findViewById(R.id.ivPrint);
		this.ivHeartBeat = view.findViewById(R.id.ivBeat);
		this.ivHeartBeat.setBackgroundResource(R.drawable.heart);

		this.ivWave = view.findViewById(R.id.ivWave);
		this.ivWave.setBackgroundResource(R.drawable.wave_on);

		// All scan behaviour is driven from this touch listener on the scanner area.
		this.scannerLayout.setOnTouchListener(new ScanTouchListener());
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "HEREWEGO.ttf");
		Typeface.createFromAsset(getActivity().getAssets(), "DS-DIGI.TTF");
		Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

		this.tvSys = view.findViewById(R.id.tvSys);
		this.tvSys.setTypeface(tf);

		this.tvDiaSys = view.findViewById(R.id.tvDiaSys);
		this.tvDiaSys.setTypeface(tf);

		this.tvHb = view.findViewById(R.id.tvHb);
		this.tvHb.setTypeface(tf);

		this.infotv = view.findViewById(R.id.infotv);
		this.infotv.setTypeface(tf2);

		tvSYSBg = view.findViewById(R.id.tvSYSBg);
		this.tvSYSBg.setTypeface(tf);
		tvDIABg = view.findViewById(R.id.tvDIABg);
		this.tvDIABg.setTypeface(tf);
		tvPULBg = view.findViewById(R.id.tvPULBg);
		this.tvPULBg.setTypeface(tf);
		tvStr11 = view.findViewById(R.id.tvStr11);
		tvStr11.setTypeface(tf2);
		tvStr12 = view.findViewById(R.id.tvStr12);
		tvStr12.setTypeface(tf2);
		tvStr21 = view.findViewById(R.id.tvStr21);
		tvStr21.setTypeface(tf2);
		tvStr22 = view.findViewById(R.id.tvStr22);
		tvStr22.setTypeface(tf2);
		tvStr31 = view.findViewById(R.id.tvStr31);
		tvStr31.setTypeface(tf2);
		tvStr32 = view.findViewById(R.id.tvStr32);
		tvStr32.setTypeface(tf2);

		// The Handler is bound to the main thread, so handleEvent can update the TextViews
		// directly.
		this.handler = new Handler();
		this.timerTask = new TimerTaskRunnable();
		this.ivSound = view.findViewById(R.id.ivSound);
		this.ivVibrate = view.findViewById(R.id.ivVibrate);
		this.ivSound.setOnClickListener(new SoundToggleListener());
		this.ivVibrate.setOnClickListener(new VibrateToggleListener());
		if (this.prefs.getBoolean("sound", true)) {
			this.ivSound.setImageResource(R.drawable.sound);
		} else {
			this.ivSound.setImageResource(R.drawable.mute);
		}
		if (this.prefs.getBoolean("vibrate", true)) {
			this.ivVibrate.setImageResource(R.drawable.viration);
		} else {
			this.ivVibrate.setImageResource(R.drawable.viration_off);
		}
		ivRate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String packageName = getActivity().getPackageName();
				// Tries the store app's market: URI first. If no activity handles it,
				// startActivity throws ActivityNotFoundException and the web URL is opened
				// instead.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + packageName));
					SimulatedFragment.this.startActivity(intent);
					return;
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
					SimulatedFragment.this.startActivity(intent);
				}
			}
		});

		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
				startActivity(Intent.createChooser(sendIntent, "Share link!"));
			}
		});

		ivMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://search?q=pub:Example+Developer");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});

		return view;
	}

	/********************** No Ads**************************/

	private void requestNewInterstitial() {

		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Does nothing if no interstitial is loaded yet, leaving countadds above 2 so the next release
	 * tries again. After showing, it resets the counter and starts loading the next ad.
	 */
	private void displayInterstitial() {

		if (mInterstitialAd.isLoaded()) {

			countadds = 0;
			mInterstitialAd.show();

			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}

	}

	@Override
	public void onRewardedVideoAdLoaded() {

	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	/**
	 * Loads a fresh rewarded video after each close, but only while ads are still enabled.
	 */
	@Override
	public void onRewardedVideoAdClosed() {

		if (sharedPreferences.getBoolean("isdisabled", true)) {
			mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());
		}
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {

		// commit writes the flag synchronously before the activity restarts below, so the new
		// onCreateView reads false. The alarm is set to fire AdReceiver half a day later.
		sharedPreferences.edit().putBoolean("isdisabled", false).commit();
		Intent intent = new Intent(getContext(), AdReceiver.class);
		final PendingIntent pIntent = PendingIntent.getBroadcast(getContext(), 234324243, intent, 0);
		AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
		// The fixed request code identifies this PendingIntent, so a
		// later reward replaces the pending alarm instead of adding a second one.
		alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, pIntent);

		// Relaunching the activity with its own intent rebuilds this fragment, hiding the no-ads
		// button and skipping ad loads.
		Intent intent1 = getActivity().getIntent();
		getActivity().finish(); // finish activity
		startActivity(intent1);

	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {

	}

	@Override
	public void onRewardedVideoCompleted() {

	}

	/**
	 * Requests a new interstitial each time one is closed, so one is usually ready for the next
	 * scan.
	 */
	class InterstitialCloseListener extends AdListener {

		@Override
		public void onAdClosed() {
			requestNewInterstitial();

		}
	}

	/********************** No Ads**************************/


	public void onBackPressed() {

	}

	/**
	 * Runs on each tick: while a scan is active it increments the shared counter, shows it
	 * zero-padded to three digits (e.g. 7 becomes "007") and re-posts itself after period ms.
	 */
	private void handleEvent() {
		if (isScanning && isProcRun) {
			sysCounter++;
			this.tvSys.setText(String.format("%03d", sysCounter));
			this.tvDiaSys.setText(String.format("%03d", sysCounter));
			this.tvHb.setText(String.format("%03d", sysCounter));

			this.handler.postDelayed(this.timerTask, this.period);
			return;
		}

		// Once either flag is cleared, the loop ends here. It resets the counter and removes any
		// pending tick, so a later touch down starts from 0.
		sysCounter = 0;
		this.handler.removeCallbacks(this.timerTask);
	}

	/**
	 * Rating prompt shown once, on the second successful scan. The negative slot carries the
	 * rating action and the positive slot only cancels the dialog.
	 */
	void viewDialog() {
		final AlertDialog create = new AlertDialog.Builder(getContext()).create();
		create.requestWindowFeature(Window.FEATURE_NO_TITLE);
		create.setCancelable(true);
		create.setTitle(getString(R.string.please_vote));
		create.setMessage(getString(R.string.vote_content));
		create.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.vote_yes), new RateAppListener());
		create.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.vote_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				create.cancel();
			}
		});
		create.show();
	}

	class QuitListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialogInterface, int i) {
			System.exit(0);
		}
	}

	/**
	 * Each call creates a new MediaPlayer, so overlapping sounds can play together. Nothing plays
	 * when "sound" is off.
	 */
	public void playSound(int soundId) {
		if (this.prefs.getBoolean("sound", true)) {
			MediaPlayer mediaPlayer = MediaPlayer.create(getActivity().getBaseContext(), soundId);
			mediaPlayer.setOnCompletionListener(new ReleasePlayerListener());
			mediaPlayer.setLooping(false);
			mediaPlayer.setVolume(1.0F, 1.0F);
			mediaPlayer.start();
		}
	}

	/**
	 * Releases each player when its clip finishes, since playSound keeps no reference to it.
	 */
	class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.release();
		}
	}

	/**
	 * Flips the stored "sound" flag and swaps the icon to match. playSound reads the flag on each
	 * call, so the change applies at once.
	 */
	class SoundToggleListener implements View.OnClickListener {
		public void onClick(View v) {
			if (SimulatedFragment.this.prefs.getBoolean("sound", true)) {
				SimulatedFragment.this.ivSound.setImageResource(R.drawable.mute);
				SimulatedFragment.this.prefs.edit().putBoolean("sound", false).commit();

			} else {

				SimulatedFragment.this.ivSound.setImageResource(R.drawable.sound);
				SimulatedFragment.this.prefs.edit().putBoolean("sound", true).commit();
			}

		}
	}

	/**
	 * Handles down, up/cancel and move events: down starts all animations and the counter, release
	 * ends the scan, and moving outside the view's bounds ends it early.
	 */
	class ScanTouchListener implements View.OnTouchListener {
		@SuppressLint({ "ClickableViewAccessibility" })
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_CANCEL, which a parent that takes over the gesture sends, ends the scan like a
			// release.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				// Clears the completion flag so the release handler zeroes the display again
				// unless this new scan finishes.
				SimulatedFragment.this.compChk = false;
				// Records the view's bounds in parent coordinates. The move handler adds the
				// view's left and top to the event position to compare in the same space.
				SimulatedFragment.this.rect = new Rect(v.getLeft(), v.getTop(),
						v.getRight(), v.getBottom());
				SimulatedFragment.this.barLeft.setBackgroundResource(R.drawable.animation_list);
				SimulatedFragment.this.frameAnimation = (AnimationDrawable) SimulatedFragment.this.barLeft
						.getBackground();
				SimulatedFragment.this.frameAnimation.start();

				ivWave.setBackgroundResource(R.drawable.beatt);
				bAnim = (AnimationDrawable) ivWave.getBackground();
				bAnim.start();

				ivHeartBeat.setBackgroundResource(R.drawable.heartanim);
				bAnimHB = (AnimationDrawable) ivHeartBeat.getBackground();
				bAnimHB.start();

				infotv.setText(getString(R.string.calculating));
				btnSave.setVisibility(View.INVISIBLE);
				SimulatedFragment.isScanning = true;
				SimulatedFragment.this.ivScanner.setVisibility(View.VISIBLE);
				SimulatedFragment.this.scannerAnimation(SimulatedFragment.this.ivScanner);
				// Resets the counter and enables ticking before the first post, so handleEvent
				// sees both flags true and starts counting from 1.
				SimulatedFragment.sysCounter = 0;
				SimulatedFragment.isProcRun = true;
				SimulatedFragment.this.handler.postDelayed(SimulatedFragment.this.timerTask, SimulatedFragment.this.period);
				SimulatedFragment.this.tvDiaSys.setText("00");
				SimulatedFragment.this.tvHb.setText("00");
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

				frameAnimation.stop();

				// Every release or cancel counts toward the interstitial threshold, whether or not
				// the scan finished. For example, the third release makes countadds 3 and calls
				// displayInterstitial.
				countadds = countadds + 1;
				if (countadds > 2) {
					displayInterstitial();
				}

				bAnim.stop();
				ivWave.setBackgroundResource(R.drawable.wave_on);

				bAnimHB.stop();
				ivHeartBeat.setBackgroundResource(R.drawable.heart);

				SimulatedFragment.isScanning = false;
				SimulatedFragment.this.ivScanner.clearAnimation();
				// Cancelling the animation runs onAnimationEnd. There count is below 5 unless all
				// repeats happened, so an early release plays the error sound and clears
				// isProcRun.
				anim.cancel();
				// After a completed scan, compChk is true and the random reading stays on screen.
				// Otherwise the digits reset to "000".
				if (!SimulatedFragment.this.compChk) {
					infotv.setText(getString(R.string.interupted));
					SimulatedFragment.this.tvSys.setText(String.format("%03d", 0));
					SimulatedFragment.this.tvDiaSys.setText(String.format("%03d", 0));
					SimulatedFragment.this.tvHb.setText(String.format("%03d", 0));


				}
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Moves that stay inside the original bounds return false and change nothing.
				if (SimulatedFragment.this.rect.contains(v.getLeft() + (int) event.getX(),
						v.getTop() + (int) event.getY())) {
					return false;
				}

				// Dragging out stops the scan the same way a release does, but does not increment
				// countadds.
				frameAnimation.stop();

				bAnim.stop();
				ivWave.setBackgroundResource(R.drawable.wave_on);
				bAnimHB.stop();
				ivHeartBeat.setBackgroundResource(R.drawable.heart);
				SimulatedFragment.isScanning = false;
				SimulatedFragment.this.ivScanner.clearAnimation();
				anim.cancel();
				if (!SimulatedFragment.this.compChk) {
					infotv.setText(getString(R.string.interupted));
					SimulatedFragment.this.tvSys.setText(String.format("%03d", 0));
					SimulatedFragment.this.tvDiaSys.setText(String.format("%03d", 0));
					SimulatedFragment.this.tvHb.setText(String.format("%03d", 0));

				}

				return true;
			} else
				return false;
		}
	}

	/**
	 * Moves the scanner image up and down and drives the outcome of the scan through the animation
	 * listener. It must run after layout so scannerLayout.getHeight() is non-zero.
	 */
	private void scannerAnimation(final ImageView imageView) {
		final Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// The image travels vertically from +90 px to half the layout height above, plus 30. For
		// example, a 600 px layout gives 90 to -270, using integer division.
		this.anim = new TranslateAnimation(0.0F, 0.0F, 90.0F, -this.scannerLayout.getHeight() / 2 + 30);

		this.anim.setDuration(800L);
		this.anim.setRepeatMode(Animation.REVERSE);
		// Five reverse repeats give six 800 ms passes, about 4.8 s per full scan, and
		// onAnimationRepeat fires five times.
		this.anim.setRepeatCount(5);
		// Vibrator pattern: wait 10 ms, buzz 500 ms, pause 100 ms, buzz 500 ms. The -1 passed to
		// vibrate means it does not repeat.
		final long[] pattern = { 10L, 500L, 100L, 500L };

		this.anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {

				imageView.setVisibility(View.GONE);
				ivPrint.setVisibility(View.GONE);
				// Fewer than five repeats means the animation was cancelled by a release or
				// drag-out, so no reading is produced.
				if (SimulatedFragment.count < 5) {
					SimulatedFragment.this.playSound(R.raw.error);
					SimulatedFragment.isProcRun = false;
					return;
				}
				Random ran = new Random();
				// Draws an index from 0 to 10 inclusive and shows that row of the three tables.
				nextInt = ran.nextInt(sys.length);

				tvSys.setText(String.format("%02d", sys[nextInt]));
				tvDiaSys.setText(String.format("%02d", dia[nextInt]));
				tvHb.setText(String.format("%02d", hb[nextInt]));

				// Marks the scan complete before anything else can trigger the release handler, so
				// the reading is kept on screen.
				SimulatedFragment.this.compChk = true;

				SetValuesForReading();

				infotv.setText("Scan Successful ...!");
				btnSave.setVisibility(View.VISIBLE);
				SimulatedFragment.this.playSound(R.raw.anal);
				displayInterstitial();

				// "likeus" moves from 0 to 1 on the first success and from 1 to 2 on the second,
				// when the rating dialog appears. From 2 on, nothing happens.
				if (SimulatedFragment.this.prefs.getInt("likeus", 0) == 0) {
					SimulatedFragment.this.prefs.edit().putInt("likeus", 1).commit();
				} else {

					if (SimulatedFragment.this.prefs.getInt("likeus", 0) == 1) {
						SimulatedFragment.this.prefs.edit().putInt("likeus", 2).commit();
						viewDialog();
					}
				}

				bAnim.stop();
				ivWave.setBackgroundResource(R.drawable.wave_on);
				bAnimHB.stop();
				ivHeartBeat.setBackgroundResource(R.drawable.heart);

				// Clearing this stops the tick loop at its next run, so the counter no longer
				// overwrites the reading just shown.
				SimulatedFragment.isProcRun = false;

			}

			// Each repeat buzzes again, plays a tick and counts toward the five needed for
			// success.
			public void onAnimationRepeat(Animation animation) {
				if (SimulatedFragment.this.prefs.getBoolean("vibrate", true))
					vibrator.vibrate(pattern, -1);
				SimulatedFragment.count++;
				SimulatedFragment.this.playSound(R.raw.tick);
			}

			// Resets count at each scan start, so repeats from an earlier scan never count toward
			// this one.
			public void onAnimationStart(Animation animation) {
				if (SimulatedFragment.this.prefs.getBoolean("vibrate", true)) {
					vibrator.vibrate(pattern, -1);
				}
				SimulatedFragment.this.playSound(R.raw.init);
				ivPrint.setVisibility(View.VISIBLE);

				SimulatedFragment.count = 0;
			}
		});
		imageView.startAnimation(this.anim);
	}

	/**
	 * Posted to the handler. Each run calls handleEvent, which decides whether to post it again.
	 */
	class TimerTaskRunnable implements Runnable {
		public void run() {
			SimulatedFragment.this.handleEvent();
		}
	}

	/**
	 * Flips the stored "vibrate" flag and its icon. The animation listener reads the flag on every
	 * start and repeat.
	 */
	class VibrateToggleListener implements View.OnClickListener {
		public void onClick(View v) {
			if (SimulatedFragment.this.prefs.getBoolean("vibrate", true)) {
				SimulatedFragment.this.ivVibrate.setImageResource(R.drawable.viration_off);
				SimulatedFragment.this.prefs.edit().putBoolean("vibrate", false).commit();

			} else {

				SimulatedFragment.this.ivVibrate.setImageResource(R.drawable.viration);
				SimulatedFragment.this.prefs.edit().putBoolean("vibrate", true).commit();
			}

		}
	}

	class RateAppListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			String packageName = getActivity().getPackageName();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + packageName));
				SimulatedFragment.this.startActivity(intent);
				return;
			} catch (ActivityNotFoundException e) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
				SimulatedFragment.this.startActivity(intent);
			}
		}
	}

	/**
	 * Quit dialog: "Yes" ends the process through QuitListener, "Rate Us" opens the web store
	 * page, and "No" only cancels.
	 */
	void viewDialog1() {
		final AlertDialog create = new AlertDialog.Builder(getContext()).create();
		create.requestWindowFeature(Window.FEATURE_NO_TITLE);
		create.setCancelable(true);
		create.setTitle("Quit");
		create.setButton(Dialog.BUTTON_POSITIVE, "Yes", new QuitListener());
		create.setButton(Dialog.BUTTON_NEUTRAL, "Rate Us", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName())));
			}
		});
		create.setButton(Dialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				create.cancel();
			}
		});
		create.show();
	}

	/**
	 * Saves the current reading immediately after a yes/no prompt, with no preview. Unlike
	 * viewDialogSaveEntry1, it does not change tabs.
	 */
	void viewDialogSaveEntry() {
		final AlertDialog create = new AlertDialog.Builder(getContext()).create();
		create.requestWindowFeature(Window.FEATURE_NO_TITLE);
		create.setCancelable(true);
		create.setTitle("Save Data");
		create.setButton(Dialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences sharedpreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
				double dblweight = 0.0;
				String unitweight = "";

				// A WEIGHTUNIT of 1 means kg; any other stored value means lbs. Without the key,
				// weight stays 0.0 with an empty unit.
				if (sharedpreferences.contains("WEIGHTUNIT")) {
					if (sharedpreferences.getInt("WEIGHTUNIT", -1) == 1) {
						unitweight = "kg";
						dblweight = Float.parseFloat(String.valueOf(sharedpreferences.getInt("WEIGHT", 0)));
					} else {
						unitweight = "lbs";
						dblweight = Float.parseFloat(String.valueOf(sharedpreferences.getInt("WEIGHT", 0)));

					}
				}

				double dblheight = 0.0;
				String unitheight = "";
				if (sharedpreferences.contains("HEIGHTUNIT")) {
					if (sharedpreferences.getInt("HEIGHTUNIT", -1) == 1) {
						unitheight = "inches";
						dblheight = Float.parseFloat(String.valueOf(sharedpreferences.getInt("HEIGHT", 0)));
					} else {
						unitheight = "cm";
						dblheight = Float.parseFloat(String.valueOf(sharedpreferences.getInt("HEIGHT", 0)));
					}
				}

				// 12-hour time with an AM/PM marker, e.g. "05/03/2021 02:15 PM".
				SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
				String newDateStr = postFormater.format(new Date());
				DatabaseHandler db = new DatabaseHandler(getContext());

				// Pulse, systolic and diastolic come from the row last chosen by nextInt. The
				// remaining constant arguments are passed as they stand.
				db.addBP(new BloodPressure(
						Integer.toString(hb[nextInt]) + "",
						sys[nextInt] + "",
						dia[nextInt] + "",
						newDateStr,
						dblheight + "",
						unitheight,
						dblweight + "",
						unitweight,
						"3",
						"", "", "1", "1"));

				Toast.makeText(getContext(), "Record Added", Toast.LENGTH_SHORT).show();

				btnSave.setVisibility(View.INVISIBLE);

			}
		});
		create.setButton(Dialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				create.cancel();
			}
		});
		create.show();
	}

	/**
	 * Replaces the animated bar with a static frame for the chosen row, e.g. index 2 shows frame3.
	 */
	private void SetValuesForReading() {

		switch (nextInt) {
			case 0:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame1));
				break;
			case 1:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame2));
				break;
			case 2:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame3));
				break;
			case 3:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame4));
				break;
			case 4:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame5));
				break;
			case 5:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame6));
				break;
			case 6:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame7));
				break;
			case 7:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame8));
				break;
			case 8:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame9));
				break;
			case 9:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame10));
				break;
			// Rows 9 and 10 share the last frame.
			case 10:
				barLeft.setBackground(getResources().getDrawable(R.drawable.frame10));
				break;
		}

	}

	/**
	 * Builds a preview dialog of the current reading with date, time, weight and a stage label
	 * before saving. It is opened from the save button.
	 */
	void viewDialogSaveEntry1() {
		SharedPreferences sharedpreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);

		double dblweight = 0.0;
		String unitweight = "";
		// A WEIGHTUNIT of 1 means kg and anything else lbs. The int weight passes through Float
		// into a double, so 70 is shown and stored as "70.0".
		if (sharedpreferences.contains("WEIGHTUNIT")) {
			if (sharedpreferences.getInt("WEIGHTUNIT", -1) == 1) {
				unitweight = "kg";
				dblweight = Float.parseFloat(String.valueOf(sharedpreferences.getInt("WEIGHT", 0)));
			} else {
				unitweight = "lbs";
				dblweight = Float.parseFloat(String.valueOf(sharedpreferences.getInt("WEIGHT", 0)));

			}
		}

		double dblheight = 0.0;
		String unitheight = "";
		// A HEIGHTUNIT of 1 means inches and anything else cm. This is a different mapping from
		// weight, where 1 means kg.
		if (sharedpreferences.contains("HEIGHTUNIT")) {
			if (sharedpreferences.getInt("HEIGHTUNIT", -1) == 1) {
				unitheight = "inches";
				dblheight = Float.parseFloat(String.valueOf(sharedpreferences.getInt("HEIGHT", 0)));
			} else {
				unitheight = "cm";
				dblheight = Float.parseFloat(String.valueOf(sharedpreferences.getInt("HEIGHT", 0)));
			}
		}

		// A plain Dialog with a transparent window background, so only the custom layout is drawn.
		final Dialog mydialog = new Dialog(getContext());
		mydialog.setContentView(R.layout.customdialog);
		mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView textSave, textClose, date, time, sys, dia, pul, stage, weight;
		textSave = mydialog.findViewById(R.id.textSave);
		textClose = mydialog.findViewById(R.id.textclose);
		date = mydialog.findViewById(R.id.date);
		date.setTextSize(12);
		time = mydialog.findViewById(R.id.time);
		time.setTextSize(12);
		sys = mydialog.findViewById(R.id.sys);
		dia = mydialog.findViewById(R.id.dia);
		pul = mydialog.findViewById(R.id.pul);
		stage = mydialog.findViewById(R.id.stagetx);

		weight = mydialog.findViewById(R.id.weight);

		SimpleDateFormat dateformat = new SimpleDateFormat("EEEE, dd MMM yyyy");

		SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
		SimpleDateFormat postFormater2 = new SimpleDateFormat("hh:mm aa");

		// Formatting and parsing back drops seconds and milliseconds. If parsing failed, now
		// would stay null and the format calls below would throw.
		Date now = null;
		try {
			now = postFormater.parse(postFormater.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		date.setText(dateformat.format(now));
		time.setText(postFormater2.format(now));
		sys.setText("" + Integer.toString(this.sys[nextInt]));
		dia.setText("" + Integer.toString(this.dia[nextInt]));
		pul.setText("" + Integer.toString(this.hb[nextInt]));
		weight.setText(Double.toString(dblweight) + " " + unitweight);

		// The stage label and bar colour depend only on the systolic value.
		final int i = this.sys[this.nextInt];

		LinearLayout layout = mydialog.findViewById(R.id.bar_color);

		// Classify the systolic value into a stage label and bar colour
		if (i <= 89) {
			stage.setText("LOW");
			layout.setBackgroundResource(R.drawable.low_stage);
		} else {

			// Ranges are checked from low to high. For example, 118 is OPTIMAL, 122 NORMAL, 136
			// STAGE 1 and 156 STAGE 2.
			if (i >= 90 && i <= 119) {
				stage.setText("OPTIMAL");
				layout.setBackgroundResource(R.drawable.optimal_stage);
			} else {

				if (i >= 120 && i <= 125) {
					stage.setText("NORMAL");

					layout.setBackgroundResource(R.drawable.normal_stage);
				} else {
					if (i >= 126 && i <= 140) {
						stage.setText("STAGE 1 HYPERTENSION");

						layout.setBackgroundResource(R.drawable.stage1_stage);
					} else {
						if (i >= 141 && i <= 160) {
							stage.setText("STAGE 2 HYPERTENSION");

							layout.setBackgroundResource(R.drawable.stage2_stage);
						} else {
							// Because 160 is already caught by the branch above, only values above
							// 160 reach STAGE 3.
							if (i >= 160) {
								stage.setText("STAGE 3 HYPERTENSION");

								layout.setBackgroundResource(R.drawable.stage3_stage);
							}
						}
					}
				}
			}
		}


		// Final copies let the save listener capture the height and weight read when the dialog
		// opened.
		final double finalDblheight = dblheight;
		final String finalUnitheight = unitheight;
		final double finalDblweight = dblweight;
		final String finalUnitweight = unitweight;
		textSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
				String newDateStr = postFormater.format(new Date());
				DatabaseHandler db = new DatabaseHandler(getContext());
				// Uses nextInt at the moment of the click. Since the touch handler hides the save
				// button during a new scan, this normally matches the preview.
				db.addBP(new BloodPressure(
						Integer.toString(hb[nextInt]) + "",
						SimulatedFragment.this.sys[nextInt] + "",
						SimulatedFragment.this.dia[nextInt] + "",
						newDateStr,
						finalDblheight + "",
						finalUnitheight,
						finalDblweight + "",
						finalUnitweight,
						"3",
						"", "", "1", "1"));

				mydialog.dismiss();

				// The line after this requires the host activity to be TabbedMain, otherwise the
				// cast throws. Then the first tab is selected so the new record can be seen.
				btnSave.setVisibility(View.INVISIBLE);
				((TabbedMain) getActivity()).dataUpdated();
				TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
				tabLayout.getTabAt(0).select();

			}
		});

		textClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mydialog.dismiss();
			}
		});

		mydialog.show();

	}
}
