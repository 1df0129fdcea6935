/*
 * ParentObject subtype holding a list of VideoObject and the next page number.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;
import java.util.List;

public class VideoData extends ParentObject implements Serializable {
    public List<VideoObject> videoList;
    public int nextPage;
}
