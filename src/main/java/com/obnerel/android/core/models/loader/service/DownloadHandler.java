/*
 * Singleton that tracks download tasks in a queue and maps each task to a DownloadThread. add,
 * remove and hasExist act on the queue alone. onDestory goes over the map's keys and, through
 * removeDownloadManager, takes each task out of the queue and cancels its mapped thread.
 */
package com.obnerel.android.core.models.loader.service;

import android.content.Context;

import com.obnerel.android.core.models.loader.DownloadTaskInfo;
import com.obnerel.android.core.models.loader.DownloadThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownloadHandler {

    private static final String TAG = "DownloadTaskHandler";
    private final int mMaxConcurrentDownloadsAllowed = 5;
    private DownloadQuene mDownloadQuene;
    private Map<DownloadTaskInfo, DownloadThread> mDownloadingTasksHolder;
    private static final DownloadHandler mDownloadHandler = new DownloadHandler();
    private static Context mContext;
    
    /**
     * Each call replaces the stored context with the caller's, and the same instance is returned
     * every time.
     */
    static DownloadHandler getInstance(Context context){
        mContext = context;
        return mDownloadHandler;
    }
    
    /**
     * Must run before any other method, since every other method uses one of the two collections
     * created here.
     */
    public void onCreate(){
        mDownloadQuene = new DownloadQuene();
        mDownloadingTasksHolder = new HashMap<DownloadTaskInfo, DownloadThread>();
    }
    
    public void onDestory(){
        Set<DownloadTaskInfo> keySet = mDownloadingTasksHolder.keySet();
        Iterator<DownloadTaskInfo> iterator = keySet.iterator();
        while(iterator.hasNext()){
            DownloadTaskInfo key = iterator.next();
            removeDownloadManager(key);
        }   
    }
    
    public boolean hasExist(DownloadTaskInfo task){
        return mDownloadQuene.contains(task);
    }
    
    public void add(DownloadTaskInfo task){
        mDownloadQuene.add(task);
    }

    public void remove(DownloadTaskInfo task){
        mDownloadQuene.remove(task);
    }
    
    /**
     * Removes the key from the queue, then cancels and forgets its thread when one is mapped to
     * it.
     */
    private void removeDownloadManager(DownloadTaskInfo key) {
        mDownloadQuene.remove(key);
        DownloadThread mDownloadThread = mDownloadingTasksHolder.get(key);
        if(mDownloadThread != null){
            mDownloadThread.cancel();
            mDownloadingTasksHolder.remove(key);
        }
    }
    
}
