// Plain stand-in for the AMap search SDK (com.amap.api.services): the real searches ask the maker's
// web service, which cannot be reached here; they answer as that service does when it finds
// nothing. Written from this app's calls.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

/**
 * Answers on the main thread, after the call returns, with code 1000 and an empty district list,
 * as the service does for keywords it does not know.
 */
public class DistrictSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        final DistrictSearchQuery asked = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(new DistrictResult(asked, new ArrayList<DistrictItem>(),
                            new AMapException("success", AMapException.CODE_AMAP_SUCCESS)));
                }
            }
        });
    }
}
