/*
 * Runs the fortune-teller design. It sets the layout, loads the banner ad and logs the design in
 * onCreate, then loads the fortune gif into the GifDecoderView in onStart. A reading plays the
 * witch sound, starts the gif and hides the previous answer until the base timer shows the next
 * one.
 */
package hmas.fortuneteller;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;

public class FortuneTellerActivity extends BaseActivity {

    GifDecoderView gifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortune);

        // AdBanner
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        logChosenDesign("FortuneTeller");
    }

    @Override
    protected void onStart() {
        super.onStart();

        gifView = (GifDecoderView) findViewById(R.id.gifView);
        InputStream inputStream = getResources().openRawResource(R.raw.fortunegif);
        gifView.init(inputStream);
        // Repeat count and delay are set once per start, after init has read the stream, and are
        // reused by every play.
        gifView.setRepeatCount(1);
        gifView.setDelay(300);
    }

    protected void shakeRecognizedCustomAction(){
        playSound(R.raw.witch);
        StartGifAnimation();
        resultText.setVisibility(View.INVISIBLE);
    }

    protected void doTimerElapsedCustomAction(){
        SetResultText();
    }

    private void StartGifAnimation(){
        // Unlike the eight-ball screen, gifView is not null-checked here.
        gifView.playGif();
    }
}
