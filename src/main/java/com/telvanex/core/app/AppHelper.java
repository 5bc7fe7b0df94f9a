/*
 * Keeps app-wide state in static fields: a list of open activities, the cached logged-in user and
 * a delayed-shutdown thread. Activities register and unregister themselves; quitToActivity pops
 * from the end of the list, while appTerminate finishes every open one, clears the HTTP session id
 * and kills the process. exit(context, delay) starts a countdown that ends in that termination
 * unless resumeApp raises the shared stop flag first. User details load lazily from the DAO, and
 * the data scope lives in SharedPreferences with the user's department as fallback.
 */
package com.telvanex.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telvanex.core.activity.JcActivity;
import com.telvanex.core.activity.JcListActivity;
import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.data.dao.Fwt_qx_yhDAO;
import com.telvanex.core.util.Services;
import com.telvanex.core.util.http.HttpUtil;

import java.util.LinkedList;

public class AppHelper {
	
	/**
	 * Preference key under which saveSjfw and getSjfw store the data scope.
	 */
	private static final String DQYH_SJFW = "dqyhsjfw";
	/**三名一体版本的用户信息(保存当前登录用户信息)*/
    private static Fwt_qx_yh mFwt_qx_yh;
    /**
     * Created on the first getFwt_qx_yh call that finds no cached user.
     */
    private static Fwt_qx_yhDAO mYhDAO;
	
	/**
	 * 存储打开的Activity
	 * <p>自定义Activity都要加上：<p>
     * AppHelper.addActivity(this);
     *进入当前Activity<p>
     
     <p>在onDestory()方法中加上<p>
     AppHelper.removeActivity(this);<p>
     
     <p>销毁当前Activity<p>

     */
    private static LinkedList<Activity> activityList = new LinkedList<Activity>();
	
    public static void addActivity(Activity object) {
        activityList.add(object);
    }

    public static void removeActivity(Activity object) {
        activityList.remove(object);
    }
    
    /**
     * 退出<p>
     * AppHelper.exit();
     */
    public static void exit() {
    	appTerminate();
    }
    
    /**
     * 退出到指定的Activity<p>
     * 例：AppHelper.quitToActivity(LoginActivity.class);
     * @param clazz
     */
    public static void quitToActivity(Class<? extends JcActivity> clazz) {
    	Activity activity;
        // Walks back from the most recently added activity; the first instance of clazz stays open
        // and everything above it is finished and dropped. With no such instance the list ends
        // empty.
        while (!activityList.isEmpty()) {
        	activity = activityList.getLast();
        	if (clazz.isInstance(activity)) {
        		break;
        	}
        	if (activity instanceof JcActivity) {
        		((JcActivity)activity).superFinish();
        	}else {
        		activity.finish();
        	}
        	// Removing the entry moves the loop on to the next newer-to-older activity.
        	activityList.removeLast();
        }
    }
    
    /**
     * 退出应用程序
     */
    private static void appTerminate() {
    	try {
    		
    		/**清除Session*/
    		HttpUtil.jsessionid = null;
    		
    		// Activities are finished but left in the list, since the process is killed right
    		// after.
    		for (Activity tmp : activityList) {
    			if (tmp == null || tmp.isFinishing()) {
    				continue;
    			}
    			
    			if (tmp instanceof JcActivity) {
    				((JcActivity)tmp).superFinish();
				}else if (tmp instanceof JcListActivity) {
					((JcListActivity)tmp).superFinish();
    			}else{
    				tmp.finish();
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// Runs even when finishing an activity threw, because the exception is caught above.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    private static volatile boolean mStopCloseAppThread = false;
    private static Thread mCloseAppThread;
    /**
     * 启动程序关闭程序<p>
     * 
     * @param context
     * @param delay	 时延
     */
    public static void exit(final Context context, final long delay) {
    	// The outer thread does the waiting, so the caller returns at once.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				// One launcher at a time, so each one awaits the thread the one before it started.
				synchronized (AppHelper.class) {
					if (mCloseAppThread != null) {
						// While an earlier countdown is alive, keep raising the stop flag and poll
						// every 5 s; the flag is reset only after it exits, so the new countdown
						// never sees a stale stop.
						while (mCloseAppThread.isAlive()) {
							mStopCloseAppThread = true;
							try {
								Thread.sleep(5000L);
							} catch (InterruptedException e) {
							}
							Log.i("关闭之前运行的'关闭应用线程'", "关闭之前运行的'关闭应用线程'......................");
						}
					}
				 
					mStopCloseAppThread = false;
					mCloseAppThread = new Thread(new Runnable() {
						@Override
						public void run() {
							//每个延迟5秒，直到延迟时间到为止
							long count = (delay / 1000 / 5);
							for (long i = 0; i < count; i++) {
								try {
									Thread.sleep(5000L);
								} catch (InterruptedException e) {
								}
								if (mStopCloseAppThread) {
									Log.i("'关闭应用线程'自动关闭", "关闭应用线程'自动关闭......................");
									return;
								}
							}
							// Checked again because resumeApp may run after the last sleep.
							if (!mStopCloseAppThread) {
								Log.i("预定的时间到了，关闭应用程序", "预定的时间到了，关闭应用程序......................");
								AppHelper.exit();
							}
						}
					});
					mCloseAppThread.start();
				}
			}
    	}).start();
    }

    /**
     * 停止关闭应用的线程
     */
    public static void resumeApp() {
    	// A running countdown sees this at its next 5-second check; the next exit(context, delay)
    	// call clears the flag again.
    	mStopCloseAppThread = true;
    }
    
    public static boolean isAllActivitiesInBackground() {
    	// Returns false as soon as any JcActivity or JcListActivity is not STOP or DESTORY; other
    	// activity types and nulls are ignored, so an empty list yields true.
    	boolean result = false;
    	for (Activity tmp : activityList) {
			if (tmp == null) {
				continue;
			}
				
			if (tmp instanceof JcActivity) {
				JcActivity jcActivity = (JcActivity) tmp;
				if (jcActivity.getState() != JcActivityState.STOP && jcActivity.getState() != JcActivityState.DESTORY) {
					return result;
				}
			}
			
			if (tmp instanceof JcListActivity) {
				JcListActivity jcListActivity = (JcListActivity) tmp;
				if (jcListActivity.getState() != JcActivityState.STOP && jcListActivity.getState() != JcActivityState.DESTORY) {
					return result;
				}
			}
		}
    	return true;
    }

    /**
     * 获取当前登陆用户的信息
     * @return
     */
	public static Fwt_qx_yh getFwt_qx_yh() {
		// First use takes the first element of the DAO's unfiltered list; it stays cached until
		// setFwt_qx_yh replaces it.
		if (mFwt_qx_yh == null) {
			if(mYhDAO == null) {
				mYhDAO = new Fwt_qx_yhDAO();
			}
			
			//获取用户数据
			mFwt_qx_yh = (Fwt_qx_yh) mYhDAO.getList(null).get(0);
		  }
		return mFwt_qx_yh;
	}
	
	/**
	 * 保存当前登录用户
	 * @param fwt_qx_yh
	 */
	public static void setFwt_qx_yh(Fwt_qx_yh fwt_qx_yh) {
		// Setting null makes the next read reload from the DAO.
		mFwt_qx_yh = fwt_qx_yh;
	}

	/**
	 * 三名一体：获取用户标识
	 * @return
	 */
	public static String getYhbh() {
		return getFwt_qx_yh().getYhbh();
	}

	/**
	 * 三名一体：获取用户名称
	 * @return
	 */
	public static String getYhmc() {
		return getFwt_qx_yh().getYhmc();
	}

	/**
	 * 三名一体：获取所在部门
	 * @return
	 */
	public static String getSzbm() {
		return getFwt_qx_yh().getSzbm();
	}

	/**
	 * 三名一体：获取当前管理码
	 * @return
	 */
	public static String getCxglm() {
		return getFwt_qx_yh().getCxglm();
	}
	
	/**
	 * Written with commit, which stores it synchronously in the preferences file named by
	 * DEFAULT_APP_NAME.
	 */
	public static void saveSjfw(String sjfw, Context context) {

		// 获取SharedPreferences对象
		SharedPreferences sp = context.getSharedPreferences(AppParam.DEFAULT_APP_NAME, Context.MODE_PRIVATE);
		// 获取Editor对象
		SharedPreferences.Editor eidtor = sp.edit();
		// 设置参数
		eidtor.putString(DQYH_SJFW, sjfw);
		// 提交
		eidtor.commit();
	}

	public static String getSjfw(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AppParam.DEFAULT_APP_NAME, Context.MODE_PRIVATE);
		String sjfw = sp.getString(DQYH_SJFW, null);
		// A missing or empty stored value falls back to the current user's department.
		if (Services.isEmpty(sjfw)) sjfw = AppHelper.getSzbm();
		return sjfw;
	}
}
