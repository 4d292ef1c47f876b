/*
 * Callback contract reporting whether loading city data ended in success.
 */
package net.elbenor.jeff.app.sosgarage.interf;

public interface INotifyGetDataCityFinish {
    void GetDataCityFinish(boolean ret_success);
}
