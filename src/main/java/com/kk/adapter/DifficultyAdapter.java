/*
 * Binds each ImgKeyParts entry to a list row that shows the marked page image, the homework date,
 * the joined knowledge points and error reasons, a list of teaching videos and a practice-question
 * entry. The constructor fills two lists that run parallel to imgKeyParts by position: isCheckEyes
 * (1 shows the image, 2 hides it) and isRefactorList (-1 until a count is stored). getView reuses
 * rows through ViewHolder, so each visibility, text and icon is reset before the row's own data
 * sets it. Clicks open the full page view, the video player or the practice screen, and
 * activityType decides which extras and static Constants flags go with them.
 */
package com.kk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kk.bean.ImgKeyParts;
import com.kk.bean.Lessons;
import com.kk.bean.Pages;
import com.kk.bean.Questions;
import com.kk.chart.AssignmentDetailsFullActivity;
import com.kk.chart.LearnVideoActivity;
import com.kk.chart.PracticeActivity;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.ConvertUtils;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.view.ImageLayout;
import com.kk.view.NoScrollListView;
import com.kk.view.banner.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DifficultyAdapter extends BaseAdapter {



    private LayoutInflater mInflater;
    private Context mContext;
    private int userId;
    private ArrayList<ImgKeyParts> imgKeyParts;
    private int screenWidth;    //屏幕宽度
    private int screenHeight;   //屏幕高度
    /**
     * Passed to setPoints for every row; nothing in this class changes it from 0.
     */
    private int orderId = 0;
    private SimpleDateFormat formatter1,formatter2;
    private int activityType;   //跳转类型
    private String wrongTitleTime;
    /**
     * One entry per row, indexed by position: 1 means the page image is shown, 2 means it is
     * hidden.
     */
    private List<Integer> isCheckEyes; //是否查看图片 默认查看
    /**
     * One entry per row. This adapter only reads it: a value of 0 or more is shown as
     * value/question count, so 2 with three questions reads "2/3", while -1 hides the counter.
     */
    public  List<Integer> isRefactorList; //记录习题分子的集合
    /**
     * Replaced each time a row with lessons is bound, so it only ever refers to the adapter of the
     * most recently bound row.
     */
    private TeachingVideoAdapter teachingVideoAdapter;

    /**
     * The constructor calls imgKeyParts.size(), so the list must not be null here. Both parallel
     * lists are sized once from it, and rows added to imgKeyParts later have no entry; getView
     * guards this for the eye icon and the counter.
     */
    public DifficultyAdapter(Context mContext,int userId,String wrongTitleTime,int activityType,ArrayList<ImgKeyParts> imgKeyParts){
        this.mContext  = mContext;
        this.userId = userId;
        this.wrongTitleTime = wrongTitleTime;
        this.activityType = activityType;
        this.mInflater = LayoutInflater.from(mContext);
        screenWidth = DisplayUtil.getMobileWidth(mContext);
        screenHeight = DisplayUtil.getMobileHeight(mContext);
        this.imgKeyParts = imgKeyParts;
        isCheckEyes = new ArrayList<>();
        isRefactorList = new ArrayList<>();
        for (int i = 0; i < imgKeyParts.size(); i++) {
            //默认查看图片 1
            isCheckEyes.add(1);
            isRefactorList.add(-1);
        }
    }

    @Override
    public int getCount() {
        return imgKeyParts == null ? 0 : imgKeyParts.size() ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ImgKeyParts object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Used by rows without questions or without a question image. Loading an empty model there
     * makes the exercise icon show this error drawable instead of an image left over from a
     * recycled row.
     */
    private RequestOptions options = new RequestOptions()
            .error(R.drawable.exercise_assignment_icon);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated without a parent, so the list places the row itself.
            convertView = mInflater.inflate(R.layout.homework_details_difficulty_item,null);
            holder = new ViewHolder();
            holder.tv_index_topic = convertView.findViewById(R.id.tv_index_topic);
            holder.tv_topic_prompt = convertView.findViewById(R.id.tv_topic_prompt);
            holder.tv_knowledge_point = convertView.findViewById(R.id.tv_knowledge_point);
            holder.tv_knowledge_point1 = convertView.findViewById(R.id.tv_knowledge_point1);
            holder.tv_wrong_point = convertView.findViewById(R.id.tv_wrong_point);
            holder.tv_wrong_point1 = convertView.findViewById(R.id.tv_wrong_point1);
            holder.iv_knowledge_details = convertView.findViewById(R.id.iv_knowledge_details);
            holder.rl_check_esye = convertView.findViewById(R.id.rl_check_esye);
            holder.iv_check_eyes = convertView.findViewById(R.id.iv_check_eyes);
            holder.listview_learn_video = convertView.findViewById(R.id.listview_learn_video);
            holder.rl_exercise_view = convertView.findViewById(R.id.rl_exercise_view);
            holder.iv_exercise_icon = convertView.findViewById(R.id.iv_exercise_icon);
            holder.tv_exercise_text = convertView.findViewById(R.id.tv_exercise_text);
            holder.iv_exercise_icon1 = convertView.findViewById(R.id.iv_exercise_icon1);
            holder.tv_exercise_count = convertView.findViewById(R.id.tv_exercise_count);
            holder.rl_coach_title = convertView.findViewById(R.id.rl_coach_title);
            holder.tv_learn_title = convertView.findViewById(R.id.tv_learn_title);
            holder.ll_exercise_title = convertView.findViewById(R.id.ll_exercise_title);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder holder1 = holder;
        final ImgKeyParts imgKeyPart = imgKeyParts.get(position);
        //序号
        holder.tv_index_topic.setText("第 " + (position + 1) + " 题");

        // An exception thrown while binding the image is only printed, and the rest of the row is
        // still filled. The height keeps the page's aspect ratio at full screen width: a 720x960
        // page on a 1080-wide screen gives 1080/720*960 = 1440.
        try {
            holder.iv_knowledge_details.setPoints(imgKeyPart.getMarks(), imgKeyPart.getFuheRecords(), userId, orderId);
            //设置背景
            int imageHeight = (int) (((float)screenWidth /(float)imgKeyPart.getWidth())*imgKeyPart.getHeight());
            holder.iv_knowledge_details.setImgBg(screenWidth,imageHeight,imgKeyPart.getUrl(),isCheckEyes.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Parses the day-level homework date and shows only month and day. If parsing fails, the
        // prompt text is not updated.
        formatter1= new SimpleDateFormat("yyyy-MM-dd");
        formatter2 = new SimpleDateFormat("MM-dd");
        Date date;
        try {
            date = formatter1.parse(imgKeyPart.getHomeworkDate());
            //日期
            holder.tv_topic_prompt.setText("(见于 " + formatter2.format(date) + " 作业)");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Joins the key-note names with "、" after a "# " prefix, so names A and B give "# A、B" and
        // an empty list gives just "# ".
        StringBuffer sb = new StringBuffer();
        sb.append("# ");
        //知识点
        for (int i = 0; i < imgKeyPart.getKeyNotes().size(); i++) {
            if (i ==  imgKeyPart.getKeyNotes().size() -1 ) {
                sb.append(imgKeyPart.getKeyNotes().get(i).getName());
            } else {
                sb.append(imgKeyPart.getKeyNotes().get(i).getName() + "、");
            }
        }
        holder.tv_knowledge_point1.setText(sb.toString());

        // Builds the error reasons the same way as the knowledge points, with the same prefix and
        // separator.
        StringBuffer sb1 = new StringBuffer();
        sb1.append("# ");
        //错误总结点
        for (int i = 0; i < imgKeyPart.getWrongWhys().size(); i++) {
            if (i ==  imgKeyPart.getWrongWhys().size() -1 ) {
                sb1.append(imgKeyPart.getWrongWhys().get(i).getWhy());
            } else {
                sb1.append(imgKeyPart.getWrongWhys().get(i).getWhy() + "、");
            }
        }

        holder.tv_wrong_point1.setText(sb1.toString());

        // Only activityType 3 marks the image layout with flag 2 and passes the wrong-title time.
        if (activityType == 3) {
            holder.iv_knowledge_details.wrongTitleFlag = 2; //activityType 为3 的时候，来源为错题本，
            holder.iv_knowledge_details.wrongTitleTime = wrongTitleTime;
        }


        /**
         * 点击跳转到详情原图
         */
        holder.iv_knowledge_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //停止录音播放语音
                ImageLayout iv_knowledge_details = view.findViewById(R.id.iv_knowledge_details);
                // Called on the clicked view, findViewById returns that view itself when its id
                // matches. This stops its voice playback before the screen changes.
                if(iv_knowledge_details!=null){
                    iv_knowledge_details.voiceRelease();
                }
                Pages homeworkPages = new Pages();
                ImgKeyParts imgKeyPart = imgKeyParts.get(position);
                homeworkPages.setId(imgKeyPart.getId());
                homeworkPages.setWidth(imgKeyPart.getWidth());
                homeworkPages.setHeight(imgKeyPart.getHeight());
                homeworkPages.setUrl(imgKeyPart.getUrl());
                homeworkPages.setMarks(imgKeyPart.getMarks());
                homeworkPages.setAddTime(imgKeyPart.getAddTime());
                homeworkPages.setFuheRecords(imgKeyPart.getFuheRecords());
                Intent intentFull = new Intent(mContext, AssignmentDetailsFullActivity.class);
                intentFull.putExtra("homeworkPage",homeworkPages);
                intentFull.putExtra("orderId",0);
                intentFull.putExtra("homeworkPage",homeworkPages);//作业本类型

                // The static flags are set before startActivity. Type 2 sets reportDetails; type 3
                // also passes wrongTitleTime as an extra.
                if (activityType == 2) {
                    Constants.reportDetails = true;
                } else if (activityType == 3) {
                    intentFull.putExtra("wrongTitleTime",wrongTitleTime);
                    Constants.wrongTitleFlag = true;
                }
                // mContext must be an Activity, because it is cast to Activity for the transition
                // right after the start.
                mContext.startActivity(intentFull);
                ((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // isCheckEyes is sized at construction; a row beyond it shows the default (on).
        boolean eyesOn = position >= isCheckEyes.size() || isCheckEyes.get(position) == 1;
        // The icon is set on every bind, because a recycled row would otherwise keep the previous
        // row's icon.
        holder.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(eyesOn ? R.drawable.eyes_on_gray : R.drawable.eyes_off_gray));
        //查看图片 不查看图片 功能
        holder.rl_check_esye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int indexEyes;
                if(isCheckEyes.get(position)==1){
                    indexEyes= 2;
                    holder1.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes_off_gray));

                }else{
                    indexEyes= 1;
                    holder1.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes_on_gray));
                }
                // remove(int) removes by index, and the add at the same index puts the flipped
                // value back in the same slot.
                isCheckEyes.remove(position);
                isCheckEyes.add(position, indexEyes);
                notifyDataSetChanged();
            }
        });


        //视频的点击跳转

        final ArrayList<Lessons> lessonseVideo = imgKeyPart.getLessons();
        // Hidden first, then shown if the row has lessons here or questions further down. Without
        // this reset, a recycled row could keep the header visible.
        holder.rl_coach_title.setVisibility(View.GONE);
        if (lessonseVideo != null) {
            // A null lesson list clears the adapter, so a reused row shows no videos from the
            // previous row.
            teachingVideoAdapter= new TeachingVideoAdapter(mContext,imgKeyPart.getLessons());
            holder.listview_learn_video.setAdapter(teachingVideoAdapter);
            teachingVideoAdapter.notifyDataSetChanged();
        } else {
            holder.listview_learn_video.setAdapter(null);
        }

        if (lessonseVideo != null && lessonseVideo.size() > 0)  {//not isEmpty
            holder.rl_coach_title.setVisibility(View.VISIBLE);
            holder.tv_learn_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_learn_title.setVisibility(View.GONE); //辅助标题都不显示 直接
        }

        // The position given to onItemClick is the index of the video inside this row's lesson
        // list, not the row position.
        holder.listview_learn_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到播放界面
                Lessons lessons = imgKeyPart.getLessons().get(position);
                String first_page = lessons.getFirst_page();
                Intent intentLearn;
                // A lesson with an empty first_page is treated as unplayable and only shows a
                // toast. Otherwise the lesson url is sent as videoVid.
                if (!first_page.isEmpty()) {
                    intentLearn = new Intent(mContext, LearnVideoActivity.class);
                    intentLearn.putExtra("activityType",activityType);
                    intentLearn.putExtra("videoVid",lessons.getUrl());
                    intentLearn.putExtra("videoTitle",lessons.getLesson_name());
                    mContext.startActivity(intentLearn);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    ToolToast.showShort(mContext,"视频异常");
                }

            }
        });


        /**
         * 习题跳转
         * */
        holder.rl_exercise_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The questions are checked again when clicked. indexPosition passes the row
                // position, and the static isPracticeDataFlag is set before the start.
                if (imgKeyPart.getQuestions() != null && imgKeyPart.getQuestions().size() > 0) {//not isEmpty
                    //适用于已经完成习题数据重新加载习题界面
                    Constants.isPracticeDataFlag = true;
                    Logger.info("practice: ... " + imgKeyPart.isPractice());

                    Intent intentPractice = new Intent(mContext, PracticeActivity.class);
                    intentPractice.putExtra("activityType", activityType);
                    intentPractice.putExtra("indexPosition", position);
                    intentPractice.putExtra("questions", imgKeyPart.getQuestions());
                    intentPractice.putExtra("keyPartId", imgKeyPart.getId());
                    intentPractice.putExtra("practice", imgKeyPart.isPractice());
                    mContext.startActivity(intentPractice);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {
                    ToolToast.showShort("暂无练习题");
                }

            }
        });

        //显示习题数量
        holder.ll_exercise_title.setVisibility(View.GONE);
        // Resets the exercise block to its empty state: no text, the pencil icon and a hidden
        // counter. Only rows with questions fill it again.
        holder.tv_exercise_text.setText("");
        holder.iv_exercise_icon1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.test_pencil));
        holder.tv_exercise_count.setVisibility(View.GONE);

        if (imgKeyPart.getQuestions() != null && imgKeyPart.getQuestions().size() > 0) {//not isEmpty
            // Only the first question supplies the preview image and title.
            Questions questions = imgKeyPart.getQuestions().get(0);
            holder.ll_exercise_title.setVisibility(View.VISIBLE);
            holder.rl_coach_title.setVisibility(View.VISIBLE); //用于习题显示出辅助标题
            //设置图片
            if (questions.getResources() != null && questions.getResources().size() > 0){
                String imagUrl = questions.getResources().get(0);
                RequestOptions options = new RequestOptions()
                        .error(mContext.getResources().getDrawable(R.drawable.exercise_assignment_icon));
                Glide.with(MyApplication.getInstance())
                        .load(imagUrl)
                        .apply(options)
                        .into(holder.iv_exercise_icon);
            } else {
                Glide.with(MyApplication.getInstance())
                        .load("")
                        .apply(this.options)
                        .into(holder.iv_exercise_icon);
            }

            //设置习题标题
            List<String> listTitle = ConvertUtils.splitTitleToList(questions.getTitle());
            // Shows the first title segment that is neither "<<i>>" nor "<<a>>". For example,
            // ["<<i>>", "Solve x"] shows "Solve x". If every segment is a marker, the text stays
            // empty from the reset above.
            if (listTitle != null && listTitle.size() > 0) {
                for (int i = 0; i < listTitle.size(); i++) {
                    if (!listTitle.get(i).equals("<<i>>") &&  !listTitle.get(i).equals("<<a>>")) {
                        holder.tv_exercise_text.setText(listTitle.get(i) );
                        break;
                    }
                }
            }

            // The bounds check covers rows added after construction. A stored value of 0 or more
            // swaps the pencil for the medal icon and shows the counter.
            if (position < isRefactorList.size()) {
                if (isRefactorList.get(position)>=0) {
                    //设置图标
                    holder.tv_exercise_count.setVisibility(View.VISIBLE);
                    holder.iv_exercise_icon1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.exercise_medal));
                    //设置习题的分母和分子
                    holder.tv_exercise_count.setText(isRefactorList.get(position) + "/" + imgKeyPart.getQuestions().size());

                }
            }
        }else{
            Glide.with(MyApplication.getInstance())
                    .load("")
                    .apply(this.options)
                    .into(holder.iv_exercise_icon);
        }

        return convertView;
    }

    /**
     * Holds the views found once per inflated row; it is stored as the row's tag and read back
     * when the row is reused.
     */
    class ViewHolder{
        TextView tv_index_topic,tv_topic_prompt,tv_knowledge_point,tv_knowledge_point1,tv_wrong_point,tv_wrong_point1,
                tv_learn_title,tv_exercise_count,tv_exercise_text;;
        ImageLayout iv_knowledge_details;
        ImageView iv_check_eyes,iv_exercise_icon,iv_exercise_icon1;
        RelativeLayout rl_check_esye,rl_exercise_view,rl_coach_title;
        NoScrollListView listview_learn_video;
        LinearLayout ll_exercise_title;
    }

}
