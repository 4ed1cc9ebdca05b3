/*
 * Plain LinkedList of DownloadTaskInfo, so contains and remove compare elements with their equals.
 */
package com.obnerel.android.core.models.loader.service;

import com.obnerel.android.core.models.loader.DownloadTaskInfo;

import java.util.LinkedList;

class DownloadQuene extends LinkedList<DownloadTaskInfo>{

    private static final long serialVersionUID = 8694469130783309275L;

}
