/*
 * Runs the eight-ball design. It sets the layout, loads the banner ad and logs the design in
 * onCreate, then loads the eight-ball gif into the GifDecoderView on each start. A reading plays
 * the eight-ball sound, replays the gif and hides the old answer until the base timer reveals a
 * new one.
 */
package hmas.fortuneteller;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;

public class EightBallActivity extends BaseActivity {

    GifDecoderView gifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eightball);

        // Ad Banner
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        logChosenDesign("8Ball");
    }

    @Override
    protected void onStart() {
        super.onStart();

        gifView = (GifDecoderView) findViewById(R.id.gifView);
        InputStream inputStream = getResources().openRawResource(R.raw.eightballgif);
        gifView.init(inputStream);
    }

    protected void shakeRecognizedCustomAction(){
        playSound(R.raw.eightball);
        StartGifAnimation();
        resultText.setVisibility(View.INVISIBLE);
    }

    protected void doTimerElapsedCustomAction(){
        SetResultText();
    }

    private void StartGifAnimation(){
        // Guards against a layout without gifView, where findViewById returned null.
        if (gifView != null) {
            // Set before every play. If the decoder returns 4 as its loop count, GifDecoderView's
            // loop runs while its counter is 0 through 4, which is five passes over the frames.
            gifView.setRepeatCount(4);
            gifView.playGif();
        }
    }
}
