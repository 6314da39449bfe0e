package com.beltetec.photoeditorstorymaker.pLabEfect.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the effect screens (neon, wings, drip, erase, motion).
 */
public class BaseEffectActivity extends AppCompatActivity {
}
