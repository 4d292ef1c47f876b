package net.elbenor.jeff.app.sosgarage.interf;

import java.util.HashMap;

public interface INotifyGetDataAsyncTask {
    /**
     * Delivers a fetch outcome: success flag plus the cities found, "zip code - city" by department.
     */
    void GetDataAsyncTaskFinish(boolean ret_success, HashMap<String,String> ret_hashMapCity);
}
