package hmas.fortuneteller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Image view that decodes a gif and shows its frames. Frames are timed on a background thread and
 * drawn on the UI thread.
 */
public class GifDecoderView extends ImageView {

    private boolean mIsPlayingGif = false;
    // Set once the decoder has read a gif stream
    private boolean mDecoderInit = false;
    private Bitmap mTmpBitmap;

    // Gif file decoding operation
    private GifDecoder mGifDecoder = new GifDecoder();

    public GifDecoderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(InputStream inputStream) {
        if (mGifDecoder != null) {
            // Gif file reading
            mGifDecoder.read(inputStream);
            mDecoderInit = true;
        }
    }

    public void setRepeatCount(int n)
    {
        if (mGifDecoder != null) {
            mGifDecoder.setLoopCount(n);
        }
    }

    public void setDelay(int n){
        if (mGifDecoder != null) {
            mGifDecoder.setDelay(n);
        }
    }

    public void playGif() {
        // Does nothing until init has read a stream.
        if (mDecoderInit)
        {
            mIsPlayingGif = true;

            // Play the frames on a background thread
            new Thread(new Runnable() {
                public void run() {
                    int n = mGifDecoder.getFrameCount();
                    // A loop count of 0 repeats for as long as mIsPlayingGif stays true. Otherwise
                    // the frames play count + 1 times: 1 gives two passes.
                    int nTimes = mGifDecoder.getLoopCount();
                    int repetitionCounter = 0;

                    do
                    {
                        for (int i = 0; i < n; i++) {
                            // Shared with mUpdateResults. The UI shows whichever frame is current
                            // when the post runs.
                            mTmpBitmap = mGifDecoder.getFrame(i); // frame i
                            int t = mGifDecoder.getDelay(i); // display duration of frame in ms

                            // Put gif frame on screen
                            mHandler.post(mUpdateResults);

                            try {
                                Thread.sleep(t);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // If nTimes is zero, it will be played repeatedly
                        if (nTimes != 0) {
                            repetitionCounter++;
                        }
                    } while ((mIsPlayingGif) && (repetitionCounter <= nTimes));
                }
            }).start();
        }
    }

    // Posts decoded frames to the UI thread
    final Handler mHandler = new Handler();
    /**
     * The Handler is made when the view is built on the UI thread, so posted frame updates run
     * there.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            // Display the frames of gif file
            if ((mTmpBitmap != null) && (!mTmpBitmap.isRecycled())) {
                GifDecoderView.this.setImageBitmap(mTmpBitmap);
            }
        }
    };
}
