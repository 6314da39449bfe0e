// Stand-in for warkiz TickSeekBar's OnSeekChangeListener (com.github.warkiz:TickSeekBar), which Maven Central does not serve.
package com.warkiz.tickseekbar;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(TickSeekBar seekBar);

    void onStopTrackingTouch(TickSeekBar seekBar);
}
