package net.elbenor.jeff.app.sosgarage.interf;

import java.util.HashMap;

public interface INotifyGetDataAsyncTask {
    /**
     * Delivers a fetch outcome: success flag plus a string-to-string response map.
     */
    void GetDataAsyncTaskFinish(boolean ret_success, HashMap<String,String> ret_jsonMapResponse);
}
