/*
 * Decodes the app's raw gif resources and checks frame pixels, delays and loop counts, including
 * interlaced and transparent images. It then plays a gif through GifDecoderView and checks that
 * the last frame stays shown.
 */
package hmas.fortuneteller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    /**
     * A fresh decoder per call, so results from one resource never mix with another's.
     */
    private static GifDecoder decode(int rawId) {
        GifDecoder decoder = new GifDecoder();
        decoder.read(RuntimeEnvironment.getApplication().getResources().openRawResource(rawId));
        return decoder;
    }

    @Test
    public void decodesEveryFrameWithItsColourDelayAndLoopCount() {
        GifDecoder disco = decode(R.raw.discogif);
        // discogif is expected to hold 3 frames with a NETSCAPE loop count of 4 and a 200 ms delay
        // on each frame.
        assertEquals(3, disco.getFrameCount());
        assertEquals(4, disco.getLoopCount());
        int[] colours = {0xFFE53935, 0xFF43A047, 0xFF1E88E5};
        for (int i = 0; i < 3; i++) {
            assertEquals(colours[i], disco.getFrame(i).getPixel(32, 32));
            assertEquals(0xFFFFFFFF, disco.getFrame(i).getPixel(1, 1));
            assertEquals(200, disco.getDelay(i));
        }
        // setDelay overrides every frame's delay, and setLoopCount replaces the value read from
        // the file.
        disco.setDelay(300);
        disco.setLoopCount(1);
        assertEquals(300, disco.getDelay(2));
        assertEquals(1, disco.getLoopCount());
    }

    @Test
    public void interlacedAndTransparentFramesLandOnTheirRows() {
        // fortunegif is interlaced: rows arrive in four passes
        GifDecoder fortune = decode(R.raw.fortunegif);
        int[] colours = {0xFF8E24AA, 0xFFFDD835, 0xFF00897B};
        for (int i = 0; i < 3; i++) {
            // These rows come from different interlace passes: 8 and 32 from the first, 10 from
            // the third, and 33 and 55 from the fourth. A wrong pass order would misplace them.
            for (int y : new int[] {8, 10, 32, 33, 55}) {
                assertEquals(colours[i], fortune.getFrame(i).getPixel(32, y));
            }
            assertEquals(0xFFFFFFFF, fortune.getFrame(i).getPixel(32, 2));
        }
        // eightballgif has a transparent background and disposes each frame to it
        GifDecoder eightBall = decode(R.raw.eightballgif);
        assertEquals(2, eightBall.getFrameCount());
        assertEquals(0xFF3949AB, eightBall.getFrame(1).getPixel(32, 32));
        // A pixel value of 0 means the transparent background was left uncovered after disposal
        // cleared the previous frame.
        assertEquals(0, eightBall.getFrame(1).getPixel(1, 1));
    }

    @Test
    public void theViewPlaysTheFramesAndStopsOnTheLast() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        GifDecoderView view = new GifDecoderView(RuntimeEnvironment.getApplication(), null);
        view.init(resources.openRawResource(R.raw.discogif));
        // One repeat with a 50 ms delay lets the whole animation finish well within the 1 s wait,
        // leaving the last frame shown.
        view.setRepeatCount(1);
        view.setDelay(50);
        view.playGif();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected value is the third disco frame's colour, the same as colours[2] in the
        // first test.
        assertEquals(0xFF1E88E5, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(32, 32));
    }
}
