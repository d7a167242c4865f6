/*
 * Plays a short sound and shows a caption image each time the button is pressed. A press plays the
 * sound from its start and cancels any caption animation in progress. It then starts a chain: a
 * 1000 ms fade-in, a 3500 ms hold and a 2000 ms fade-out, each stage started by the previous
 * stage's end action. All handlers share one MediaPlayer, created in onCreate and released in
 * onDestroy.
 */
package com.pritebex.mpbutton;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity {

    /**
     * Assumed non-null and unreleased by every method between onCreate and onDestroy.
     */
    MediaPlayer mediaPlayer;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Вызывать программно контроль громкости музыкального ресурса.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //Инициалзиация mediaPlayer.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.mission_passed_sound);

        //Инициализация кнопки.
        final ImageButton playButton = findViewById(R.id.imageViewButton);
        //Добавление слушателя.
        playButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){

                    case MotionEvent.ACTION_DOWN:
                        playButton.setPressed(true);
                        play();
                        // Cancelling first also drops the previous run's pending end actions, so
                        // an old fade-out cannot cut into the new fade-in.
                        animationStop();
                        animationMain();
                        break;

                    case MotionEvent.ACTION_UP:
                        playButton.setPressed(false);
                        break;
                }
                // Returning true consumes the gesture so ACTION_UP still reaches this listener;
                // the pressed state is set by hand because default click handling is bypassed.
                return true;
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        //При выходе из активити при помощи кнопки "назад"
        //музыка не продолжается.
        mediaPlayer.seekTo(0);
        // Seeking before pausing makes the next play start from the beginning.
        mediaPlayer.pause();

        //При выходе из активити при помощи кнопки "назад"
        //анимация не продолжается.
        final ImageView imageViewText = findViewById(R.id.imageViewText);
        imageViewText.clearAnimation();
        // clearAnimation stops View animations, while animate().cancel() stops property animations
        // without running their withEndAction runnables.
        imageViewText.animate().cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Скрыть надпись при появлении активити
        final ImageView imageViewText = findViewById(R.id.imageViewText);
        imageViewText.setAlpha(0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    public void play(){
        //Если мелодия ещё играет, перемотать её в начало
        if(mediaPlayer.isPlaying()){
            mediaPlayer.seekTo(0);
            mediaPlayer.start();

        } else {
            mediaPlayer.start();
        }
    }


    public void animationMain() {
        final ImageView imageViewText = findViewById(R.id.imageViewText);
        // Resetting alpha and scale makes every run start invisible, wherever a cancelled
        // animation left the view.
        imageViewText.setAlpha(0f);
        imageViewText.setScaleX(0.995f);
        imageViewText.setScaleY(0.995f);
        imageViewText.animate()
                .alpha(1)
                .setDuration(1000)
                .withEndAction(endActionScale);

    }


    //Пауза с надписью на экране, затем её исчезновение
    Runnable endActionScale = new Runnable() {
        @Override
        public void run() {
            final ImageView imageViewText = findViewById(R.id.imageViewText);
            // The target scale equals the 0.995 already set in animationMain, so this stage
            // changes nothing visible and only delays the fade-out by 3500 ms.
            imageViewText.animate()
                    .scaleY(0.995f)
                    .scaleY(0.995f)
                    .setDuration(3500)
                    .withEndAction(endActionZero);
        }
    };

    Runnable endActionZero = new Runnable() {
        @Override
        public void run() {
            final ImageView imageViewText = findViewById(R.id.imageViewText);
            imageViewText.animate()
                    .alpha(0)
                    .setDuration(2000);
        }
    };

    public void animationStop(){
        final ImageView imageViewText = findViewById(R.id.imageViewText);
        imageViewText.clearAnimation();
        imageViewText.animate().cancel();
    }
}
