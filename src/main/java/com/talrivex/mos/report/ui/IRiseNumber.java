/*
 * Declares how a caller gives a number view an int or float target, a duration and an end
 * callback, then starts it.
 */
package com.talrivex.mos.report.ui;

public interface IRiseNumber {

    void withNumber(int number);

    void withNumber(float number);

    void start();

    void setDuration(long dutation);

    void setOnEndListener(RiseNumberTextView.EndListener callback);
}
