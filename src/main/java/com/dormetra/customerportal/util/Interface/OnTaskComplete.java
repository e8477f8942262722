/*
 * Callback contract that hands a single String result to its implementer.
 */
package com.dormetra.customerportal.util.Interface;

public interface OnTaskComplete {
    void onTaskCompleted(String data);
}
