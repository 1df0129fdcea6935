/*
 * Video details that extend VideoListInfo, so they also inherit errorCode, errorMsg and a
 * VideoData field, next to counts, title, channel and related videos.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

public class VideoContent extends VideoListInfo implements Serializable {
    public BigInteger likeCount;
    public BigInteger dislikeCount;
    public String     title;
    private BigInteger   duration;
    public BigInteger commentCount;
    public String     channelTitle;
    public List<VideoObject> relatedVideoList;
    private String     thumbnails;
}
