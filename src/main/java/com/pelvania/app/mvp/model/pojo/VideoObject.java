/*
 * Serializable summary of one video: id, thumbnail string, title, and its comment, duration and
 * view counts as BigInteger.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;
import java.math.BigInteger;

public class VideoObject implements Serializable {

    public String     videoId;
    public String     thumbnails;
    public String     title;//标题
    public BigInteger commentCount;//评论数
    public BigInteger duration;//播放时长
    public BigInteger viewCount;//播放总数
}
