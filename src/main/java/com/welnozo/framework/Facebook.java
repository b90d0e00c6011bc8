/*
 * Checks through the Facebook SDK whether the user likes a page named "Welnozo" and reports the
 * answer to native code with androidCheckForLikeResult, each time queued on the GL thread.
 * checkForWelnozoLike starts the query at once if a session is already open; otherwise it opens a
 * new session asking for user_likes and lets the session callback start the query. The query is
 * posted to handler as message 1, which sends an asynchronous "me/likes" Graph request and scans
 * the names it returns. When AppConfig.facebookAppID is null, "" or "0", the class does nothing.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welnozo.configuration.AppConfig;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphObject;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public class Facebook 
{

	private Cocos2dxGLSurfaceView mGLView;
	private Context mContext;
	/**
	 * Set before a login starts so the session callback knows to run the query, or to report false
	 * if login fails. It is cleared when the query can start directly.
	 */
	private boolean autoCheckForWelnozoLike = false;
	private boolean facebookEnabled = false;
	
	/**
	 * Built during construction, so it handles messages on the constructing thread's looper.
	 */
	public Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch(msg.what) {
	            case 1:
	            	Log.d("FACEBOOK", "1");
                	Session session = Session.getActiveSession();
                    Request.Callback callback = new Request.Callback() {
                    	@Override
                        public void onCompleted(Response response) {
                    		try 
                    		{
                    			Log.d("FACEBOOK", "2");
	                    		GraphObject go  = response.getGraphObject();
	                    		// If there is no graph object or no "data" array, an exception is
	                    		// thrown and the catch below turns it into a negative result.
	                    		JSONArray jArray = go.getInnerJSONObject().getJSONArray("data");
	                    		Log.d("FACEBOOK", "3");
	                    		
	                    		boolean found = false;

	                    		for (int i=0; i < jArray.length(); i++)
	                    		{
	                    		    JSONObject oneObject = jArray.getJSONObject(i);
	                    		    String title = oneObject.getString("name");
	                    		    Log.d("FACEBOOK", title);
	                    		    // The match is exact and case-sensitive. Only the entries in
	                    		    // this single response are scanned; paging links are not
	                    		    // followed.
	                    		    if(title.equals("Welnozo"))
	                    		    {
	                    		    	found = true;
	                    		    	break;
	                    		    }
	                    		}
	                    		
	                    		if(found)
	                    		{
		                    		mGLView.queueEvent(new Runnable() {
		        			            public void run() 
		        			            {	        			                
		        			            	androidCheckForLikeResult(true);
		        			            }
		        			        });
		                    		// Returning here skips the negative report below, so native
		                    		// code gets one result per completed query.
		                    		return;
	                    		}
                    		} 
                    		catch (Exception e) 
                    		{
                    			// NOT HANDLED, JUST DO A NEGATIVE RESULT
                    			Log.d("FACEBOOK", "Failed to parse respose");
                    		}

	                    	mGLView.queueEvent(new Runnable() {
			            		public void run() 
			            		{
			            			Log.d("FACEBOOK", "fail");
			            			androidCheckForLikeResult(false);
			            		}
			            	});
                    		
                        }
                    };


                    Request request = new Request(session, "me/likes",
                                                  null, HttpMethod.GET, callback);
                    RequestAsyncTask task = new RequestAsyncTask(request);
                    task.execute();
	            
	            break;
	        default:
	            break;
	        }
	    }
	 };

	public Facebook (Context context, Cocos2dxGLSurfaceView glView)
	{
		mGLView = glView;
		mContext = context;
		
		// Facebook is enabled only when the app ID is non-null, non-empty and not "0".
		if ( AppConfig.facebookAppID == null || AppConfig.facebookAppID.equals("0") || AppConfig.facebookAppID.equals("") )
			facebookEnabled = false;
		else
			facebookEnabled = true;
	}
	
	public void onResume ()
	{
		if ( facebookEnabled )
			Settings.publishInstallAsync( mContext.getApplicationContext(), AppConfig.facebookAppID);
	}

	/**
	 * Needed to finish the login that sessionIsValid starts. It has an effect only once a session
	 * exists.
	 */
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		Session session = Session.getActiveSession();
		// No session exists until a like check has been started
		if ( facebookEnabled && session != null )
			session.onActivityResult( (Activity)mContext, requestCode, resultCode, data );
	}

	/**
	 * Returns true only if the active session is already open. Otherwise it installs a new session
	 * and starts an asynchronous read login for user_likes, then returns false; the outcome
	 * arrives in the status callback. mContext must be an Activity for the casts to succeed.
	 */
	private boolean sessionIsValid() 
	{
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened())
			return true;
		
		session = new Session.Builder(mContext).setApplicationId(AppConfig.facebookAppID).build();
	    Session.setActiveSession(session);
	    
	    Session.OpenRequest openRequest = new Session.OpenRequest((Activity)mContext).setCallback(new Session.StatusCallback() {
	        @Override
	        public void call(Session session, SessionState state, Exception exception) 
	        {
	        	
	        	if (session.isOpened())
	        	{
	        		if ( autoCheckForWelnozoLike )
	        			handler.sendEmptyMessage(1);
	        	}
	        	else if ( state == SessionState.CLOSED_LOGIN_FAILED && autoCheckForWelnozoLike )
	        	{
	        		mGLView.queueEvent(new Runnable() {
	        			public void run() 
	        			{
	        				androidCheckForLikeResult(false);
	        			}
	        		});
	        	}
	        }
	    });
	    openRequest.setPermissions(Arrays.asList("user_likes"));
	    session.openForRead(openRequest);
	    
	    return false;
		
	}
	
	/**
	 * Returns true only when the query was started immediately. False means either Facebook is
	 * disabled, in which case no result will follow, or a login has started and the answer will
	 * come later through androidCheckForLikeResult.
	 */
	public boolean checkForWelnozoLike() 
	{
		if ( !facebookEnabled )
			return false;

		autoCheckForWelnozoLike = true;
		
		if ( sessionIsValid() )
		{
			autoCheckForWelnozoLike = false;
			handler.sendEmptyMessage(1);
			return true;
		}
				
		return false;
	}

	public static native void androidCheckForLikeResult(boolean result);
	
}
