/*
 * Gives the game's screens one base that owns a preference helper, a Bundle of extras passed on at
 * each screen change, a SoundPool keyed by raw resource id, and an AdManager whose callbacks end
 * an interstitial step. showInterstitialIfReady stores the listener and either answers at once or
 * sets adPending and waits. onAdDismissed and onAdFailed both go through endAdStep, so a waiting
 * listener hears onAction(1) exactly once. onCreate must run before any preference or sound call,
 * and loadInterstitial must run before showInterstitialIfReady, because adManager stays null until
 * then.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import app.toolkit.AdManager;
import app.toolkit.DateUtils;
import app.toolkit.DefaultPrefsHelper;
import app.toolkit.PrefsHelper;

/**
 * Base of the game's screens: stored data, screen changes, sounds, the banner, the interstitial
 * step and the review request.
 */
public class AdActivity extends Activity implements AdManager.AdListener {

    /**
     * Receives the outcome of a step: the interstitial step always passes 1, and
     * setListenerAndNotify passes whatever value its caller gives.
     */
    public interface OnActionListener {
        public void onAction(int which);
    }

    /**
     * Preference key for the time the last interstitial was closed; it is written only in
     * onAdDismissed.
     */
    private static final String KEY_LAST_INTERSTITIAL = "last_interstitial";

    /**
     * Never cleared, so every later launchActivity carries every key put so far, not just the
     * latest one.
     */
    private final Bundle data = new Bundle();
    // Raw resource id to SoundPool sound id.
    private final SparseIntArray sounds = new SparseIntArray();
    private SoundPool soundPool;
    private PrefsHelper prefs;
    private AdManager adManager;
    private OnActionListener listener;
    // True while an interstitial step waits for the ad's outcome.
    private boolean adPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new DefaultPrefsHelper(this, "DataSave");
        // No more than four sound streams play at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        // A sound is played as soon as its first load completes.
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            // A status of 0 means the load succeeded. Playing here is the only reason a sound is
            // heard on its first playSoundById, because that call only starts the load.
            if (status == 0) pool.play(soundId, 1, 1, 0, 0, 1);
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the pool's native resources; the ids kept in sounds belong to this released pool.
        soundPool.release();
        super.onDestroy();
    }

    public String getStringResource(int resId) {
        return getString(resId);
    }

    // Kept for the next launchActivity, which hands it on as extras.
    public void putData(String key, String value) {
        data.putString(key, value);
    }

    public String getExtraString(String key) {
        return getIntent().getStringExtra(key);
    }

    // Opens the screen and closes this one, so the back stack holds one screen.
    public void launchActivity(Class<?> activityClass) {
        // putExtras copies the bundle's current entries, so putData calls made after this line do
        // not reach the new screen.
        startActivity(new Intent(this, activityClass).putExtras(data));
        finish();
    }

    public void playSoundById(int resId) {
        // get returns 0 for a missing key, so 0 means the sound has not been loaded; the stored id
        // from load is never 0.
        int soundId = sounds.get(resId);
        if (soundId == 0) {
            sounds.put(resId, soundPool.load(this, resId, 1));
        } else {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    public void loadInterstitial(String adUnitId) {
        // Each call replaces the previous manager. This activity serves as both the context and
        // the listener for the callbacks.
        adManager = new AdManager(this, this, adUnitId);
        adManager.loadAd();
    }

    // Shows the interstitial unless one was shown less than `seconds` ago; shown or not, the step
    // ends in listener.onAction(1).
    public void showInterstitialIfReady(OnActionListener listener, int seconds) {
        this.listener = listener;
        Date lastShown = prefs.getDate(KEY_LAST_INTERSTITIAL, null);
        // A null date means no ad has been closed yet, so the ad is shown. Using 1000L keeps the
        // product in long arithmetic. With seconds = 180, an ad closed 179 s ago gives 179000 <
        // 180000 and is skipped, while one closed 181 s ago is shown.
        if ((lastShown != null) && (DateUtils.elapsedMillis(lastShown) < seconds * 1000L)) {
            listener.onAction(1);
            return;
        }
        // The flag is set before showAd, so a callback that arrives during showAd itself still
        // ends this step.
        adPending = true;
        adManager.showAd();
    }

    @Override
    public void onAdDismissed() {
        // Only a dismissal restarts the waiting period, so a failed show leaves the next step free
        // to try again.
        prefs.putDate(KEY_LAST_INTERSTITIAL, new Date());
        endAdStep();
    }

    // Also reached when a load fails, when no step is waiting.
    @Override
    public void onAdFailed() {
        endAdStep();
    }

    private void endAdStep() {
        // Clearing the flag before notifying means a second callback for the same attempt finds
        // nothing to end.
        if (adPending) {
            adPending = false;
            listener.onAction(1);
        }
    }

    public void addBannerAd(int containerId, int adUnitResId) {
        ((ViewGroup) findViewById(containerId)).addView(new d1.BannerView(this, getString(adUnitResId)));
    }

    public void requestReviewFlow() {
        review.ReviewService.requestReview(this);
    }

    public int getStoredInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    // The display density rounded to a whole factor, at least 1.
    public int getScreenDensity() {
        // For example, a density of 2.625 gives 3 and 0.75 gives 1; the max only matters for
        // densities below 0.5.
        return Math.max(1, Math.round(getResources().getDisplayMetrics().density));
    }

    // iconId 0 shows no icon.
    public void showMessageDialog(String message, int iconId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null);
        if (iconId != 0) builder.setIcon(iconId);
        builder.show();
    }

    public void setListenerAndNotify(OnActionListener listener, int which) {
        // Replaces the stored listener, so an interstitial step that is still waiting would report
        // to this one.
        this.listener = listener;
        listener.onAction(which);
    }

    public void setTextViewStyle(int textViewId, String text, int textSizeSp, int color) {
        TextView textView = findViewById(textViewId);
        textView.setText(text);
        // The single-argument setTextSize reads the value in sp.
        textView.setTextSize(textSizeSp);
        textView.setTextColor(color);
    }
}
