// Stand-in for the small parallax view library's ParallaxListViewController
// (martinbzdqsm.com.parallaxscrollimageview_master), which no registry serves: a list scroll listener
// that, as the list scrolls, gives each visible row's ParallaxImageView (found by the id it was made
// with) an offset from where the row sits in the list.
package martinbzdqsm.com.parallaxscrollimageview_master;

import android.view.View;
import android.widget.AbsListView;

public class ParallaxListViewController implements AbsListView.OnScrollListener {
    private final int imageViewId;

    public ParallaxListViewController(int imageViewId) {
        this.imageViewId = imageViewId;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        float listCentre = view.getHeight() / 2f;
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            View image = row.findViewById(imageViewId);
            if (image instanceof ParallaxImageView && listCentre > 0) {
                float rowCentre = row.getTop() + row.getHeight() / 2f;
                ((ParallaxImageView) image).setParallaxOffset((rowCentre - listCentre) / listCentre);
            }
        }
    }
}
