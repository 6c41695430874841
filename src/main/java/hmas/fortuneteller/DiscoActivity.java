/*
 * Runs the disco design. onCreate sets the layout, loads the banner ad and logs the design. Each
 * onStart feeds the disco gif resource into the GifDecoderView. A reading plays the disco sound,
 * starts the gif on its background thread and hides the old answer, and the base timer later shows
 * the new one.
 */
package hmas.fortuneteller;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;

public class DiscoActivity extends BaseActivity {

    GifDecoderView gifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.disco);

        // Ad Banner
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        logChosenDesign("Disco");
    }

    @Override
    protected void onStart() {
        super.onStart();

        gifView = (GifDecoderView) findViewById(R.id.gifView);
        InputStream inputStream = getResources().openRawResource(R.raw.discogif);
        // Runs on every start, so the gif stream is read again each time the screen becomes
        // visible.
        gifView.init(inputStream);
    }

    protected void shakeRecognizedCustomAction(){
        playSound(R.raw.disco);
        StartGifAnimation();
        resultText.setVisibility(View.INVISIBLE);
    }

    protected void doTimerElapsedCustomAction(){
        SetResultText();
    }

    private void StartGifAnimation(){
        // No repeat count is set here, so playback uses whatever loop count the decoder holds.
        gifView.playGif();
    }
}
