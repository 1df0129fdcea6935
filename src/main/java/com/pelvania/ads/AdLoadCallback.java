package com.pelvania.ads;

import java.util.List;

public interface AdLoadCallback {
    void onLoaded(List<AdRenderer> ads);

    void onError(String message);
}
