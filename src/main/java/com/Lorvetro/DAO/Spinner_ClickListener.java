/*
 * Callback from CommonSpinner that receives the picked item's toString.
 */
package com.Lorvetro.DAO;

public interface Spinner_ClickListener {
    void ClickListener(String datastr);
}
