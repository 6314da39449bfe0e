/*
 * Checks that each key and value pair an effect screen puts into its intent reads back through
 * EFFECT_TYPE as the expected effect name, ignoring case. Each pair goes into a fresh Intent. If a
 * key differed from EFFECT_TYPE, the read would return null and equalsIgnoreCase would throw, so
 * each check passes only when the keys match and the value names the right effect.
 */
package com.beltetec.photoeditorstorymaker.base.helper;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtraKeysTest {

    private String effectTypeReadByErase(String key, String value) {
        Intent intent = new Intent().putExtra(key, value);
        return intent.getStringExtra(ExtraKeys.EFFECT_TYPE);
    }

    @Test
    public void eachEffectScreenTellsTheEraseScreenWhoOpenedIt() {
        assertTrue(effectTypeReadByErase(ExtraKeys.EXTRA_KEY, ExtraKeys.EXTRA_VALUE).equalsIgnoreCase(ExtraKeys.NEON));
        assertTrue(effectTypeReadByErase(ExtraKeys.KEY_OPEN_FROM, ExtraKeys.OPEN_FROM_DRIP).equalsIgnoreCase(ExtraKeys.DRIP));
        assertTrue(effectTypeReadByErase(ExtraKeys.KEY_SOURCE, ExtraKeys.VALUE_SOURCE).equalsIgnoreCase(ExtraKeys.MOTION));
        // wings must be non-null as well, so OPEN_MODE_KEY has to equal EFFECT_TYPE too; its value
        // must match none of neon, drip or motion.
        String wings = effectTypeReadByErase(ExtraKeys.OPEN_MODE_KEY, ExtraKeys.OPEN_MODE_VALUE);
        assertTrue(!wings.equalsIgnoreCase(ExtraKeys.NEON) && !wings.equalsIgnoreCase(ExtraKeys.DRIP)
                && !wings.equalsIgnoreCase(ExtraKeys.MOTION));
    }
}
