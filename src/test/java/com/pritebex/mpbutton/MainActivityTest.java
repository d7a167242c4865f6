package com.pritebex.mpbutton;

import static org.junit.Assert.*;

import android.media.AudioManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
}
