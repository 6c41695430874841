/*
 * Runs the classic design. onCreate sets the layout, loads the banner ad and logs the design, and
 * onStart finds the two images and the fade-out animation. A reading plays the magic sound, fades
 * in the background image and hides the previous answer. When the base timer fires, the background
 * fades out and the new answer is shown.
 */
package hmas.fortuneteller;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ClassicActivity extends BaseActivity {

    ImageView imageView;
    ImageView imageViewBg;
    Animation myFadeOutAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.classic);


        // Ad Banner
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        logChosenDesign("Classic");
    }

    @Override
    protected void onStart() {
        super.onStart();

        imageView = (ImageView) findViewById(R.id.imageView1);
        imageViewBg = (ImageView) findViewById(R.id.imageViewbg);

        myFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
    }

    protected void shakeRecognizedCustomAction(){
        playSound(R.raw.magic);
        imageViewBg.setVisibility(View.VISIBLE);
        // myFadeInAnimation is loaded by BaseActivity.onStart, which runs before the lookups in
        // this onStart.
        imageViewBg.startAnimation(myFadeInAnimation);
        // INVISIBLE keeps the text's layout space, so nothing shifts while the answer is hidden.
        resultText.setVisibility(View.INVISIBLE);
    }

    protected void doTimerElapsedCustomAction(){
        imageViewBg.startAnimation(myFadeOutAnimation);
        SetResultText();
        imageViewBg.setVisibility(View.INVISIBLE);
    }
}
