/*
 * Custom view that decodes one drawable resource at construction and, on each draw, paints it
 * centred in the view's bounds. Each constructor stores the context before calling init, because
 * init reads resources through it.
 */
package com.ralreno.oncon.app.im.ui.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ralreno.oncon.R;

/**
 * 录音取消UI
 */
public class CancelSendAudioView extends View {
    
    private Bitmap bitmap;
    private Bitmap bitmap2;
    private Paint paint;
    private Context context;

    public CancelSendAudioView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CancelSendAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CancelSendAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    
    /**
     * Decode failures of any kind, including Error subclasses such as out-of-memory, are swallowed
     * so construction never fails; a failed decode leaves the bitmap field null.
     */
    private void init() {
        paint = new Paint();
        paint.setTextSize(14.0f);
        paint.setTypeface(Typeface.MONOSPACE);
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.cancel_send_audio);
        } catch(Exception e) {
            
        } catch (Error e) {
            
        }
        try {
            bitmap2 = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.cancel_send_audio);
        } catch(Exception e) {
            
        } catch (Error e) {
            
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Drawing is skipped until layout has given the view a non-zero width and height.
        if(w>0 && h>0) {
            // Centring uses integer division. For example, a 200-px-wide view and a 120-px-wide
            // bitmap give left = 40. A bitmap larger than the view gives a negative offset and is
            // clipped on both sides.
            int left = (w-bitmap.getWidth())/2;
            int top = (h-bitmap.getHeight())/2;
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

}
