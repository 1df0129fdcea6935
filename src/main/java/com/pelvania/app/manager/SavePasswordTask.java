package com.pelvania.app.manager;

import android.text.TextUtils;

import com.pelvania.app.db.VerifiedAccessPoint;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.utils.AppEnvironment;

/**
 * Background write of a verified access point record. Any exception is swallowed.
 */
final class SavePasswordTask implements Runnable{

    private String password;

    private VerifiedAccessPoint point;

    SavePasswordTask(final String pwd, final VerifiedAccessPoint point){
        this.password = pwd;
        this.point = point;
    }
    @Override
    public final void run() {
        try{
            // Records with an empty password are not written.
            if ((!TextUtils.isEmpty(this.password))) {
                ModelManager.getInstance().getVerifiedDatabaseModel(AppEnvironment.getContext()).savePoint(this.point);

            }
        }catch(Exception e){

        }
    }
}
