/*
 * Runs the two-page stopwatch and timer screen. It scales views to the display and loads the tick,
 * pistol, beep and alarm sounds into a static SoundPool. It restores settings from the
 * prefs_Stopwatch preferences, asks for the notification-policy and wake-lock permissions, and
 * wires a ViewPager2 whose scroll callback cross-fades the page titles and the lap and
 * timer-setting buttons. Most state sits in public static fields, reachable from other classes
 * without a reference to the activity. Settings are written back in onPause, the Timer and
 * animators are stopped on pause, stop and destroy, and drawer items run deferred actions gated by
 * isActive.
 */
package de.garrito.mclang;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import de.garrito.mclang.variablen.GlobalClass;

import java.util.ArrayList;
import java.util.Timer;

import app.garrito.ui.DebounceClickListener;
import app.garrito.ui.DebounceClickListenerAlt;
import app.garrito.ui.DrawerActionTask;
import app.garrito.ui.DrawerMenuAction;
import app.garrito.ui.EmailFeedbackRunnable;
import app.garrito.ui.LanguageDialog;
import app.garrito.ui.NotificationHelper;
import app.garrito.ui.SettingsDialogRunnable;
import app.garrito.ui.StyledTypefaceSpan;
import app.garrito.ui.ViewScaler;

import app.stopwatch.MenuClickListener;

import permission.PermissionDialogListener;
import adapter.LanguagePagerAdapter;
import localization.LocalizedStrings;
import transformer.PageTransformer;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class GarriToActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Reference to this instance, used for the window, display and LocalizedStrings lookups in
	 * onCreate and setupNavigationMenu.
	 */
	public final de.garrito.mclang.GarriToActivity activity = this;
	public static CountDownTimer countDownTimer;
	public static ViewPager2 languagePager;
	public static ObjectAnimator stopwatchFadeAnimator;
	public static ObjectAnimator timerFadeAnimator;
	public static ObjectAnimator stopwatchPulseAnimator;
	public static ObjectAnimator timerPulseAnimator;
	public static TextView roundLabel;
	public static TextView currentRoundLabel;
	public static SoundPool soundPool;
	/**
	 * Working language suffix. onCreate replaces the initial value with the stored preference, or
	 * with _en on first start, and onPause writes it back.
	 */
	public static String language = "_de";
	public static boolean keepScreenOn;
	public static long timerEndMillis;
	public static Handler handler;
	public static Dialog dialog;
	public static boolean keyTones = true;
	public static boolean keyVibration = true;
	public static boolean tickSound = true;
	public static boolean mechanicalTick;
	public static boolean startPistol = true;
	public static boolean startWithTimer;
	public static boolean timerEndSound = true;
	public static boolean timerEndVibration = true;
	public static boolean stopwatchPageActive = true;
	public static boolean timerPageActive = true;
	public static long startTimeMillis;
	public static long timerRemainingMillis;
	public static int currentPage;
	public static boolean timerRunning;
	public static boolean timerPaused;
	public static Timer timer;
	public static boolean stopwatchRunning;
	public static boolean stopwatchPaused;
	public static int mechTickSoundId;
	public static int shortTickSoundId;
	public static int beepSoundId;
	public static int alarmSoundId;
	public static int startPistolSoundId;
	public static int roundCount;
	public static String zeroTime = "00";
	/**
	 * The result lists are final references, so they can be cleared and refilled but never
	 * swapped, and being static their contents outlive a single activity instance.
	 */
	public static final ArrayList<String> lapNumbers = new ArrayList<>();
	public static final ArrayList<String> totalTimes = new ArrayList<>();
	public static final ArrayList<String> lapDurations = new ArrayList<>();
	public static final ArrayList<String> longestLapFlags = new ArrayList<>();
	public static final ArrayList<String> shortestLapFlags = new ArrayList<>();
	public static ObjectAnimator stopwatchBlinkAnimator;
	public static ObjectAnimator timerBlinkAnimator;
	public static ObjectAnimator stopwatchGlowAnimator;
	public static ObjectAnimator timerGlowAnimator;
	/**
	 * Gate for drawer actions: onNavigationItemSelected clears it before posting an action, and
	 * while it is false no further action is started.
	 */
	public boolean isActive = true;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Vollbild
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().getDecorView().setSystemUiVisibility(8);
		System.out.println("LifeCycle AC onCreate");
		// an den Bildschirm anpassen
		final GlobalClass global = ((GlobalClass) this.getApplication());
		// Scale is the smaller ratio of the screen to a reference size in dp, so the layout fits
		// both ways; a portrait 360 x 740 dp screen gives min(360/411, 740/777) = min(0.876,
		// 0.952) = 0.876.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			global.screenScale = Math.min(getScreenWidthDp(this) / 411f, getScreenHeightDp(this) / 777f);
		else
			global.screenScale = Math.min(getScreenWidthDp(this) / 1097f, getScreenHeightDp(this) / 685f);

		// The layout must be inflated before the findViewById calls below and before the pager
		// callback initialises its view fields.
		this.setContentView(R.layout.layout_start);
		de.garrito.mclang.GarriToActivity.this.activity.getWindow().setNavigationBarColor(getResources().getColor(R.color.schwarz));

		// Abspielmöglichkeit für Töne
		final AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.setLegacyStreamType(AudioManager.STREAM_MUSIC)
				.build();
		// At most five sounds play at once, so a further play may stop one already running.
		soundPool = new SoundPool.Builder()
				.setMaxStreams(5)
				.setAudioAttributes(audioAttributes)
				.build();
		// load returns the id later passed to play; loading is asynchronous, so an id exists
		// before its sound is ready. All five use priority 1.
		shortTickSoundId = soundPool.load(this, R.raw.tick_kurz, 1);
		mechTickSoundId = soundPool.load(this, R.raw.ticken_mech, 1);
		startPistolSoundId = soundPool.load(this, R.raw.handgun, 1);
		beepSoundId = soundPool.load(this, R.raw.single_beep, 1);
		alarmSoundId = soundPool.load(this, R.raw.alarm_beep2, 1);

		// Sprache, und einige Einstellungen aus den Preferences laden
		language = this.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).getString("sprache", "");
		// Defaults to true, so on first start the screen stays on until the user changes it.
		keepScreenOn = this.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE)
				.getBoolean("wachbleiben", true);

		// Same preferences file as above; every read has a default, so on first start the defaults
		// are used and then saved in onPause.
		SharedPreferences imageTime = this.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
		keyTones = imageTime.getBoolean("tastenToene", true);
		keyVibration = imageTime.getBoolean("tastenVibration", true);
		tickSound = imageTime.getBoolean("ticken", true);
		mechanicalTick = imageTime.getBoolean("tickenMech", false);
		startPistol = imageTime.getBoolean("startPistole", true);
		timerEndSound = imageTime.getBoolean("timerSoundEnde", true);
		timerEndVibration = imageTime.getBoolean("timerVibEnde", true);
		// Replaced by the onNewIntent call further down before the pager uses it.
		currentPage = imageTime.getInt("currentItem", 0);
		startWithTimer = imageTime.getBoolean("startTimer", false);

		// Bei erstem Start Englisch setzen und die Sprachauswahl anzeigen
		if (language.equals("")) {
			// An empty stored language marks the first start: English becomes the working value
			// and the language dialog opens; the choice is stored in onPause.
			language = "_en";
			new LanguageDialog(this).showLanguageDialog();
		}
		// Berechtigungen abfragen
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
			// are granted; one denial gives -1 and two give -2.
			int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NOTIFICATION_POLICY);
			permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);

			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				// true, solange für keine der Berechtigungen eine Begründung angezeigt werden soll
				boolean noRationale = true;
				final String[] permissions = {android.Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.WAKE_LOCK};
				// The two permission names differ, so inside this API-M block the condition holds
				// and the rationale query for the notification policy runs.
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
						!TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_NOTIFICATION_POLICY))
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					noRationale = !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_NOTIFICATION_POLICY);

				// Queried only when the first permission needs no rationale, so noRationale ends
				// true only if neither permission asks for one.
				if (noRationale && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
						!TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WAKE_LOCK))
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					noRationale = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WAKE_LOCK);

				// If no rationale is needed, the permission array goes straight to requestPermissions.
				// Otherwise a dialog explains first, and its Okay button hands over to
				// PermissionDialogListener while Abbruch just closes it.
				if (noRationale) {
					// Request code 1 identifies this request in the permission result callback.
					ActivityCompat.requestPermissions(this, permissions, 1);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Benachrichtigungen, Wach bleiben" +
							" sind Berechtigungen erforderlich");
					builder.setTitle("Bitte gewähren Sie diese Berechtigungen");
					builder.setPositiveButton("Okay", new PermissionDialogListener(this));
					builder.setNegativeButton("Abbruch", null);
					Dialog permissionsDialog = builder.create();
					permissionsDialog.show();
				}
			}
		}
		// Views
		final ConstraintLayout startView = this.findViewById(R.id.con_start_stopuhr_timer);
		final DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
		final ImageView menuImgButton = this.findViewById(R.id.img_btn_menu);
		final ImageView lapImageButton = this.findViewById(R.id.img_btn_lap_list);
		final ImageView timerSettingImgBtn = this.findViewById(R.id.img_btn_timer_setting);
		languagePager = this.findViewById(R.id.lang_pager);

		// Runs after setContentView so the start layout's views exist when the tree is scaled.
		final ViewScaler viewScaler = new ViewScaler(this);
		viewScaler.scaleViewTree(startView);

		// Intent Extras für Benachrichtigungen
		this.onNewIntent(this.getIntent());

		// Klick-Listener der Buttons
		menuImgButton.setOnClickListener(new MenuClickListener(drawerLayout, 2));
		lapImageButton.setOnClickListener(new DebounceClickListener());
		timerSettingImgBtn.setOnClickListener(new DebounceClickListenerAlt());

		// Registered before the transformer, adapter and current item are set, so page changes
		// made below already reach this callback.
		languagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			// Looked up once when the callback object is built, after setContentView;
			// onPageScrolled looks the same views up again on each call instead.
			TextView stopuhrTxt = findViewById(R.id.txt_ueber_garrito);
			TextView timerTxt = findViewById(R.id.txt_ueber_timer);

			@Override
			public final void onPageScrollStateChanged(int state) {
			}

			@Override
			public final void onPageScrolled(int position, float v, int v2) {
				TextView s = findViewById(R.id.txt_ueber_garrito);
				TextView t = findViewById(R.id.txt_ueber_timer);

				float alphaStopwatch = 1f - v;
				if (alphaStopwatch > 1 || alphaStopwatch < 0) {
					return;
				}

				float alphaTimer = 0f + v;
				switch (position) {

					case 0:
						// Offsets within 0.0001 of zero snap to exactly 0 so the alphas settle at
						// 1 and 0; alphaTimer was taken earlier and keeps the raw offset.
						if(Math.abs(v - 0f) < 0.0001) v = 0f;
						// Cross-fade: at v = 0.3 the lap button and stopwatch title get alpha 0.7
						// while the timer-setting button and timer title get 0.3.
						lapImageButton.setAlpha(1 - v);
						timerSettingImgBtn.setAlpha(0 + v);
						s.setAlpha(1 - v);
						t.setAlpha(0 + v);
						System.out.println(" View0 :: " + v);
						lapImageButton.setEnabled(true);
						timerSettingImgBtn.setEnabled(false);
						lapImageButton.setVisibility(View.VISIBLE);

						// While the timer side is under 0.2 alpha its button is hidden and the
						// method returns before the VISIBLE call at the end; from 0.2 upward it
						// falls through and becomes visible.
						if (alphaTimer < 0.2) {
							timerSettingImgBtn.setVisibility(View.INVISIBLE);
							return;
						}
						break;
					case 1:
						if(Math.abs(v - 0f) < 0.0001) v = 0f;
						System.out.println(" View1 :: " + v);
						lapImageButton.setEnabled(false);
						// On the timer page the setting button is usable only while no timer runs.
						timerSettingImgBtn.setEnabled(!timerRunning);
						lapImageButton.setVisibility(View.INVISIBLE);
						break;
					// Positions other than the two pages change nothing.
					default:
						return;
				}
				// Reached for position 1, and for position 0 once alphaTimer is 0.2 or more.
				timerSettingImgBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public final void onPageSelected(int position) {
				// Sets the final alphas and enabled states for the selected page and records the
				// active page in the static flags.
				if (position == 0) {
					stopwatchPageActive = true;
					timerPageActive = false;
					stopuhrTxt.setAlpha(1f);
					timerTxt.setAlpha(0f);
					lapImageButton.setAlpha(1f);
					timerSettingImgBtn.setAlpha(0f);
					lapImageButton.setEnabled(true);
					timerSettingImgBtn.setEnabled(false);
				}
				if (position == 1) {
					stopwatchPageActive = false;
					timerPageActive = true;
					lapImageButton.setAlpha(0f);
					timerSettingImgBtn.setAlpha(1f);
					stopuhrTxt.setAlpha(0f);
					timerTxt.setAlpha(1f);
					lapImageButton.setEnabled(false);
					// Enabled here without the timerRunning check that onPageScrolled applies on
					// position 1.
					timerSettingImgBtn.setEnabled(true);
				}
			}
		});

		languagePager.setPageTransformer(new PageTransformer());
		languagePager.setAdapter(new LanguagePagerAdapter(this));

		// currentPage now comes from the onNewIntent call above, via the intent extra or
		// startWithTimer, so 1 opens the timer page and any other value the stopwatch page; false
		// skips the scroll animation.
		if(currentPage == 1) {
			languagePager.setCurrentItem(1, false);
		} else {
			languagePager.setCurrentItem(0, false);
		}
		System.out.println("LifeCycle AC item " + currentPage);

		// Runs last, after the pager views exist, because it also sets the two title texts that
		// the pager callback fades.
		setupNavigationMenu();
	}

	/**
	 * Sizes the drawer header, gives every menu item its localized title and font, sets the page
	 * titles and round labels, and registers this activity as item listener. Each call reads the
	 * strings from a new LocalizedStrings, so the texts follow the current language.
	 */
	public final void setupNavigationMenu() {
		// Navigationsmenü in ein Objekt
		final NavigationView navigationView = this.findViewById(R.id.nav_view);
		final Menu menu = navigationView.getMenu();
		final View headerView = navigationView.getHeaderView(0);
		final LinearLayout headLayout = headerView.findViewById(R.id.lay_navi_header);

		// Layout des Navigationsmenüs nach Displaygröße verändern
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		int h = size.y;
		ViewGroup.LayoutParams params = headLayout.getLayoutParams();
		// Header height is 20% of the display height in pixels; a 2000 px tall display gives a 400
		// px header.
		params.height = (int) (h * 0.2f);
		headLayout.setLayoutParams(params);


		// Items im Menü verändern

		MenuItem impressum = menu.findItem(R.id.nav_impressum);
		MenuItem funktion = menu.findItem(R.id.nav_funktion);
		MenuItem garrito = menu.findItem(R.id.nav_garrito);
		MenuItem timer = menu.findItem(R.id.nav_timer);
		MenuItem weiteres = menu.findItem(R.id.nav_weiteres);
		MenuItem proversion = menu.findItem(R.id.nav_pro);
		MenuItem teilen = menu.findItem(R.id.nav_teilen);
		MenuItem mehrapps = menu.findItem(R.id.nav_myapps);
		MenuItem verbessern = menu.findItem(R.id.nav_send);
		MenuItem faceb = menu.findItem(R.id.nav_facebook);
		MenuItem you = menu.findItem(R.id.nav_youtube);
		MenuItem einstellung = menu.findItem(R.id.nav_einstellung);
		MenuItem setting = menu.findItem(R.id.nav_setting);
		MenuItem sprache = menu.findItem(R.id.nav_sprache);

		LocalizedStrings localizedStrings = new LocalizedStrings(activity);
		impressum.setTitle(localizedStrings.get("impressum"));
		funktion.setTitle(localizedStrings.get("funktionen"));
		garrito.setTitle(localizedStrings.get("garrito"));
		timer.setTitle(localizedStrings.get("timer"));
		weiteres.setTitle(localizedStrings.get("weiteres"));
		proversion.setTitle(localizedStrings.get("proversion"));
		teilen.setTitle(localizedStrings.get("teilen"));
		mehrapps.setTitle(localizedStrings.get("mehrapps"));
		verbessern.setTitle(localizedStrings.get("verbessern"));
		you.setTitle(localizedStrings.get("youtube"));
		faceb.setTitle(localizedStrings.get("facebook"));
		einstellung.setTitle(localizedStrings.get("einstellung"));
		setting.setTitle(localizedStrings.get("watchtimer"));
		sprache.setTitle(localizedStrings.get("sprache"));

		// Über den Views den Typ setzen
		TextView txt_stuhr = findViewById(R.id.txt_ueber_garrito);
		TextView txt_t = findViewById(R.id.txt_ueber_timer);
		txt_stuhr.setTypeface(txt_stuhr.getTypeface(), Typeface.BOLD);
		txt_t.setTypeface(txt_t.getTypeface(), Typeface.BOLD);

		// Rundabeztexte laden
		if (roundLabel != null && currentRoundLabel != null) {
			// The round labels are static views set elsewhere; the null check skips this until
			// both exist. With roundCount 3 the first label reads the localized runde word, a
			// space and 3.
			String rundeText = localizedStrings.get("runde") + " " + roundCount;
			String currentRundeText = localizedStrings.get("aktrunde");
			roundLabel.setText(rundeText);
			currentRoundLabel.setText(currentRundeText);
		}

		// Über der Zeit
		txt_stuhr.setText(localizedStrings.get("garrito"));
		txt_t.setText(localizedStrings.get("timer"));

		// listner für das menü
		navigationView.setNavigationItemSelectedListener(this);

		// Top-level items get the font with bold false, and the items of each submenu get it with
		// true.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item_i = menu.getItem(i);
			applyMenuFont(item_i, false);

			SubMenu subMenu = item_i.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j = 0; j < subMenu.size(); j++) {
					MenuItem subMenuItem_j = subMenu.getItem(j);
					applyMenuFont(subMenuItem_j, true);
				}
			}
		}
	}

	@Override
	public final void onPause() {
		// A cancelled java.util.Timer accepts no new tasks, so whatever schedules on it has to
		// create a new one after this.
		if (timer != null) {
			timer.cancel();
		}
		/**
		 *  Speichern-Teil für Preferences
		 */
		// Sprache speichern
		final SharedPreferences.Editor editorSa = this.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE)
				.edit();
		// Stores the working language, so the first-start dialog does not return once a value
		// exists.
		editorSa.putString("sprache", language);
		editorSa.apply();

		// Wachbleiben speichern
		final SharedPreferences.Editor editorWachbleiben = this
				.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit();
		editorWachbleiben.putBoolean("wachbleiben", keepScreenOn);
		editorWachbleiben.apply();

		// Datenspeicherung für einmalig beim Neustart
			SharedPreferences.Editor sP = this.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit();
			sP.putBoolean("tastenToene", keyTones);
			sP.putBoolean("tastenVibration", keyVibration);
			sP.putBoolean("ticken", tickSound);
			sP.putBoolean("tickenMech", mechanicalTick);
			sP.putBoolean("startPistole", startPistol);
			sP.putBoolean("timerSoundEnde", timerEndSound);
			sP.putBoolean("timerVibEnde", timerEndVibration);
			// The page is read from the pager, not from currentPage, so a swipe since the last
			// intent is saved too.
			sP.putInt("currentItem", languagePager.getCurrentItem());
			sP.putBoolean("startTimer", startWithTimer);
			// apply writes asynchronously; the three editors target the same file and are applied
			// in order.
			sP.apply();
		// Animation stoppen
		cancelAnimators();
		super.onPause();
	}

	@Override
	public final void onResume() {
		// Clears every notification of the app when the screen returns; a failure is only printed,
		// so resuming still completes.
		final NotificationHelper notificationHelper = new NotificationHelper(this.getBaseContext());
		if (notificationHelper.getNotificationManager() != null) {
			try {
				notificationHelper.getNotificationManager().cancelAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
	}

	/**
	 * Display height in dp is pixels divided by density, rounded; 2340 px at density 2.75 gives
	 * 850.9, returned as 851.
	 */
	public static int getScreenHeightDp(de.garrito.mclang.GarriToActivity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return Math.round(dm.heightPixels / dm.density);
	}

	/**
	 * Width in dp works the same way; 1080 px at density 2.75 gives 392.7, returned as 393.
	 */
	public static int getScreenWidthDp(de.garrito.mclang.GarriToActivity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return Math.round(dm.widthPixels / dm.density);
	}

	/**
	 * Wraps the whole title in the asset font span and the TextNavi appearance and stores it back;
	 * the font file is loaded from assets on each call.
	 */
	public final void applyMenuFont(MenuItem item, Boolean bold) {
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Chalet-ParisNineteenEighty.ttf");
		SpannableString spannableString = new SpannableString(item.getTitle());
		spannableString.setSpan(new StyledTypefaceSpan(font, bold), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new TextAppearanceSpan(this, R.style.TextNavi), 0, spannableString.length(), 0);
		item.setTitle(spannableString);
	}

	public final void cancelAnimator(ObjectAnimator animator) {
		if (animator != null) {
			// Listeners are removed first because cancel notifies them through their cancel and
			// end callbacks, which would otherwise run their finishing code.
			animator.removeAllListeners();
			animator.cancel();
		}
	}

	/**
	 * Stops all eight static animators; cancelAnimator skips null ones, so this can run before any
	 * animation was created.
	 */
	public final void cancelAnimators() {
		cancelAnimator(stopwatchBlinkAnimator);
		cancelAnimator(timerBlinkAnimator);
		cancelAnimator(stopwatchGlowAnimator);
		cancelAnimator(timerGlowAnimator);
		cancelAnimator(stopwatchFadeAnimator);
		cancelAnimator(timerFadeAnimator);
		cancelAnimator(stopwatchPulseAnimator);
		cancelAnimator(timerPulseAnimator);
	}

	@Override
	public final void onBackPressed() {
		final DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);

		// Only the drawer at the start edge is checked; while it is open, Back closes it instead
		// of leaving the activity.
		boolean isOpen = drawerLayout.isDrawerOpen(GravityCompat.START);

		if (isOpen) {
			drawerLayout.closeDrawers();
		}

		else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// The released pool is set to null so later users can test for it; onCreate builds a fresh
		// pool.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		System.out.println("LifeCycle AC.......onDestroy");
		cancelAnimators();
		super.onDestroy();
	}

	/**
	 * Picks the page to show: an intent with extras gives its NOTI_EXTRA value, 0 when that key is
	 * absent; an intent without extras gives 1 if startWithTimer is set, else 0. onCreate calls it
	 * before the pager has an adapter, and later intents to this activity arrive here as well.
	 */
	@Override
	public final void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		final Bundle extras = intent.getExtras();
		System.out.println("LifeCycle AC onNewIntent " + currentPage);
		if (extras != null) {
			currentPage = extras.getInt("NOTI_EXTRA", 0);
			languagePager.setCurrentItem(currentPage);
			System.out.println("LifeCycle AC onNewIntent 1 " + currentPage);
		} else {
			if (startWithTimer) {
				currentPage = 1;
			} else {
				currentPage = 0;
			}
			System.out.println("LifeCycle AC onNewIntent 2 " + currentPage);
			languagePager.setCurrentItem(currentPage);
		}
	}

	@Override
	public final void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		System.out.println("LifeCycle AC.......onRestoreInstanceState");
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("LifeCycle AC.......onSaveInstanceState");
	}

	/**
	 * The window flags follow the static keepScreenOn each time the activity becomes visible, and
	 * the volume keys then control the music stream that the SoundPool attributes name as legacy
	 * stream type.
	 */
	@Override
	public final void onStart() {
		applyKeepScreenOn();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onStart();
	}

	@Override
	public final void onStop() {
		// Same Timer and animator stop as in onPause, repeated here on stop.
		if (timer != null) {
			timer.cancel();
		}
		cancelAnimators();
		super.onStop();
	}

	@Override
	public final void onUserLeaveHint() {
		System.out.println("LifeCycle AC.......onUserLeaveHint");
		super.onUserLeaveHint();
	}

	/**
	 * Adds or clears the same four window flags together, so showing over the lock screen, turning
	 * the screen on and keeping it on switch as one.
	 */
	public final void applyKeepScreenOn() {
		Window window = this.getWindow();
		if (keepScreenOn) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			// Setzen Sie die aktuellen Window-Flags
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Maps each drawer item id to a Runnable; ids not listed leave action null, so nothing runs
	 * and the drawer stays open.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		final DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
		final int id = item.getItemId();
		Runnable action = null;
		if (id == R.id.nav_garrito) action = new DrawerActionTask(this, 0, drawerLayout);
		else if (id == R.id.nav_timer) action = new SettingsDialogRunnable(this, 0, drawerLayout);
		else if (id == R.id.nav_setting) action = new SettingsDialogRunnable(this, 1, drawerLayout);
		else if (id == R.id.nav_sprache) action = new DrawerMenuAction(this, drawerLayout, 3);
		else if (id == R.id.nav_impressum) action = new DrawerMenuAction(this, drawerLayout, 0);
		else if (id == R.id.nav_teilen) action = new DrawerMenuAction(this, drawerLayout, 1);
		else if (id == R.id.nav_youtube) action = new DrawerMenuAction(this, drawerLayout, 2);
		else if (id == R.id.nav_myapps) action = new DrawerActionTask(this, 1, drawerLayout);
		else if (id == R.id.nav_facebook) action = new DrawerActionTask(this, 2, drawerLayout);
		else if (id == R.id.nav_send) action = new EmailFeedbackRunnable(this, new LocalizedStrings(this), drawerLayout);
		// Each action ends by setting isActive and unlocking the drawer; until then further taps
		// start nothing. It runs once the drawer has closed.
		if (action != null && isActive) {
			isActive = false;
			drawerLayout.closeDrawers();
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			// Posting on the main looper runs the action on the UI thread after a 300 ms delay.
			new Handler(Looper.getMainLooper()).postDelayed(action, 300L);
		}
		// Returning false leaves the tapped item unmarked as selected in the NavigationView.
		return false;
	}
}
