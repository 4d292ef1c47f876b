/*
 * Callback contract signalled once autocompletion data has finished loading.
 */
package net.elbenor.jeff.app.sosgarage.interf;

public interface INotifyGetAutocompletionDataFinish {
    void GetAutocompletionDataFinish();
}
