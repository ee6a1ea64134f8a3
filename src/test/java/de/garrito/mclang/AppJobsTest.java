/*
 * Robolectric tests that drive the main activity through its drawer items, settings dialog,
 * language dialog, first start with its permission request, page swiping and orientation rules.
 * They click real views and call idle before each assertion. Shared helpers open drawer items,
 * settle the drawer, fetch the newest dialog and relaunch the activity from the launcher intent.
 * Two helpers encode the activity's static setting flags and the dialog's check boxes as strings
 * of 0 and 1, so one assertEquals checks them all.
 */
package de.garrito.mclang;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.garrito.ui.StyledTypefaceSpan;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, settings, language, first start and page jobs, run from the launcher intent. */
public class AppJobsTest extends AppTest {

    /**
     * The same two permissions in the same order as the app's requests, because assertArrayEquals
     * compares them position by position.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.WAKE_LOCK};
    /**
     * The ten settings boxes in the order boxes() reads them. There is one box more than flags()
     * has flags: the stopwatch start-page box at index 1 has no flag of its own, so after it each
     * box sits one place to the right of its flag.
     */
    private static final int[] SETTING_BOXES = {R.id.chebox_setting_wach, R.id.chebox_setting_start_garrito,
            R.id.chebox_setting_start_timer, R.id.chebox_setting_ton_tasten, R.id.chebox_setting_vib_tasten,
            R.id.chebox_setting_ticken_2, R.id.chebox_setting_ticken_3, R.id.chebox_setting_schuss,
            R.id.chebox_setting_sound_ende, R.id.chebox_setting_vib_ende};

    /** Taps a drawer item as NavigationView does and waits past the action's post delay. */
    private void nav(int itemId) {
        ((NavigationView) view(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // Without this wait the item's action has not run yet. The drawer test shows this by
        // finding no started activity right after a tap.
        idle(300);
    }

    private DrawerLayout drawer() {
        return view(R.id.drawer_layout);
    }

    /**
     * LOCKED_CLOSED while a drawer item's action is pending, and UNLOCKED once it has run.
     */
    private int lockMode() {
        return drawer().getDrawerLockMode(Gravity.START);
    }

    /** Lets the drawer settle; Robolectric draws no frames, so the frame's computeScroll is called. */
    private void frame() {
        idle(1000);
        drawer().computeScroll();
        idle(50);
    }

    /**
     * Fails unless the newest dialog is showing and holds the given root view, so every caller
     * also checks which dialog opened.
     */
    private Dialog dialog(int rootId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(rootId));
        return dialog;
    }

    /** Closes the activity and starts it anew from the launcher intent with the given extras. */
    private void restart(Intent extras) {
        // The old activity goes through pause, stop and destroy, as on a real close, before the
        // new one is built.
        controller.pause().stop().destroy();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the new activity through create, start and resume. The controller and
        // activity fields are replaced so later helpers act on the new instance.
        controller = Robolectric.buildActivity(GarriToActivity.class, launch.putExtras(extras)).setup();
        activity = controller.get();
        idle(50);
    }

    /**
     * Nine static flags in fixed order. For example, keepScreenOn and keyTones on with all others
     * off gives "101000000".
     */
    private static String flags() {
        boolean[] f = {GarriToActivity.keepScreenOn, GarriToActivity.startWithTimer, GarriToActivity.keyTones,
                GarriToActivity.keyVibration, GarriToActivity.tickSound, GarriToActivity.mechanicalTick,
                GarriToActivity.startPistol, GarriToActivity.timerEndSound, GarriToActivity.timerEndVibration};
        StringBuilder s = new StringBuilder();
        for (boolean b : f) s.append(b ? 1 : 0);
        return s.toString();
    }

    /**
     * Uses the same encoding for the boxes in SETTING_BOXES order. Each id must name a CheckBox in
     * the dialog, or the cast or lookup fails.
     */
    private static String boxes(Dialog dialog) {
        StringBuilder s = new StringBuilder();
        for (int id : SETTING_BOXES) s.append(((CheckBox) dialog.findViewById(id)).isChecked() ? 1 : 0);
        return s.toString();
    }

    /**
     * The keep-awake setting is expected to add this window flag at start and remove it when
     * turned off.
     */
    private boolean keepScreenOnFlag() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void firstStartSetsEnglishShowsLanguageDialogAndRequestsPermissions() {
        // On a first start the language defaults to the English suffix, the language dialog opens
        // with its English box checked, and both permissions are requested at once.
        startFirstTime();
        assertEquals("_en", GarriToActivity.language);
        Dialog languages = dialog(R.id.con_dialog_sprache);
        assertTrue(((CheckBox) languages.findViewById(R.id.chebox_dialog_sprache_engl)).isChecked());
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rationaleDialogOkayRequestsThePermissions() {
        // With a rationale wanted for WAKE_LOCK, the start shows an explanation dialog instead of
        // requesting.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WAKE_LOCK, true);
        start();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // No request has been made yet: the request waits for the dialog's button.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void swipingToTheTimerPageFadesOverAndEnablesOnlyItsButton() {
        start();
        ViewPager2 pager = GarriToActivity.languagePager;
        pager.beginFakeDrag();
        // Three quarters of the width passes the halfway point, so on release the pager settles on
        // page 1 instead of snapping back.
        pager.fakeDragBy(-pager.getWidth() * 0.75f);
        pager.endFakeDrag();
        // Long enough for the settle to finish, so the alphas are at their end values.
        idle(2000);

        assertEquals(1, pager.getCurrentItem());
        // At a full offset the stopwatch title and lap-list button are fully faded. The lap-list
        // button is also disabled and hidden so it takes no taps, and the timer-settings button
        // takes its place.
        assertEquals(0f, view(R.id.txt_ueber_garrito).getAlpha(), 0.01f);
        assertEquals(1f, view(R.id.txt_ueber_timer).getAlpha(), 0.01f);
        assertEquals(0f, view(R.id.img_btn_lap_list).getAlpha(), 0.01f);
        assertFalse(view(R.id.img_btn_lap_list).isEnabled());
        assertEquals(View.INVISIBLE, view(R.id.img_btn_lap_list).getVisibility());
        assertTrue(view(R.id.img_btn_timer_setting).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.img_btn_timer_setting).getVisibility());
    }

    @Test
    public void savedStartPageAndNotificationExtraChooseThePage() {
        // A saved startTimer of true makes the pager open on the timer page.
        prefs().edit().putBoolean("startTimer", true).commit();
        start();
        assertEquals(1, GarriToActivity.languagePager.getCurrentItem());

        // A new intent with NOTI_EXTRA 0 switches a running activity back to the stopwatch page.
        controller.newIntent(new Intent().putExtra("NOTI_EXTRA", 0));
        idle(1000);
        assertEquals(0, GarriToActivity.languagePager.getCurrentItem());

        // A notification that starts the app anew picks its page over the saved start page.
        restart(new Intent().putExtra("NOTI_EXTRA", 0));
        assertEquals(0, GarriToActivity.languagePager.getCurrentItem());
    }

    @Test
    public void menuAndDummyButtonsToggleTheDrawerAndBackClosesItFirst() {
        start();
        // The menu button toggles: the first click opens the drawer and the second closes it.
        click(R.id.img_btn_menu);
        frame();
        assertTrue(drawer().isDrawerOpen(Gravity.START));
        click(R.id.img_btn_menu);
        frame();
        assertFalse(drawer().isDrawerOpen(Gravity.START));

        click(R.id.img_btn_menu_dummy_sw);
        // The dummy button is disabled straight after its click and enabled again once the drawer
        // has settled open.
        assertFalse(view(R.id.img_btn_menu_dummy_sw).isEnabled());
        frame();
        assertTrue(drawer().isDrawerOpen(Gravity.START));
        assertTrue(view(R.id.img_btn_menu_dummy_sw).isEnabled());

        // With the drawer open, back only closes the drawer and the activity keeps running.
        activity.onBackPressed();
        frame();
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // The timer page has its own dummy button. There a first back closes the drawer and a
        // second back finishes the activity.
        GarriToActivity.languagePager.setCurrentItem(1, false);
        idle(50);
        click(R.id.img_btn_menu_dummy_cd);
        frame();
        assertTrue(drawer().isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        frame();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsRunTheirActionAfterTheDrawerClosesAndUnlockIt() {
        start();
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the permission request
        NavigationView navigation = view(R.id.nav_view);
        // Each row holds the item id; the started intent as action (without its
        // "android.intent.action." prefix), data, type and package joined by spaces; and the
        // expected EXTRA_TEXT. The word null marks a part the intent lacks.
        Object[][] links = {
                {R.id.nav_teilen, "SEND null text/plain null",
                        "Stopwatch & Timer https://play.google.com/store/apps/details?id=de.garrito.mclang"},
                {R.id.nav_myapps, "VIEW market://search?q=pub:ExampleApps null null", null},
                {R.id.nav_send, "SEND null message/rfc822 null", "Hallo Support,"},
                {R.id.nav_youtube, "VIEW https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID null com.google.android.youtube", null},
                {R.id.nav_facebook, "VIEW https://www.facebook.com/exampleapps null null", null}};
        for (Object[] link : links) {
            navigation.getMenu().performIdentifierAction((Integer) link[0], 0);
            // The item only closes and locks the drawer; its action waits for the post delay, and
            // a second tap meanwhile starts nothing.
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lockMode());
            // This nav_timer tap comes while the drawer is locked. The page check after the loop
            // shows it never switches the page.
            navigation.getMenu().performIdentifierAction(R.id.nav_timer, 0);
            assertNull(shadowOf(activity).getNextStartedActivity());
            idle(300);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Builds the same "action data type package" string as the table, so one assertEquals
            // checks all four parts.
            assertEquals(link[1], started.getAction().replace("android.intent.action.", "") + " " + started.getDataString() + " " + started.getType() + " " + started.getPackage());
            assertEquals(link[2], started.getStringExtra(Intent.EXTRA_TEXT));
            // Each action unlocks the drawer again, and the activity's isActive stays true.
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lockMode());
            assertTrue(activity.isActive);
        }
        // Still page 0, because none of the locked nav_timer taps took effect.
        assertEquals(0, GarriToActivity.languagePager.getCurrentItem());

        nav(R.id.nav_timer);
        assertEquals(1, GarriToActivity.languagePager.getCurrentItem());
        nav(R.id.nav_garrito);
        assertEquals(0, GarriToActivity.languagePager.getCurrentItem());

        nav(R.id.nav_impressum);
        // The about dialog shows its version text and leaves the drawer unlocked. A click on its
        // root view closes it.
        Dialog impressum = dialog(R.id.con_dialog_impressum);
        assertEquals("Version: 1.0", ((TextView) impressum.findViewById(R.id.txt_dialog_impressum_version)).getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lockMode());
        impressum.findViewById(R.id.con_dialog_impressum).performClick();
        assertFalse(impressum.isShowing());

        // nav_pro unlocks the drawer but starts no activity.
        nav(R.id.nav_pro);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lockMode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void drawerLinksFallBackWhenNoAppTakesThem() {
        start();
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the permission request
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // no registered activity resolves. Each link must then take its fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The Facebook app is installed and takes fb: and https: links; nothing else takes a link.
        ComponentName facebook = new ComponentName("com.facebook.katana", "Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        browser.addDataScheme("fb");
        // The one registered component accepts VIEW links with the https or fb scheme in the
        // default category.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(facebook, browser);

        // Expected data and package after the fallback: the first two become web links with no
        // package, and the third is handled through its fb: scheme.
        Object[][] links = {{R.id.nav_youtube, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID null"},
                {R.id.nav_myapps, "https://play.google.com/store/search?q=pub:ExampleApps null"},
                {R.id.nav_facebook, "fb://page/000000000000000000 null"}};
        for (Object[] link : links) {
            nav((Integer) link[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(link[1], started.getDataString() + " " + started.getPackage());
        }
        nav(R.id.nav_send);
        // With no mail app the send item shows a toast instead of failing, and the activity stays
        // active.
        assertEquals("No e-mail app installed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isActive);
    }

    @Test
    public void settingsRowsToggleTheirFlagsAndAreSavedForTheNextStart() {
        start();
        assertTrue(keepScreenOnFlag());
        nav(R.id.nav_setting);
        Dialog settings = dialog(R.id.con_dialog_setting);
        // By default every flag is on except startWithTimer and mechanicalTick. The boxes add the
        // checked stopwatch start-page box at index 1, giving ten digits.
        assertEquals("101110111", flags());
        assertEquals("1101110111", boxes(settings));

        // Eight rows are clicked once each. The stopwatch start-page row and the plain tick row
        // are left out.
        for (int row : new int[]{R.id.lay_setting_wach, R.id.lay_setting_start_timer, R.id.lay_setting_ton_tasten,
                R.id.lay_setting_vib_tasten, R.id.lay_setting_ticken_3, R.id.lay_setting_schuss,
                R.id.lay_setting_sound_ende, R.id.lay_setting_vib_ende}) {
            settings.findViewById(row).performClick();
        }
        // Trace: the plain toggles flip off and startWithTimer turns on. The mechanical-tick row
        // turns mechanicalTick on and tickSound off, so only flag digits 2 and 6 are 1. The
        // matching boxes are digits 3 and 7, each one place to the right.
        assertEquals("010001000", flags());
        assertEquals("0010001000", boxes(settings));
        // Turning the keep-awake row off drops the window flag at once, before the dialog closes.
        assertFalse(keepScreenOnFlag());

        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(settings.isShowing());
        // After the relaunch the flags and window flag match the values set before it. The
        // startWithTimer flag opens page 1.
        restart(new Intent());
        assertEquals("010001000", flags());
        assertFalse(keepScreenOnFlag());
        assertEquals(1, GarriToActivity.languagePager.getCurrentItem());
    }

    @Test
    public void startPageAndTickRowsAreExclusivePairs() {
        start();
        nav(R.id.nav_setting);
        Dialog settings = dialog(R.id.con_dialog_setting);
        // Boxes of the pair, then its flags: stopwatch/timer start page, tick/mechanical tick.
        settings.findViewById(R.id.lay_setting_start_garrito).performClick();
        // Clicking the already checked stopwatch row flips the pair: its box clears, the timer box
        // is checked and startWithTimer turns on.
        assertEquals("01 1", boxes(settings).substring(1, 3) + " " + flags().charAt(1));
        settings.findViewById(R.id.lay_setting_start_timer).performClick();
        // Clicking the timer row flips the pair back. Each click on either row swaps the two
        // boxes, so exactly one stays checked here.
        assertEquals("10 0", boxes(settings).substring(1, 3) + " " + flags().charAt(1));

        settings.findViewById(R.id.lay_setting_ticken_3).performClick();
        // From plain tick on, the mechanical row swaps both the boxes and the flags over to
        // mechanical only.
        assertEquals("01 01", boxes(settings).substring(5, 7) + " " + flags().substring(4, 6));
        settings.findViewById(R.id.lay_setting_ticken_2).performClick();
        // The plain row swaps them back.
        assertEquals("10 10", boxes(settings).substring(5, 7) + " " + flags().substring(4, 6));
        settings.findViewById(R.id.lay_setting_ticken_2).performClick();
        // A second click on the checked plain row clears it without checking the other. Unlike the
        // start-page pair, both ticks may be off.
        assertEquals("00 00", boxes(settings).substring(5, 7) + " " + flags().substring(4, 6));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Paint keeps its fake bold flag
    public void eachLanguageChecksOnlyItsBoxRetitlesTheAppAndSurvivesARestart() {
        start();
        int[] rows = {R.id.lay_dialog_sprache_de, R.id.lay_dialog_sprache_da, R.id.lay_dialog_sprache_engl,
                R.id.lay_dialog_sprache_esp, R.id.lay_dialog_sprache_russ, R.id.lay_dialog_sprache_franc,
                R.id.lay_dialog_sprache_ital, R.id.lay_dialog_sprache_port, R.id.lay_dialog_sprache_pol,
                R.id.lay_dialog_sprache_tuerk, R.id.lay_dialog_sprache_nied, R.id.lay_dialog_sprache_sve,
                R.id.lay_dialog_sprache_czech};
        // Suffixes in the same order as rows. Each one is appended to resource names; for example
        // "watchtimer" with "_cs" names watchtimer_cs.
        String[] codes = "_de _da _en _es _ru _fr _it _port _pol _tuek _nl _sv _cs".split(" ");
        NavigationView navigation = view(R.id.nav_view);
        for (int i = 0; i < rows.length; i++) {
            nav(R.id.nav_sprache);
            Dialog dialog = dialog(R.id.con_dialog_sprache);
            dialog.findViewById(rows[i]).performClick();
            for (int j = 0; j < rows.length; j++) { // each row holds its box
                // The first child of each row is its CheckBox, and only the tapped row's box may
                // be checked.
                assertEquals(i == j, ((CheckBox) ((ViewGroup) dialog.findViewById(rows[j])).getChildAt(0)).isChecked());
            }
            assertEquals(codes[i], GarriToActivity.language);
            // The dialog is still open when the language changes. It closes only after this delay.
            idle(500);
            assertFalse(dialog.isShowing());
            // Resolves the expected settings title by name plus suffix, the same lookup
            // LocalizedStrings uses.
            int title = context.getResources().getIdentifier("watchtimer" + codes[i], "string", context.getPackageName());
            assertEquals(context.getString(title), navigation.getMenu().findItem(R.id.nav_setting).getTitle().toString());
        }
        // The retitled group titles are drawn regular and their items bold.
        for (int id : new int[] {R.id.nav_einstellung, R.id.nav_setting}) {
            TextPaint paint = new TextPaint();
            ((Spanned) navigation.getMenu().findItem(id).getTitle()).getSpans(0, 1, StyledTypefaceSpan.class)[0].updateDrawState(paint);
            assertEquals(id == R.id.nav_setting, paint.isFakeBoldText());
        }

        // The last suffix chosen, _cs, must survive the relaunch and set the page title and the
        // settings dialog heading.
        restart(new Intent());
        assertEquals("_cs", GarriToActivity.language);
        assertEquals("Stopky", ((TextView) view(R.id.txt_ueber_garrito)).getText().toString());
        nav(R.id.nav_setting);
        assertEquals(context.getString(R.string.einstellung_cs),
                ((TextView) dialog(R.id.con_dialog_setting).findViewById(R.id.txt_dialog_setting_ueberschrift)).getText().toString());
    }

    @Test
    public void resumeClearsNotificationsAndSmallScreensArePortrait() {
        start();
        // The default test screen is small, so the activity fixes itself to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Posts one notification so that the resume has something to clear.
        manager.notify(7, new Notification.Builder(context, "channel1").setSmallIcon(R.drawable.ic_launcher).build());
        assertEquals(1, shadowOf(manager).size());
        // A pause followed by a resume is enough to empty the notification manager.
        controller.pause().resume();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-mdpi")
    public void largeScreensKeepTheirOrientation() {
        start();
        // On an xlarge screen no orientation is requested.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void swipeCrossFadesTitlesAndButtonsByTheScrollOffset() {
        start();
        ViewPager2 pager = GarriToActivity.languagePager;
        pager.beginFakeDrag();
        // A tenth of the width gives a scroll offset of 0.1. The stopwatch items take alpha 1
        // minus the offset and the timer items the offset itself: 0.9 and 0.1.
        pager.fakeDragBy(-pager.getWidth() * 0.1f);
        idle(0);
        // Below an offset of 0.2 the timer button stays hidden.
        assertEquals(0.9f, view(R.id.txt_ueber_garrito).getAlpha(), 0.01f);
        assertEquals(0.1f, view(R.id.img_btn_timer_setting).getAlpha(), 0.01f);
        assertEquals(View.INVISIBLE, view(R.id.img_btn_timer_setting).getVisibility());

        // Another 0.15 brings the offset to 0.25, past 0.2, so the timer button becomes visible at
        // alpha 0.25 while the stopwatch items stand at 0.75.
        pager.fakeDragBy(-pager.getWidth() * 0.15f);
        idle(0);
        assertEquals(0.75f, view(R.id.txt_ueber_garrito).getAlpha(), 0.01f);
        assertEquals(0.25f, view(R.id.txt_ueber_timer).getAlpha(), 0.01f);
        assertEquals(0.75f, view(R.id.img_btn_lap_list).getAlpha(), 0.01f);
        assertEquals(0.25f, view(R.id.img_btn_timer_setting).getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, view(R.id.img_btn_timer_setting).getVisibility());
        // Until the timer page is selected, only the lap-list button is enabled.
        assertTrue(view(R.id.img_btn_lap_list).isEnabled());
        assertFalse(view(R.id.img_btn_timer_setting).isEnabled());
        // Ends the drag so the pager is not left mid-drag.
        pager.endFakeDrag();
    }
}
