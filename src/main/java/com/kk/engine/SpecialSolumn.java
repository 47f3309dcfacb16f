/*
 * Wraps the app's HTTP endpoints as static calls that each take a shared AsyncHttpClient, build a
 * URL from a Constants prefix plus path segments, and send the request without blocking the
 * caller. Results come back through an Android Handler: each completion builds a Message whose
 * what code names the call and whose Bundle holds the response text under a call-specific key. The
 * article, author and comment calls report failures through sendErroeMessage with a common code.
 * The plan, diary and grade calls pass both success and failure through sendMessage with one code.
 */
package com.kk.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.http.Header;

/**
 * Has no fields or instances. All state lives in the AsyncHttpClient and Handler passed into each
 * call, so two calls sharing a client also share any timeout settings one of them changes.
 */
public class SpecialSolumn {
	//提交用户debug信息
	public static void userDebugInfo(AsyncHttpClient hettpClient,final int uid,final String info) {
		// Posts a fixed phoneType of android together with the free text; for uid 42 the URL is
		// USER_DEBUG_INFO followed by 42. The response is only logged, no Message reaches any
		// handler, and a failure is dropped silently.
		RequestParams params =new RequestParams();
		params.put("phoneType", "android");
		params.put("info", info);
		hettpClient.post(Constants.USER_DEBUG_INFO+uid,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// Decodes the body with the platform default charset, as every handler here does.
				String content = new String(responseBody);
				Logger.info("  提交用户deubg 信息 :   "+content);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
			}
		});
	}
	
	//得到某一个自媒体作者的详细信息
	public static void getSubscribeInfo(AsyncHttpClient hettpClient,String professorID, final Handler uiHandler) {
		// professorID is appended directly with no separator. Success reaches the handler as what
		// 101 with the body under key content.
		hettpClient.get(Constants.GETAUTHORINFOR+professorID, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = new String(responseBody);
				Logger.info("  得到某一位作者的详细信息    "+content);
				
				Message msg = new Message();
				msg.what = 101;
				Bundle bundle = new Bundle();
				bundle.putString("content", content);
				msg.setData(bundle);
				uiHandler.sendMessage(msg);
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failures here and in the following article and author calls discard the response
				// body. The handler gets what 104 with key errorMessage instead of 101, so it must
				// handle both codes.
				sendErroeMessage(error,statusCode,uiHandler);
			}
		});
	}
	
	//得到是否订阅的状态
		public static void getSubAuthor(AsyncHttpClient hettpClient,String userID,String professorID, final Handler uiHandler) {
			// The logged url and the posted URL are built the same way; for userID 7 and
			// professorID 3 both end in 7/3. The POST carries no body, and the raw response text
			// arrives as what 103 under subscibeStyleFlag.
			String url = Constants.SUBAUTHOR+userID+"/"+professorID;
			Logger.info("  订阅状态       "+url);
			hettpClient.post(Constants.SUBAUTHOR+userID+"/"+professorID, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = new String(responseBody);
					Logger.info("  订阅状态    "+content);
					
					Message msg = new Message();
					msg.what = 103;
					Bundle bundle = new Bundle();
					bundle.putString("subscibeStyleFlag", content);
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//得到某位作者的文章页面
		//Constants.GETAUTHORARTICLES+"professorID/dateTime/count"
		public static void getAuthorArticles(AsyncHttpClient hettpClient,String professorID,String dateTime,String count, final Handler uiHandler) {
			// dateTime and count go into the path unchanged as text. For professorID 5, dateTime 0
			// and count 10 the URL ends in 5/0/10, and the result arrives as what 105.
			String url = Constants.GETAUTHORARTICLES+professorID+"/"+dateTime+"/"+count;
			Logger.info("  获取某位作者的文       "+url);
			hettpClient.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = new String(responseBody);
					Logger.info("  获取某位作者的文章    "+content);
					
					Message msg = new Message();
					msg.what = 105;
					Bundle bundle = new Bundle();
					bundle.putString("AuthorArticles", content);
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//获取用户订阅的作者列表
		public static void getSubAuthorList(AsyncHttpClient hettpClient,String userID, final Handler uiHandler) {
			// Uses the same SUBAUTHOR prefix as getSubAuthor but sends a GET with only the userID
			// segment, so the two calls differ by HTTP method and path depth. The list arrives as
			// what 106.
			String url = Constants.SUBAUTHOR+userID;
			Logger.info("  获取用户订阅的作者列表       "+url);
			hettpClient.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = new String(responseBody);
					Logger.info("  获取用户订阅的作者列表    "+content);
					
					Message msg = new Message();
					msg.what = 106;
					Bundle bundle = new Bundle();
					bundle.putString("SubAuthorList", content);
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//获取所有的作者列表
		public static void getAllAuthors(AsyncHttpClient hettpClient, final Handler uiHandler) {
			// Needs no user input; the whole list arrives as what 107 under key AllAuthors.
			String url = Constants.GETALLAUTHORS;
			Logger.info("  获取所有的作者列表       "+url);
			hettpClient.get(Constants.GETALLAUTHORS, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = new String(responseBody);
					Logger.info("  获取所有的作者列表    "+content);
					
					Message msg = new Message();
					msg.what = 107;
					Bundle bundle = new Bundle();
					bundle.putString("AllAuthors", content);
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//Constants.GETARTICLEDETAIL+articleId文章的详细信息
		public static void getArticleDetail(AsyncHttpClient client,int ArticleId,final Handler uiHandler) {
			// The int id is appended in decimal, e.g. 88 gives GETARTICLEDETAIL followed by 88.
			// The result arrives as what 121 under the generic key responseBody.
			String url = Constants.GETARTICLEDETAIL+ArticleId;
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String responseBody1 = new String(responseBody);
					Logger.info("获取文章详细信息：responseBody:" + responseBody1);

					Message message = new Message();
					message.what = 121;
					Bundle data = new Bundle();
					data.putString("responseBody", responseBody1);
					message.setData(data);
					uiHandler.sendMessage(message);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//获取推荐阅读频道文章上拉列表 GETCHANNELARTICLELIST+channelId/from/10
		public static void ChannelArticleListLoadMore(AsyncHttpClient client,final int channelId,Integer from,final Handler uiHandler) {
			// Page size is fixed at 10 and from is the offset. For channelId 5 and from 20 the URL
			// ends in 5/20/10. A null from becomes the text null through string concatenation.
			// This call answers with what 123 while the first-page call answers with 122, which
			// lets the handler tell a refresh from an append.
			String url = Constants.GETCHANNELARTICLELIST+channelId+"/"+from+"/10";
			Logger.info("url:" + url);
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String responseBody1 = new String(responseBody);
					Logger.info("获取推荐阅读频道文章上拉列表：responseBody:" + responseBody1);

					Message message = new Message();
					message.what = 123;
					Bundle data = new Bundle();
					data.putString("ChannelArticleListLoadMore", responseBody1);
					message.setData(data);
					uiHandler.sendMessage(message);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//获取推荐阅读频道文章列表 GETCHANNELARTICLELIST+channelId/0/10
		public static void ChannelArticleList(AsyncHttpClient client,final int channelId,final Handler uiHandler) {
			// Same request as the load-more call with offset 0, differing only in what code 122
			// and bundle key ChannelArticleList.
			String url = Constants.GETCHANNELARTICLELIST+channelId+"/0/10";
			Logger.info("url:" + url);
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String responseBody1 = new String(responseBody);
					Logger.info("获取推荐阅读频道文章列表   ：responseBody:" + responseBody1);

					Message message = new Message();
					message.what = 122;
					Bundle data = new Bundle();
					data.putString("ChannelArticleList", responseBody1);
					message.setData(data);
					uiHandler.sendMessage(message);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//获取文章评论信息GETARTICLECOMMENTS+articleId/dateTime/count
		public static void getArticleComments(AsyncHttpClient hettpClient,String articleId,String dateTime,String count, final Handler uiHandler) {
			// The three path segments are passed through as text without logging the URL; comments
			// arrive as what 301.
			String url = Constants.GETARTICLECOMMENTS+articleId+"/"+dateTime+"/"+count;
			hettpClient.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = new String(responseBody);
					Logger.info("  获取文章评论信息    "+content);
					
					Message msg = new Message();
					msg.what = 301;
					Bundle bundle = new Bundle();
					bundle.putString("ArticleComments", content);
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//添加文章评论信息ADDARTICLECOMMENT+0，参数uid/articleId/parentId/comment，parentId取commentId
		public static void addArticleComment(AsyncHttpClient hettpClient,int uid,int articleId,int parentId,int commentId,String comment, final Handler uiHandler) {
			// The URL always ends in a literal 0. params.add takes only strings, so each int is
			// turned into text by appending an empty string. Success arrives as what 303 under key
			// addArticleComment.
			String url = Constants.ADDARTICLECOMMENT+ "0";
			Logger.info("  添加文章评论       "+url);
			RequestParams params =new RequestParams();
			params.add("uid", uid + "");
			params.add("articleId", articleId + "");
			params.add("parentId", commentId+ "");
			params.add("comment", comment);
			hettpClient.post(url,params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String content = new String(responseBody);
					Logger.info("  添加文章评论  "+content);
					Message msg = new Message();
					msg.what = 303;
					Bundle bundle = new Bundle();
					bundle.putString("addArticleComment", content);
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendErroeMessage(error,statusCode,uiHandler);
				}
			});
		}
		
		//家培计划
		/* 1  获取用户的培养方案
		 Constants.GETUSERPLAN+uid+/plan/
		*/
		public static void getUserPlan(AsyncHttpClient hettpClient,int uid, final Handler uiHandler) {
			// From here on, each call routes both onSuccess and onFailure through sendMessage with
			// the same what code. The handler cannot spot a failure by code and must read the
			// content, which is empty when no response body came back. None of these calls ever
			// produces the 104 error message.
			String url = Constants.GETUSERPLAN+uid+"/plan/";
			hettpClient.get(url, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "getUserPlan", 304);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "getUserPlan", 304);
				}
			});
		}
		
		/*2  获取用户的等级
		Constants.GETUSERLEVEL+uid+/level/
		*/
		public static void getUserLevel(AsyncHttpClient hettpClient,int uid, final Handler uiHandler) {
			// Builds the path as uid then level; the result arrives as what 305 under key
			// getUserLevel.
			String url = Constants.GETUSERLEVEL+uid+"/level/";
			hettpClient.get(url, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "getUserLevel", 305);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "getUserLevel", 305);
				}
			});
		}
		
		/*3  创建用户的培养方案
		Constants.CREATUSERPLAN+uid+/plan/
		*/
		public static void createUserPlan(AsyncHttpClient hettpClient,final int uid,String age,String interests,int level,int startTime,int endTime, final Handler uiHandler) {
			// RequestParams turns the int values into text form fields, so level 2 is sent as 2.
			// For uid 9 the URL ends in 9/plan/. level is sent only here, not by modifyUserPlan.
			String url = Constants.CREATUSERPLAN+uid+"/plan/";
			RequestParams params =new RequestParams();
			params.put("uid", uid);/*用户ID int*/
			params.put("age", age);/*年龄 string*/
			params.put("interests", interests);/*兴趣标签 string*/
			params.put("level", level);/*培养档次 int*/ 
			params.put("startTime", startTime);/*开始时间 int*/
			params.put("endTime", endTime);/*结束时间 int*/
			Logger.info("param: " + params.toString());
			hettpClient.post(url,params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "createUserPlan", 306);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "createUserPlan", 306);
				}
			});
		}
		
		/*4 订阅陪伴方案
		Constants.PEIBANFUKUAN
		*/
		public static void peibanFuKuan(AsyncHttpClient hettpClient,int uid,String payChannel,int planId,final Handler uiHandler) {
			// Uses a fixed URL, so uid and planId travel only in the form body; the result arrives
			// as what 307.
			String url = Constants.PEIBANFUKUAN;
			RequestParams params =new RequestParams();
			params.put("uid", uid);/*用户ID int*/
			params.put("payChannel", payChannel);/*支付渠道 string*/
			params.put("planId", planId);/*陪伴计划ID int*/

			hettpClient.post(url,params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "peibanFuKuan", 307);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "peibanFuKuan", 307);
				}
			});
		}
		
		/*5  修改用户的陪伴方案
		Constants.MODIFYUSERPLAN + uid + /plan/
		*/
		public static void modifyUserPlan(AsyncHttpClient hettpClient,int uid,String age,String interests,int startTime,int endTime, final Handler uiHandler) {
			// Sends a PUT rather than a POST, with the same fields as createUserPlan minus level;
			// the result arrives as what 308.
			String url = Constants.MODIFYUSERPLAN+uid+"/plan/";
			RequestParams params =new RequestParams();
			params.put("uid", uid);/*用户ID int*/
			params.put("age", age);/*年龄 string*/
			params.put("interests", interests);/*兴趣标签 string*/
			params.put("startTime", startTime);/*开始时间 int*/
			params.put("endTime", endTime);/*结束时间 int*/
			Logger.info("param: " + params.toString());
			hettpClient.put(url,params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "modifyUserPlan", 308);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "modifyUserPlan", 308);
				}
			});
		}
		
		/*6 获取当前的陪伴情况
		Constants.GETCUEPEIBAN + uid + /pull/ 这里需要传一个 BOOL 值 tryOpen是否尝试打开陪伴通道
		*/
		public static void getCurPeibanContent(AsyncHttpClient hettpClient,int uid,boolean tryOpen,final Handler uiHandler) {
			// A GET with params appends them as a query string, so uid appears in both the path
			// and the query. tryOpen is sent as the text true or false.
			String url = Constants.GETCUEPEIBAN+uid+"/pull/";
			RequestParams params =new RequestParams();
			params.put("uid", uid);/*用户ID int*/
			params.put("tryOpen", tryOpen);/*是否尝试打开 bool*/
			Logger.info("url: " + url);
			Logger.info("param: " + params.toString());
			hettpClient.get(url,params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "getCurPeibanContent", 309);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "getCurPeibanContent", 309);
				}
			});
		}
		
		/*创建用户分享或小记
		Constants.ADDUSERDIARY+uid+/Diary/
		*/
		public static void addUserDiary(AsyncHttpClient hettpClient,int uid,String title,String text,int cntId,List<String> pics,boolean pub,final Handler uiHandler) {
			String url = Constants.ADDUSERDIARY+uid+"/Diary/";
			RequestParams params =new RequestParams();
			params.put("uid", uid);/*用户ID int*/
			params.put("title", title);/*日记标题 string*/
			params.put("text", text);/*日记文本 string*/
			params.put("cntId", cntId);/*日记类型ID int*/
			params.put("pub", pub);/*是否发布 bool*/ 
			// pics must be non-null. An empty list yields a zero-length array, and each path is
			// wrapped as a File without any check here that it exists.
			File[] files =new File[pics.size()];
			for(int i =0;i<pics.size();i++){
				files[i] =new File(pics.get(i));
			}
			try {
				// Sends every file under the single key pics as multipart parts, each labelled
				// image/jpeg with file name img.jpeg. A FileNotFoundException is caught and only
				// printed, and the post below goes ahead anyway.
				params.put("pics", files,"image/jpeg","img.jpeg");
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			Logger.info("param: " + params.toString());
			
			// 300000 ms is five minutes. Both timeouts are set on the caller's client object and
			// stay in force for every later request made with that same client, not just this
			// upload.
			hettpClient.setConnectTimeout(300000);
			hettpClient.setResponseTimeout(300000);
			hettpClient.post(url,params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					SpecialSolumn.sendMessage(uiHandler, responseBody, "addUserDiary", 400);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					
					SpecialSolumn.sendMessage(uiHandler, responseBody, "addUserDiary", 400);
				}
			});
		}
		
	/*8  获取用户的小记再陪伴的生活日记
	Constants.GETUSERDIARIES + uid + /Diary/
	*/
	public static void getUserDiaries(AsyncHttpClient hettpClient,int uid,final Handler uiHandler) {
		// uid goes in both the path and the query. The same five-minute timeouts are applied to
		// the shared client, and the result arrives as what 401.
		String url = Constants.GETUSERDIARIES+uid+"/Diary/";
		RequestParams params =new RequestParams();
		params.put("uid", uid);/*用户ID int*/
		Logger.info("param: " + params.toString());
		hettpClient.setConnectTimeout(300000);
		hettpClient.setResponseTimeout(300000);
		hettpClient.get(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				SpecialSolumn.sendMessage(uiHandler, responseBody, "getUserDiaries", 401);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				
				SpecialSolumn.sendMessage(uiHandler, responseBody, "getUserDiaries", 401);
			}
		});
	}
	
	/*收到提醒
	Constants.GETGRADEALERT
	*/
	public static void getGradeAlert(AsyncHttpClient hettpClient,int uid,final Handler uiHandler) {
		// Uses a fixed URL with uid only as a query parameter; the result arrives as what 411.
		String url = Constants.GETGRADEALERT;
		RequestParams params =new RequestParams();
		params.put("uid", uid);/*用户ID int*/
		Logger.info("param: " + params.toString());

		hettpClient.get(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				SpecialSolumn.sendMessage(uiHandler, responseBody, "getGradeAlert", 411);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				
				SpecialSolumn.sendMessage(uiHandler, responseBody, "getGradeAlert", 411);
			}
		});
	}
	
	/*修改成绩
	Constants.PUTCHILDGRADE
	*/
	public static void putChildGrade(AsyncHttpClient hettpClient,int uid,int childId,int grade,final Handler uiHandler) {
		// A PUT carrying uid, childId and grade as form fields; the result arrives as what 412.
		String url = Constants.PUTCHILDGRADE;
		RequestParams params =new RequestParams();
		params.put("uid", uid);/*用户ID int*/
		params.put("childId", childId);/*快乐宝宝Id int*/
		params.put("grade", grade);/*当前成绩  int*/
		Logger.info("param: " + params.toString());

		hettpClient.put(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				SpecialSolumn.sendMessage(uiHandler, responseBody, "putChildGrade", 412);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				
				SpecialSolumn.sendMessage(uiHandler, responseBody, "putChildGrade", 412);
			}
		});
	}

	
	//把响应内容以messageName为键发给界面
	private static void sendMessage(Handler uiHandler,byte[] responseBody,String messageName,int msgType) {
		// A failure with no response body, such as no connection at all, still sends a message
		// to uiHandler, with empty content under messageName.
		String content = responseBody!=null ? new String(responseBody) : "";
		Logger.info(messageName+"   :" + content);
		Message msg = new Message();
		// msgType becomes what and messageName becomes the bundle key, so a getUserLevel reply
		// arrives as what 305 with its text under key getUserLevel.
		msg.what =msgType;
		Bundle bundle = new Bundle();
		bundle.putString(messageName, content);
		msg.setData(bundle);
		uiHandler.sendMessage(msg);
	}

	public static void sendErroeMessage(Throwable error ,int statusCode ,Handler uiHandler) {
		// Logs the status code first; a Throwable without a message is printed as null.
		Logger.error(statusCode+"      error      "+error.getMessage());
		String errorMessage = "加载数据失败，请重试";
		
		// A status of 0, which the async handler reports when no HTTP response arrived, picks the
		// no-connection text. Any real status such as 404 or 500 keeps the generic retry text.
		// Every caller shares what 104 and key errorMessage, so the message alone does not say
		// which request failed.
		if(statusCode==0){
			errorMessage = "网络无法连接..";
		}
		Message msg = new Message();
		msg.what = 104;
		Bundle bundle = new Bundle();
		bundle.putString("errorMessage", errorMessage);
		msg.setData(bundle);
		uiHandler.sendMessage(msg);
	}

}
