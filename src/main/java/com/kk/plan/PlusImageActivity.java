/*
 * The back arrow, the back key and deleting the last picture all end in onBackPressed, so each of
 * them returns the edited list. The counter is kept in step with the pager through onPageSelected.
 */
package com.kk.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.renvoria.album.view.AlbumViewPager;

import java.util.ArrayList;

/**
 * 查看大图: pages through the chosen pictures from the given position; a picture can be taken out.
 * Leaving hands the remaining list back with Constants.RESULT_CODE_VIEW_IMG.
 */
public class PlusImageActivity extends Activity implements View.OnClickListener {

    private AlbumViewPager view_pager;
    private AlbumViewPager.ViewPagerAdapter adapter;
    private TextView tv_position;
    private ArrayList<String> imgList;
    /**
     * Zero-based index of the picture shown; the counter shows it plus one.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plus_image_activity);
        imgList = getIntent().getStringArrayListExtra(Constants.IMG_LIST);
        position = getIntent().getIntExtra(Constants.POSITION, 0);

        tv_position = (TextView) findViewById(R.id.tv_position);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        view_pager = (AlbumViewPager) findViewById(R.id.view_pager);
        // ViewPagerAdapter is an inner class of AlbumViewPager, so it is created through the pager
        // instance.
        adapter = view_pager.new ViewPagerAdapter(imgList, true, 1);
        view_pager.setAdapter(adapter);
        // Called after setAdapter so the position exists.
        view_pager.setCurrentItem(position);
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeping position current makes delete remove the picture on screen.
                position = i;
                showPosition();
            }
        });
        showPosition();
    }

    private void showPosition() {
        // For example, position 2 of five pictures reads "3/5".
        tv_position.setText((position + 1) + "/" + imgList.size());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_delete:
                imgList.remove(position);
                // With the last picture gone there is nothing left to show.
                if (imgList.isEmpty()) {
                    onBackPressed();
                    break;
                }
                // The page index is read back from the pager, which decides what shows once the
                // list has shrunk.
                adapter.notifyDataSetChanged();
                position = view_pager.getCurrentItem();
                showPosition();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(Constants.IMG_LIST, imgList);
        // The result code is RESULT_CODE_VIEW_IMG rather than RESULT_OK, so the caller must match
        // on it.
        setResult(Constants.RESULT_CODE_VIEW_IMG, intent);
        finish();
    }
}
