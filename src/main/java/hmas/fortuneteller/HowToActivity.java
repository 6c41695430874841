/*
 * Sets the howto layout as its content and holds no state or behaviour of its own.
 */
package hmas.fortuneteller;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the help text.
 */
public class HowToActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howto);
    }
}
