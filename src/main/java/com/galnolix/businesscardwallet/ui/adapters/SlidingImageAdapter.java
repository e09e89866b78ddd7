/*
 * ViewPager adapter that shows one page per local image file path. instantiateItem picks a
 * zoomable PhotoView layout or a plain ImageView layout according to the constructor flag. Both
 * paths load the file with Glide, fall back to no_picture on failure, add the page to the
 * container and return the page view itself as its key. isViewFromObject compares against that key
 * and destroyItem removes it. The click listener is attached to the image only when one was
 * supplied.
 */
package com.galnolix.businesscardwallet.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.ui.interfaces.OnImageLoaderListener;

import java.io.File;
import java.util.List;

public class SlidingImageAdapter extends PagerAdapter {

    /**
     * Entries are file-system paths, each turned into a file Uri when its page is built.
     */
    private List<String> imagesUrlList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnImageLoaderListener mOnImageLoaderListener;
    private View.OnClickListener clickListener;
    private boolean isZoomEnabled;

    public SlidingImageAdapter(Context context, List<String> imagesList, OnImageLoaderListener listener, View.OnClickListener clickListener, boolean isZoomEnabled) {
        this.mContext = context;
        this.imagesUrlList = imagesList;
        mInflater = LayoutInflater.from(context);
        mOnImageLoaderListener = listener;
        this.clickListener = clickListener;
        this.isZoomEnabled = isZoomEnabled;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagesUrlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        if (isZoomEnabled) {
            return setupWithZoom(view, position);
        } else {
            return setupWithoutZoom(view, position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so identity equality is enough.
        return view.equals(object);
    }

    private Object setupWithZoom(ViewGroup view, int position) {

        final View imageLayout = mInflater.inflate(R.layout.sliding_images_with_zoom_layout, view, false);

        PhotoView imageView = imageLayout.findViewById(R.id.business_card_image_view);

        Uri imageUri = Uri.fromFile(new File(imagesUrlList.get(position)));

        Glide.with(mContext).load(imageUri)
                .error(R.drawable.no_picture)
                .into(imageView);

        // PagerAdapter requires instantiateItem to add the page to the container itself before
        // returning the key.
        view.addView(imageLayout, 0);

        if (clickListener != null) {
            // Forwards the clicked image view to the shared listener.
            imageView.setOnClickListener(view1 -> clickListener.onClick(view1));
        }

        return imageLayout;
    }

    private Object setupWithoutZoom(ViewGroup view, int position) {

        final View imageLayout = mInflater.inflate(R.layout.sliding_images_layout, view, false);

        ImageView imageView = imageLayout.findViewById(R.id.business_card_image_view);

        Uri imageUri = Uri.fromFile(new File(imagesUrlList.get(position)));

        Glide.with(mContext).load(imageUri)
                .error(R.drawable.no_picture)
                .into(imageView);

        view.addView(imageLayout, 0);

        if (clickListener != null) {
            imageView.setOnClickListener(view1 -> clickListener.onClick(view1));
        }

        return imageLayout;
    }
}
