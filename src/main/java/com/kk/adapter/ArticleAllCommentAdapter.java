/*
 * Binds a list of comment maps to rows of list_column_article_comment, each showing avatar, name,
 * time, like count and comment text, and recycles rows through a ViewHolder kept as the view's
 * tag. Every map must hold the keys userAvatar, userAppName, time, like, parentComments and
 * comment, because each value is read with toString and a missing one throws NullPointerException.
 */
package com.kk.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kk.modmodo.R;
import com.kk.personal.CircularImage;

import java.util.List;
import java.util.Map;

//评论列表
public class ArticleAllCommentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Map<String,String>> commentData;
	/**
	 * Holds whichever row map getView bound last and is overwritten on each call.
	 */
	private Map<String,String> mapData;
	public ArticleAllCommentAdapter(Context context, List<Map<String,String>> commentData) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.commentData=commentData;
	}

	@Override
	public int getCount() {
		return (commentData==null)?0:commentData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_column_article_comment, null);
			holder = new ViewHolder();
			holder.iv_icon=(CircularImage) convertView.findViewById(R.id.iv_icon);
			holder.tv_comment_name=(TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.tv_comment_time=(TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.tv_comment_favour=(TextView) convertView.findViewById(R.id.tv_comment_favour);
			holder.tv_comment_detail=(TextView) convertView.findViewById(R.id.tv_comment_detail);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		mapData=commentData.get(position);
		// The head drawable shows while the avatar loads and stays if loading fails.
		RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.head).error(R.drawable.head);
		Glide.with(mContext).load(mapData.get("userAvatar").toString())
				.apply(requestOptions)
				.into(holder.iv_icon);
		holder.tv_comment_name.setText(mapData.get("userAppName").toString());
		holder.tv_comment_time.setText(mapData.get("time").toString());
		// The like count may arrive as a decimal string: "12.0" parses to 12.0 and the cast
		// truncates it to 12.
		double articleIDTemp = Double.valueOf(mapData.get("like").toString());
		int articleID = (int) articleIDTemp;
		holder.tv_comment_favour.setText(articleID+"");
		// Marker pairs in the parent comments become colored font tags, which Html.fromHtml then
		// renders, and the parent text is appended after the row's own comment.
		String s1 = mapData.get("parentComments").toString().replaceAll("<!!kh--", "<font color=\"#8AB2FC\">");
		String s2 = s1.replaceAll("--kh!!>", "</font>");
		String s3 = mapData.get("comment").toString()+s2;
			holder.tv_comment_detail.setText(Html.fromHtml(s3));
		
		return convertView;
	}
	
	class ViewHolder {
		CircularImage iv_icon;
		TextView tv_comment_name ,tv_comment_time,tv_comment_favour,tv_comment_detail;
	}

}
