/*
 * Empty Serializable base that VideoData and DiscoverBaseDataWrapper both extend.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class ParentObject implements Serializable {
}
