/*
 * Runs a one-question-at-a-time practice over the serialized Questions list passed in the
 * launching Intent. initData(position) resets per-question state, lays out the question stem
 * (text, up to three images, one audio clip) from the split title, and binds a fresh
 * PracticeAdapter whose rows are either choice options or fill-in EditTexts, depending on
 * questionType. Grading happens while rows are bound and as blanks are typed, and each result is
 * stored in arrayRight under the question index. Bottom-bar clicks move selectQuestion back or
 * forward. Finishing shows a dialog and sets a global flag. back() then opens one of three screens
 * chosen by activityType, passing the right-answer count only when that flag is set.
 */
package com.kk.chart;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.bean.Questions;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.personal.PraOutDialog;
import com.kk.personal.PracticeDialog;
import com.kk.utils.Constants;
import com.kk.utils.ConvertUtils;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class PracticeActivity extends FragmentActivity implements View.OnClickListener,
        PracticeDialog.OnButtonClickListener{
    /**
     * Row view types for PracticeAdapter. Choice rows and blank rows inflate different layouts and
     * holders, so a recycled convertView must never cross between them.
     */
    private static final int ITEM_CHOICE_QUES = 0;
    private static final int ITEM_BLANKS_QUES = 1;
    private static final int ITEM_COUNT = 2;
    private PracticeDialog practiceDialog;
    private ListView practice_list;
    private NoScrollListView list_blanks;
    private RelativeLayout rl_begin_answer;
    private LinearLayout ll_practice_first, ll_ques_voice, ll_last_ques, ll_next_ques, ll_show_ques;
    private PracticeAdapter singleAdapter;
    private View headView, childView, footerView;
    /**
     * All except practice and blanksFlag are per-question UI state that initData resets to false.
     * The adapter's getView reads singleClick and multipleSelSure to decide whether to paint
     * grading colors.
     */
    private boolean multipleSelSure, practice, singleClick, nextQuesFlag, lastQuesFlag, blanksFlag;
    private ArrayList<Questions> questions;
    private TextView right_answer, next_ques, title, right_text;
    private TextView ques_title1, ques_title2, ques_type, ques_count, pra_text;
    private ImageView ques_image, ques_image1, ques_image2;
    private Context mContext;
    private PlayVoice mPlayVoice;
    /**
     * selectQuestion is the index into questions of the shown question, starting at 0. selectItem
     * is the tapped answer's index within answers, which is the list position minus one for the
     * header. voiceFlag is only ever set, to 1, by the playback completion listener.
     */
    private int selectItem, selectQuestion, quesLength, indexPosition, quesCompare, questionType,
            voiceFlag, keyPartId;
    private int activityType = 1; //1:从正常练习过来; 2:从报告过来; 3:从错题本过来,默认是1
    private String ques_voice = "";
    /**
     * arrayRight maps question index to answered-right and has entries only for questions the
     * learner answered; back() counts its true values. blanksRight maps blank index to whether its
     * typed text matches, and is cleared for each new question.
     */
    private SparseBooleanArray arrayRight = new SparseBooleanArray();
    private SparseBooleanArray blanksRight = new SparseBooleanArray();
    private ProgressBar pra_next_bar;
    private TextView ques_title;
    private PraOutDialog praOutDialog; //退出确认弹窗
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.practice_activity);
        activityType = getIntent().getIntExtra("activityType", 1);
        indexPosition = getIntent().getIntExtra("indexPosition", 0);
        keyPartId = getIntent().getIntExtra("keyPartId", 0);
        practice = getIntent().getBooleanExtra("practice", false);
        Logger.info("practice: " + practice);
        questions = (ArrayList)getIntent().getSerializableExtra("questions");
        praOutDialog = new PraOutDialog(mContext);
        practiceDialog = new PracticeDialog(mContext);
        initViewAndListener();
        initData(selectQuestion);
    }

    /**
     * Builds a three-level list: headView holds the question stem, footerView holds list_blanks,
     * and list_blanks has its own header, childView, above the correct-answer rows. It also wires
     * the exit paths and the intro panel.
     */
    private void initViewAndListener() {
        title = (TextView)findViewById(io.rong.imkit.R.id.tv_title);
        title.setText("练一练");
        right_text = (TextView) findViewById(R.id.tv_right_text);
        ques_count = (TextView) findViewById(R.id.tv_ques_count);
        ll_practice_first = (LinearLayout) findViewById(R.id.ll_practice_first);
        rl_begin_answer = (RelativeLayout) findViewById(R.id.rl_begin_answer);
        rl_begin_answer.setOnClickListener(this);
        headView = LayoutInflater.from(mContext).inflate(R.layout.question_practice, null);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.foot_view_list, null);
        childView = LayoutInflater.from(mContext).inflate(R.layout.headview_practice_blanks, null);
        right_text.setTextSize(12);
        right_answer = (TextView) childView.findViewById(R.id.tv_right_answer);
        practice_list = (ListView) findViewById(R.id.practice_list);
        ques_image = (ImageView)headView.findViewById(R.id.iv_ques_image);
        pra_text = (TextView)headView.findViewById(R.id.tv_pra_text);
        ques_image1 = (ImageView)headView.findViewById(R.id.iv_ques_image1);
        ques_image2 = (ImageView)headView.findViewById(R.id.iv_ques_image2);
        ques_type = (TextView)headView.findViewById(R.id.tv_ques_type);
        ques_title = (TextView)headView.findViewById(R.id.tv_ques_title);
        ques_title1 = (TextView)headView.findViewById(R.id.tv_ques_title1);
        ques_title2 = (TextView)headView.findViewById(R.id.tv_ques_title2);
        ll_ques_voice = (LinearLayout)headView.findViewById(R.id.ll_ques_voice);
        list_blanks = (NoScrollListView) footerView.findViewById(R.id.list_blanks);
        ll_last_ques = (LinearLayout) findViewById(R.id.ll_last_ques);
        ll_next_ques = (LinearLayout) findViewById(R.id.ll_next_ques);
        ll_show_ques = (LinearLayout) findViewById(R.id.ll_show_ques);
        next_ques = (TextView) findViewById(R.id.tv_next_ques);
        ll_ques_voice.setOnClickListener(this);
        ll_last_ques.setOnClickListener(this);
        ll_next_ques.setOnClickListener(this);
        pra_next_bar = (ProgressBar) findViewById(R.id.pra_next_bar);
        findViewById(R.id.rl_right_view).setVisibility(View.VISIBLE);

        // Headers and the footer are attached here, before initData calls setAdapter, which older
        // Android releases require. Because headView sits at list position 0, answer i appears at
        // position i + 1 and the footer at answers.size() + 1.
        list_blanks.addHeaderView(childView);
        practice_list.addHeaderView(headView);
        practice_list.addFooterView(footerView);
        practiceDialog.setOnButtonClickListener(this);
        // Confirming the exit dialog leads to back(), which picks the return screen.
        praOutDialog.setClickListener(new PraOutDialog.ClickListener() {
            @Override
            public void out() {
                back();
            }
        });
        // Both the back arrow and the system back key (onBackPressed) go through the confirmation
        // dialog instead of leaving at once.
        findViewById(R.id.iv_left_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praOutDialog.show();
            }
        });
        // The completion listener re-enables the question's audio button after each playback.
        mPlayVoice = new PlayVoice(myOnCompletionListener);
        // When practice is false, the intro panel ll_practice_first stays visible and the title is
        // hidden until rl_begin_answer is tapped (start_answer_hide). When practice is true, the
        // intro panel is skipped.
        if (practice == false) {
            title.setVisibility(View.GONE);
            right_text.setVisibility(View.GONE);
        } else {
            ll_practice_first.setVisibility(View.GONE);
        }
        ques_count.setText("共" + questions.size() + "题");
    }

    //类型不同，布局不同
    private void initData(int position) {
        selectItem = 0;
        singleClick = false;
        multipleSelSure = false;
        nextQuesFlag = false;
        lastQuesFlag = false;
        blanksRight.clear();
        // Index of the correct option for single choice. It stays 0 when no answer is marked true;
        // if several are, the last one wins.
        int singleTrue = 0;
        Logger.info("selectQuestion" + position + "..." + selectQuestion);
        // Views are hidden first so that images, text or audio from the previous question do not
        // remain when this question has fewer parts.
        hideView();
        //初始化顶部右上角
        quesLength = questions.size();
        right_text.setText("共" + quesLength + "题");
        // Progress multiplies before dividing, so the last question shows 100. The list must not
        // be empty, because a size of 0 would divide by zero here.
        pra_next_bar.setProgress(100 * (position + 1) / quesLength);
        questionType = questions.get(position).getType();
        Logger.info("questionType: " + questionType);
        String title = questions.get(position).getTitle();
        final ArrayList<String> resources = questions.get(position).getResources();
        final ArrayList<Questions.Answers> answerses = questions.get(position).getAnswers();
        // The title is turned into a token list in which "<<i>>" marks an image and "<<a>>" marks
        // an audio clip. Any other token is text.
        List<String> newTitle = ConvertUtils.splitTitleToList(title);
        //type: 题目类型，1:单选，2:多选，其他:填空题
        if(questionType == 1) {
            ques_type.setText(position + 1 + "." + "单选题");
            //单选的正确答案位置
            for(int i = 0; i < answerses.size(); i++) {
                if (answerses.get(i).is_true()) {
                    singleTrue = i;
                    Logger.info("singleTrue: " + i);
                }
            }
        } else if(questionType == 2) {
            ques_type.setText(position + 1 + "." + "多选题");
        } else {
            pra_text.setVisibility(View.VISIBLE);
            ques_type.setText(position + 1 + "." + "填空题");
        }
        // title_bottom is set when the first token is an image, so the stem starts with a picture
        // and no text goes into ques_title. image counts image slots. resCount walks resources,
        // which images and audio share, so resources must list them in the same order as their
        // markers. title1 counts text tokens seen.
        boolean title_bottom = false;
        int image = 0; int resCount = 0; int title1 = 0;
        // Example with tokens ["Look", "<<i>>", "and pick", "<<a>>"]. "Look" goes to ques_title.
        // The image loads resources[0] into ques_image. "and pick" is neither first nor last and
        // is longer than 2, so it goes to ques_title1. The audio takes resources[1]. A third or
        // later image always loads into ques_image2, and a middle text of 2 chars or fewer is not
        // shown.
        for(int i = 0; i < newTitle.size(); i++) {
            if("<<i>>".equals(newTitle.get(i))) {
                if (i == 0) {
                    title_bottom = true;
                }
                if (image == 0) {
                    ques_image.setVisibility(View.VISIBLE);
                    // Glide loads asynchronously, so the image appears after the request
                    // completes.
                    Glide.with(mContext).load(resources.get(resCount)).into(ques_image);
                } else if (image == 1) {
                    ques_image1.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(resources.get(resCount)).into(ques_image1);
                } else {
                    ques_image2.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(resources.get(resCount)).into(ques_image2);
                }
                image ++;
                resCount ++;
            } else if("<<a>>".equals(newTitle.get(i))) {
                ll_ques_voice.setVisibility(View.VISIBLE);
                // Only the last audio marker is kept. The audio button plays this path.
                ques_voice = resources.get(resCount);
                resCount ++;
            } else {
                if(title1 == 0 && !title_bottom) {
                    ques_title.setVisibility(View.VISIBLE);
                    ques_title.setText(newTitle.get(i));
                } else if (i == newTitle.size() - 1) {
                    ques_title2.setVisibility(View.VISIBLE);
                    ques_title2.setText(newTitle.get(i));
                } else {
                    if (newTitle.get(i).length() > 2) {
                        ques_title1.setVisibility(View.VISIBLE);
                        ques_title1.setText(newTitle.get(i));
                    }
                }
                title1 ++;
            }
        }
        // Only fill-in questions get the correct-answer list. hideView keeps it hidden until the
        // confirm press in onClick case 3 shows it.
        if(questionType == 3) {
            //ChildAdapter填空题的答案
            list_blanks.setAdapter(new ChildAdapter(mContext, answerses));
        }
        //PracticeAdapter练习的答案
        singleAdapter = new PracticeAdapter(mContext, answerses, singleTrue);
        // A new adapter per question captures this question's answers and singleTrue. The outer
        // fields it reads (questionType, selectQuestion, flags) are already reset above.
        practice_list.setAdapter(singleAdapter);
        // Choice modes let getCheckedItemPositions drive the multiple-choice highlighting. Type 3
        // sets no mode here.
        if(questionType == 1) {
            practice_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if(questionType == 2) {
            practice_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        practice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the stem header (position 0) and the footer (position answers.size() +
                // 1) are ignored. With 4 answers, only positions 1 to 4 count.
                if (position != 0 && position != answerses.size() + 1) {
                    // When practice is false, each answer tap reports this keyPartId as practiced
                    // for the stored user id.
                    if (practice == false) {
                        int uid = Tools.getTagInt(mContext, "Uid");
                        HomeworkProtocolDoc.setKeypartPracticed(MyAsyncHttpClient.getClient(), keyPartId, uid);
                    }
                    // For single choice the tap itself is the answer. singleClick makes the rebind
                    // paint the result, and the label shows next or finish depending on whether
                    // more questions remain. Other types show confirm and are graded on the
                    // next-button press.
                    if (questionType == 1) {
                        singleClick = true;
                        if (selectQuestion + 1 < quesLength) {
                            next_ques.setText("下一题");
                        } else {
                            next_ques.setText("完成练习");
                        }
                        selectItem = position - 1;
                    } else {
                        next_ques.setText("确定");
                    }
                    ll_show_ques.setVisibility(View.VISIBLE);
                    ll_next_ques.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
                    // Rebinding all rows is what applies the grading colors in getView.
                    singleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Resets the stem views and bottom bar to their unanswered state. The previous-question button
     * is greyed only on the first question, where onClick ignores it.
     */
    private void hideView() {
        ques_image.setVisibility(View.GONE);
        pra_text.setVisibility(View.GONE);
        ques_image1.setVisibility(View.GONE);
        ques_image2.setVisibility(View.GONE);
        ques_title.setVisibility(View.GONE);
        ques_title1.setVisibility(View.GONE);
        ques_title2.setVisibility(View.GONE);
        ll_ques_voice.setVisibility(View.GONE);
        ll_show_ques.setVisibility(View.GONE);
        list_blanks.setVisibility(View.GONE);
        next_ques.setText("下一题");
        // Normal transcript mode undoes the always-scroll mode that onClick case 3 sets when
        // revealing answers.
        practice_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        if (selectQuestion > 0) {
            ll_last_ques.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
        } else {
            ll_last_ques.setBackgroundColor(mContext.getResources().getColor(R.color._bebebe));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayVoice != null && mPlayVoice.getPlaying()) {
            mPlayVoice.stop();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_last_ques:
                // At question 0 nothing happens, so selectQuestion never goes negative.
                if (selectQuestion > 0) {
                    selectQuestion --;
                    initData(selectQuestion);
                }
                break;
            case R.id.ll_next_ques:
                // The next button's meaning depends on the type of the question currently shown.
                switch (questionType) {
                    // The single-choice answer was already graded when tapped, so this only
                    // advances, or finishes after the last question.
                    case 1:
                        if (selectQuestion + 1 < quesLength) {
                            selectQuestion++;
                            initData(selectQuestion);
                        } else {
                            practiceDone();
                        }
                        break;
                    // Takes two presses. The first sets multipleSelSure and requests a rebind.
                    // notifyDataSetChanged only schedules layout, so getView has not yet set
                    // nextQuesFlag when it is tested below, and the question stays on screen
                    // graded. Once the rows rebind, nextQuesFlag is true, so the second press
                    // advances. On the last question, lastQuesFlag makes the second press call
                    // practiceDone instead.
                    case 2:
                        if (lastQuesFlag) {
                            practiceDone();
                        } else {
                            multipleSelSure = true;
                            singleAdapter.notifyDataSetChanged();
                            if (selectQuestion + 1 < quesLength) {
                                next_ques.setText("下一题");
                            } else {
                                next_ques.setText("完成练习");
                                nextQuesFlag = false;
                                lastQuesFlag = true;
                            }
                            if(nextQuesFlag) {
                                selectQuestion ++;
                                initData(selectQuestion);
                            }
                        }
                        break;
                    // The label text itself is the state here. The typing watcher sets it to
                    // confirm; a press then reveals the correct answers and scrolls to them, and
                    // the label becomes next or finish. A press on next advances (initData's
                    // hideView hides the answers again), and a press on finish completes. The
                    // label is then set from the possibly new selectQuestion.
                    case 3:
                        list_blanks.setVisibility(View.VISIBLE);
                        practice_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        String nextText = next_ques.getText().toString();
                        if(nextText.equals("下一题")) {
                            selectQuestion ++;
                            initData(selectQuestion);
                        } else if(nextText.equals("完成练习")) {
                            practiceDone();
                        }
                        if (selectQuestion + 1 < quesLength) {
                            next_ques.setText("下一题");
                        } else {
                            next_ques.setText("完成练习");
                        }
                        singleAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            case R.id.rl_begin_answer:
                start_answer_hide();
                break;
            // The button is disabled while playing. The completion listener enables it again. A
            // playback exception shows a toast instead of crashing.
            case R.id.ll_ques_voice:
                try {
                    mPlayVoice.play(ques_voice);
                    ll_ques_voice.setClickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToolToast.showShort("语音解析失败");
                }
                break;
        }
    }
    //加动画,隐藏ll_practice_first布局
    private void start_answer_hide() {
        title.setVisibility(View.VISIBLE);
        right_text.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        ll_practice_first.setAnimation(animation);
        ll_practice_first.animate();
        animation.start();
        ll_practice_first.setVisibility(View.GONE);
    }
    /**
     * 练习答案的适配器(单选、多选和填空题)
     */
    class PracticeAdapter extends BaseAdapter {
        /**
         * The adapter reads outer fields directly: questionType, selectQuestion, selectItem,
         * singleClick, multipleSelSure and practice_list's checked positions. It writes results
         * into arrayRight and blanksRight.
         */
        private Context mContext;
        private LayoutInflater inflater;
        private ArrayList<Questions.Answers> answers;
        /**
         * Answer index treated as correct for single choice, computed in initData.
         */
        private int singleTrue;
        public PracticeAdapter(Context mContext, ArrayList<Questions.Answers> answers, int singleTrue) {
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.answers = answers;
            this.singleTrue = singleTrue;
        }
        @Override
        public int getCount() {
            return answers == null ? 0 : answers.size();
        }
        @Override
        public Object getItem(int position) {
            // Items are identified only by position. Rows read answers directly.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderChoice holder = null;
            ViewHolderBlanks holderBlanks = null;
            int item_type = getItemViewType(position);
            // Audio path of this row, captured below by the row's audio click listener.
            String answer_voice = "";
            if (convertView == null) {
                switch (item_type) {
                    case ITEM_CHOICE_QUES:
                        holder = new ViewHolderChoice();
                        convertView = inflater.inflate(R.layout.answer_practice, null);
                        holder.answer_litter = (TextView) convertView.findViewById(R.id.tv_answer_litter);
                        holder.answer_title1 = (TextView) convertView.findViewById(R.id.tv_answer_title1);
                        holder.answer_title2 = (TextView) convertView.findViewById(R.id.tv_answer_title2);
                        holder.answer_title3 = (TextView) convertView.findViewById(R.id.tv_answer_title3);
                        holder.answer_voice = (LinearLayout) convertView.findViewById(R.id.ll_answer_voice);
                        holder.answer_image = (ImageView)convertView.findViewById(R.id.iv_answer_image);
                        holder.answer_image1 = (ImageView)convertView.findViewById(R.id.iv_answer_image1);
                        holder.answer_image2 = (ImageView)convertView.findViewById(R.id.iv_answer_image2);
                        holder.ll_answer_bg = (LinearLayout)convertView.findViewById(R.id.ll_answer_bg);
                        holder.wrong_pra = (ImageView)convertView.findViewById(R.id.iv_wrong_pra);
                        convertView.setTag(holder);
                        break;
                    case ITEM_BLANKS_QUES:
                        holderBlanks = new ViewHolderBlanks();
                        convertView = inflater.inflate(R.layout.answer_blanks, null);
                        holderBlanks.et_blanks = (EditText) convertView.findViewById(R.id.et_blanks);
                        holderBlanks.tv_blanks = (TextView) convertView.findViewById(R.id.tv_blanks);
                        holderBlanks.ll_blanks_line = (LinearLayout) convertView.findViewById(R.id.ll_blanks_line);
                        convertView.setTag(holderBlanks);
                        break;
                }
            } else {
                switch (item_type) {
                    case ITEM_CHOICE_QUES:
                        holder = (ViewHolderChoice) convertView.getTag();
                        break;
                    case ITEM_BLANKS_QUES:
                        holderBlanks = (ViewHolderBlanks) convertView.getTag();
                        break;
                }
            }
            switch (item_type) {
                case ITEM_CHOICE_QUES:
                    // Checked positions are keyed by list position, which includes the header, so
                    // answer position p is looked up at p + 1.
                    SparseBooleanArray checkedItemPositions = practice_list.getCheckedItemPositions();
                    //判断是否多选是否选择的
                    boolean isChecked = checkedItemPositions.get(position + 1);
                    String litter = answers.get(position).getText_front();
                    holder.answer_litter.setText(litter + ".");
                    String title = answers.get(position).getText();
                    List<String> newTitle = ConvertUtils.splitTitleToList(title);
                    final ArrayList<String> resources = answers.get(position).getResources();
                    // Every optional part is hidden first because a recycled row may still show
                    // another answer's image, text or audio.
                    holder.answer_image.setVisibility(View.GONE);
                    holder.answer_image1.setVisibility(View.GONE);
                    holder.answer_image2.setVisibility(View.GONE);
                    holder.answer_title1.setVisibility(View.GONE);
                    holder.answer_title2.setVisibility(View.GONE);
                    holder.answer_title3.setVisibility(View.GONE);
                    holder.answer_voice.setVisibility(View.GONE);
                    holder.wrong_pra.setVisibility(View.GONE);
                    int resCount = 0; int image = 0; int title1 = 0;
                    boolean title_bottom = false;
                    // Same token layout as the stem in initData, applied to one answer's text and
                    // resources.
                    for(int i = 0; i < newTitle.size(); i++) {
                        if("<<i>>".equals(newTitle.get(i))) {
                            if (i == 0) {
                                title_bottom = true;
                            }
                            if (image == 0) {
                                holder.answer_image.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(resources.get(resCount)).into(holder.answer_image);
                            } else if (image == 1) {
                                holder.answer_image1.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(resources.get(resCount)).into(holder.answer_image1);
                            } else {
                                holder.answer_image2.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(resources.get(resCount)).into(holder.answer_image2);
                            }
                            image ++;
                            resCount ++;
                        } else if("<<a>>".equals(newTitle.get(i))) {
                            holder.answer_voice.setVisibility(View.VISIBLE);
                            answer_voice = resources.get(resCount);
                            resCount ++;
                        } else {
                            if(title1 == 0 && !title_bottom) {
                                holder.answer_title1.setVisibility(View.VISIBLE);
                                holder.answer_title1.setText(newTitle.get(i));
                            } else if (i == newTitle.size() - 1) {
                                holder.answer_title3.setVisibility(View.VISIBLE);
                                holder.answer_title3.setText(newTitle.get(i));
                            } else {
                                if (newTitle.get(i).length() > 2) {
                                    holder.answer_title2.setVisibility(View.VISIBLE);
                                    holder.answer_title2.setText(newTitle.get(i));
                                }
                            }
                            title1 ++;
                        }
                    }
                    // Colors are reset to the neutral look before grading, so a recycled row does
                    // not keep another row's red or green.
                    blackView(holder);
                    //单选
                    if(questionType == 1) {
                        if(singleClick) {
                            if (position == selectItem) {
                                if(answers.get(position).is_true()){
                                    greenBg(holder);
                                    arrayRight.put(selectQuestion, true);
                                } else {
                                    redBg(holder);
                                    arrayRight.put(selectQuestion, false);
                                }
                                whiteView(holder);
                            }
                            if(position == singleTrue) {
                                if(answers.get(position).is_true()) {
                                    greenBg(holder);
                                    practice_list.smoothScrollToPosition(position + 1);
                                } else {
                                    redBg(holder);
                                }
                                whiteView(holder);
                            }
                            // setOnClickListener, even with null, makes the row view clickable.
                            // The row then consumes taps, and the ListView no longer reports
                            // onItemClick for it, which locks the chosen answer.
                            clickSetNull(convertView);
                        }
                        areAllItemsEnabled();
                    } else if (questionType == 2) { //多选
                        // Before confirmation, checked rows only get a highlight color.
                        if(isChecked){
                            holder.ll_answer_bg.setBackgroundColor(mContext.getResources().getColor(R.color.kk_custom_line_feng));
                        }
                        if(multipleSelSure) {
                            nextQuesFlag = true;
                            // Checked rows record a provisional result, then every bind rewrites it
                            // from all rows, so the question counts right only when exactly the
                            // correct options are checked.
                            if (isChecked) { //选中后设置背景颜色和问题颜色,选错显示错的图片,选对显示对的图片
                                // Example with correct A and C where only A is checked. A is
                                // checked and true, so it turns green. C is unchecked but true, so
                                // it is also shown green. In the loop, j = 2 has true versus
                                // unchecked, so allRight is false.
                                if (answers.get(position).is_true()) {
                                    greenBg(holder);
                                    practice_list.smoothScrollToPosition(position + 1);
                                    arrayRight.put(selectQuestion, true);
                                } else {
                                    redBg(holder);
                                    arrayRight.put(selectQuestion, false);
                                }
                                whiteView(holder);
                            } else {
                                if (answers.get(position).is_true()) {
                                    greenBg(holder);
                                    whiteView(holder);
                                    practice_list.smoothScrollToPosition(position + 1);
                                }
                            }
                            boolean allRight = true;
                            for (int j = 0; j < answers.size(); j++) {
                                if (answers.get(j).is_true() != checkedItemPositions.get(j + 1)) {
                                    allRight = false;
                                }
                            }
                            arrayRight.put(selectQuestion, allRight);
                            clickSetNull(convertView);
                        }
                    }
                    // Once any audio has finished playing, rebinding re-enables answer audio
                    // buttons that were disabled after playing.
                    if(voiceFlag == 1) {
                        holder.answer_voice.setClickable(true);
                    }
                    final String voice = answer_voice;
                    // Each bind installs a new listener that captures this row's own audio path.
                    // After a successful start of playback, the button is disabled.
                    holder.answer_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                mPlayVoice.play(voice);
                                v.setClickable(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case ITEM_BLANKS_QUES:
                    // Blanks are numbered from 1.
                    holderBlanks.tv_blanks.setText(position + 1 + ".");
                    final ViewHolderBlanks finalHolderBlanks = holderBlanks;
                    // The previous watcher is removed so that a recycled EditText stops grading
                    // the position it showed before.
                    if (holderBlanks.watcher != null) {
                        holderBlanks.et_blanks.removeTextChangedListener(holderBlanks.watcher);
                    }
                    holderBlanks.watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Empty text hides the bottom bar and marks the question wrong. Any
                            // text shows the bar with a confirm label, so the next press reveals
                            // the answers.
                            int dis = s.toString().length();
                            String writeAnswer = s.toString();
                            if(dis > 0 && !writeAnswer.equals("")) {
                                finalHolderBlanks.tv_blanks.setTextColor(mContext.getResources().getColor(R.color._333333));
                                finalHolderBlanks.ll_blanks_line.setBackgroundColor(mContext.getResources().getColor(R.color._333333));
                                ll_show_ques.setVisibility(View.VISIBLE);
                                ll_next_ques.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
                                next_ques.setText("确定");
                            } else {
                                arrayRight.put(selectQuestion, false);
                                next_ques.setText("确定");
                                ll_show_ques.setVisibility(View.GONE);
                            }
                            // A blank counts only when its text equals the answer text exactly,
                            // using String.equals with no trimming or case folding.
                            blanksRight.put(position, writeAnswer.equals(answers.get(position).getText()));
                            blanksFlag = false;
                            // SparseBooleanArray.get returns false for blanks never typed into.
                            // Example with 3 blanks: two correct entries give {0: true, 1: true},
                            // get(2) is false, so blanksFlag is true and the question is stored as
                            // wrong.
                            for (int j = 0; j < answers.size(); j++) {
                                if (!blanksRight.get(j)) {
                                    blanksFlag = true;
                                }
                            }
                            arrayRight.put(selectQuestion, !blanksFlag);
                            // blanksFlag is recomputed on every edit and stays true while any blank
                            // of this question does not match its answer.
                            if(blanksFlag) {
                                arrayRight.put(selectQuestion, false);
                            }
                        }
                    };
                    holderBlanks.et_blanks.addTextChangedListener(holderBlanks.watcher);
                    break;
            }
            return convertView;
        }
        /**
         * Used to lock a graded row; see the note where it is called.
         */
        private void clickSetNull(View convertView) {
            convertView.setOnClickListener(null);
        }
        /**
         * Wrong look: a wrong-mark icon and a red framed background.
         */
        private void redBg(ViewHolderChoice holder) {
            holder.wrong_pra.setImageResource(R.drawable.wrong_pra);
            holder.wrong_pra.setVisibility(View.VISIBLE);
            holder.ll_answer_bg.setBackground(mContext.getResources().getDrawable(R.drawable.corner_rec_red));
        }
        /**
         * Right look: a check icon and a green framed background.
         */
        private void greenBg(ViewHolderChoice holder) {
            holder.wrong_pra.setImageResource(R.drawable.right_pra);
            holder.wrong_pra.setVisibility(View.VISIBLE);
            holder.ll_answer_bg.setBackground(mContext.getResources().getDrawable(R.drawable.corner_rec_green));
        }
        /**
         * Neutral look: the selector background with dark text.
         */
        private void blackView(ViewHolderChoice holder) {
            holder.ll_answer_bg.setBackground(mContext.getResources().getDrawable(R.drawable.answer_selector));
            holder.answer_litter.setTextColor(mContext.getResources().getColor(R.color.custom_kk_black));
            holder.answer_title1.setTextColor(mContext.getResources().getColor(R.color._666666));
            holder.answer_title2.setTextColor(mContext.getResources().getColor(R.color._666666));
        }
        /**
         * White text for rows painted with a red or green background.
         */
        private void whiteView(ViewHolderChoice holder) {
            holder.answer_litter.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.answer_title1.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.answer_title2.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        @Override
        public int getViewTypeCount() {
            return ITEM_COUNT;
        }
        @Override
        public int getItemViewType(int position) {
            //getViewTypeCount和getItemViewType一定要使用
            if (questionType == 3) {
                return ITEM_BLANKS_QUES;
            } else {
                return ITEM_CHOICE_QUES;
            }
        }
        class ViewHolderChoice {
            TextView answer_title1, answer_title2, answer_title3, answer_litter;
            LinearLayout answer_voice, ll_answer_bg;
            ImageView answer_image, answer_image1, answer_image2, wrong_pra;
        }
        class ViewHolderBlanks {
            TextView tv_blanks;
            EditText et_blanks;
            LinearLayout ll_blanks_line;
            TextWatcher watcher;
        }
    }
    /**
     * Read-only list of the correct blank answers, numbered from 1, shown under a fill-in question
     * once it is confirmed.
     */
    class ChildAdapter extends BaseAdapter{
        private Context mContext;
        private ArrayList<Questions.Answers> answers;
        public ChildAdapter(Context mContext, ArrayList<Questions.Answers> answers) {
            this.mContext = mContext;
            this.answers = answers;
        }
        @Override
        public int getCount() {
            return answers == null ? 0 :answers.size();
        }
        @Override
        public Object getItem(int i) {
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if(view == null) {
                holder = new ChildViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.answer_blanks_right, null);
                holder.tv_blanks = (TextView) view.findViewById(R.id.tv_blanks);
                holder.tv_blanks_index = (TextView) view.findViewById(R.id.tv_blanks_index);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            holder.tv_blanks_index.setText(i + 1 + ".");
            holder.tv_blanks.setText(answers.get(i).getText());
            return view;
        }
        class ChildViewHolder {
            TextView tv_blanks, tv_blanks_index;
        }
    }
    /**
     * Runs when any PlayVoice playback finishes. It re-enables the question audio button and lets
     * answer audio buttons become clickable on their next bind.
     */
    private MediaPlayer.OnCompletionListener myOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.info("播放完啦");
            ll_ques_voice.setClickable(true);
            voiceFlag = 1;
        }
    };
    /**
     * The dialog's done button leads to back(). The static flag tells back() to report the score,
     * and nothing in this class clears it.
     */
    private void practiceDone() {
        practiceDialog.show();
        Constants.isRefactorPracticeFlag = true;
    }
    @Override
    public void onBackPressed() {
        praOutDialog.show();
    }
    /**
     * Chooses the return screen by activityType: 1 opens assignment details, 2 opens the learning
     * report, and any other value opens the wrong-question book. The last two first clear their
     * Constants flag. The score is attached only after practice was completed.
     */
    private void back() {
        int rightAnswer = 0;
        Intent intent;
        if(activityType == 1) {
            intent = new Intent(mContext, AssignmentDetailsActivity.class);
        } else if (activityType == 2) {
            Constants.reportDetails = false;
            intent = new Intent(mContext, LearnReportDetailsActivity.class);
        } else {
            Constants.wrongTitleFlag = false;
            intent = new Intent(mContext, WrongTitleDetailsActivity.class);
        }
        //完成练习后才回传答对数量
        if (Constants.isRefactorPracticeFlag) {
            // Counts true entries only. Example: 5 questions with 3 right, 1 wrong and 1 never
            // answered gives 4 entries in arrayRight and a rightCount of 3.
            for(int i = 0; i < arrayRight.size(); i++) {
                if (arrayRight.valueAt(i)) {
                    rightAnswer ++;
                }
            }
            Logger.info("rightAnswer: " + rightAnswer);
            intent.putExtra("rightCount", rightAnswer);
            intent.putExtra("indexPosition", indexPosition);
        }
        // Starts the target screen with a slide transition and closes this one, so returning does
        // not come back to the practice.
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
    @Override
    public void done() {
        practiceDialog.dismiss();
        back();
    }
}
