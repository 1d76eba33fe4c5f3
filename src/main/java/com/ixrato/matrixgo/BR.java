package com.ixrato.matrixgo;

/**
 * Ids of the layout variables, as the bindings and the adapters pass them to setVariable.
 */
public class BR {
    public static final int _all = 0;
    public static final int event = 1;
    public static final int appointment = 2;
    public static final int listener = 3;
    public static final int dateFormat = 4;
    public static final int documentDateFormat = 5;
    public static final int taskDateFormat = 6;
    public static final int record = 7;
    public static final int presenter = 8;
    public static final int item = 9;
    public static final int draft = 10;
    public static final int note = 11;
    public static final int task = 12;
    public static final int taskHandler = 13;
    public static final int pickerState = 14;
    public static final int viewModel = 15;
}
