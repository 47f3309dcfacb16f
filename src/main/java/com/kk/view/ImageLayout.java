/*
 * Shows a homework photo with a layer of tappable markers placed over it. A caller first hands in
 * the mark records and feedback records through setPoints, then calls setImgBg, which gives the
 * photo and the overlay the same size and loads the image with Glide. Only when Glide reports the
 * image ready does addPoints build one marker view per mark and then one panel per feedback
 * record, each placed at a fraction of that size. Taps come back to onClick, which finds the
 * record through the index stored in the tapped view's tag. Depending on the record type, it then
 * opens the error explanation screen, toggles a short comment, plays a voice clip or reports the
 * feedback as read to the server.
 */
package com.kk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kk.bean.FuheRecords;
import com.kk.bean.Marks;
import com.kk.chart.ErrorExplainActiviy;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.utils.Logger;
import com.kk.utils.NetworkUtils;
import com.kk.utils.ToolToast;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

/**
 * The view is its own click listener for every marker it creates, so clicks are told apart only by
 * the tapped view's id and its Integer tag.
 */
public class ImageLayout extends FrameLayout implements View.OnClickListener {

    /**
     * imgBg receives the loaded photo, and layouPoints is the overlay that holds the markers.
     * Marks are added to the overlay first and feedback panels after them, and onClick depends on
     * that child order.
     */
    private ImageView imgBg;
    private FrameLayout layouPoints;
    /**
     * These fields are overwritten for each marker while addPoints runs, so afterwards they point
     * at the last marker built. onClick never reads them; it looks child views up from the tapped
     * view instead.
     */
    LinearLayout pointView;
    LinearLayout ll_point;
    ImageView iv_right_and_wrong;
    LinearLayout ll_check_view;
    TextView tv_check_text;
    ImageView iv_arrow_check;
    /**
     * These fields are likewise reassigned for each feedback panel in addPoints and end up
     * pointing at the last panel built.
     */
    LinearLayout feedbackErrorView;
    private TextView tv_feedback_title;
    private TextView tv_feedback_content;
    private ImageView iv_feedback_flag;
    private LinearLayout ll_feedback_check;
    ImageView iv_voice_play;
    private ImageView iv_feedback_voice;
    /**
     * These two fields are the icon currently animating during voice playback and its animation.
     * Both are set in clickPlayVoice and set back to null by voiceRelease or by the handler's stop
     * message.
     */
    AnimationDrawable animationDrawable;
    ImageView voicePlayClick;
    private TextView tv_feedback_check;
    private TextView tv_feedback_content1;
    private RelativeLayout rl_feedback_comment_view;
    private LinearLayout ll_title_view;
    private LinearLayout ll_no_title_view;
    private View line_view;
    private ArrayList<Marks> marks;
    private ArrayList<FuheRecords> fuheRecords;
    /**
     * When true, taps on type 3, 4 and 5 markers do nothing and startErrorExplainActiviy may open
     * its screen. When false, those taps play voice and the explanation screen is never opened.
     */
    public boolean isChickErrorFlag =true;//判断错题本点击错题或全部点击错题 true：点击错题  false：全部
    /**
     * Only forwarded as an intent extra to the explanation screen; nothing in this view branches
     * on it.
     */
    public boolean isFullChickErrorFlag = false;
    private ImageView iv_background;
    private Context mContext;
    private View feedbackView;
    private ImageView iv_feedback_flag_child;
    private RelativeLayout rl_feedback_comment_view_child;
    private Handler uiHandler;
    /**
     * The message code that uiHandler receives when a clip's animation time is up.
     */
    private static final int PLAY_UP_VOICE = 100;
    /**
     * True means the points for the current image load have not been added yet. setImgBg sets it
     * to true, and the first ready callback sets it to false.
     */
    boolean isLoadingComplete = true;
    /**
     * When this equals 2, it replaces the errorFlag value sent to the explanation screen; any
     * other value leaves the flag as the caller passed it.
     */
    public  int wrongTitleFlag = 0;
    public String wrongTitleTime;
    /**
     * Used only to report that a feedback record was read.
     */
    private AsyncHttpClient client;
    /**
     * userId and orderId come from the four-argument setPoints and are used only in the read
     * report.
     */
    private int userId;

    /**
     * The constructors chain one argument to two to three, so initView runs exactly once whichever
     * one the framework or a caller uses.
     */
    public ImageLayout(Context context) {
        this(context, null);
    }


    public ImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public ImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as the root attaches the layout's views directly under this frame,
        // so the lookups that follow search that inflated tree.
        View imgPointLayout = inflate(context, R.layout.layout_imgview_point,
                this);
        iv_background = (ImageView) imgPointLayout.findViewById(R.id.iv_background);
        imgBg = (ImageView) imgPointLayout.findViewById(R.id.imgBg);
        layouPoints = (FrameLayout) imgPointLayout.findViewById(R.id.layouPoints);
        // The handler is created here, before any clickPlayVoice call can post to it.
        initHandler();
        client = new AsyncHttpClient();

    }

    /**
     * Measuring and resizing just defer to FrameLayout; the real sizes come from the layout params
     * set in setImgBg.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }
    /**
     * width and height become the pixel layout sizes of both the photo and the overlay, and marker
     * positions are later computed from them. eyesType 2 means no markers are drawn. setPoints
     * must run before the image finishes loading, because addPoints reads the record lists only at
     * that moment.
     */
    public void  setImgBg(final int width,final  int height,String imgUrl,final int eyesType){
        // The photo and the overlay get identical sizes, so a record's fractional x and y land on
        // the same pixel in both.
        ViewGroup.LayoutParams lp = imgBg.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imgBg.setLayoutParams(lp);
        ViewGroup.LayoutParams layLp = layouPoints.getLayoutParams();
        layLp.width = width;
        layLp.height = height;
        layouPoints.setLayoutParams(layLp);
        //先显示默认图片，加载完成后再显示当前图片
        isLoadingComplete = true;
        // The default picture is cleared only in onResourceReady. When there is no network or the
        // load fails, it stays visible and no markers are added.
        iv_background.setImageDrawable(mContext.getResources().getDrawable(R.drawable.modmodo_default));
        //判断网络是否可用,默认图片显示
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // Both listener methods return false, so Glide still performs its own handling of the
            // result, such as putting the image into imgBg.
            Glide.with(mContext).load(imgUrl)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            ToolToast.showShort("图片加载失败，请重试..");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // This guard makes addPoints run only once per setImgBg call, even if
                            // the ready callback fires again for the same request.
                            if (isLoadingComplete){
                                iv_background.setImageDrawable(null);
                                isLoadingComplete = false;
                                // The size captured from the setImgBg arguments is reused here, so
                                // markers match the size that the photo was laid out at.
                                addPoints(width,height, eyesType );
                            }
                            return false;
                        }
                    }).into(imgBg);

        } else {
            ToolToast.showShort("网络无法连接..");
        }
    }

    /**
     * This overload replaces only the marks. fuheRecords, userId and orderId keep whatever values
     * an earlier call gave them.
     */
    public void setPoints(ArrayList<Marks> marks) {
        this.marks = marks;
    }

    /**
     * The lists are only stored here; nothing is drawn until the next image load reaches
     * addPoints.
     */
    public void setPoints(ArrayList<Marks> marks,ArrayList<FuheRecords> fuheRecords,int userId , int orderId) {
        this.fuheRecords = fuheRecords;
        this.marks = marks;
        this.userId = userId;
        this.orderId = orderId;
    }
    /**
     * orderId is sent together with userId when a feedback record is reported as read.
     */
    private int orderId;

    /**
     * Clears the overlay, then adds one marker per mark and after that one panel per feedback
     * record, in list order. Overlay child k is therefore mark k for k below marks.size(), and
     * feedback record k minus marks.size() after that. With eyesType 2 the overlay is simply left
     * empty.
     */
    private void addPoints(int width, int height,int eyesType) {
        layouPoints.removeAllViews();
        if (eyesType != 2){
            // A null or empty marks list adds no markers, and the feedback loop below then starts
            // at child index 0.
            if (marks != null && marks.size() > 0) {
                for (int i = 0; i < marks.size(); i++) {
                    Marks marksInfo = marks.get(i);
                    double width_scale = marksInfo.getX();
                    double height_scale = marksInfo.getY();
                    //关联报错列表信息的布局
                    pointView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_img_point, this, false);
                    ll_point = (LinearLayout) pointView.findViewById(R.id.ll_point);
                    iv_right_and_wrong = (ImageView) pointView.findViewById(R.id.iv_right_and_wrong);
                    ll_check_view = (LinearLayout) pointView.findViewById(R.id.ll_check_view);
                    // An alpha of 145 out of 255 makes the label background partly see-through, so
                    // the photo shows beneath it.
                    ll_check_view.getBackground().setAlpha(145);
                    iv_voice_play = (ImageView) pointView.findViewById(R.id.iv_voice_play);
                    tv_check_text = (TextView) pointView.findViewById(R.id.tv_check_text);
                    iv_arrow_check = (ImageView) pointView.findViewById(R.id.iv_arrow_check);
                    ll_point.setVisibility(VISIBLE);
                    //默认ll_check_view不显示
                    ll_check_view.setVisibility(GONE);
                    // The tag is the index into marks, and onClick reads it back to find the
                    // record that was tapped.
                    ll_point.setTag(i);
                    ll_point.setOnClickListener(this);
                    // Each marker is freshly inflated, so a case only needs to change what differs
                    // from the layout's defaults. A type missing from this switch keeps those
                    // defaults, with the label hidden.
                    switch (marksInfo.getType()) {
                        case 0:
                            ll_check_view.setVisibility(View.VISIBLE);
                            // Setting a new background drawable drops the alpha set on the old
                            // one, so every case that swaps the background sets 145 again.
                            ll_check_view.setBackground(mContext.getResources().getDrawable(R.drawable.check_homework));
                            ll_check_view.getBackground().setAlpha(145);
                            iv_right_and_wrong.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_wrong));
                            iv_voice_play.setVisibility(View.GONE);
                            tv_check_text.setText("查看");
                            iv_arrow_check.setVisibility(View.VISIBLE);
                            break;
                        // A correct answer shows only the tick icon and no label.
                        case 1:
                            ll_check_view.setVisibility(View.GONE);
                            iv_right_and_wrong.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_right));
                            break;
                        case 2:
                            ll_check_view.setVisibility(View.VISIBLE);
                            ll_check_view.setBackground(mContext.getResources().getDrawable(R.drawable.check_homework));
                            ll_check_view.getBackground().setAlpha(145);
                            iv_right_and_wrong.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_wrong));
                            iv_voice_play.setVisibility(View.GONE);
                            iv_arrow_check.setVisibility(View.GONE);
                            tv_check_text.setText(marksInfo.getSimpleComment());
                            break;
                        // Types 3, 4 and 5 show a text label and a voice icon with no right or
                        // wrong icon. In onClick, their taps play voice only when isChickErrorFlag
                        // is false.
                        case 3:
                            ll_check_view.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setVisibility(View.GONE);
                            iv_arrow_check.setVisibility(View.GONE);
                            tv_check_text.setText("思路");
                            iv_voice_play.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            ll_check_view.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setVisibility(View.GONE);
                            iv_arrow_check.setVisibility(View.GONE);
                            tv_check_text.setText("步骤");
                            iv_voice_play.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            ll_check_view.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setVisibility(View.GONE);
                            iv_arrow_check.setVisibility(View.GONE);
                            tv_check_text.setText("总结");
                            iv_voice_play.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            ll_check_view.setVisibility(View.VISIBLE);
                            ll_check_view.setBackground(mContext.getResources().getDrawable(R.drawable.check_homework));
                            ll_check_view.getBackground().setAlpha(145);
                            iv_right_and_wrong.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_wrong));
                            iv_arrow_check.setVisibility(View.GONE);
                            tv_check_text.setText("");
                            iv_voice_play.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            ll_check_view.setVisibility(View.VISIBLE);
                            ll_check_view.setBackground(mContext.getResources().getDrawable(R.drawable.green_check_homework));
                            ll_check_view.getBackground().setAlpha(145);
                            iv_right_and_wrong.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_right));
                            iv_voice_play.setVisibility(View.GONE);
                            iv_arrow_check.setVisibility(View.GONE);
                            tv_check_text.setText(marksInfo.getSimpleComment());
                            break;
                        case 8:
                            ll_check_view.setVisibility(View.VISIBLE);
                            ll_check_view.setBackground(mContext.getResources().getDrawable(R.drawable.green_check_homework));
                            ll_check_view.getBackground().setAlpha(145);
                            iv_right_and_wrong.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_right));
                            iv_arrow_check.setVisibility(View.GONE);
                            tv_check_text.setText("");
                            iv_voice_play.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            ll_check_view.setVisibility(View.VISIBLE);
                            ll_check_view.setBackground(mContext.getResources().getDrawable(R.drawable.green_check_homework));
                            ll_check_view.getBackground().setAlpha(145);
                            iv_right_and_wrong.setVisibility(View.VISIBLE);
                            iv_right_and_wrong.setImageDrawable(mContext.getResources().getDrawable(R.drawable.answer_right));
                            iv_voice_play.setVisibility(View.GONE);
                            tv_check_text.setText("查看");
                            iv_arrow_check.setVisibility(View.VISIBLE);
                            break;
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pointView.getLayoutParams();
                    // The fraction is scaled to pixels and then nudged back by 10. For example, a
                    // width of 1000 with x of 0.3 gives a leftMargin of 290.
                    layoutParams.leftMargin = (int) (width * width_scale) - 10;
                    layoutParams.topMargin = (int) (height * height_scale) - 10;
                    //判断按钮是否超出屏幕，若超出则显示到上面
                    int widthUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    int heightUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    pointView.measure(widthUnspecified, heightUnspecified);
                    // A third of the measured height. For a height of
                    // 90, the view moves up by 30 when topMargin exceeds 30.
                    int thirdHeight = pointView.getMeasuredHeight() / 3;
                    if (layoutParams.topMargin > thirdHeight) {
                        layoutParams.topMargin -= thirdHeight;
                    }
                    // This keeps the marker inside the right edge. With a width of 1000, a
                    // measured width of 150 and a leftMargin of 900, the margin becomes 850.
                    if (layoutParams.leftMargin + pointView.getMeasuredWidth() > width) {
                        layoutParams.leftMargin = width - pointView.getMeasuredWidth();
                    }
                    // The bottom clamp runs after the upward shift, so the bottom edge takes
                    // priority over the computed position.
                    if (layoutParams.topMargin + pointView.getMeasuredHeight() > height) {
                        layoutParams.topMargin = height - pointView.getMeasuredHeight();
                    }
                    layouPoints.addView(pointView, layoutParams);
                }
            }
            // Feedback panels are added after every mark, so their overlay indexes continue from
            // marks.size().
            if (fuheRecords != null && fuheRecords.size() > 0) {
                for (int i = 0; i < fuheRecords.size(); i++) {
                    FuheRecords fuheInfo = fuheRecords.get(i);
                    double width_scale = fuheInfo.getX();
                    double height_scale = fuheInfo.getY();
                    //错误反馈的View
                    feedbackErrorView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_img_error_feedback_point, this, false);
                    iv_feedback_flag = (ImageView) feedbackErrorView.findViewById(R.id.iv_feedback_flag);
                    rl_feedback_comment_view = (RelativeLayout) feedbackErrorView.findViewById(R.id.rl_feedback_comment_view);
                    // INVISIBLE, unlike GONE, still takes up space. The measured size below
                    // therefore includes the comment panel that a flag tap later reveals.
                    rl_feedback_comment_view.setVisibility(View.INVISIBLE);
                    ll_no_title_view = (LinearLayout) feedbackErrorView.findViewById(R.id.ll_no_title_view);
                    tv_feedback_content = (TextView) feedbackErrorView.findViewById(R.id.tv_feedback_content);
                    ll_title_view = (LinearLayout) feedbackErrorView.findViewById(R.id.ll_title_view);
                    ll_feedback_check = (LinearLayout) feedbackErrorView.findViewById(R.id.ll_feedback_check);
                    tv_feedback_title = (TextView) feedbackErrorView.findViewById(R.id.tv_feedback_title);
                    tv_feedback_content1 = (TextView) feedbackErrorView.findViewById(R.id.tv_feedback_content1);
                    iv_feedback_voice = (ImageView) feedbackErrorView.findViewById(R.id.iv_feedback_voice);
                    tv_feedback_check = (TextView) feedbackErrorView.findViewById(R.id.tv_feedback_check);
                    line_view = feedbackErrorView.findViewById(R.id.line_view);
                    // Tapping the flag toggles its panel. The tag equals the panel's overlay child
                    // index, and subtracting marks.size() gives back i.
                    iv_feedback_flag.setTag(marks.size() + i);
                    iv_feedback_flag.setOnClickListener(this);
                    // A record with its own marks gets the titled panel built from them; a record
                    // without marks gets the plain comment panel in the else branch.
                    ArrayList<Marks> marksFuhe = fuheInfo.getMarks();
                    if (marksFuhe != null && marksFuhe.size() > 0) {
                        ll_no_title_view.setVisibility(View.GONE);
                        ll_title_view.setVisibility(View.VISIBLE);
                        ll_title_view.getBackground().setAlpha(145);
                        //抬头显示
                        tv_feedback_content1.setText(fuheInfo.getComment());
                        //其他按钮默认不显示
                        line_view.setVisibility(View.GONE);
                        iv_feedback_voice.setVisibility(View.GONE);
                        // Each pass overwrites the title, flag icon and link text, so the last
                        // mark with a handled type decides what is shown. The link's click action
                        // in onClick, however, uses only the first mark.
                        for (int j = 0; j < marksFuhe.size(); j++) {
                            Marks feedbackMarks = marksFuhe.get(j);
                            switch (feedbackMarks.getType()) {
                                case 0:
                                    // Types 0 and 9 make the link open the explanation screen and
                                    // show the divider line. Types 6 and 8 make it play voice.
                                    // Types 1, 2 and 7 only show the mark's short comment and get
                                    // no click listener.
                                    feedbackTitle(fuheInfo, iv_feedback_flag, tv_feedback_title, "反馈已采纳，此题修正为错");
                                    ll_feedback_check.setTag(marks.size() + i);
                                    ll_feedback_check.setOnClickListener(this);
                                    tv_feedback_check.setText("点击查看");
                                    line_view.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    feedbackTitle(fuheInfo, iv_feedback_flag, tv_feedback_title, "反馈已采纳，此题修正为对");
                                    tv_feedback_check.setText(feedbackMarks.getSimpleComment());
                                    break;
                                case 2:
                                    feedbackTitle(fuheInfo, iv_feedback_flag, tv_feedback_title, "反馈已采纳，此题修正为错");
                                    tv_feedback_check.setText(feedbackMarks.getSimpleComment());
                                    break;
                                case 6:
                                    feedbackTitle(fuheInfo, iv_feedback_flag, tv_feedback_title, "反馈已采纳，此题修正为错");
                                    ll_feedback_check.setTag(marks.size() + i);
                                    ll_feedback_check.setOnClickListener(this);
                                    tv_feedback_check.setText("点击收听");
                                    iv_feedback_voice.setVisibility(View.VISIBLE);
                                    break;
                                case 7:
                                    feedbackTitle(fuheInfo, iv_feedback_flag, tv_feedback_title, "反馈已采纳，此题修正为对");
                                    tv_feedback_check.setText(feedbackMarks.getSimpleComment());
                                    break;
                                case 8:
                                    feedbackTitle(fuheInfo, iv_feedback_flag, tv_feedback_title, "反馈已采纳，此题修正为对");
                                    ll_feedback_check.setTag(marks.size() + i);
                                    ll_feedback_check.setOnClickListener(this);
                                    tv_feedback_check.setText("点击收听");
                                    iv_feedback_voice.setVisibility(View.VISIBLE);
                                    break;
                                case 9:
                                    feedbackTitle(fuheInfo, iv_feedback_flag, tv_feedback_title, "反馈已采纳，此题修正为对");
                                    ll_feedback_check.setTag(marks.size() + i);
                                    ll_feedback_check.setOnClickListener(this);
                                    tv_feedback_check.setText("点击查看");
                                    line_view.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    } else {
                        // A record without marks shows only its comment. The flag uses the deal-2
                        // icon, or feedback_flag1 for any other deal value.
                        if (fuheInfo.getDeal() == 2) {
                            iv_feedback_flag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback_flag));
                        } else {
                            iv_feedback_flag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback_flag1));
                        }
                        ll_title_view.setVisibility(View.GONE);
                        ll_no_title_view.setVisibility(VISIBLE);
                        ll_no_title_view.getBackground().setAlpha(145);
                        tv_feedback_content.setText(fuheInfo.getComment());
                    }
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) feedbackErrorView.getLayoutParams();
                    // The base position is the same as for the markers: the fraction times the
                    // size, minus 10.
                    layoutParams1.leftMargin = (int) (width * width_scale) - 10;
                    layoutParams1.topMargin = (int) (height * height_scale) - 10;
                    //判断按钮是否超出屏幕，若超出则显示到上面
                    int widthUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    int heightUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    feedbackErrorView.measure(widthUnspecified, heightUnspecified);
                    // This centres the panel on its point. With a measured width of 200, a
                    // leftMargin of 290 becomes 190, while a margin of 80 (at most 100) becomes 0.
                    if (layoutParams1.leftMargin <= feedbackErrorView.getMeasuredWidth() / 2) {
                        layoutParams1.leftMargin = 0;
                    } else {
                        layoutParams1.leftMargin -= feedbackErrorView.getMeasuredWidth() / 2;
                    }
                    // The top margin is only zeroed when it falls within half the panel's height
                    // of the top edge; otherwise it is not shifted, unlike the left margin.
                    if (layoutParams1.topMargin <= feedbackErrorView.getMeasuredHeight() / 2) {
                        layoutParams1.topMargin = 0;
                    }
                    // After centring, the panel is pulled back inside the right and bottom edges
                    // using its measured size.
                    if (layoutParams1.leftMargin + feedbackErrorView.getMeasuredWidth() > width) {
                        layoutParams1.leftMargin = width - feedbackErrorView.getMeasuredWidth();
                    }
                    if (layoutParams1.topMargin + feedbackErrorView.getMeasuredHeight() > height) {
                        layoutParams1.topMargin = height - feedbackErrorView.getMeasuredHeight();
                    }
                    layouPoints.addView(feedbackErrorView, layoutParams1);
                }
            }
        }
    }

    /**
     * The title shows the given acceptance text when getRecheckResult is 1 and the rejection text
     * otherwise. The flag shows the deal-2 icon, or else the adopt or refused icon, again chosen
     * by getRecheckResult.
     */
    private void feedbackTitle(FuheRecords fuheInfo, ImageView iv_feedback_flag, TextView tv_feedback_title, String string) {
        if (fuheInfo.getRecheckResult() == 1) {
            tv_feedback_title.setText(string);
        } else {
            tv_feedback_title.setText("反馈有误");
        }
        // Deal 2 is the state that onClick changes to 3 and reports to the server on the first
        // flag tap, so this icon marks a record that has not been opened yet.
        if (fuheInfo.getDeal() == 2) {
            iv_feedback_flag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback_flag));
        } else {
            if (fuheInfo.getRecheckResult() == 1) {
                iv_feedback_flag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback_adopt));
            } else {
                iv_feedback_flag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback_refused));
            }
        }
    }

    /**
     * Every clickable view was given an Integer tag in addPoints, and the view id decides how that
     * index is read.
     */
    @Override
    public void onClick(View view) {
        // For a marker, the tag is the index into marks. For the two feedback views, it is the
        // overlay child index, marks.size() plus the feedback index.
        int posIndex = (int) view.getTag();
        switch (view.getId()) {
            case R.id.ll_point:
                Marks marksInfo = marks.get(posIndex);
                switch (marksInfo.getType()) {
                    case 0:
                        startErrorExplainActiviy(marks.get(posIndex),isFullChickErrorFlag,0,posIndex);
                        break;
                    case 2:
                        TextView error_check_text = (TextView) view.findViewById(R.id.tv_check_text);
                        // Types 2 and 7 toggle the label between the mark's short comment and
                        // "...". The label starts out showing the comment, so the first tap
                        // collapses it.
                        if (error_check_text.getText().toString().equals("...")) {
                            error_check_text.setText(marksInfo.getSimpleComment());
                        } else {
                            error_check_text.setText("...");
                        }
                        break;
                    case 3:
                        if (!isChickErrorFlag) {
                            clickPlayVoice(view,marksInfo,false);
                        }
                        break;
                    case 4:
                        if (!isChickErrorFlag) {
                            clickPlayVoice(view,marksInfo,false);
                        }
                        break;
                    case 5:
                        if (!isChickErrorFlag) {
                            clickPlayVoice(view,marksInfo,false);
                        }
                        break;
                    // Types 6 and 8 play their voice whatever isChickErrorFlag is, unlike types 3
                    // to 5.
                    case 6:
                        clickPlayVoice(view,marksInfo,false);
                        break;
                    case 7:
                        TextView right_check_text = (TextView) view.findViewById(R.id.tv_check_text);
                        if (right_check_text.getText().toString().equals("...")) {
                            right_check_text.setText(marksInfo.getSimpleComment());
                        } else {
                            right_check_text.setText("...");
                        }
                        break;
                    case 8:
                        clickPlayVoice(view,marksInfo,false);
                        break;
                    case 9:
                        startErrorExplainActiviy(marks.get(posIndex),isFullChickErrorFlag,1,posIndex);
                        break;
                }
                break;
            case R.id.iv_feedback_flag:
                Logger.info(posIndex + "    iv_feedback_flag");
                //获取子视图
                feedbackView = layouPoints.getChildAt(posIndex);
                rl_feedback_comment_view_child = (RelativeLayout) feedbackView.findViewById(R.id.rl_feedback_comment_view);
                iv_feedback_flag_child = (ImageView) feedbackView.findViewById(R.id.iv_feedback_flag);
                // Subtracting the mark count gives the feedback index; a negative result is
                // clamped to 0.
                int indexfuhe = posIndex - marks.size();
                if (indexfuhe < 0){
                    indexfuhe = 0;
                }
                FuheRecords fuhes = fuheRecords.get(indexfuhe);
                // Only a record still in deal 2 is switched to 3 and reported to the server. A
                // second tap finds 3 and sends nothing.
                if (fuhes.getDeal() == 2) {
                    //改为已读状态
                    fuhes.setDeal(3);
                    fuheRecords.remove(indexfuhe);
                    fuheRecords.add(indexfuhe, fuhes);
                    //通知服务器用户已看
                    HomeworkProtocolDoc.userAffirmFuhe(client,
                            userId,
                            orderId,
                            fuhes.getId());
                }
                ArrayList<Marks> marksFuhe = fuhes.getMarks();
                // After a tap, the flag shows the adopt or refused icon when the record has marks,
                // and feedback_flag1 when it has none.
                if (marksFuhe != null && marksFuhe.size() > 0) {
                    if (fuhes.getRecheckResult() == 1) {
                        iv_feedback_flag_child.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback_adopt));
                    } else {
                        iv_feedback_flag_child.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback_refused));
                    }
                } else {
                    iv_feedback_flag_child.setImageDrawable(mContext.getResources().getDrawable(R.drawable.feedback_flag1));
                }
                // Each tap toggles the comment panel between VISIBLE and INVISIBLE, keeping its
                // layout space.
                if (rl_feedback_comment_view_child.getVisibility() == VISIBLE) {
                    rl_feedback_comment_view_child.setVisibility(INVISIBLE);
                } else {
                    rl_feedback_comment_view_child.setVisibility(VISIBLE);
                }
                break;
            // This link only gets a listener for records whose first-shown mark needs an action,
            // so the record's marks list is not empty here.
            case R.id.ll_feedback_check:
                int index = posIndex - marks.size();
                if (index < 0){
                    index = 0;
                }
                FuheRecords fuhe = fuheRecords.get(index);
                Logger.info(posIndex + "    ll_feedback_check     " + index);
                // Only the first of the record's marks chooses the action. In addPoints, by
                // contrast, the last mark chose the displayed text.
                Marks fuheMarks = fuhe.getMarks().get(0);
                switch (fuheMarks.getType()) {
                    case 0:
                        startErrorExplainActiviy(fuheMarks,isFullChickErrorFlag,0,posIndex);
                        break;
                    case 6:
                        clickPlayVoice(view, fuheMarks, true);
                        break;
                    case 8:
                        clickPlayVoice(view, fuheMarks, true);
                        break;
                    case 9:
                        startErrorExplainActiviy(fuheMarks,isFullChickErrorFlag,1,posIndex);
                        break;
                }
                break;
        }
    }

    //跳转至错题讲解
    private void startErrorExplainActiviy(Marks marksInfo,boolean isFullChickErrorFlag,int errorFlag, int posIndex){
        // The screen opens only when isChickErrorFlag is true and the mark has a sub-image;
        // otherwise the tap is ignored.
        if (isChickErrorFlag) {
            Logger.info("错题讲解下标 : " + posIndex);
            if (marksInfo != null && marksInfo.getSubImg() != null){
                int i = errorFlag;
                // errorFlag is 0 for a wrong answer and 1 for a type 9 mark, but wrongTitleFlag 2
                // replaces it with 2.
                if (wrongTitleFlag == 2){
                    i = wrongTitleFlag;
                }
                // Any voice still playing is released before the new screen is opened.
                PlayVoice.getInstance().release();
                Intent intetnErrorExplain = new Intent(mContext, ErrorExplainActiviy.class);
                intetnErrorExplain.putExtra("isFullChickErrorFlag",isFullChickErrorFlag);
                intetnErrorExplain.putExtra("marksInfo",marksInfo);
                intetnErrorExplain.putExtra("errorFlag",i);
                intetnErrorExplain.putExtra("wrongTitleTime",wrongTitleTime);
                // mContext must be an Activity, because it is cast to one on the next statement to
                // set the slide-in transition.
                mContext.startActivity(intetnErrorExplain);
                //设置点击进入页面的动画
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        }
    }

    /**
     * 点击播放语音
     * @param view  点击的视图，从中获取播放动画的图标
     * @param marksInfo 数据源
     * @param isFeedback    判断是否反馈
     */
    public void clickPlayVoice(View view,Marks marksInfo,boolean isFeedback ) {
        //先停止动画和语音播放
        voiceRelease();
        // Stops any earlier clip first, then checks the network and the URL. It starts the shared
        // player, animates the tapped view's voice icon, and schedules a stop message for when the
        // clip should end.
        if (marksInfo != null) {
            // A network state of 0 is treated as offline: a message is shown and nothing plays.
            if (NetworkUtils.getNetworkState(mContext) == 0) {
                ToolToast.showShort("网络无法连接..");
            } else {
                // An empty URL means the mark has no audio, and a message is shown instead.
                if (!marksInfo.getUrl().equals("")) {
                    Logger.info("语音播放路径        " + marksInfo.getUrl());
                    try {
                        // If play throws, the method returns before any animation starts. The
                        // earlier clip was already stopped by voiceRelease, so nothing is left
                        // playing.
                        PlayVoice.getInstance().play(mContext, marksInfo.getUrl());
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.debug("PlayVoice play :"+e.getMessage());
                        return;
                    }
                    //播放时的动画图标
                    if(isFeedback){//反馈的图标
                        // The icon is looked up inside the tapped view, so the feedback link must
                        // contain iv_feedback_voice and the marker must contain iv_voice_play.
                        voicePlayClick = (ImageView) view.findViewById(R.id.iv_feedback_voice);
                    }else {
                        voicePlayClick = (ImageView) view.findViewById(R.id.iv_voice_play);
                    }
                    voicePlayClick.setImageResource(R.drawable.vioce_play_animlist);
                    // The cast works because vioce_play_animlist is an animation-list drawable.
                    animationDrawable = (AnimationDrawable) voicePlayClick.getDrawable();
                    animationDrawable.start();

                    // The stop message fires 200 before the player's reported duration, read as
                    // milliseconds by sendEmptyMessageDelayed. A duration of 3000 gives 2800, and
                    // any value of 300 or less fires at once.
                    Logger.info("语音播放路径     111111111111111111   ");
                    //控制动画的播放 handler
                    uiHandler.sendEmptyMessageDelayed(PLAY_UP_VOICE, PlayVoice.getInstance().getDurationDate() <= 300 ? 0 : PlayVoice.getInstance().getDurationDate() - 200);
                } else {
                    ToolToast.showShort("无效的语音信息");
                }
            }
        }
    }

    /**
     * 语音释放
     */
    public void voiceRelease() {

        //播放语音释放
        if (PlayVoice.getInstance().getPlaying()) {
            // The player is stopped only if it reports that it is playing.
            PlayVoice.getInstance().stop();
        }
        // 语音按钮的动画释放及清空
        if (animationDrawable != null && animationDrawable.isRunning()) {
            // Removing the pending stop message keeps a timer from an earlier clip from cutting
            // off the clip that is about to start.
            uiHandler.removeMessages(PLAY_UP_VOICE);
            animationDrawable.stop();
            animationDrawable = null;
        }
        // The icon goes back to its still image even when the animation had already finished.
        if (voicePlayClick != null) {
            voicePlayClick.setImageResource(R.drawable.voice_play);
            voicePlayClick = null;
        }
    }

    private void initHandler() {
        // A Handler made with the no-argument constructor uses the Looper of the thread that
        // builds this view, so its messages run on that thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case PLAY_UP_VOICE:
                        //当录音动画正在运行时，停止动画播放初始化图片,停止语音播放
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            animationDrawable = null;
                        }
                        if (voicePlayClick != null) {
                            voicePlayClick.setImageResource(R.drawable.voice_play);
                            voicePlayClick = null;
                        }
                        // This null check guards the shared player instance before it is stopped.
                        if (PlayVoice.getInstance() != null) {
                            PlayVoice.getInstance().stop();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


}
