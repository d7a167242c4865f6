/*
 * Robolectric tests for MainActivity: a press on the button image plays the registered sound from
 * the start and fades the text image in, holds it, then fades it out; a second press restarts
 * both, and leaving the activity stops them. setUp builds a fresh activity for each test and
 * stores the activity, controller and both views in fields. touch() and idle() drive them: touch
 * sends events, and idle() moves the paused animation clock forward by set amounts, so alpha can
 * be checked at known times.
 */
package com.pritebex.mpbutton;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    ImageButton button;
    ImageView text;

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer plays only media registered with it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pritebex.mpbutton/"
                + R.raw.mission_passed_sound), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // With the choreographer paused, animation frames run only as idle() advances the main
        // looper clock.
        ShadowChoreographer.setPaused(true);
        // setup() creates, starts and resumes the activity, so every test begins with it in the
        // foreground.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        button = activity.findViewById(R.id.imageViewButton);
        text = activity.findViewById(R.id.imageViewText);
    }

    @Test
    public void startShowsButtonAndTextViewAndVolumeKeysDriveMusic() {
        assertTrue(button.isShown() && text.isShown());
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
    }

    @Test
    public void pressPlaysSoundFromStartAndFadesTextInHoldsItAndFadesItOut() {
        assertAlpha(0);
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(button.isPressed() && activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        // The waits add up: fading at 500 ms, fully shown by 1200, still shown at 4400, fading at
        // 5400, hidden by 6700.
        idle(500);
        assertFading();
        idle(700);
        assertAlpha(1);
        idle(3200);
        assertAlpha(1);
        idle(1000);
        assertFading();
        idle(1300);
        assertAlpha(0);
        touch(MotionEvent.ACTION_UP);
        assertFalse(button.isPressed());
    }

    @Test
    public void secondPressRestartsSoundAndFadeAndTheFirstFadeOutNeverCutsIn() {
        touch(MotionEvent.ACTION_DOWN);
        idle(4000); // late in the hold: the first fade-out would start during the new fade-in
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(activity.mediaPlayer.isPlaying());
        // A pending seek of 0 means the second press rewound the player, not left it near 4000 ms.
        assertEquals(0, shadowOf(activity.mediaPlayer).getPendingSeek());
        assertAlpha(0);
        idle(500);
        assertFading();
        // This is 3500 ms after the second press, past where the first fade-out would have begun
        // (1400 ms after it), so full alpha means that fade-out was dropped.
        idle(3000);
        assertAlpha(1);
    }

    @Test
    public void leavingStopsSoundAndTextAndComingBackHidesTextAndPlaysFromStart() {
        touch(MotionEvent.ACTION_DOWN);
        idle(2000);
        controller.pause();
        idle(5000);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        // Alpha stays 1 after 7000 ms in all, past the normal fade-out end, so pausing froze the
        // text.
        assertAlpha(1);
        controller.resume();
        assertAlpha(0);
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        controller.pause().stop().destroy();
        // END shows that destroying the activity released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }

    void touch(int action) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    void assertAlpha(float alpha) {
        // A zero delta accepts only exact values, such as the ends 0 and 1 of a fade.
        assertEquals(alpha, text.getAlpha(), 0f);
    }

    void assertFading() {
        assertTrue(text.getAlpha() > 0f && text.getAlpha() < 1f);
    }

    // Small steps run each frame on time, as on a device.
    static void idle(long millis) {
        // Time is rounded up to whole 10 ms steps: idle(505) runs 51 steps, 510 ms.
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
