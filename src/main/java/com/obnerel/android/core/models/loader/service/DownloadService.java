/*
 * Keeps downloads running in step with the task database. Each database change seen by the content
 * observer, and the network wake-up action received in onStart, calls updateFromDB. updateFromDB
 * marks an update pending and starts a DownloadQueueManager thread if none is running. That thread
 * makes passes while updates are pending: it reads the unfinished tasks, queues any task it has
 * not seen, and acts on the others by their taskStatus, writing results back and starting or
 * stopping tasks. Started tasks sit in mDownloadingTasksHolder, capped by
 * Settings.getMaxDownloadingCount, and onDestroy stops them under the same lock the passes hold.
 */
package com.obnerel.android.core.models.loader.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.obnerel.android.core.base.AndroidAppApplication;
import com.obnerel.android.core.models.loader.DownloadReceiver;
import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.broadcast.DownloadBroadcastManager;
import com.obnerel.android.core.models.loader.databasea.DBInfo;
import com.obnerel.android.core.models.loader.databasea.IDBManager;
import com.obnerel.android.core.models.loader.notification.DownloadNotificationManager;
import com.obnerel.android.core.models.loader.settings.Settings;
import com.obnerel.android.core.models.loader.utils.DownloadUtil;
import com.obnerel.android.core.models.loader.utils.NetworkUtil;
import com.obnerel.android.core.models.loader.utils.SdcardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Background service that keeps the download queue in sync with the database.
 */
@SuppressLint("HandlerLeak")
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    public static Notification notification = new Notification();
    private DownloadQueueManager mDownloadQueueManager;

    /** Tasks known to the service. */
    private DownloadQuene mDownloadQuene;
    /**
     * True when another pass is owed. updateFromDB sets it under the service monitor; the manager
     * thread clears it at the start of each pass, and a pass sets it again when it queues a new
     * task or handles an error-state task.
     */
    private boolean mPendingUpdate;
    AndroidAppApplication mApplication;

    /** Observer of the download database. */
    private DownloadContentObserver mDownloadContentObserver;

    /** Running tasks keyed by resource id. */
    private Map<String, DownloadTaskInfo> mDownloadingTasksHolder;

    /** Fair, so that onDestroy waits for one pass at most. */
    private final ReentrantLock mPassLock = new ReentrantLock(true);

    Context mContext;
    private DownloadNotificationManager mNotificationManager;
    private IDBManager mDBManager;
    private DownloadBroadcastManager mBoradcastManager;

    /**
     * Binding is not offered; the service is driven only by start requests and database changes.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * mDBManager must be set before the broadcast manager's init and before updateFromDB, which
     * starts the first pass over the database.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "===== onCreate() =================================");
        mApplication = (AndroidAppApplication) getApplication();
        mContext = this;
        mDBManager = mApplication.getDBManager();
        mDownloadQuene = new DownloadQuene();
        mDownloadingTasksHolder = new HashMap<String, DownloadTaskInfo>();
        mDownloadContentObserver = new DownloadContentObserver();
        // notifyForDescendants is true, so a change to any URI below CONTENT_URI also triggers a
        // pass.
        getContentResolver().registerContentObserver(
                DBInfo.AuthorityUri.CONTENT_URI, true,
                mDownloadContentObserver);
        mBoradcastManager = new DownloadBroadcastManager(this);
        mBoradcastManager.init(mDBManager);

        mNotificationManager = new DownloadNotificationManager(this, null);
        updateFromDB();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "===== onStart() =================================");
        // A restarted service gets a null intent.
        String tempAction = intent == null ? null : intent.getAction();
        // Starts the manager, or makes a running one pass again, and lets it retry early.
        if ("com.android.plug.downloader.netchange.wakeup.service".equals(tempAction)) {
            isNetWakeUp = true;
            updateFromDB();
        }

    }

    /**
     * Set by the network wake-up; while true, errorDownloadTask restarts an error-state task
     * without waiting for its retryTime.
     */
    private boolean isNetWakeUp = false;
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // The default onStartCommand calls onStart, which is where the wake-up action is handled;
        // its return value is passed on unchanged.
        int returnValue = super.onStartCommand(intent, flags, startId);
        Log.i(TAG, "===== onStartCommand() ========================");
        return returnValue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        getContentResolver().unregisterContentObserver(mDownloadContentObserver);
        // With no update pending, the manager thread ends at its next check instead of starting
        // another pass.
        mPendingUpdate = false;
        onDestoryTaskHolder();
        Log.i(TAG, "===== onDestroy() =================================");
    }

    /**
     * Runs under mPassLock, so it waits for a pass in progress to finish. Running tasks are
     * stopped with code 5, the status the pass logs as PAUSE, and both collections are then
     * dropped.
     */
    private void onDestoryTaskHolder() {
        mPassLock.lock();
        try {
        if (mDownloadQuene != null) {
            mDownloadQuene.clear();
            mDownloadQuene = null;
        }
        
        for (Map.Entry<String, DownloadTaskInfo> entry : mDownloadingTasksHolder
                .entrySet()) {
            String key = entry.getKey();
            DownloadTaskInfo value = entry.getValue();
            value.stopTask(5);
        }
        if (mDownloadingTasksHolder != null) {
            mDownloadingTasksHolder.clear();
            mDownloadingTasksHolder = null;
        }
        } finally {
            mPassLock.unlock();
        }
    }

    /**
     * Uses the same monitor as the run loop's check, so either a running thread still sees the new
     * flag, or it has already cleared mDownloadQueueManager and a new thread is started here.
     * Repeated calls while a thread runs only set the flag, so many changes fold into one further
     * pass.
     */
    private void updateFromDB() {
        synchronized (this) {
            mPendingUpdate = true;
            if (mDownloadQueueManager == null) {
                Log.i("DownloadQueueManager", "===> start()");
                mDownloadQueueManager = new DownloadQueueManager();
                mDownloadQueueManager.start();
            }
        }
    }
    
    /**
     * At most one instance is registered in mDownloadQueueManager at a time, and it unregisters
     * itself only under the service monitor.
     */
    private class DownloadQueueManager extends Thread {
        public DownloadQueueManager() {
            super("DownloadQueueManager");
            wakeUp = Long.MAX_VALUE;
        }

        long wakeUp = Long.MAX_VALUE;

        @Override
        public void run() {
            Long wakeUpTime = Long.MAX_VALUE;
            while (true) {
                synchronized (DownloadService.this) {
                    if (mDownloadQueueManager != this) {
                        // Enforces that only the registered thread makes passes.
                        throw new IllegalStateException("Multiple UpdateThreads in AppDownloadService");
                    }
                    if (!mPendingUpdate) {
                        mDownloadQueueManager = null;
                        Log.i("DownloadQueueManager", "===> Null()");
                        return;
                    }
                    // Cleared before the pass, so a change arriving during the pass sets it again
                    // and causes one more pass.
                    mPendingUpdate = false;
                }

                // A pass and onDestoryTaskHolder take turns, so neither meets the other's half-done
                // work; after onDestroy there is no queue left to pass over.
                mPassLock.lock();
                try {
                int mListSize = 0;
                // Re-read the unfinished tasks from the database on every pass
                ArrayList<DownloadTaskInfo> mListUnFinish = mDBManager.queryTaskByUnFinishState();
                if(mListUnFinish == null){
                    mListSize = 0;
                }else{
                    mListSize = mListUnFinish.size();
                }
                Log.i("DownloadQueueManager ", "DB Size() ====>" + mListSize);
                if (mListSize != 0 && mDownloadQuene != null) {
                    for (DownloadTaskInfo dbInfo : mListUnFinish) {
                        // Free slots, used only in the log line below: a limit of 3 with 1 held
                        // task gives 2.
                        int mCountIdle = Settings
                                .getMaxDownloadingCount(DownloadService.this)
                                - (mDownloadingTasksHolder == null ? 0
                                        : mDownloadingTasksHolder.size());

                        Log.i("DownloadQueueManager ", "DBInfo() ====>DB:Size()" + mListSize
                                + "-IdelSize()" + mCountIdle);
                        // A task not yet queued is only added; the pass stops here and the flag
                        // forces another pass. For rows A (queued), B and C (new): pass one
                        // handles A and queues B, pass two handles A and B and queues C, pass
                        // three handles all three.
                        if (!mDownloadQuene.contains(dbInfo)) {
                            addDownloadTaskList(dbInfo);
                            mPendingUpdate = true;
                            break;
                        }
                        int tempTaskStatus = dbInfo.taskStatus;
                        // Each case uses the status named in its log line; any other status is
                        // left alone.
                        switch (tempTaskStatus) {
                            case 5:
                                Log.i("DownloadThread", "STATE===>PAUSE--" + dbInfo.resourceId);
                                doPauseDownloadTask(dbInfo);
                                break;
                            case 2:
                                Log.i("DownloadThread", "STATE===>RUNNING--" + dbInfo.resourceId);
                                doRunningDownloadTask(dbInfo);
                                break;
                            case 6:
                                Log.i("DownloadThread", "STATE===>ERROR--" + dbInfo.resourceId);
                                // Carries the earliest retryTime met so far, across passes as
                                // well, since wakeUpTime lives outside the loop.
                                wakeUpTime = errorDownloadTask(dbInfo,wakeUpTime);
                                break;
                            case 7:
                                Log.i("DownloadThread", "STATE===>CANCEL--" + dbInfo.resourceId);
                                doCancelDownloadTask(dbInfo);
                                break;
                            case 3:
                                Log.i("DownloadThread", "STATE===>SUCCESS--" + dbInfo.resourceId);
                                doSuccessDownloadTask(dbInfo);
                                break;
                            case 9:
                                Log.i("DownloadThread", "STATE===>WAIT  --" + dbInfo.resourceId);
                                doWaitDownloadTask(dbInfo);
                                break;
                            case 4:
                                Log.i("DownloadThread", "STATE===>FAIL--" + dbInfo.resourceId);
                                doFailedDownloadTask(dbInfo);
                                break;
                            default:
                                break;
                        }
                        // Cleared after every dispatched task, whatever its status.
                        isNetWakeUp = false;
                    }

                }
                } finally {
                    mPassLock.unlock();
                }

            }
        }

    }

    private void scheduleAlarm(long wakeUp) {
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            return;
        }
        Intent intent = null;
        Log.v(TAG, "Scheduling retry in " + wakeUp + "ms");
        intent = new Intent("com.android.plug.downloader.RESTART_SERVICE");
        intent.setClassName(getPackageName(), DownloadReceiver.class.getName());
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + wakeUp,
            PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT));
    }

    /**
     * The Handler is made on the thread that constructs the observer, here onCreate's, so onChange
     * runs on that thread's looper and only sets the flag and perhaps starts the manager thread.
     */
    private class DownloadContentObserver extends ContentObserver {
        /**
         * Instantiates a new download content observer.
         */
        public DownloadContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i("DownloadContentObserver", "===> onChange()");
            updateFromDB();
        }
    }

    private int getRunningCount(List<DownloadTaskInfo> list) {
        int mCount = 0;
        if (list != null) {
            int size = list.size();
        }
        for (DownloadTaskInfo info : list) {
            if (info.taskStatus == 2) {
                mCount++;
            }
        }

        return mCount;
    }

    /**
     * Queue membership marks a task as seen; from the next pass on it is dispatched by status.
     */
    private void addDownloadTaskList(DownloadTaskInfo info) {
        mDownloadQuene.add(info);
    }

    /**
     * Both removals go through equals: the holder entry is dropped by resourceId only when the
     * holder has a value equal to info, and the queue entry only when the queue contains one. A
     * null info or empty resourceId is ignored.
     */
    private void removeDownloadTaskList(DownloadTaskInfo info) {
        if (info == null || TextUtils.isEmpty(info.resourceId)) {
            return;
        }
        if (mDownloadingTasksHolder != null
            && mDownloadingTasksHolder.containsValue(info)) {
            mDownloadingTasksHolder.remove(info.resourceId);
        }
        
        if (mDownloadQuene != null && mDownloadQuene.contains(info)) {
            mDownloadQuene.remove(info);
        }

    }

    /**
     * Marks the row finished with 1 and drops the task from both collections; the task status
     * itself is not written.
     */
    private void doSuccessDownloadTask(DownloadTaskInfo info) {
        mDBManager.updateFinishStateByResid(info.resourceId, 1);
        removeDownloadTaskList(info);
    }

    /**
     * Writes status 4, the one the pass logs as FAIL, and finish flag 1, drops the task, then
     * deletes its file.
     */
    private void doFailedDownloadTask(DownloadTaskInfo info) {
        mDBManager.updateTaskStateByResid(info.resourceId, 4);
        mDBManager.updateFinishStateByResid(info.resourceId, 1);
        removeDownloadTaskList(info);
        // remove the unfinished file from the sdcard
        SdcardUtil.deleteFile(info.file);
    }

    /**
     * An unfinished task is marked 7 in memory and its held thread is stopped; every cancelled
     * task then gets finish flag 1 and is dropped.
     */
    private void doCancelDownloadTask(DownloadTaskInfo info) {
        if (info.isFinish == 0) { 
            info.taskStatus = 7;
            // The running thread belongs to the instance the service started, not to this copy.
            DownloadTaskInfo held = mDownloadingTasksHolder.get(info.resourceId);
            if (held != null && held.hasActiveThread) {
                held.stopTask(7);
            }
        }
        mDBManager.updateFinishStateByResid(info.resourceId, 1);
        removeDownloadTaskList(info);
    }

    /**
     * Starts a waiting task if a network is available, otherwise marks it with a no-network error.
     */
    private void doWaitDownloadTask(DownloadTaskInfo info) {
        int mCurrentNetState = DownloadUtil.getCurrentNetState(mContext);
        // Without a network only the in-memory copy gets the error code; nothing is written, so
        // the row is met again as waiting on a later pass.
        if (NetworkUtil.hasActiveNetwork(mContext)) {
            doStartTask(info);
        } else {
            // No network state;
            info.errorCode = 4;
        }

    }

    /**
     * Handles a task in the error state: restarts it, defers it, or marks it failed.
     */
    private long errorDownloadTask(DownloadTaskInfo info, long wakeUpTime) {
        // Determine the error code, re-open the download or cancel;
        Long wakeUp = Long.MAX_VALUE;
        // Error codes 4 and 2 are retried; any other code fails the task at once. With
        // MAX_RETRY_COUNT 3, failCount 4 fails it while failCount 3 may still restart.
        if ((4 == info.errorCode)
            || (2 == info.errorCode)) {
            if (info.failCount > Settings.MAX_RETRY_COUNT) {
                // mark finish directly , clean up the data and files:
                info.taskStatus = 4;
                doFailedDownloadTask(info);
            } else {
                
                long now = System.currentTimeMillis();
                // retryTime is an absolute time in milliseconds, compared with currentTimeMillis;
                // a network wake-up skips the wait.
                if(isNetWakeUp || info.retryTime<now){
                    // check current network state matches the download;
                    int currentNetState = DownloadUtil.getCurrentNetState(mContext);
                    // netState and the current state are compared bitwise: 1 & 2 is 0 and the task
                    // stays in error, while 3 & 2 is 2 and it may start.
                    if ((NetworkUtil.hasActiveNetwork(mContext))
                        && ((info.netState & currentNetState) != 0)) {
                        if (doStartTask(info)) {
                            Log.i(TAG, "start thread ok");
                        } else {
                            Log.i(TAG, "start thread fail");
                        }
                    }
                }else{// retry time not reached yet
                    // The value kept is this absolute retryTime, not a delay.
                    wakeUp = info.retryTime;
                }
            }
        } else {
            // mark finish directly , clean up the data and files:
            info.taskStatus = 4;
            doFailedDownloadTask(info);
        }
        // Returns the smaller of this task's time and the incoming one, so 5000 and MAX_VALUE give
        // 5000. Every call also forces another pass, so error-state tasks are re-examined until
        // they start or fail.
        wakeUp = (wakeUp<wakeUpTime)?wakeUp:wakeUpTime;
        mPendingUpdate = true;
        return wakeUp;
    }

    private boolean doStartTask(DownloadTaskInfo info) {
        boolean isOk = false;
        // The row still says 9 or 6 until the new thread's first write: never start a second one.
        DownloadTaskInfo held = mDownloadingTasksHolder.get(info.resourceId);
        if (held != null && held.hasActiveThread) {
            return false;
        }
        // Holds the number of running tasks at the configured limit, e.g. a limit of 3 with 3 other
        // tasks held returns false and starts nothing; a held task restarts in its own slot.
        if (held != null || mDownloadingTasksHolder.size() < Settings.getMaxDownloadingCount(this)) {
            // The held instance is replaced by info, so later passes read info's hasActiveThread.
            mDownloadingTasksHolder.put(info.resourceId, info);
            info.startTask(mContext);
            isOk = true;
        }
        return isOk;
    }

    /**
     * Returns without change for null info or an empty resourceId.
     */
    private void doPauseDownloadTask(DownloadTaskInfo info) {
        if (info == null || TextUtils.isEmpty(info.resourceId)) {
            return;
        }
        DownloadTaskInfo mQueueInfo = null;
        // The started instance is used rather than the freshly read one, because only it carries
        // hasActiveThread and the running thread.
        mQueueInfo = mDownloadingTasksHolder.containsKey(info.resourceId) ? mDownloadingTasksHolder
                .get(info.resourceId) : info;

        if (mQueueInfo != null) {
            if (mQueueInfo.isFinish == 0) {
                mQueueInfo.taskStatus = 5;
                // A running thread is stopped and the task dropped from both collections; either
                // way status 5 is then saved with updateTask.
                if (mQueueInfo.hasActiveThread) {
                    mQueueInfo.stopTask(5);
                    removeDownloadTaskList(info);
                }else{
                    // No download thread running: refresh the progress so it can still be shown
                    mQueueInfo.refreshSelfProgress();
                }
                mDBManager.updateTask(mQueueInfo);
            }
            // Finish flag 1 is written whatever isFinish was.
            mDBManager.updateFinishStateByResid(mQueueInfo.resourceId, 1);
        }

    }

    private void doRunningDownloadTask(DownloadTaskInfo info) {
        DownloadTaskInfo mQueueInfo = null;
        // A task this service started is restarted if its thread ended; a row left in state 2
        // without a holder entry (by a process that was killed) starts again as a waiting one.
        if(mDownloadingTasksHolder != null && mDownloadingTasksHolder.containsKey(info.resourceId)){
            mQueueInfo = mDownloadingTasksHolder.get(info.resourceId);
        }
        if( mQueueInfo != null){
            // Restarts only when no thread is active, a network is up and its bits overlap the
            // task's netState; otherwise the task is left for a later pass.
            if(!mQueueInfo.hasActiveThread){
                int currentNetState = DownloadUtil.getCurrentNetState(mContext);
                if (NetworkUtil.hasActiveNetwork(this)
                    && ((mQueueInfo.netState & currentNetState) != 0)) {
                    if(!doStartTask(mQueueInfo)){// Start failure;  
                        setWaitState(mQueueInfo);
                    }
                }
            }
        } else {
            doWaitDownloadTask(info);
        }
    }

    /**
     * The database gets only the status; errorCode -1 stays in memory.
     */
    private void setWaitState(DownloadTaskInfo info) {
        info.taskStatus = 9;
        info.errorCode = -1;// no error
        mDBManager.updateTaskStateByResid(info.resourceId, info.taskStatus);
    }
}
