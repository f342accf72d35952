/*
 * Callback that hands a MyFragment to the implementer to set its condition tag display.
 */
package com.app.listener;

import com.yy.ui.fragment.MyFragment;

public interface ConditionTagListener {
    void setConditionShowTag(MyFragment fragment); 
}
