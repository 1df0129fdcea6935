/*
 * Both fetches post request params to the server and parse the JSON reply on a background thread.
 * loadVideoList schedules itself on the ThreadPool, while LoadVideoTask is a Runnable the caller
 * must run. A list page replaces the stored page for its category, and a detail reply goes
 * straight to observers.
 */
package com.pelvania.app.mvp.model;

import bolts.a$1;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.mvp.model.pojo.VideoContentInfo;
import com.pelvania.app.mvp.model.pojo.VideoData;
import com.pelvania.app.mvp.model.pojo.VideoListInfo;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.ThreadPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The videos from the server: pages of a category, kept by category id, and the details of one
 * video. Observers get the map of pages, loadFailedKey when a page did not load, or a VideoContent.
 */
public final class VideoModel extends Observable {
    public static String modelName = "video_model";
    /** The player's developer key. */
    public static String apiKey = "YOUR_YOUTUBE_DEVELOPER_KEY";
    public static final String loadFailedKey = "load_failed";

    /**
     * Concurrent because pool threads write it while observers may read it. There is one entry per
     * category, holding only the last page loaded, so loading page 2 replaces page 1.
     */
    public Map<Integer, VideoData> videoDataById = new ConcurrentHashMap<>();

    /** Loads one page of a category. */
    public void loadVideoList(final int categoryId, final int page) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = a$1.requestParams(null);
                params.put("categoryId", String.valueOf(categoryId));
                params.put("page", String.valueOf(page));
                VideoListInfo info = JsonUtil.fromJson(a$1.post("v3/videoList", params), VideoListInfo.class);
                // changed is set for both outcomes, so observers always hear back, with either the
                // whole map or loadFailedKey.
                changed = true;
                // A null parse, an error code that a$1.isSuccess does not accept, or missing data
                // all count as a failed load.
                if (info != null && a$1.isSuccess(info.errorCode) && info.data != null) {
                    videoDataById.put(categoryId, info.data);
                    notifyObservers(videoDataById);
                } else {
                    notifyObservers(loadFailedKey);
                }
            }
        });
    }

    public final class LoadVideoTask implements Runnable {
        private final String videoId;

        public LoadVideoTask(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void run() {
            Map<String, String> params = a$1.requestParams(null);
            params.put("videoId", videoId);
            VideoContentInfo info = JsonUtil.fromJson(a$1.post("v3/videoDetail", params), VideoContentInfo.class);
            // Unlike the list, a failed detail load notifies nobody, so observers cannot tell it
            // from one still pending.
            if (info != null && a$1.isSuccess(info.errorCode) && info.data != null) {
                changed = true;
                notifyObservers(info.data);
            }
        }
    }

    @Override
    public String getKey() {
        return modelName;
    }
}
