package com.renvoria.album.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renvoria.cameralibrary.R;

import java.util.List;

/**
 * Pages through the photos of an album, one photo file per page.
 */
public class AlbumViewPager extends ViewPager {

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class ViewPagerAdapter extends PagerAdapter {

        private List<String> paths;
        private boolean fitPage;
        private int viewFlag;

        /**
         * @param paths    the photo files, one page each
         * @param fitPage  true shows each whole photo inside its page, false fills the page
         * @param viewFlag 0 when the photos have just been taken: they are read from the files
         *                 again rather than from the image cache, since new photos may reuse the
         *                 names of earlier ones
         */
        public ViewPagerAdapter(List<String> paths, boolean fitPage, int viewFlag) {
            this.paths = paths;
            this.fitPage = fitPage;
            this.viewFlag = viewFlag;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(R.layout.item_album_pager, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.image);
            image.setScaleType(fitPage ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(viewFlag == 0)
                    .diskCacheStrategy(viewFlag == 0 ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC);
            Glide.with(getContext()).load(paths.get(position)).apply(options).into(image);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are made again after the list changes (the callers clear and reload it).
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
