// Stand-in for com.vivo.push.IPushActionListener (vivo push): the result of turning push on or off; 0 means success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
