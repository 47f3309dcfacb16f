/*
 * Lets the user write a diary entry with a title, text, pictures up to
 * Constants.MAX_SELECT_PIC_NUM and a public or private choice, then uploads it. Pictures arrive
 * through onActivityResult from the picker opened by PictureSelectorConfig and from the
 * PlusImageActivity viewer, and both paths write into mPicList, which backs the grid adapter.
 * Submitting shows a progress dialog and calls SpecialSolumn.addUserDiary with uiHandler. Message
 * 400 closes the dialog and, on success, opens PlanVideoActivity, passing the entry's fields only
 * when it is public.
 */
package com.kk.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.SpecialSolumn;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.PlanGenerateDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑日记详情界面
 */
public class PlanEditDiaryActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private ImageView back;
    private ImageView submit_diary;
    private EditText edit_title;
    private EditText edit_content;
    private TextView tv_open_secret;
    private GridView gridView;

    private Handler uiHandler;
    private GridViewAdapter mGridViewAddImgAdapter; //显示增加图片的适配器
    /**
     * Created on each accepted submit; the reply handler dismisses it, so it must exist before
     * message 400 arrives.
     */
    private PlanGenerateDialog planGenerateDialog;

    private int userId;
    /**
     * Read from the launching intent, 0 when absent, and sent with the diary.
     */
    private int videoId;

    /**
     * Flipped together with pub on each label tap; secretFlag tracks which label is shown, pub is
     * the value sent.
     */
    private boolean secretFlag = true;      //默认公开

    //单图或多图
    private ArrayList<String> mPicList = new ArrayList<>();
    //公开
    private boolean pub = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diary);
        mContext = PlanEditDiaryActivity.this;
        userId = Tools.getTagInt(mContext, "Uid");

        // Handler first, then views, then initData, because initGridView needs the gridView found
        // in initViewAndListener.
        initHandler();
        initViewAndListener();
        initData();
    }

    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Every outcome of message 400 (zero code, other code, bad JSON) dismisses the
                    // dialog created at submit.
                    case 400:
                        String addUserDiary = msg.getData().getString("addUserDiary");
                        try {
                            JSONObject json = new JSONObject(addUserDiary);
                            int code = json.optInt("errorCode");
                            if (code == 0) {
                                planGenerateDialog.dismiss();
                                ToolToast.showShort(mContext, "添加成功");
                                Intent intent = new Intent(mContext, PlanVideoActivity.class);
                                // Title and content are reread from the fields when the reply
                                // arrives; for a private entry PlanVideoActivity gets no extras
                                // and "diaBack" is not set.
                                if (pub) {
                                    String title = edit_title.getText().toString().trim();
                                    String content = edit_content.getText().toString().trim();
                                    Tools.setTagString(mContext, "diaBack", "true");
                                    intent.putExtra("diaTitle", title);
                                    intent.putExtra("diaContent", content);
                                    intent.putExtra("addTime", ToolString.getDetailsTime());
                                    intent.putStringArrayListExtra("mPicList", mPicList);
                                }
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                finish();
                            } else {
                                planGenerateDialog.dismiss();
                                ToolToast.showShort(mContext, "添加失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            planGenerateDialog.dismiss();
                            ToolToast.showShort(mContext, "添加失败");
                        }

                        break;
                }
            }
        };
    }

    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(mContext, mPicList);
        gridView.setAdapter(mGridViewAddImgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the list is below the limit the last cell is treated as the add cell and
                // opens the picker for only the remaining slots, so a pick cannot push the list
                // past the limit; once full it is an ordinary picture and opens the viewer.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == Constants.MAX_SELECT_PIC_NUM) {
                        viewPluImg(position);
                    } else {
                        selectPic(Constants.MAX_SELECT_PIC_NUM - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
    }

    private void initViewAndListener() {
        back = (ImageView) findViewById(R.id.iv_back_details);
        submit_diary = (ImageView) findViewById(R.id.submit_diary);
        tv_open_secret = (TextView) findViewById(R.id.tv_open_secret);

        back.setOnClickListener(this);
        submit_diary.setOnClickListener(this);
        tv_open_secret.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.gridView);
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
    }

    private void initData() {
        videoId = getIntent().getIntExtra("videoId", 0);
        initGridView();
    }

    /**
     * Opens the multi-select picker capped at maxTotal; the chosen items are handled in
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void selectPic(int maxTotal) {
        //参数1 activity 参数2 最大照片张数
        PictureSelectorConfig.initMultiConfig(this, maxTotal);
    }

    //查看大图
    private void viewPluImg(int position) {

        // The viewer gets the whole list and the tapped index and may send back a shorter list
        // under RESULT_CODE_VIEW_IMG.
        Intent intent = new Intent(mContext, PlusImageActivity.class);
        intent.putStringArrayListExtra(Constants.IMG_LIST, mPicList);
        intent.putExtra(Constants.POSITION, position);
        startActivityForResult(intent, Constants.REQUEST_CODE_MAIN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_details:
                onBackPressed();
                break;
            case R.id.submit_diary:
                Tools.hideKeyboard(view);
                String title = edit_title.getText().toString().trim();
                String content = edit_content.getText().toString().trim();
                // A submit needs at least one picture, a title or some text; whitespace-only
                // fields count as empty because of trim.
                if (mPicList.size() > 0 || !title.isEmpty() || !content.isEmpty()) {
                    planGenerateDialog = new PlanGenerateDialog(mContext, "日记上传中...");
                    planGenerateDialog.show();
                    SpecialSolumn.addUserDiary(MyAsyncHttpClient.getClient(), userId, title, content,
                            videoId, mPicList, pub, uiHandler);
                } else {
                    ToolToast.showShort(mContext, "您还没有输入内容");
                }
                break;
            case R.id.tv_open_secret:
                // Toggles between private and public; the label shows the new state.
                if (secretFlag) {
                    tv_open_secret.setText("私密");
                    secretFlag = false;
                    pub = false;
                } else {
                    tv_open_secret.setText("公开");
                    secretFlag = true;
                    pub = true;
                }
                break;
        }
    }

    //刷新等
    private void refreshAdapter(List<LocalMedia> picList) {
        // Only compressed items are added, by their compressed path; others are dropped, and the
        // grid is refreshed after each one added.
        for (LocalMedia localMedia : picList) {
            if (localMedia.isCompressed()) {
                String compressPath = localMedia.getCompressPath();
                mPicList.add(compressPath);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    refreshAdapter(PictureSelector.obtainMultipleResult(data));
                    break;
            }
        }

        // The viewer returns the remaining pictures; mPicList is cleared and refilled rather than
        // reassigned, so it stays the same object that was handed to GridViewAdapter.
        if (requestCode == Constants.REQUEST_CODE_MAIN && resultCode == Constants.RESULT_CODE_VIEW_IMG) {
            ArrayList<String> toDeletePicList = data.getStringArrayListExtra(Constants.IMG_LIST);
            mPicList.clear();
            mPicList.addAll(toDeletePicList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }
}
