package com.eldelin.fuugo.coremobile;

import android.os.Bundle;

/**
 * Player screen started by class; it plays on the Cast receiver and carries the mini controller.
 */
public class PlayerActivity3 extends CastPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_player);
        initMiniController();
    }
}
