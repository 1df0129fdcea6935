/*
 * ParentObject subtype that carries a VideoObject, an AdRenderer and an int type tag together.
 */
package com.pelvania.app.mvp.model.pojo;

import com.pelvania.ads.AdRenderer;

import java.io.Serializable;

public class DiscoverBaseDataWrapper extends ParentObject implements Serializable {
    public VideoObject mVideoObject;
    public AdRenderer mAdEntity;
    public int mType;

    public DiscoverBaseDataWrapper() {
    }

}
