/*
 * Shows the image at a URL in the listener's ImageView, drawing on Volley's shared cache and image
 * loader from ServiceRequest. A cache entry keyed by the URL is decoded from its stored bytes at
 * once; otherwise the ImageLoader fetches it, and the listener's default or error drawable fills
 * in when no bitmap comes back or the fetch fails. Both paths shrink very tall bitmaps to the
 * listener's maxSize through BitmapHelper.
 */
package com.torlavio.docolibs.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.torlavio.docolibs.helper.BitmapHelper;
import com.torlavio.docolibs.helper.LoggerHelper;

public class ImageRequest {

    private String url;
    private Context context;
    /**
     * Charset name; cached images are decoded from their bytes, not from text.
     */
    public static final String UTF_8 = "UTF-8";

    public ImageRequest(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * setUrl must come first; with no URL only a log line is written.
     */
    public void loadInto(final ImageRequestListener imageRequestListener){
        if (url!=null){

            Cache cache = ServiceRequest.getInstance(context).getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            if(entry != null){
                // The cached entry holds the image file's bytes as they came.
                Bitmap b = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
                // If the bytes do not decode, the view is left as it was and the loader is not
                // tried.
                if (b != null){
                    // images taller than 3379 px are scaled down before display
                    if (b.getHeight() > 3379){
                        // Same height limit as the loader path below; keep both in step.
                        imageRequestListener.imageView().setImageBitmap(BitmapHelper.resizeBitmap(b,imageRequestListener.maxSize()));
                    }else{
                        imageRequestListener.imageView().setImageBitmap(b);
                    }
                }

            }else{
                ImageLoader imageLoader = ServiceRequest.getInstance(context).getImageLoader();
                // ImageLoader may call onResponse first with isImmediate true and a null bitmap
                // while the fetch runs, which shows the default image until the real one arrives.
                imageLoader.get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response != null){
                            if ( response.getBitmap() != null ){
                                if (response.getBitmap().getHeight() > 3379){
                                    imageRequestListener.imageView().setImageBitmap(BitmapHelper.resizeBitmap(response.getBitmap(),imageRequestListener.maxSize()));
                                }else{
                                    imageRequestListener.imageView().setImageBitmap(response.getBitmap());
                                }
                            }else{
                                imageRequestListener.imageView().setImageResource(imageRequestListener.defaultImage());
                            }
                        }else{
                            imageRequestListener.imageView().setImageResource(imageRequestListener.defaultImage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoggerHelper.error(error.getMessage());
                        // A failed fetch shows errorImage, distinct from defaultImage used for an
                        // empty response.
                        imageRequestListener.imageView().setImageResource(imageRequestListener.errorImage());
                    }
                });
            }
        }
        else
            LoggerHelper.wtf("Url NULL");
    }

    /**
     * Supplies the target view, the resource ids for the placeholder and error images, and the
     * limit passed to BitmapHelper for tall images.
     */
    public interface ImageRequestListener{

        ImageView imageView();
        int defaultImage();
        int errorImage();
        int maxSize();

    }

}
